/*
 * Holds a time zone string and a flat list of ChannelItem event items, with getters only, so
 * nothing shown assigns either field.
 */
package com.elmetor.apps.android.models.api.livetv.event;

import java.util.List;

public class EventCategoryResponse {
    private String TimeZone;
    private List<ChannelItem.ItemEntity> Item;

    public List<ChannelItem.ItemEntity> getItem() {
        return Item;
    }

    public String getTimeZone() {
        return TimeZone;
    }
}
