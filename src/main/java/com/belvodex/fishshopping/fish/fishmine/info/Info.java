/*
 * Holds one message as plain string fields with getters and setters and no logic. create_time
 * stays text, so any date formatting happens where it is read, and sorting the strings directly
 * gives time order only if every value shares one fixed-width format.
 */
package com.belvodex.fishshopping.fish.fishmine.info;

/**
 * A message of the message centre, from Member/message.
 */
public class Info {

    private String id;
    private String title;
    private String create_time;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
