/*
 * Holds one news article's title, date and body as plain strings with getters and setters. The
 * explicit empty constructor lets the object be built before its fields are set.
 */
package com.belvodex.fishshopping.fish.fishnews;

/**
 * 新闻详情
 */
public class NewReport {
    private String title;
    /**
     * Kept as text and never parsed here.
     */
    private String date;
    private String content;

    public NewReport() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
