/*
 * Holds one delivery address as plain string fields with getters and setters and no logic.
 */
package com.belvodex.fishshopping.fish.fishmine.address;

/**
 * A delivery address of the user; is_default is "1" for the default one.
 */
public class Address {

    private String id;
    private String name;
    private String mobile;
    private String area;
    private String address;
    /**
     * A string, not a boolean, so code that looks for the default compares it as text with equals,
     * and any other value or null counts as not default.
     */
    private String is_default;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
