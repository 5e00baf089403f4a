// Stand-in for com.google.android.gms.cast.MediaMetadata (Google Play services Cast), which is not
// served here: a value class holding a media type, string values by key and images.
package com.google.android.gms.cast;

import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores values and images but never gives them back, unlike the Cast class, which has getters for
 * both.
 */
public class MediaMetadata {
    public static final int MEDIA_TYPE_MOVIE = 1;

    public static final String KEY_TITLE = "title";
    public static final String KEY_SUBTITLE = "subtitle";
    public static final String KEY_STUDIO = "studio";

    private final int mediaType;
    private final Map<String, String> values = new HashMap<>();
    private final List<WebImage> images = new ArrayList<>();

    public MediaMetadata(int mediaType) {
        this.mediaType = mediaType;
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void addImage(WebImage image) {
        images.add(image);
    }
}
