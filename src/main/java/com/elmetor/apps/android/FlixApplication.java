/*
 * Sets up process-wide services once, when the app starts. onCreate builds the single API client
 * and keeps it in a static field. It then initialises the shared image loader with a downloader
 * that sends every image URI through ApiService.targetUrl, loads the stored data and initialises
 * the cast manager. Screens reach the client through getApiService and the receiver queue through
 * loadQueue, so both depend on onCreate having run first.
 */
package com.elmetor.apps.android;

import android.app.Application;

import com.elmetor.apps.android.services.ApiService;
import com.elmetor.apps.android.utilities.Utilities;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.squareup.leakcanary.RefWatcher;

import java.io.IOException;
import java.io.InputStream;

/**
 * The application: sets up what every screen uses (the image loader, the stored data, the cast
 * manager) and holds the API client.
 */
public class FlixApplication extends Application {

    /**
     * Static so adapters and fragments can reach the client without a Context; it stays null until
     * onCreate assigns it.
     */
    private static ApiService apiService;

    @Override
    public void onCreate() {
        super.onCreate();
        apiService = new ApiService();
        // displayImage throws until the loader is initialised.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(new BaseImageDownloader(this) {
                    @Override
                    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                        // Images follow the api.base setting, as the API requests do.
                        return super.getStreamFromNetwork(ApiService.targetUrl(imageUri), extra);
                    }
                }).build());
        // Application.onCreate runs before any activity is created, so screens reading
        // Utilities.getPersistentData see the loaded data.
        Utilities.loadPersistentData(this);
        // VideoCastManager.getInstance, used by MainActivity and loadQueue, relies on this
        // initialisation having run.
        VideoCastManager.initialize(this);
    }

    public static ApiService getApiService() {
        return apiService;
    }

    /**
     * Leak watching is off: the served LeakCanary is its no-op build.
     */
    public static RefWatcher getRefWatcher() {
        return RefWatcher.DISABLED;
    }

    /**
     * Loads the items as the receiver's queue and starts at startIndex, without repeat.
     */
    public static void loadQueue(MediaQueueItem[] items, int startIndex)
            throws NoConnectionException, TransientNetworkDisconnectionException {
        // No custom data is sent with the queue. The declared exceptions reach the caller when the
        // cast manager has no usable connection.
        VideoCastManager.getInstance().queueLoad(items, startIndex, MediaStatus.REPEAT_MODE_REPEAT_OFF, null);
    }
}
