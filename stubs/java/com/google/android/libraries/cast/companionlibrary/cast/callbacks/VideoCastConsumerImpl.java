// Stand-in for VideoCastConsumerImpl of the Cast Companion Library
// (com.google.android.libraries.cast.companionlibrary), which is not served here: the cast
// callbacks the app overrides, each doing nothing by default. With no cast device in reach the
// stand-in VideoCastManager never calls them.
package com.google.android.libraries.cast.companionlibrary.cast.callbacks;

import com.google.android.gms.cast.ApplicationMetadata;

public class VideoCastConsumerImpl {

    public void onFailed(int resourceId, int statusCode) {
    }

    public void onConnectionSuspended(int cause) {
    }

    public void onConnectivityRecovered() {
    }

    public void onDisconnected() {
    }

    public void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId, boolean wasLaunched) {
    }

    public void onApplicationDisconnected(int errorCode) {
    }

    public void onRemoteMediaPlayerMetadataUpdated() {
    }
}
