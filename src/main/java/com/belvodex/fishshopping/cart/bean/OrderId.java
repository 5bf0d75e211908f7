package com.belvodex.fishshopping.cart.bean;

/**
 * The order made by order/submitOrderFromCart or order/submitOrderFromPro.
 */
public class OrderId {
    /**
     * Null until set; the id of the order just submitted.
     */
    private String orderID;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
