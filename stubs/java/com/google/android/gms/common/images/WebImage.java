// Stand-in for com.google.android.gms.common.images.WebImage (Google Play services), which is not
// served here: the URL of an image.
package com.google.android.gms.common.images;

import android.net.Uri;

public class WebImage {
    private final Uri url;

    /**
     * Takes null, unlike Play services' WebImage, which throws IllegalArgumentException.
     */
    public WebImage(Uri url) {
        this.url = url;
    }
}
