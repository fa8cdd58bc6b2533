package com.welvanex.kmsdkcorekit.sdkinternal.listener;

import android.content.Context;

/**
 * Set by the host app to show its login when a widget asks for one.
 */
public interface OnRequestLoginListener {
    void onRequestLogin(Context context);
}
