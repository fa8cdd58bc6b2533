package com.welvanex.kmsdkcorekit.sdkinternal.listener;

import android.content.Context;

/**
 * Set by the host app to open a channel that a widget asked for.
 */
public interface OnRequestChannelListener {
    void onRequestChannel(Context context, String eventName);
}
