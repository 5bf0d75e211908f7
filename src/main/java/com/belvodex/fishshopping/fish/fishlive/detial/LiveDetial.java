/*
 * Holds one live stream's detail record and its list of questions as plain fields with matching
 * getters and setters and no logic of its own. Nothing is checked or converted: start_time stays a
 * string and collect an int, so any parsing or formatting of them happens in the code that reads
 * this object.
 */
package com.belvodex.fishshopping.fish.fishlive.detial;

import java.util.List;

/**
 * One stream with its questions (live/detail); start_time is "yyyy-MM-dd HH:mm:ss".
 */
public class LiveDetial {

    private String url;
    private String content;
    private String title;
    private String start_time;
    private String owner_name;
    /**
     * A plain int, so it reads 0 when never set, and that cannot be told apart from a real value
     * of zero.
     */
    private int collect;
    /**
     * Null until setQuestions is called; the getter returns the same list reference that was set,
     * so changes made through it show in this object.
     */
    private List<QuestionsBean> questions;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public List<QuestionsBean> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionsBean> questions) {
        this.questions = questions;
    }

    /**
     * One question entry whose three fields are free strings with no checks on them.
     */
    public static class QuestionsBean {

        private String type;
        private String name;
        private String content;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
