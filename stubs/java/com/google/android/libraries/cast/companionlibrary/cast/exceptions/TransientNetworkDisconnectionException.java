// Stand-in for TransientNetworkDisconnectionException of the Cast Companion Library
// (com.google.android.libraries.cast.companionlibrary), which is not served here: a remote call
// during a short loss of the connection. Nothing throws it here, since nothing ever connects.
package com.google.android.libraries.cast.companionlibrary.cast.exceptions;

import java.io.IOException;

public class TransientNetworkDisconnectionException extends IOException {
}
