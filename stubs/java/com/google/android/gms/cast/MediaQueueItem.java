// Stand-in for com.google.android.gms.cast.MediaQueueItem (Google Play services Cast), which is not
// served here: a value class that keeps what its Builder is given. Item ids are given by a cast
// receiver; with none in reach every item keeps id 0 (no id).
package com.google.android.gms.cast;

public class MediaQueueItem {
    private final MediaInfo media;
    private boolean autoplay;
    private double preloadTime;

    private MediaQueueItem(MediaInfo media) {
        this.media = media;
    }

    /** 0: no receiver has given this item an id. */
    public int getItemId() {
        return 0;
    }

    public static class Builder {
        private final MediaQueueItem item;

        /**
         * A null MediaInfo is kept here without a check, unlike the Cast SDK, whose Builder throws
         * IllegalArgumentException for it.
         */
        public Builder(MediaInfo media) {
            item = new MediaQueueItem(media);
        }

        public Builder setAutoplay(boolean autoplay) {
            item.autoplay = autoplay;
            return this;
        }

        /** In seconds. */
        public Builder setPreloadTime(double preloadTime) {
            item.preloadTime = preloadTime;
            return this;
        }

        public MediaQueueItem build() {
            return item;
        }
    }
}
