/*
 * Holds one ticket or coupon row as plain string fields with getters and setters and no logic.
 */
package com.belvodex.fishshopping.fish.fishmine.fishticket;

/**
 * A fish ticket or coupon row; status "1" unused, "2" used, "3" expired.
 */
public class Coupon {

    private String id;
    private String title;
    /**
     * Text as well, so it must be parsed before any arithmetic.
     */
    private String price;
    /**
     * Compared as text; a value outside the three listed codes, or null, matches none of them and
     * needs its own branch.
     */
    private String status;
    private String yong_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getYong_time() {
        return yong_time;
    }

    public void setYong_time(String yong_time) {
        this.yong_time = yong_time;
    }
}
