/*
 * Holds one tutorial page through setters and getters only; imageRes stays 0 and both texts stay
 * null until they are set.
 */
package com.elmetor.apps.android.models;

/**
 * One tutorial page: an image (a drawable resource id), a heading and a line of text below it.
 */
public class Tutorial {

    private int imageRes;

    private String title;

    private String title1;

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle1() {
        return title1;
    }
}
