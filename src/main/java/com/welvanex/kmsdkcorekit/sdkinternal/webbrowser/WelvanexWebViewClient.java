package com.welvanex.kmsdkcorekit.sdkinternal.webbrowser;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvanex.kmsdkcorekit.sdkinternal.listener.WelvanexWebBrowserListener;
import com.welvanex.kmsdkcorekit.sdkinternal.util.WelvanexLog;

/**
 * WebViewClient of the in-app browser. Pages load inside the browser's WebView, and the
 * listener is told each time a page has finished, so it can update its back and next buttons.
 */
public class WelvanexWebViewClient extends WebViewClient {
    private static final String TAG = "WebBrowserViewClient";

    private Context mContext;
    private WelvanexWebBrowserListener mListener;

    public WelvanexWebViewClient(Context context, WelvanexWebBrowserListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false keeps the navigation inside this WebView.
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        WelvanexLog.d(TAG, "(onPageFinished) " + url);
        super.onPageFinished(view, url);

        if (mListener != null) {
            mListener.onPageFinished(view, url);
        }
    }
}
