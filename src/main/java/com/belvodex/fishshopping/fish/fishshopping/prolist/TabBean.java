/*
 * Holds one product category tab of a shop: an id and the cname shown as its label.
 */
package com.belvodex.fishshopping.fish.fishshopping.prolist;

/**
 * 店铺商品分类标签
 */
public class TabBean {
    private String id;
    private String cname;

    public TabBean() {
    }

    /**
     * Takes cname first and id second, which is the reverse of the field order.
     */
    public TabBean(String cname, String id) {
        this.cname = cname;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }
}
