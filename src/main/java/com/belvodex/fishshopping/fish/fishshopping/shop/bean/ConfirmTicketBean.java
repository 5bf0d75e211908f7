/*
 * Holds a priced ticket order before payment: ticket id, name, title, image, unit price, number,
 * yong_time and money. Every field is a String and every one starts null until its setter runs.
 */
package com.belvodex.fishshopping.fish.fishshopping.shop.bean;

/**
 * A ticket order priced by seller/checkorder, before it is paid.
 */
public class ConfirmTicketBean {
    private String id;
    private String name;
    private String title;
    private String image;
    /**
     * Unit price as text; the class does no arithmetic with it.
     */
    private String price;
    private String number;
    private String yong_time;
    /**
     * The total is stored as given, not computed here from price and number, so it need not equal
     * their product.
     */
    private String money;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getYong_time() {
        return yong_time;
    }

    public void setYong_time(String yong_time) {
        this.yong_time = yong_time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
