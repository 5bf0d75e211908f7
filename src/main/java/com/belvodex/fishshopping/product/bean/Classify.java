/*
 * Holds a category as three strings (id, cid, title) filled through setters; the class itself
 * never checks them or links them to each other.
 */
package com.belvodex.fishshopping.product.bean;

/**
 * 商品分类（一级用cid，二级用id）
 */
public class Classify {
    private String id;
    private String cid;
    private String title;

    public Classify() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
