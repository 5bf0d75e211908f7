package com.belvodex.fishshopping.fish.fishmine.fishticket;

/**
 * QR image path of one fish ticket, from Member/img.
 */
public class FishTicketDetial {

    /**
     * Holds the path, not the image data. Loading it is up to the caller.
     */
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
