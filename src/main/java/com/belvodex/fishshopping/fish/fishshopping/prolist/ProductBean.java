/*
 * Holds one entry of a product list: pid, title, picture url and two prices. Both prices are
 * float, unlike the string prices of the shop and order beans. The class sets no rule between
 * price and marketPrice.
 */
package com.belvodex.fishshopping.fish.fishshopping.prolist;

/**
 * 商品列表项
 */
public class ProductBean {
    private String pid;
    private String title;
    private String url;
    private float price;
    private float marketPrice;

    /**
     * Every field stays null or 0 until its setter runs.
     */
    public ProductBean() {
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(float marketPrice) {
        this.marketPrice = marketPrice;
    }
}
