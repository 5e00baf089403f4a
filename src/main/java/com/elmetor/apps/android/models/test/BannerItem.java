/*
 * Banner model holding a single public, mutable text field that the constructor sets.
 */
package com.elmetor.apps.android.models.test;

public class BannerItem {

    public String text;

    public BannerItem(String text) {
        this.text = text;
    }
}
