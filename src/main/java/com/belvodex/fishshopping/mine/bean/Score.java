/*
 * Holds one points record: title, num and time. num is text, so any total needs the caller to
 * parse it.
 */
package com.belvodex.fishshopping.mine.bean;

/**
 * One points record.
 */
public class Score {

    private String title;
    private String num;
    private String time;

    public Score() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
