/*
 * Holds one bank that can be picked: bankId, and the title that BankChooseAdapter shows in each
 * row.
 */
package com.belvodex.fishshopping.mine.bean;

/**
 * A bank a card can be added for.
 */
public class BankChoose {

    private String bankId;
    private String title;

    public BankChoose() {
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
