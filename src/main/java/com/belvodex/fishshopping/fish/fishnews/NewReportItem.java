/*
 * Holds one news list row as plain strings with getters and setters and no logic; post_modified
 * stays unparsed text.
 */
package com.belvodex.fishshopping.fish.fishnews;

/**
 * 新闻列表项
 */
public class NewReportItem {
    private String obj_id;
    private String name;
    private String post_title;
    private String post_modified;
    private String image;
    /**
     * A free string with no fixed set of values here, so code that branches on it must handle
     * values it does not expect.
     */
    private String type;

    /**
     * An explicit no-argument constructor, so the object can be created first and then filled
     * through setters.
     */
    public NewReportItem() {
    }

    public String getObj_id() {
        return obj_id;
    }

    public void setObj_id(String obj_id) {
        this.obj_id = obj_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPost_title() {
        return post_title;
    }

    public void setPost_title(String post_title) {
        this.post_title = post_title;
    }

    public String getPost_modified() {
        return post_modified;
    }

    public void setPost_modified(String post_modified) {
        this.post_modified = post_modified;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
