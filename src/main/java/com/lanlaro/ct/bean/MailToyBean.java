/*
 * A won toy as the mailing screen holds it: the server toy's fields plus two screen fields, the
 * check mark and the picked option. The converting constructor copies the server fields, and
 * setters let the screen change any of them.
 */
package com.lanlaro.ct.bean;

import java.util.List;

/**
 * A won toy in the mailing list, with its check mark and the option picked for it (null if none).
 */
public class MailToyBean {
    /**
     * Screen state, not server data; false until set.
     */
    private boolean selected;
    private String id;
    private String goods_id;
    private String goodsName;
    private String goodsImage;
    private String coin;
    /**
     * An int, unlike coin, weight and costMoney, which are text.
     */
    private int sf;
    private String weight;
    private String costMoney;
    /**
     * The options this toy can be mailed with; selectInfo should be one of them.
     */
    private List<CategorySelectInfo> attribute;
    /**
     * The option chosen on screen, null until one is set.
     */
    private CategorySelectInfo selectInfo;

    /**
     * Empty instance for filling through the setters.
     */
    public MailToyBean() {
    }

    /**
     * Copies the server fields; selected stays false and selectInfo null, so a new entry starts
     * unchecked with no option chosen.
     */
    public MailToyBean(PostToyInfo.ListArrBean toy) {
        this.id = toy.getId();
        this.goods_id = toy.getGoods_id();
        this.goodsName = toy.getGoodsName();
        this.goodsImage = toy.getGoodsImage();
        this.coin = toy.getCoin();
        this.sf = toy.getSf();
        this.weight = toy.getWeight();
        this.costMoney = toy.getCostMoney();
        // Takes whatever list the getter returns, null included.
        this.attribute = toy.getAttribute();
    }

    public List<CategorySelectInfo> getAttribute() {
        return attribute;
    }

    public String getCoin() {
        return coin;
    }

    public String getCostMoney() {
        return costMoney;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getId() {
        return id;
    }

    /**
     * A boolean getter named getSelected rather than isSelected.
     */
    public boolean getSelected() {
        return selected;
    }

    public CategorySelectInfo getSelectInfo() {
        return selectInfo;
    }

    public int getSf() {
        return sf;
    }

    public String getWeight() {
        return weight;
    }

    public void setAttribute(List<CategorySelectInfo> attribute) {
        this.attribute = attribute;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setCostMoney(String costMoney) {
        this.costMoney = costMoney;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSelectInfo(CategorySelectInfo selectInfo) {
        this.selectInfo = selectInfo;
    }

    public void setSf(int sf) {
        this.sf = sf;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
