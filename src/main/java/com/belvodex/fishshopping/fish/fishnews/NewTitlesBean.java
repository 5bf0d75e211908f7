/*
 * Holds one news category as an id and a display name, both plain strings with getters and
 * setters, so the id compares as text.
 */
package com.belvodex.fishshopping.fish.fishnews;

/**
 * 新闻分类
 */
public class NewTitlesBean {
    private String term_id;
    private String name;

    public NewTitlesBean() {
    }

    public String getTerm_id() {
        return term_id;
    }

    public void setTerm_id(String term_id) {
        this.term_id = term_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
