/*
 * Holds two public strings, text and text1, and unlike ui.EventItem has no start or end times.
 */
package com.elmetor.apps.android.models.test;

public class EventItem {

    public String text;
    public String text1;

    public EventItem(String text, String text1) {
        this.text = text;
        this.text1 = text1;
    }
}
