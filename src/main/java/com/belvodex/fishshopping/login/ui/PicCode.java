/*
 * Holds the picture code: imgUrl gives where the picture is, and imgName is kept alongside it as a
 * second string.
 */
package com.belvodex.fishshopping.login.ui;

/**
 * Picture code from auth/imgCode.
 */
public class PicCode {

    private String imgUrl;
    private String imgName;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }
}
