/*
 * Holds the user's profile as plain string fields with getters and setters and no logic.
 */
package com.belvodex.fishshopping.fish.fishmine.userinfo;

/**
 * Profile of the user, parsed from Member/info; sex is "1" male, "2" female.
 */
public class UserInfo {

    private String name;
    /**
     * A string, so it is shown as given and must be parsed before any numeric use.
     */
    private String age;
    private String hobby;
    /**
     * Kept as text, so a value other than the two listed codes, or null, matches neither and needs
     * a fallback where it is shown.
     */
    private String sex;
    private String headimg;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }
}
