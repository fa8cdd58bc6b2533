package com.welvanex.kmsdkcorekit.sdkinternal.listener;

import android.webkit.WebView;

/**
 * Told by the browser's WebViewClient when a page has finished loading.
 */
public interface WelvanexWebBrowserListener {
    void onPageFinished(WebView view, String url);
}
