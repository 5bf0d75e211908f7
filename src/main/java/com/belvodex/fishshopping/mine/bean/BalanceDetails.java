/*
 * Holds one balance record: a title, a time and a money amount, all as text with no parsing or
 * sign handling.
 */
package com.belvodex.fishshopping.mine.bean;

/**
 * One income or expense record of the balance.
 */
public class BalanceDetails {

    private String title;
    private String time;
    private String money;

    public BalanceDetails() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
