/*
 * Carries a user's id, phone and token as text with plain accessors; the getter names keep the
 * underscore form of the fields.
 */
package com.belvodex.fishshopping.common.bean;

public class User {

    private String user_id;
    private String user_phone;
    private String token;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
