/*
 * Holds a single stid string, read and written through a plain getter and setter.
 */
package com.belvodex.fishshopping.fightgroups.bean;

/** 开团/参团结果 */
public class Stid {

    private String stid;

    public String getStid() {
        return stid;
    }

    public void setStid(String stid) {
        this.stid = stid;
    }

}
