/*
 * Turns an item's fields into a Cast MediaInfo in one static call. It fills a movie-type
 * MediaMetadata, then MediaInfo.Builder wraps it with the url, stream type, tracks and a fixed
 * content type. It keeps no state.
 */
package com.elmetor.apps.android.utilities;

import android.net.Uri;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.common.images.WebImage;

import org.json.JSONException;

import java.util.List;

/**
 * Builds what is sent to a Cast receiver.
 */
public class CastUtilities {

    /**
     * The metadata key of the app's own id of the item.
     */
    public static final String KEY_ID = "id";

    /**
     * The MediaInfo of one item: its stream url, stream type (MediaInfo.STREAM_TYPE_BUFFERED or
     * STREAM_TYPE_LIVE) and text tracks (may be null), with metadata holding the id, title,
     * subtitle, studio and the small and big images (a null url is left out). JSONException is
     * part of the contract the callers catch.
     */
    public static MediaInfo buildMediaInfo(String id, String title, String subTitle, String studio, String url,
                                           String imageUrl, String bigImageUrl, List<MediaTrack> tracks,
                                           int streamType) throws JSONException {
        // MEDIA_TYPE_MOVIE is used for every item, live or buffered; only streamType tells them
        // apart.
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        metadata.putString(KEY_ID, id);
        metadata.putString(MediaMetadata.KEY_TITLE, title);
        metadata.putString(MediaMetadata.KEY_SUBTITLE, subTitle);
        metadata.putString(MediaMetadata.KEY_STUDIO, studio);
        // Images keep the order they were added in, so the small image comes first and the big one
        // second. If only one url is given, that image is the only one.
        if (imageUrl != null) {
            metadata.addImage(new WebImage(Uri.parse(imageUrl)));
        }
        if (bigImageUrl != null) {
            metadata.addImage(new WebImage(Uri.parse(bigImageUrl)));
        }
        return new MediaInfo.Builder(url)
                .setStreamType(streamType)
                .setContentType("video/mp4")
                .setMetadata(metadata)
                .setMediaTracks(tracks)
                .build();
    }
}
