/*
 * Carries one product's rating while the user fills in an evaluation, pairing the product and
 * order-line ids with the score and the text.
 */
package com.belvodex.fishshopping.fish.fishorder.evaluate;

/**
 * The score and text typed for one product, sent with order/assess.
 */
public class EvaluateUpdateBean {

    private String pro_id;
    private String order_detail_id;
    /**
     * An int that reads 0 until it is set, so an untouched rating cannot be told apart from an
     * explicit zero.
     */
    private int score;
    private String evaluateString;

    public String getPro_id() {
        return pro_id;
    }

    public void setPro_id(String pro_id) {
        this.pro_id = pro_id;
    }

    public String getOrder_detail_id() {
        return order_detail_id;
    }

    public void setOrder_detail_id(String order_detail_id) {
        this.order_detail_id = order_detail_id;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getEvaluateString() {
        return evaluateString;
    }

    public void setEvaluateString(String evaluateString) {
        this.evaluateString = evaluateString;
    }

    /**
     * Prints every field for logging; the text is printed as it is, so a null shows as the word
     * null.
     */
    @Override
    public String toString() {
        return "EvaluateUpdateBean{pro_id=" + pro_id + ", order_detail_id=" + order_detail_id
                + ", score=" + score + ", evaluateString=" + evaluateString + "}";
    }
}
