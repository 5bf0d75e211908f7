/*
 * Holds the points total in integral and the list of Score records. getList returns the stored
 * list itself, which is null until set.
 */
package com.belvodex.fishshopping.mine.bean;

import java.util.List;

/**
 * The user's points total and records.
 */
public class ScoreList {

    private String integral;
    private List<Score> list;

    public ScoreList() {
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public List<Score> getList() {
        return list;
    }

    public void setList(List<Score> list) {
        this.list = list;
    }
}
