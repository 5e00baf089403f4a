/*
 * Immutable event record: all six fields are set once in the constructor and only read back
 * through getters. AlarmService compares start with the current Unix timestamp and, once that time
 * has passed, shows feed_title in a notification whose intent carries channelId and image. @Expose
 * marks every field for Gson when Gson is built to handle only exposed fields.
 */
package com.elmetor.apps.android.models.ui;

import com.google.gson.annotations.Expose;

public class EventItem {

    @Expose
    private String image;

    @Expose
    private String id;

    @Expose
    private long start;

    @Expose
    private String feed_title;

    @Expose
    private long end;

    @Expose
    private String channelId;

    public EventItem(final String image, final String id, final long start,
                     final String feed_title, final long end, final String channelId) {
        this.image = image;
        this.id = id;
        this.start = start;
        this.feed_title = feed_title;
        this.end = end;
        this.channelId = channelId;
    }

    public String getImage() {
        return image;
    }

    public String getId() {
        return id;
    }

    public long getStart() {
        return start;
    }

    public String getFeed_title() {
        return feed_title;
    }

    public long getEnd() {
        return end;
    }

    public String getChannelId() {
        return channelId;
    }
}
