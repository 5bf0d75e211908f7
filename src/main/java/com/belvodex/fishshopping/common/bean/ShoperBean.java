/*
 * Holds one token string with a plain getter and setter.
 */
package com.belvodex.fishshopping.common.bean;

public class ShoperBean {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
