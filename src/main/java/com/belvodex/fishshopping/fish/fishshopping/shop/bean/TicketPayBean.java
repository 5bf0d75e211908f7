/*
 * Holds what the cashier screen shows for a ticket order: the order sn, the money to pay and
 * addtime, all kept as text with no parsing.
 */
package com.belvodex.fishshopping.fish.fishshopping.shop.bean;

/**
 * A ticket order as the cashier shows it, from seller/secondcheck.
 */
public class TicketPayBean {
    private String sn;
    private String money;
    private String addtime;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
