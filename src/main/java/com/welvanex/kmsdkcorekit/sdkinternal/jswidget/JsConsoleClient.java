/*
 * WebChromeClient installed on overlay widget WebViews. It sends each page console message to the
 * SDK debug log with its line number and source, and keeps whichever file-chooser callback the
 * page supplies.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.jswidget;

import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.welvanex.kmsdkcorekit.sdkinternal.util.WelvanexLog;

public class JsConsoleClient extends WebChromeClient {

    private static final String TAG = "JsConsoleClient";

    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessages;
    private Uri mCapturedImageURI = null;
    private final static int FILECHOOSER_RESULTCODE = 19538;


    @Override
    public boolean onConsoleMessage(ConsoleMessage cm) {
        // Returning true tells the WebView the message was handled, so it is not also printed to
        // the default console.
        WelvanexLog.d(TAG, cm.message() + " -- From line "
                + cm.lineNumber() + " of "
                + cm.sourceId());
        return true;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        mUploadMessage = uploadMsg;
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
        // The callback is stored and true is returned, which tells the WebView that this client
        // takes charge of the file request.
        mUploadMessages = uploadMsg;
        return true;
    }

    /**
     * The one-argument and three-argument overloads both delegate to the two-argument form, so
     * every variant stores the callback in the same field and discards the accept type and capture
     * values.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        this.openFileChooser(uploadMsg, "");
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        this.openFileChooser(uploadMsg, acceptType);
    }


}
