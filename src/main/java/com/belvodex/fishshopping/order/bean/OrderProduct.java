/*
 * Keeps one order line as plain strings plus a list of spec entries, with no parsing or checks.
 * Price and num stay text, so any sum or count must convert them where it is used.
 */
package com.belvodex.fishshopping.order.bean;

import java.util.List;

/**
 * One product line of an order about to be placed: picture, title, price, count and chosen specs.
 */
public class OrderProduct {
    private String image;
    private String title;
    private String price;
    private String num;
    /**
     * Null until setAttr is called; the list passed in is stored as is, and getAttr hands back
     * that same object.
     */
    private List<Attr> attr;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public List<Attr> getAttr() {
        return attr;
    }

    public void setAttr(List<Attr> attr) {
        this.attr = attr;
    }

    /**
     * A spec entry that carries only its display name.
     */
    public static class Attr {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
