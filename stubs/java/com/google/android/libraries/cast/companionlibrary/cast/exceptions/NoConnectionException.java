// Stand-in for NoConnectionException of the Cast Companion Library
// (com.google.android.libraries.cast.companionlibrary), which is not served here: thrown by a
// remote call while no cast device is connected.
package com.google.android.libraries.cast.companionlibrary.cast.exceptions;

import java.io.IOException;

public class NoConnectionException extends IOException {
}
