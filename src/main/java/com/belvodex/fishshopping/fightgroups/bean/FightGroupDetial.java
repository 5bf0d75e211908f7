/*
 * Holds one team's data. FightGroupPresenter.getFightGroup fills it with fastjson's
 * JSON.parseObject, which matches JSON keys to these setter names, so renaming a setter changes
 * which key is read.
 */
package com.belvodex.fishshopping.fightgroups.bean;

import java.util.List;

/** 一个团 (spell/team): sid is the team's id, num the places left */
public class FightGroupDetial {

    private String sid;
    /**
     * The key is img here, not image as in FightGroup.
     */
    private String img;
    private String title;
    private String price;
    private String marketPrice;
    /**
     * num is an int but maxNum a string, so parse maxNum before comparing the two.
     */
    private int num;
    private String maxNum;
    /**
     * Image paths of the members, in the List<String> form that ImageAdapter takes.
     */
    private List<String> memberImg;
    private int start;
    private int end;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(String maxNum) {
        this.maxNum = maxNum;
    }

    public List<String> getMemberImg() {
        return memberImg;
    }

    public void setMemberImg(List<String> memberImg) {
        this.memberImg = memberImg;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

}
