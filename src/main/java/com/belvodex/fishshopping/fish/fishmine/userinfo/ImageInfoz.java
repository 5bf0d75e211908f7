package com.belvodex.fishshopping.fish.fishmine.userinfo;

/**
 * Reply of the avatar upload (member/head): the stored image path.
 */
public class ImageInfoz {

    /**
     * The path the upload was stored under, not the image bytes.
     */
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
