/*
 * WebViewClient that answers HTTP auth challenges from credentials stored on the WebView. When a
 * page load fails it hides the view and schedules a reload 3 s later, and repeats this on each
 * further failure. The error callbacks record the failing view and arm the retry. An attach
 * listener reposts the retry on reattach and drops it on detach. The runnable reloads, and
 * onPageFinished shows the view again and stops retrying once a reload it started finishes without
 * a new error.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.jswidget;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvanex.kmsdkcorekit.sdkinternal.util.WelvanexLog;

public class WelvanexWebViewClient extends WebViewClient {
    private static final String TAG = "wdgt-" + WelvanexWebViewClient.class.getSimpleName();
    /**
     * True from an error until the next finished non-error page; while set, onPageFinished does
     * not count the load as a successful retry.
     */
    private boolean isWebpageLoadingError;
    /**
     * Static, so it is shared by every instance of this client.
     */
    private static boolean errFlag = false;
    private static int retryCount = 0;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the client must
     * be created on a thread with a Looper, and retries run on that thread.
     */
    private Handler handler_webViewConnectionRetry = new Handler();
    /**
     * The view that last reported an error; the runnable and the attach listener act on it.
     */
    private WebView webviewToReconnectOnError;
    /**
     * Set by the runnable just before reload so onPageFinished can tell a retry's completion from
     * an ordinary load.
     */
    private boolean isReloadingPageFromRunnable;


    @Override
    public void onReceivedHttpAuthRequest(WebView view,
                                          HttpAuthHandler handler, String host, String realm) {

        WelvanexLog.d(TAG, "(onReceivedHttpAuthRequest) authReq host = " + host + ", realm = " + realm);

        // Credentials are looked up for exactly the challenge's host and realm. With a stored pair
        // it proceeds, otherwise it cancels, so an unmatched challenge fails without prompting.
        String[] names = view.getHttpAuthUsernamePassword(host, realm);
        if (names != null && names.length == 2) {
            Log.d(TAG, "(onReceivedHttpAuthRequest) host and realm found, " + names[0]);
            handler.proceed(names[0], names[1]);
        } else {
            handler.cancel();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Subresource failures get default handling and do not hide the widget or trigger a retry;
        // only main-frame failures do.
        if (!request.isForMainFrame()) {
            super.onReceivedError(view, request, error);
            return;
        }
        Uri uri = request.getUrl();
        CharSequence description = error.getDescription();
        int errorCode = error.getErrorCode();
        errFlag = true;
        this.webviewToReconnectOnError = view;
        this.isWebpageLoadingError = true;
        // The view stays hidden while failed and is shown again in onPageFinished after a
        // successful retry.
        view.setVisibility(View.INVISIBLE);

        initializewebVewConnectionRetryTimer();

        WelvanexLog.d(TAG, "(onReceivedError) " + description + "(" + errorCode +
                ") : " + uri);

    }

    /**
     * This request-less overload has no main-frame flag, so any error it receives hides the view
     * and arms the retry.
     */
    @Override
    public void onReceivedError(WebView webview, int errorCode, String description,
                                String failingUrl) {

        WelvanexLog.e(TAG, "(onReceivedError) " + description + "(" + errorCode +
                ") : " + failingUrl);

        errFlag = true;
        this.webviewToReconnectOnError = webview;
        this.isWebpageLoadingError = true;

        webview.setVisibility(View.INVISIBLE);

        initializewebVewConnectionRetryTimer();
        super.onReceivedError(webview, errorCode, description, failingUrl);
    }

    /**
     * Marks a retry pending and re-registers the attach listener, removing it first so it is never
     * registered twice. It posts the reload 3000 ms out only if the view has a window; otherwise
     * onViewAttachedToWindow posts it.
     */
    private void initializewebVewConnectionRetryTimer() {
        isRetryPending = true;
        webviewToReconnectOnError.removeOnAttachStateChangeListener(retryAttachListener);
        webviewToReconnectOnError.addOnAttachStateChangeListener(retryAttachListener);
        if (webviewToReconnectOnError.getWindowToken() != null) {
            handler_webViewConnectionRetry.postDelayed(runnable_webViewConnectionRetry, 3000);
        }
    }

    private boolean isRetryPending;

    /**
     * On reattach, a queued retry is removed before reposting, so the 3 s delay restarts.
     * Detaching drops the queued retry but leaves isRetryPending set, so the next attach resumes
     * it.
     */
    private final View.OnAttachStateChangeListener retryAttachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            if (isRetryPending) {
                handler_webViewConnectionRetry.removeCallbacks(runnable_webViewConnectionRetry);
                handler_webViewConnectionRetry.postDelayed(runnable_webViewConnectionRetry, 3000);
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            handler_webViewConnectionRetry.removeCallbacks(runnable_webViewConnectionRetry);
        }
    };

    @Override
    public void onPageFinished(WebView view, String url) {
        WelvanexLog.d(TAG, "(onPageFinished...) " + url);

        // Finishes for the data:text/html,chromewebdata URL leave every flag untouched, so a
        // failed load keeps its error state.
        if (!url.equals("data:text/html,chromewebdata")) {

            // A retry has succeeded when the runnable started this load and no error has been
            // reported since; then the view is shown and the queued retry and pending mark are
            // cleared.
            if (!this.isWebpageLoadingError && !(handler_webViewConnectionRetry == null) && this
                    .isReloadingPageFromRunnable) {
                try {
                    WelvanexLog.d(TAG, "(onPageFinished) stopping runnable");
                    view.setVisibility(View.VISIBLE);
                    handler_webViewConnectionRetry.removeCallbacks(runnable_webViewConnectionRetry);
                    isRetryPending = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            if (!errFlag) {

                retryCount = 0;

            }
            // The flags reset on each other finished page so the next load starts clean; a reload
            // that failed again has already reposted its retry in onReceivedError.
            errFlag = false;

            isWebpageLoadingError = false;
            isReloadingPageFromRunnable = false;

        }

        super.onPageFinished(view, url);
    }


    /**
     * Clears the pending mark and flags the load as a retry before calling reload, so
     * onPageFinished can confirm success; it reloads whichever view last reported an error.
     */
    Runnable runnable_webViewConnectionRetry = new Runnable() {
        @Override
        public void run() {
            try {
                isRetryPending = false;
                isReloadingPageFromRunnable = true;
                webviewToReconnectOnError.reload();
                WelvanexLog.e(TAG, "(onReceivedError) reloading view *** thru runnable ***" + webviewToReconnectOnError.getTitle() + Thread.currentThread().getName());
            } catch (Exception e) {
                e.printStackTrace();


            }
        }
    };


}
