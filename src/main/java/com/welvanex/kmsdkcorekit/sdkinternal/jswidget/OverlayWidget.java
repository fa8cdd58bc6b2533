/*
 * Creates a JavaScript-enabled WebView for one event widget, sizes it from the widget addon's
 * 720-based coordinates and adds it to a supplied RelativeLayout. newInstance checks the five
 * inputs, then the constructor builds and wires the view at once. Page script reaches this object
 * through a JavaScriptInterface that holds it as action, media-player and clip-editor listener.
 * Most of those calls are forwarded to the WelvanexWidgetListener given to setListener, and are
 * ignored or answered with null or 0 until one is set. Channel and login requests instead go to
 * SdkCore, and metadata from the host is pushed back to the page through toJS.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.jswidget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.welvanex.kmsdkcorekit.R;
import com.welvanex.kmsdkcorekit.sdkinternal.api.ServerConfig;
import com.welvanex.kmsdkcorekit.sdkinternal.data.AccountInfo;
import com.welvanex.kmsdkcorekit.sdkinternal.data.Event;
import com.welvanex.kmsdkcorekit.sdkinternal.internal.SdkCore;
import com.welvanex.kmsdkcorekit.sdkinternal.internal.SessionManager;
import com.welvanex.kmsdkcorekit.sdkinternal.listener.JSInterfaceActionListener;
import com.welvanex.kmsdkcorekit.sdkinternal.listener.JSInterfaceClipEditorListener;
import com.welvanex.kmsdkcorekit.sdkinternal.listener.JSInterfaceMediaPlayerListener;
import com.welvanex.kmsdkcorekit.sdkinternal.mediaplayer.WelvanexPlayerStatusListener;
import com.welvanex.kmsdkcorekit.sdkinternal.util.AppUtils;
import com.welvanex.kmsdkcorekit.sdkinternal.util.WelvanexLog;
import com.welvanex.kmsdkcorekit.sdkinternal.util.ScreenUtils;
import com.welvanex.kmsdkcorekit.widget.WelvanexWidgetListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OverlayWidget implements JSInterfaceActionListener,
        JSInterfaceMediaPlayerListener,
        JSInterfaceClipEditorListener,
        WelvanexPlayerStatusListener{
    public static final String TAG = "OverlayWidget";

    private Context mContext;
    private RelativeLayout mContainer;

    private Event mEvent;
    private Event.Widget mWidget;
    private ServerConfig mServerConfig;
    private WebView mOverlayWidgetView;
    /**
     * Wall-clock millis of the last share intent started; 0 means none yet, which
     * createShareIntents treats as no cooldown.
     */
    private long mLastSharedTime = 0L;
    /**
     * Bridge exposed to page script; it is only created when the widget has a URL.
     */
    private JavaScriptInterface mJavaScriptInterface;
    private WelvanexWidgetListener mListener;

    /**
     * The view is built at the end of the constructor, so every field must be assigned first
     * because createOverlayWidget reads the context, widget, event, config and container.
     */
    private OverlayWidget(Context context,
                          RelativeLayout container,
                          Event event,
                          Event.Widget widget,
                          ServerConfig serverConfig) {
        mContext = context;
        mContainer = container;
        mEvent = event;
        mWidget = widget;
        mServerConfig = serverConfig;

        createOverlayWidget();
    }

    /**
     * Returns null and logs the missing argument when any of the five inputs is null. The checks
     * run in argument order, so only the first missing one is reported.
     */
    public static OverlayWidget newInstance(Context context,
                                            RelativeLayout container,
                                            Event event,
                                            Event.Widget widget,
                                            ServerConfig serverConfig) {
        if (context == null) {
            WelvanexLog.e(TAG, "(newInstance) missing required \"context\" object");
            return null;
        }
        if (container == null) {
            WelvanexLog.e(TAG, "(newInstance) missing required \"container\" object");
            return null;
        }
        if (event == null) {
            WelvanexLog.e(TAG, "(newInstance) missing required \"event\" object");
            return null;
        }
        if (widget == null) {
            WelvanexLog.e(TAG, "(newInstance) missing required \"widget\" object");
            return null;
        }
        if (serverConfig == null) {
            WelvanexLog.e(TAG, "(newInstance) missing required \"serverConfig\" object");
            return null;
        }

        return new OverlayWidget(context, container, event, widget, serverConfig);
    }

    /**
     * The WebView always exists after construction, but when the widget has no URL it was never
     * configured, sized or added to the container.
     */
    public WebView getView() {
        return mOverlayWidgetView;
    }

    /**
     * Converts the addon's x, y, width and height from the 720-based layout to screen pixels via
     * ScreenUtils. Returns without change when there is no URL or the conversion yields null.
     */
    public void sizeOverlayWidget() {
        if ((mOverlayWidgetView == null) || (mWidget.url == null)) {
            return;
        }

        Event.WidgetAddon addons = mWidget.getAddons();

        ScreenUtils.ObjDimensions dim = ScreenUtils.size720ToScreen(
                mContext,
                addons.getXCoordinatee(),
                addons.getYCoordinatee(),
                addons.getWidth(),
                addons.getHeight());

        if (dim == null) {
            return;
        }

        // Position is applied as left and top margins, so with no alignment rules the view sits at
        // that offset from the container's top-left corner.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dim.width, dim.height);
        params.leftMargin = dim.xpos;
        params.topMargin = dim.ypos;

        mOverlayWidgetView.setLayoutParams(params);
    }

    /**
     * Stores the host listener and, for each addon receive method named "metadata", registers this
     * object for metadata updates so onRcvMetadata can relay them to the page.
     */
    public void setListener(WelvanexWidgetListener listener) {
        mListener = listener;

        if (mWidget != null && mWidget.getAddons() != null) {
            List<String> mMethodNames = mWidget.getAddons().getReceiveMethods();
            if (mMethodNames != null) {
                for (String methodName : mMethodNames) {
                    // String.matches needs the regex to cover the whole string, so only the exact
                    // name "metadata" qualifies; a duplicate entry registers again.
                    if (methodName.matches("metadata")) {
                        mListener.setOnMetadataUpdateListener(this);
                    }
                }
            }
        }
    }

    public int getVisibility() {
        return mOverlayWidgetView.getVisibility();
    }

    public void setVisibility(int visibility) {
        mOverlayWidgetView.setVisibility(visibility);
    }

    // js action callbacks
    @Override
    public void goToOpenUrl(String url) {
        // Navigation requests from the page are dropped silently until setListener has been
        // called.
        if (mListener == null) {
            return;
        }

        mListener.goToOpenUrl(url);
    }

    @Override
    public void goToOpenUrlWithFullScreen(String url) {
        if (mListener == null) {
            return;
        }

        mListener.goToOpenUrlWithFullScreen(url);
    }

    @Override
    public void onOpenChannel(String slug) {
        // Channel and login requests bypass the host listener and go straight to the SDK core with
        // this widget's context, so they work even without a listener.
        SdkCore.getCore().requestChannel(mContext, slug);
    }

    @Override
    public void onRequestLogin() {
        SdkCore.getCore().requestLogin(mContext);
    }

    @Override
    public void jsTouchEvent(int XPos, int YPos) {
        if (mListener == null) {
            return;
        }

        // Builds an ACTION_DOWN at the page-supplied coordinates as given, with an event time 100
        // ms after its down time, and hands it to the host.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis() + 100,
                MotionEvent.ACTION_DOWN,
                XPos, YPos, 0);
        mListener.jsTouchEvent(event);
    }

    @Override // JSInterfaceMediaPlayerListener
    public String getStreamName() {
        // With no listener the page sees a null stream name, and the epoch time and position
        // getters below likewise report 0.
        String streamName = null;
        if (mListener != null) {
            streamName = mListener.getStreamName();
        }

        return streamName;
    }

    @Override // JSInterfaceMediaPlayerListener
    public long getVideoEpochTime() {
        long videoEpochTime = 0;
        if (mListener != null) {
            videoEpochTime = mListener.getVideoEpochTime();
        }

        return videoEpochTime;
    }

    @Override // JSInterfaceMediaPlayerListener
    public long getPosition() {
        long position = 0;
        if (mListener != null) {
            position = mListener.getPosition();
        }

        return position;
    }

    /**
     * Ignores a null URL; otherwise it navigates the existing WebView, which keeps the clients,
     * bridge and auth entries installed at creation.
     */
    public void loadUrl(String url) {
        if (url == null) {
            return;
        }

        if (mOverlayWidgetView != null) {
            mOverlayWidgetView.loadUrl(url);
        }
    }

    // js media callbacks
    @Override
    public void setPlayhead(int timeMs) {
        // The playhead, stream and controls-toggle requests from the page reach the player only
        // through the host listener.
        if (mListener != null) {
            mListener.setPlayhead(timeMs);
        }
    }

    @Override
    public void setStream(String streamName) {
        if (mListener != null) {
            mListener.setStream(streamName);
        }
    }

    @Override
    public void jsTogglePlaybackControls() {
        if (mListener != null) {
            mListener.jsTogglePlaybackControls();
        }
    }

    @Override // WelvanexPlayerStatusListener
    public void onUiVisibilityChanged(int visibility) {

    }

    @Override // WelvanexPlayerStatusListener
    public void onStreamChanged(String streamName) {

    }

    @Override // WelvanexPlayerStatusListener
    public void onPlayerStateUpdate(int statusCode) {

    }

    @Override // WelvanexPlayerStatusListener
    public void onPlayheadChanged(String playhead) {

    }

    // js clip editor callbacks
    @Override
    public void startClipEditor(String startText, String endText, int duration, int type, WebView webView) {

    }



    // widget internal
    private void createOverlayWidget() {
        // Wiring happens in a fixed order: size, settings, bridge, auth entries, clients, load,
        // then attach to the container. Without a widget URL it stops right after constructing the
        // WebView.
        mOverlayWidgetView = new WebView(mContext);

        if ((mOverlayWidgetView == null) || (mWidget.url == null)) {
            return;
        }

        sizeOverlayWidget();

        // JavaScript and DOM storage are turned on for the widget page's scripts, and
        // LOAD_NO_CACHE makes every load go to the network instead of the cache.
        mOverlayWidgetView.getSettings().setJavaScriptEnabled(true);
        mOverlayWidgetView.getSettings().setDomStorageEnabled(true);
        mOverlayWidgetView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        mOverlayWidgetView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // The account handed to the bridge carries the current session's username and auth token.
        String username = SessionManager.getInstance().getSession().getUsername();
        String authToken = SessionManager.getInstance().getSession().getAuthToken();

        AccountInfo accountInfo = new AccountInfo("0", username, authToken, null);

        mJavaScriptInterface = new JavaScriptInterface(mContext,
                mServerConfig,
                mEvent,
                null,
                "unknown",
                accountInfo);

        // The bridge is registered before the first loadUrl so the page sees the "ANDROID" object
        // on its first load. This object then becomes its listener for all three callback groups.
        mOverlayWidgetView.addJavascriptInterface(mJavaScriptInterface, "ANDROID");
        mJavaScriptInterface.setWebView(mOverlayWidgetView);
        mJavaScriptInterface.setActionListener(this);
        mJavaScriptInterface.setMediaPlayerListener(this);
        mJavaScriptInterface.setClipEditorListener(this);

        // Credentials are stored under both host:port and the bare host with realm "Authorization
        // Required", so WelvanexWebViewClient finds them for either host string in a challenge.
        // When the URL has no explicit port, getPort returns -1 and the key becomes host:-1.
        Uri uri = Uri.parse(mWidget.url);
        mOverlayWidgetView.setHttpAuthUsernamePassword(
                uri.getHost() + ":" + uri.getPort(),
                "Authorization Required",
                "<HTTP_AUTH_USERNAME>",
                "<HTTP_AUTH_PASSWORD>");
        mOverlayWidgetView.setHttpAuthUsernamePassword(
                uri.getHost(),
                "Authorization Required",
                "<HTTP_AUTH_USERNAME>",
                "<HTTP_AUTH_PASSWORD>");

        // Clients are installed before loadUrl so the first load's auth challenges and errors are
        // handled.
        mOverlayWidgetView.setWebViewClient(new WelvanexWebViewClient());
        mOverlayWidgetView.setWebChromeClient(new JsConsoleClient());
        mOverlayWidgetView.loadUrl(mWidget.url);

        mOverlayWidgetView.setVisibility(View.VISIBLE);
        mOverlayWidgetView.setClickable(true);
        mOverlayWidgetView.setLongClickable(true);
        mOverlayWidgetView.setAlpha(1.0f);
        // A transparent background lets the container's content show behind the widget page.
        mOverlayWidgetView.setBackgroundColor(Color.TRANSPARENT);
        mContainer.addView(mOverlayWidgetView);

    }
    /**
     * Starts a plain-text ACTION_SEND whose subject is the localized shared_from text for the app
     * name, and whose body repeats it followed by a blank line and the URL. Calls within 1000 ms
     * of the last share are dropped. For example, after a share at 5000 ms a call at 5800 returns,
     * while one at 6000 proceeds because 6000 is not greater than 6000.
     */
    @Override
    public void createShareIntents(String shareUrl) {
        // prevent sharing twice in 1s
        if (mLastSharedTime != 0 && (mLastSharedTime + 1000) > System.currentTimeMillis()) {
            return;
        }

        if (shareUrl == null || shareUrl.isEmpty()) {
            WelvanexLog.e(TAG, "(createShareIntents) missing share url!");
            return;
        }

        String appName = AppUtils.getApplicationName(mContext);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        String shareSubject = mContext.getString(R.string.shared_from, appName);
        String shareMessage = mContext.getString(R.string.shared_from, appName) +
                "\n\n" + shareUrl;
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        shareIntent.setType("text/plain");

        mContext.startActivity(shareIntent);

        // The timestamp is set only after the intent starts, so calls rejected for an empty URL do
        // not begin a cooldown.
        mLastSharedTime = System.currentTimeMillis();
    }

    @Override
    public void onRcvMetadata(String metadata) {
        // Sends {"data": metadata} to the page under the name "metadata". A JSONException is only
        // printed, and the object is still sent without the data field.
        JSONObject arg = new JSONObject();
        try {
            arg.put("data", metadata);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mJavaScriptInterface.toJS("metadata", arg);
    }
}
