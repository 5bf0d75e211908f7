/*
 * Holds one entry of the user's group orders as plain fields; every accessor just reads or writes
 * its field, and money values stay as received text.
 */
package com.belvodex.fishshopping.fightgroups.bean;

/** 我的拼单列表项 (spell/order) */
public class GroupListOrder {

    /**
     * oid shares its name with the order id that FightGroupPresenter.deleteOrder and confirmOrder
     * send.
     */
    private String oid;
    private String sn;
    /**
     * status is an int here but a string in GroupOrderDetial, so convert before comparing the two.
     */
    private int status;
    private String image;
    private String title;
    private String price;
    private String marketPrice;
    /**
     * spellNum, price, marketPrice, money and express are strings; parse them before any
     * arithmetic.
     */
    private String spellNum;
    private String money;
    private String express;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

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

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getSpellNum() {
        return spellNum;
    }

    public void setSpellNum(String spellNum) {
        this.spellNum = spellNum;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getExpress() {
        return express;
    }

    public void setExpress(String express) {
        this.express = express;
    }

}
