// Stand-in for the city picker's bean (com.lljjcoder, not served by a registry here): a region and its freight formula, read by Gson.
package com.lljjcoder.bean;

public class ProvinceBean {
    private String name;
    private String formula;

    public String getName() {
        return name;
    }

    public String getFormula() {
        return formula;
    }
}
