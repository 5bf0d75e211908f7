/*
 * Holds one saved-product row as plain fields with getters and setters and no logic.
 */
package com.belvodex.fishshopping.fish.fishmine.collect;

/**
 * A favourite product row from Member/collection; id is the favourite's own id, proid the product's.
 */
public class ColloectPro {

    private String id;
    private String proid;
    private String title;
    /**
     * price is a float while market_price is a string, so the two arrive in different forms and
     * need different handling before display. price reads 0.0 if never set, and because it is a
     * binary float, sums of prices may need rounding to two decimals before they are shown.
     */
    private float price;
    private String market_price;
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProid() {
        return proid;
    }

    public void setProid(String proid) {
        this.proid = proid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
