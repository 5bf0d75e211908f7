/*
 * Holds the member name, head image path and balance that MineFragment.getUserInfo parses from the
 * member/index answer with fastjson; all three stay strings and are shown as received.
 */
package com.belvodex.fishshopping.fish.fishmine;

public class Mine {

    private String uesrname;
    private String headimg;
    private String balance;

    public String getUesrname() {
        return uesrname;
    }

    public void setUesrname(String uesrname) {
        this.uesrname = uesrname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
