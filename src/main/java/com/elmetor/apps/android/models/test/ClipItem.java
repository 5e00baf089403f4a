/*
 * Holds two public, mutable strings, text and text1, which the constructor sets.
 */
package com.elmetor.apps.android.models.test;

public class ClipItem {

    public String text;
    public String text1;

    public ClipItem(String text, String text1) {
        this.text = text;
        this.text1 = text1;
    }
}
