// Stand-in for BaseCastManager of the Cast Companion Library
// (com.google.android.libraries.cast.companionlibrary), which is not served here. It stands for a
// phone with no cast device in reach: it is never connected.
package com.google.android.libraries.cast.companionlibrary.cast;

import android.app.Activity;

public abstract class BaseCastManager {

    /** Nothing to check without Google Play services: always true, and no dialog is shown. */
    public static boolean checkGooglePlayServices(Activity activity) {
        return true;
    }

    public final boolean isConnected() {
        return false;
    }
}
