// Stand-in for com.google.android.gms.cast.MediaStatus (Google Play services Cast), which is not
// served here: only the queue repeat mode that FlixApplication.loadQueue passes.
package com.google.android.gms.cast;

public class MediaStatus {
    public static final int REPEAT_MODE_REPEAT_OFF = 0;
}
