/*
 * Holds one pickup store: said, its name, address and mobile, all strings that stay null until
 * set.
 */
package com.belvodex.fishshopping.mine.bean;

/**
 * A store where goods can be picked up.
 */
public class StoreAddress {

    private String said;
    private String name;
    private String address;
    private String mobile;

    public StoreAddress() {
    }

    public String getSaid() {
        return said;
    }

    public void setSaid(String said) {
        this.said = said;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
