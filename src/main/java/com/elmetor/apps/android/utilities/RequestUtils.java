/*
 * Builds the sign that callers add to request parameters, and reads the payment address from the
 * config that Utilities keeps in memory. getSign hashes through Utilities.md5, and the test
 * harness recomputes the sign to check each request the app sends.
 */
package com.elmetor.apps.android.utilities;

import com.elmetor.apps.android.models.api.config.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request helpers. Callers build their own bundles; this only signs their params and names the
 * payment page.
 */
public class RequestUtils {

    /**
     * Appended to the signed text. It is no secret: the server does not check the sign.
     */
    private static final String SIGN_SALT = "flix";

    /**
     * The md5 of the entries in the map at call time, as key=value pairs sorted by key and joined
     * by "&amp;", followed by the salt. The caller puts it as "sign"; entries put later are not
     * covered. A null value signs as empty.
     */
    public static String getSign(HashMap<String, String> params) {
        StringBuilder builder = new StringBuilder();
        // The TreeMap copy sorts by key and leaves the caller's map unchanged: {b=2, a=1} becomes
        // "a=1&b=2" before the salt is added. An empty map signs the salt alone.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=');
            if (entry.getValue() != null) {
                builder.append(entry.getValue());
            }
        }
        builder.append(SIGN_SALT);
        return Utilities.md5(builder.toString());
    }

    /**
     * The PaymentUrl of the stored config, or null when no config has been stored.
     */
    public static String getPaymentUrl() {
        Config config = Utilities.getPersistentData().getConfig();
        // Reads the in-memory copy only, so this stays null until loadPersistentData or setConfig
        // has supplied a config.
        return config == null ? null : config.getPaymentUrl();
    }
}
