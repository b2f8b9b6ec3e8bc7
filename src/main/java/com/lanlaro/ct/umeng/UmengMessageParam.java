/*
 * Public fields and no methods, so code reads and writes a, b and c directly.
 */
package com.lanlaro.ct.umeng;

/**
 * A push alias request from the web page: a is "add", "delete" or "set", b the alias type, c the alias.
 */
public class UmengMessageParam {
    public String a;
    public String b;
    public String c;
}
