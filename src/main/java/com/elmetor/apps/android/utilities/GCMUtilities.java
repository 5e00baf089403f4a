/*
 * Reads the push registration id from the app's preferences file through Utilities.getPreferences;
 * nothing in this class writes it.
 */
package com.elmetor.apps.android.utilities;

import android.content.Context;

/**
 * The push registration id kept for the login request.
 */
public class GCMUtilities {

    private static final String KEY_REGISTRATION_ID = "registration_id";

    /**
     * The stored registration id, "" when there is none.
     */
    public static String getRegistrationId(Context context) {
        return Utilities.getPreferences(context).getString(KEY_REGISTRATION_ID, "");
    }
}
