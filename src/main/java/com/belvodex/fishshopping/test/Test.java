/*
 * Holds an int choice, which is 0 until set, and an evaluate string, which is null until set.
 */
package com.belvodex.fishshopping.test;

public class Test {

    private int choose;
    private String evaluate;

    public int getChoose() {
        return choose;
    }

    public void setChoose(int choose) {
        this.choose = choose;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

}
