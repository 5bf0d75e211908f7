/*
 * Stores five order-status values as plain strings; each is null until its setter runs and is
 * returned unchanged by its getter, with no parsing, checks or defaults.
 */
package com.belvodex.fishshopping.mine.bean;

public class OrderNum {
//待支付(订单件数)
    private String pendingPayment;
//待发货
    private String pendingDelivered;
//待收货
    private String pendingReceived;
//待评价
    private String pendingEvaluated;

    /**
     * Stored and returned as a String like the four fields above, so a reader that wants a number
     * must parse it and handle null or non-numeric text itself.
     */
    private String pendingRefunded;

    public String getPendingPayment() {
        return pendingPayment;
    }

    public void setPendingPayment(String pendingPayment) {
        this.pendingPayment = pendingPayment;
    }

    public String getPendingDelivered() {
        return pendingDelivered;
    }

    public void setPendingDelivered(String pendingDelivered) {
        this.pendingDelivered = pendingDelivered;
    }

    public String getPendingReceived() {
        return pendingReceived;
    }

    public void setPendingReceived(String pendingReceived) {
        this.pendingReceived = pendingReceived;
    }

    public String getPendingEvaluated() {
        return pendingEvaluated;
    }

    public void setPendingEvaluated(String pendingEvaluated) {
        this.pendingEvaluated = pendingEvaluated;
    }

    public String getPendingRefunded() {
        return pendingRefunded;
    }

    public void setPendingRefunded(String pendingRefunded) {
        this.pendingRefunded = pendingRefunded;
    }
}
