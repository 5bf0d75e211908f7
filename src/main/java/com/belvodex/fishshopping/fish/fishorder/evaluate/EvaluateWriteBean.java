/*
 * Holds one product still awaiting evaluation as three plain strings with getters and setters and
 * no logic, and nothing here checks that the two ids are present.
 */
package com.belvodex.fishshopping.fish.fishorder.evaluate;

/**
 * A product of an order still to be evaluated (order/asseaa).
 */
public class EvaluateWriteBean {

    private String product_id;
    private String order_detail_id;
    private String image;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getOrder_detail_id() {
        return order_detail_id;
    }

    public void setOrder_detail_id(String order_detail_id) {
        this.order_detail_id = order_detail_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
