package com.welvanex.kmsdkcorekit.sdkinternal.listener;

import android.webkit.WebView;

/**
 * Share and clip editor requests made through the JS interface.
 */
public interface JSInterfaceClipEditorListener {
    void createShareIntents(String url);
    void startClipEditor(String name, String streamName, int startTime, int endTime, WebView webView);
}
