// Stand-in for VideoCastManager of the Cast Companion Library
// (com.google.android.libraries.cast.companionlibrary), which is not served here. It stands for a
// phone with no cast device in reach: consumers are kept, but no cast event ever reaches them, and
// every call that would talk to a device throws NoConnectionException.
package com.google.android.libraries.cast.companionlibrary.cast;

import android.content.Context;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class VideoCastManager extends BaseCastManager {
    private static VideoCastManager instance;

    private final List<VideoCastConsumerImpl> consumers = new ArrayList<>();

    private VideoCastManager() {
    }

    /** Creates the singleton on the first call; later calls return the same one. */
    public static synchronized VideoCastManager initialize(Context context) {
        if (instance == null) {
            instance = new VideoCastManager();
        }
        return instance;
    }

    /** The singleton; initialize must have run first. */
    public static VideoCastManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("VideoCastManager.initialize has not run");
        }
        return instance;
    }

    /** A consumer already added is not added twice. */
    public synchronized void addVideoCastConsumer(VideoCastConsumerImpl consumer) {
        if (!consumers.contains(consumer)) {
            consumers.add(consumer);
        }
    }

    public synchronized void removeVideoCastConsumer(VideoCastConsumerImpl consumer) {
        consumers.remove(consumer);
    }

    /** There is no device to hand playback to. */
    public void startVideoCastControllerActivity(Context context, MediaInfo media, int position, boolean autoPlay) {
        throw new IllegalStateException("No cast device is connected");
    }

    public MediaInfo getRemoteMediaInformation()
            throws TransientNetworkDisconnectionException, NoConnectionException {
        throw new NoConnectionException();
    }

    public void queueLoad(MediaQueueItem[] items, int startIndex, int repeatMode, JSONObject customData)
            throws TransientNetworkDisconnectionException, NoConnectionException {
        throw new NoConnectionException();
    }

    public void queueInsertBeforeCurrentAndPlay(MediaQueueItem item, int insertBeforeItemId, JSONObject customData)
            throws TransientNetworkDisconnectionException, NoConnectionException {
        throw new NoConnectionException();
    }

    public void queueAppendItem(MediaQueueItem item, JSONObject customData)
            throws TransientNetworkDisconnectionException, NoConnectionException {
        throw new NoConnectionException();
    }

    public void queueInsertItems(MediaQueueItem[] items, int insertBeforeItemId, JSONObject customData)
            throws TransientNetworkDisconnectionException, NoConnectionException {
        throw new NoConnectionException();
    }
}
