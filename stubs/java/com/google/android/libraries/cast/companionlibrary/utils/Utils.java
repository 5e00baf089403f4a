// Stand-in for utils.Utils of the Cast Companion Library
// (com.google.android.libraries.cast.companionlibrary), which is not served here: only the queue
// helper the app calls.
package com.google.android.libraries.cast.companionlibrary.utils;

import com.google.android.gms.cast.MediaQueueItem;

import java.util.List;

public class Utils {

    /** The items in their order, then the new item, ready to be loaded as a new queue. */
    public static MediaQueueItem[] rebuildQueueAndAppend(List<MediaQueueItem> items, MediaQueueItem currentItem) {
        // A null list throws NullPointerException here, where the library's helper returns a queue
        // of just currentItem.
        MediaQueueItem[] queue = new MediaQueueItem[items.size() + 1];
        for (int i = 0; i < items.size(); i++) {
            queue[i] = items.get(i);
        }
        queue[items.size()] = currentItem;
        return queue;
    }
}
