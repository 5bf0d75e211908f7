/*
 * Wraps one promotion rule text, stored and returned unchanged, null until set.
 */
package com.belvodex.fishshopping.product.bean;

/** 推广规则 (product/promotion) */
public class ExtensionRule {

    private String detail;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

}
