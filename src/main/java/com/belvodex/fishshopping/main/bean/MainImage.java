/*
 * Holds four picture addresses for home-page ad slots as plain strings: three numbered slots and
 * one for hot items, each null until set.
 */
package com.belvodex.fishshopping.main.bean;

/** 首页广告图片 */
public class MainImage {

    private String imageFirst;
    private String imageSecond;
    private String imageThird;
    private String imageHot;

    public String getImageFirst() {
        return imageFirst;
    }

    public void setImageFirst(String imageFirst) {
        this.imageFirst = imageFirst;
    }

    public String getImageSecond() {
        return imageSecond;
    }

    public void setImageSecond(String imageSecond) {
        this.imageSecond = imageSecond;
    }

    public String getImageThird() {
        return imageThird;
    }

    public void setImageThird(String imageThird) {
        this.imageThird = imageThird;
    }

    public String getImageHot() {
        return imageHot;
    }

    public void setImageHot(String imageHot) {
        this.imageHot = imageHot;
    }

}
