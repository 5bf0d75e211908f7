/*
 * Carries one group-buy product together with a list of its open teams (Team) and a list of extra
 * image paths (ImgList). Every accessor only reads or writes its own field, with no checks or
 * conversion.
 */
package com.belvodex.fishshopping.fightgroups.bean;

import java.util.List;

/** 拼团商品 (spell/detail, spell/list); start and end are in seconds */
public class FightGroup {

    private String sid;
    private String image;
    private String title;
    /**
     * Prices stay as strings exactly as received; parse them before any arithmetic or comparison.
     */
    private String price;
    private String marketPrice;
    /**
     * num is an int but sellNum a string, so compare them only after converting sellNum.
     */
    private int num;
    private String sellNum;
    private int state;
    /**
     * These are seconds, not milliseconds: multiply by 1000 before building a Date or comparing
     * with System.currentTimeMillis.
     */
    private int start;
    private int end;
    private String freight;
    private String content;
    /**
     * Each Team here can feed GroupPersonAdapter, where a null list shows as no rows.
     */
    private List<Team> team;
    /**
     * Images come as objects with a path field rather than as plain strings, hence the ImgList
     * wrapper.
     */
    private List<ImgList> imgList;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public String getSellNum() {
        return sellNum;
    }

    public void setSellNum(String sellNum) {
        this.sellNum = sellNum;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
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

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Team> getTeam() {
        return team;
    }

    public void setTeam(List<Team> team) {
        this.team = team;
    }

    public List<ImgList> getImgList() {
        return imgList;
    }

    public void setImgList(List<ImgList> imgList) {
        this.imgList = imgList;
    }

    /**
     * One open team: its id, image path, name and the number of people still needed.
     */
    public static class Team {

        private String stid;
        /**
         * A path that GroupPersonAdapter appends to its image host.
         */
        private String image;
        private String name;
        /**
         * Places still free in the team, which GroupPersonAdapter shows as 还差 num 人.
         */
        private int num;

        public String getStid() {
            return stid;
        }

        public void setStid(String stid) {
            this.stid = stid;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

    }

    /**
     * Wraps a single path so that each image entry keeps its object form.
     */
    public static class ImgList {

        private String path;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

    }

}
