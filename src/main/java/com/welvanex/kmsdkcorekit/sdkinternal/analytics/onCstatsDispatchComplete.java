package com.welvanex.kmsdkcorekit.sdkinternal.analytics;

/**
 * Called when one POST of samples ends: ex is set on failure, status is the HTTP code (0 when
 * none was read).
 */
interface onCstatsDispatchComplete {
    void onCompleted(Exception ex, int status);
}
