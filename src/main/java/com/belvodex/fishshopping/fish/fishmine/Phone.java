package com.belvodex.fishshopping.fish.fishmine;

/**
 * Contact phone of the shop, parsed from Member/phone.
 */
public class Phone {

    /**
     * Null until set.
     */
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
