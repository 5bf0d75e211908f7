/*
 * Pairs a pid with a picture url for one slide of a shop carousel; it holds the two strings and
 * has no logic.
 */
package com.belvodex.fishshopping.fish.fishshopping.prolist;

/**
 * 店铺轮播图
 */
public class CircleImage {
    private String pid;
    private String url;

    public CircleImage() {
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
