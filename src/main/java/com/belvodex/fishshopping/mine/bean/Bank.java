/*
 * Holds one bank card of the user: bid, bank name, picture address and endnum. All four are
 * strings that stay null until set, and the class adds no formatting or masking.
 */
package com.belvodex.fishshopping.mine.bean;

/**
 * A bank card of the user.
 */
public class Bank {

    private String bid;
    private String name;
    private String image;
    private String endnum;

    public Bank() {
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getEndnum() {
        return endnum;
    }

    public void setEndnum(String endnum) {
        this.endnum = endnum;
    }
}
