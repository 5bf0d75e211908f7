/*
 * Holds the title, price, picture address and description of one ticket. Unlike TicketBean it
 * carries no id, so the caller must keep the id it asked for.
 */
package com.belvodex.fishshopping.fish.fishshopping.shop.bean;

/**
 * One fish ticket with its HTML description, from Seller/fishinfo.
 */
public class TicketDetailBean {
    private String title;
    private String price;
    private String image;
    /**
     * HTML text, so it must be rendered or stripped before display.
     */
    private String description;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
