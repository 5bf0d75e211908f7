/*
 * Carries four text fields for one unpaid order, with plain getters and setters that do no parsing
 * or checks.
 */
package com.belvodex.fishshopping.cart.bean;

/**
 * An unpaid order as the cashier shows it, from order/checkOrder.
 */
public class Pay {
    private String sn;
    private String time;
    /**
     * Goods money and money to pay are kept as two separate unparsed strings.
     */
    private String proMoney;
    private String payMoney;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getProMoney() {
        return proMoney;
    }

    public void setProMoney(String proMoney) {
        this.proMoney = proMoney;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }
}
