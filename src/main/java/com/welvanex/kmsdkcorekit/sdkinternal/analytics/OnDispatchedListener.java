package com.welvanex.kmsdkcorekit.sdkinternal.analytics;

/**
 * Told whether a dispatch of client statistics samples succeeded.
 */
public interface OnDispatchedListener {
    void onDispatched(boolean wasSuccessful);
}
