/*
 * Holds the name, banner picture address and introduction text of one seller page. Each field is a
 * String with no checks, and each starts null until its setter runs.
 */
package com.belvodex.fishshopping.fish.fishshopping.shop.bean;

/**
 * Seller page of Seller/fishPondStore: name, banner picture and HTML introduction.
 */
public class ShopDetailBean {
    private String user_nicename;
    private String banner;
    /**
     * Kept as raw HTML text, so whatever shows it must render or strip the markup.
     */
    private String introduction;

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
