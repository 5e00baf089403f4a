/*
 * Declares a permission-name string constant nested in a permission class.
 */
package com.elmetor.apps.android;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.google.android.gcm.flix.app.permission.C2D_MESSAGE";
  }
}
