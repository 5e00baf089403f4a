// Stand-in for com.google.android.gms.cast.ApplicationMetadata (Google Play services Cast), which
// is not served here. The app only names it as a parameter type of a cast callback, which never
// fires here (no cast device is in reach), so it has no members.
package com.google.android.gms.cast;

/**
 * Lacks the real class's getters.
 */
public class ApplicationMetadata {
}
