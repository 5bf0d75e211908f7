/*
 * Holds one row of the live-stream list as plain fields with getters and setters and no logic.
 * Because start_time is seconds kept as text, a reader parses it and, for a millisecond clock,
 * multiplies by 1000 before formatting, so "1000" becomes 1000000 ms.
 */
package com.belvodex.fishshopping.fish.fishlive.list;

/**
 * One stream of the live list (live/index); start_time is in unix seconds.
 */
public class LiveList {

    private String vid;
    private String title;
    private String start_time;
    private String appname;
    /**
     * An int that reads 0 if never set.
     */
    private int collect;
    private String img;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
