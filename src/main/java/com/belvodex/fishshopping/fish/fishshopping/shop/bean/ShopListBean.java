/*
 * Holds one row of a seller list: id, nickname, address, mobile and avatar picture address. Every
 * field is a String with no checks, and each stays null until its setter runs.
 */
package com.belvodex.fishshopping.fish.fishshopping.shop.bean;

/**
 * One seller row of Seller/getSellerList.
 */
public class ShopListBean {
    private String id;
    private String user_nicename;
    private String address;
    /**
     * Held as text, so leading zeros and a plus sign are kept exactly as received.
     */
    private String mobile;
    private String avatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
