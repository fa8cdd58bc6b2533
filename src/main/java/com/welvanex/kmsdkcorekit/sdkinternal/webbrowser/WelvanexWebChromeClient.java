package com.welvanex.kmsdkcorekit.sdkinternal.webbrowser;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * WebChromeClient of the in-app browser. It drives the progress bar while a page loads and hides
 * it once the page is complete. The openFileChooser forms are the legacy (pre-5.0) file input
 * hooks; they do nothing here and are meant to be overridden by the browser.
 */
public class WelvanexWebChromeClient extends WebChromeClient {

    private static final int PROGRESS_COMPLETE = 100;

    private Context mContext;
    private ProgressBar mProgressBar;

    public WelvanexWebChromeClient(Context context, ProgressBar progressBar) {
        mContext = context;
        mProgressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        if (mProgressBar == null) {
            return;
        }

        if (newProgress < PROGRESS_COMPLETE) {
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(newProgress);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        openFileChooser(uploadMsg, "");
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        openFileChooser(uploadMsg, acceptType);
    }
}
