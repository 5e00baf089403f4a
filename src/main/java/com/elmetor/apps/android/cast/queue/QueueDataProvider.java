/*
 * Holds the cast queue as a list of MediaQueueItem behind a lazily created single instance.
 * getInstance and the list readers are synchronized, so callers on any thread see a consistent
 * list, and getItems hands out a copy that later changes do not touch. No method here adds or
 * removes items, so the count stays 0 and every lookup finds nothing.
 */
package com.elmetor.apps.android.cast.queue;

import com.google.android.gms.cast.MediaQueueItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's view of the cast queue, one instance for the whole app. It starts empty and not
 * detached; with no cast device in reach nothing fills it.
 */
public class QueueDataProvider {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static QueueDataProvider instance;

    private final List<MediaQueueItem> items = new ArrayList<>();
    /**
     * True while the on-screen order differs from the receiver's queue. Nothing reorders the
     * queue on screen, so it stays false.
     */
    private boolean detached;
    /**
     * Final and 0, so getCurrentItemId always answers 0.
     */
    private final int currentItemId = 0;

    private QueueDataProvider() {
    }

    public static synchronized QueueDataProvider getInstance() {
        if (instance == null) {
            instance = new QueueDataProvider();
        }
        return instance;
    }

    public boolean isQueueDetached() {
        return detached;
    }

    public synchronized int getCount() {
        return items.size();
    }

    /**
     * Returns a copy, in queue order.
     */
    public synchronized List<MediaQueueItem> getItems() {
        return new ArrayList<>(items);
    }

    public synchronized MediaQueueItem getItem(int position) {
        // ArrayList.get throws IndexOutOfBoundsException for a position outside 0 to getCount() -
        // 1; with an empty queue, that is every position.
        return items.get(position);
    }

    public int getCurrentItemId() {
        return currentItemId;
    }

    /**
     * Returns the position of the item with this id, or -1 if it is not in the queue.
     */
    public synchronized int getPositionByItemId(int itemId) {
        // Linear scan in which the first match wins; on an empty queue the loop never runs and -1
        // comes back.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getItemId() == itemId) {
                return i;
            }
        }
        return -1;
    }
}
