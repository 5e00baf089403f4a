/*
 * Wraps a list of ChannelItem headings, each with its own item list, stored and returned by
 * reference.
 */
package com.elmetor.apps.android.models.api.livetv.event;

import java.util.List;

public class EventResponse {
    private List<ChannelItem> Item;

    public List<ChannelItem> getItem() {
        return Item;
    }

    public void setItem(List<ChannelItem> item) {
        Item = item;
    }
}
