/*
 * Holds one ticket that a seller offers: id, title, price and picture address. The price is text,
 * so any sum or comparison needs a parse by the caller.
 */
package com.belvodex.fishshopping.fish.fishshopping.shop.bean;

/**
 * One fish ticket of a seller, as listed by Seller/fishlist.
 */
public class TicketBean {
    private String id;
    private String title;
    private String price;
    private String image;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
