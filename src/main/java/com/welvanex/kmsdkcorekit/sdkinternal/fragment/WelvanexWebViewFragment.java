/*
 * Hosts a widget web page in a WebView inside a retained fragment and bridges that page to native
 * player, browser, share and clip-editor features. The factories pack the event, widget, raw event
 * text, server config and style id into arguments that onCreate unpacks; onCreateView inflates the
 * layout once, and onStart builds and loads the WebView once through createPortraitWidget. That
 * method attaches a JavaScriptInterface under the name "ANDROID" and registers this fragment as
 * its action, media-player and clip-editor listener, so page requests arrive in the overridden
 * methods below. Player queries and commands go on to the WelvanexWidgetListener given to
 * setWidgetListener, while browser, share and clip-editor screens are started for a result that
 * onActivityResult handles. mJavaScriptInterface exists only after onStart has built the widget.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.welvanex.kmsdkcorekit.R;
import com.welvanex.kmsdkcorekit.sdkinternal.activity.WelvanexWebBrowserActivity;
import com.welvanex.kmsdkcorekit.sdkinternal.api.ServerConfig;
import com.welvanex.kmsdkcorekit.sdkinternal.clipeditor.ClipEditorActivity;
import com.welvanex.kmsdkcorekit.sdkinternal.clipeditor.ClipEditorInformationListener;
import com.welvanex.kmsdkcorekit.sdkinternal.data.AccountInfo;
import com.welvanex.kmsdkcorekit.sdkinternal.data.Event;
import com.welvanex.kmsdkcorekit.sdkinternal.internal.SdkCore;
import com.welvanex.kmsdkcorekit.sdkinternal.internal.SessionManager;
import com.welvanex.kmsdkcorekit.sdkinternal.jswidget.JavaScriptInterface;
import com.welvanex.kmsdkcorekit.sdkinternal.jswidget.JsConsoleClient;
import com.welvanex.kmsdkcorekit.sdkinternal.jswidget.WelvanexWebViewClient;
import com.welvanex.kmsdkcorekit.sdkinternal.listener.JSInterfaceActionListener;
import com.welvanex.kmsdkcorekit.sdkinternal.listener.JSInterfaceClipEditorListener;
import com.welvanex.kmsdkcorekit.sdkinternal.listener.JSInterfaceMediaPlayerListener;
import com.welvanex.kmsdkcorekit.sdkinternal.mediaplayer.WelvanexPlayerStatusListener;
import com.welvanex.kmsdkcorekit.sdkinternal.util.AppUtils;
import com.welvanex.kmsdkcorekit.sdkinternal.util.WelvanexLog;
import com.welvanex.kmsdkcorekit.widget.WelvanexWidgetListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

/**
 * Most player-status callbacks are left empty here; only onRcvMetadata passes anything on to the
 * page.
 */
public class WelvanexWebViewFragment extends Fragment implements JSInterfaceActionListener,
        JSInterfaceMediaPlayerListener,
        JSInterfaceClipEditorListener,
        WelvanexPlayerStatusListener {

    public static final String TAG = "WelvanexWebViewFragment";

    /**
     * Bundle keys written by both factories and read back in onCreate, so the two sides must use
     * the same names.
     */
    private final static String ARG_EVENT = "event";
    private final static String ARG_WIDGET = "widget";
    private final static String ARG_EVENT_RAW = "event_raw";
    private final static String ARG_SERVER_CONFIG = "server_config";
    private final static String ARG_STYLE_RESOURCE_ID = "style_resource_id";

    /**
     * Request codes that onActivityResult switches on; REQUEST_OPEN_BROWSER has no case there, so
     * whatever the browser returns is ignored.
     */
    private static final int REQUEST_OPEN_BROWSER = 1;
    private static final int REQUEST_SHARE = 2;
    private static final int REQUEST_CLIP_EDITOR = 3;

    /**
     * Extras set only on the intent built by goToOpenUrlWithFullScreen.
     */
    private static final String EXTRA_INJECT_JS = "extra_inject_js";
    private static final String EXTRA_REQUEST_FULLSCREEN = "extra_request_fullscreen";

    /**
     * Guards that stop a second clip editor or share chooser from opening while one is pending;
     * onActivityResult clears each one whatever the result code.
     */
    private boolean mStartedClipEditor = false;
    private boolean mStartedShareIntents = false;

    private WelvanexWidgetListener mListener;

    private JavaScriptInterface mJavaScriptInterface;
    /**
     * onCreate overwrites this default with the argument value, and the four-argument factory
     * stores 0, so a fragment made that way passes 0 to the browser activity.
     */
    private int mStyleResId = android.R.style.ThemeOverlay_Material_Light;

    /**
     * Parceler wraps the model objects so they can be stored in the Bundle; onCreate unwraps them
     * with the same keys.
     */
    public static WelvanexWebViewFragment newInstance(Event event, Event.Widget widget,
                                                   String eventRaw, ServerConfig serverConfig) {
        WelvanexWebViewFragment fragment = new WelvanexWebViewFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_EVENT, Parcels.wrap(event));
        args.putParcelable(ARG_WIDGET, Parcels.wrap(widget));
        args.putParcelable(ARG_SERVER_CONFIG, Parcels.wrap(serverConfig));
        args.putString(ARG_EVENT_RAW, eventRaw);
        args.putInt(ARG_STYLE_RESOURCE_ID, 0);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the other factory, but keeps the caller's style resource instead of 0.
     */
    public static WelvanexWebViewFragment newInstance(Event event, Event.Widget widget,
                                                   String eventRaw, ServerConfig serverConfig,
                                                   int styleResId) {
        WelvanexWebViewFragment fragment = new WelvanexWebViewFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_EVENT, Parcels.wrap(event));
        args.putParcelable(ARG_WIDGET, Parcels.wrap(widget));
        args.putParcelable(ARG_SERVER_CONFIG, Parcels.wrap(serverConfig));
        args.putString(ARG_EVENT_RAW, eventRaw);
        args.putInt(ARG_STYLE_RESOURCE_ID, styleResId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Filled from the arguments in onCreate; they stay null when the fragment was built without
     * arguments.
     */
    private Event mEvent;
    private Event.Widget mWidget;
    private String mEventRaw;
    private ServerConfig mServerConfig;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mEvent = Parcels.unwrap(getArguments().getParcelable(ARG_EVENT));
            mWidget = Parcels.unwrap(getArguments().getParcelable(ARG_WIDGET));
            mServerConfig = Parcels.unwrap(getArguments().getParcelable(ARG_SERVER_CONFIG));
            mEventRaw = getArguments().getString(ARG_EVENT_RAW);
            mStyleResId = getArguments().getInt(ARG_STYLE_RESOURCE_ID);
        }
        // A retained instance keeps its fields, including the inflated layout and the WebView,
        // across configuration changes; the null checks in onCreateView and onStart rely on this
        // to reuse them instead of loading the page again.
        setRetainInstance(true);
    }

    private RelativeLayout mPortraitFragmentLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WelvanexLog.d(TAG, "(onCreateView) called " + this.toString());

        // On a retained instance the layout from the earlier call is returned again, so the same
        // WebView and its page survive.
        if (mPortraitFragmentLayout == null) {
            mPortraitFragmentLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_webview_widget, container, false);
        }

        return mPortraitFragmentLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the first start builds the WebView; later starts keep the existing one and its
        // loaded page.
        if (mPortraitWidgetContainer == null) {
            createPortraitWidget(mWidget);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WelvanexLog.d(TAG, "(onDestroy) called" + this.toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_SHARE:
                mStartedShareIntents = false;
                break;
            case REQUEST_CLIP_EDITOR:
                mStartedClipEditor = false;
                // A cancelled edit only clears the guard flag; nothing is sent to the page.
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        WelvanexLog.e(TAG, "(onActivityResult) Clip Editor returned no information!");
                        return;
                    }

                    if (mClipEditorCallback == null) {
                        WelvanexLog.e(TAG, "(onActivityResult) Clip Editor cannot call callback!");
                        return;
                    }

                    String newName = data.getStringExtra("extra_clip_editor_new_name");
                    String streamName = data.getStringExtra("extra_clip_editor_stream_name");
                    // The editor reports times in milliseconds, and integer division turns them
                    // into whole seconds for the page, e.g. 12345 ms becomes 12. A missing extra
                    // reads as 0.
                    int newStart = data.getIntExtra("extra_clip_editor_new_start_time", 0);
                    int newEnd = data.getIntExtra("extra_clip_editor_new_end_time", 0);

                    int newStartSeconds = newStart / 1000;
                    int newEndSeconds = newEnd / 1000;

                    JSONObject clipObject = new JSONObject();
                    try {
                        clipObject.put("text", newName);
                        clipObject.put("stream", streamName);
                        clipObject.put("startTime", newStartSeconds);
                        clipObject.put("endTime", newEndSeconds);
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // With the new bridge the clip goes out as a "sendClipEditorData" event;
                    // otherwise the JSON is inlined into a call to the page's postClip on the
                    // WebView that asked for the editor, e.g.
                    // javascript:postClip({"text":...,"stream":...,"startTime":12,"endTime":30}).
                    if (mJavaScriptInterface.isNewJSBridge()) {
                        mJavaScriptInterface.toJS("sendClipEditorData", clipObject);
                    }
                    else {
                        String clipUrl = clipObject.toString();
                        mClipEditorCallback.loadUrl("javascript:postClip(" + clipUrl + ")");
                        mClipEditorCallback = null;
                    }
                }
                break;
        }
    }

    /**
     * Without a listener, getStreamName returns null, getVideoEpochTime and getPosition return 0,
     * and player commands are dropped; startClipEditor calls the listener without such a check.
     */
    public void setWidgetListener(WelvanexWidgetListener listener) {
        mListener = listener;
    }

    /**
     * Opens the link in the SDK's browser activity with this fragment's style.
     */
    @Override
    public void goToOpenUrl(String urlString) {
        this.startActivityForResult(WelvanexWebBrowserActivity.newIntent(this.getContext(), urlString, mStyleResId), REQUEST_OPEN_BROWSER);
    }

    @Override
    public void goToOpenUrlWithFullScreen(String urlString) {
        // Same browser launch, with flags asking for fullscreen and script injection.
        Intent browserIntent = WelvanexWebBrowserActivity.newIntent(this.getContext(), urlString, mStyleResId);
        browserIntent.putExtra(EXTRA_REQUEST_FULLSCREEN, true);
        browserIntent.putExtra(EXTRA_INJECT_JS, true);

        startActivityForResult(browserIntent, REQUEST_OPEN_BROWSER);
    }

    /**
     * Channel and login requests go to the SdkCore singleton with this fragment's context.
     */
    @Override
    public void onOpenChannel(String guid) {
        SdkCore.getCore().requestChannel(getContext(), guid);
    }

    @Override
    public void onRequestLogin() {
        SdkCore.getCore().requestLogin(getContext());
    }

    @Override
    public String getStreamName() {
        if (mListener != null) {
            return mListener.getStreamName();
        }
        return null;
    }

    @Override
    public void jsTouchEvent(int x, int y) {
        // The javascript of the webview is telling us that the user has touched the widget.
        // Ignore this then.
    }

    @Override
    public long getVideoEpochTime() {
        if (mListener != null) {
            return mListener.getVideoEpochTime();
        }
        return 0;
    }

    @Override
    public void onPlayheadChanged(String playhead) {
    }

    @Override
    public void onStreamChanged(String stream) {
    }

    @Override
    public void onUiVisibilityChanged(int visibility) {
    }

    @Override
    public long getPosition() {
        if (mListener != null) {
            return mListener.getPosition();
        }
        return 0;
    }

    /**
     * Does nothing for a null URL or before onStart has created the WebView.
     */
    public void loadUrl(String url) {
        if (url != null) {
            if (mPortraitWidgetContainer != null) {
                mPortraitWidgetContainer.loadUrl(url);
            }
        }
    }

    @Override
    public void setPlayhead(int playhead) {
        if (mListener != null) {
            mListener.setPlayhead(playhead);
        }
    }

    @Override
    public void setStream(String stream) {
        if (mListener != null) {
            mListener.setStream(stream);
        }
    }

    @Override
    public void jsTogglePlaybackControls() {
        if (mListener != null) {
            mListener.jsTogglePlaybackControls();
        }
    }

    @Override
    public void onPlayerStateUpdate(int newState) {

    }

    @Override
    public void createShareIntents(String url) {
        // Prevent the share intents from launching multiple times
        if (mStartedShareIntents) {
            return;
        }

        if (url != null && !url.isEmpty()) {
            String appName = AppUtils.getApplicationName(getContext());
            Intent webIntent = new Intent(Intent.ACTION_SEND);
            // Subject and message use the same string resource formatted with the app name; the
            // message adds a blank line and then the URL.
            String subject = getString(R.string.shared_from, appName);
            String message = getString(R.string.shared_from, appName) + "\n\n";
            message += url;
            webIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            webIntent.putExtra(Intent.EXTRA_TEXT, message);
            webIntent.setType("text/plain");
            startActivityForResult(webIntent, REQUEST_SHARE);
            // The flag is set only once the chooser has been launched; an empty or null URL logs
            // an error and leaves it false.
            mStartedShareIntents = true;
        } else {
            WelvanexLog.e(TAG, "(createShareIntents) missing share url!");
        }
    }

    /**
     * WebView the clip request came from, kept until the editor returns; the old-bridge path
     * clears it after posting the clip.
     */
    private WebView mClipEditorCallback;

    @Override
    public void startClipEditor(String name, String streamName, int startTime, int endTime, WebView webView) {
        if (mStartedClipEditor) {
            return;
        }

        // An empty stream name from the page falls back to the listener's current stream.
        if (streamName == null || streamName.isEmpty()) {
            streamName = mListener.getStreamName();
        }

        mClipEditorCallback = webView;
        final String clipStreamName = streamName;

        // The callback checks the guard again, so if it is delivered more than once, only the
        // first delivery opens an editor.
        mListener.getClipEditorInfo(streamName, new ClipEditorInformationListener() {
            @Override
            public void onReceivedClipEditorInformation(String videoUrl, String encryptionKey, long videoDuration, long videoOffset) {
                if (mStartedClipEditor) {
                    return;
                }

                WelvanexLog.d(TAG, "videoUrl(" + videoUrl + ")");
                WelvanexLog.d(TAG, "videoDuration(" + videoDuration + ") videoOffset(" + videoOffset + ")");

                // Without a video URL a toast is shown and the flag stays false, so the page can
                // ask again.
                if (videoUrl == null) {
                    Toast.makeText(getContext(), getString(R.string.clip_editor_error_opening_clip), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The widget gives the clip range in seconds; the editor takes ms, as the player
                // gives the video length and playhead. The result comes back in onActivityResult.
                Intent intent = ClipEditorActivity.newIntent(getContext(), name, clipStreamName,
                        startTime * 1000, endTime * 1000, (int) videoDuration, (int) videoOffset,
                        videoUrl, encryptionKey);
                startActivityForResult(intent, REQUEST_CLIP_EDITOR);
                // Set after launching so later requests return early until onActivityResult clears
                // it.
                mStartedClipEditor = true;
            }
        });

    }

    /**
     * Reloads the URL the widget was first built with (about:blank if the widget gave none), not
     * whatever the page has since navigated to.
     */
    public void reloadWidget() {
        if (mWidgetURL != null) {
            if (mPortraitWidgetContainer != null) {
                mPortraitWidgetContainer.loadUrl(mWidgetURL);
            }
        }
    }

    /**
     * Null until createPortraitWidget finds it in the layout; loadUrl, reloadWidget and onStart
     * check it.
     */
    private WebView mPortraitWidgetContainer;

    private String mWidgetURL;

    private void createPortraitWidget(Event.Widget widget) {
        mPortraitWidgetContainer = (WebView) mPortraitFragmentLayout.findViewById(R.id.webview_widget_container);

        // If the layout lacks the WebView or the widget has no URL, nothing is set up and
        // mJavaScriptInterface stays null.
        if (mPortraitWidgetContainer != null && widget.url != null) {
            mPortraitWidgetContainer.getSettings().setJavaScriptEnabled(true);
            mPortraitWidgetContainer.getSettings().setDomStorageEnabled(true);

            // Cache is disabled, so each load, including reloadWidget, fetches the widget from the
            // network.
            mPortraitWidgetContainer.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mPortraitWidgetContainer.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

            // Account data comes from the current session: a fixed id of "0", the username, and
            // the auth token in the password slot; the email local is not passed on.
            String id = "0";
            String username = SessionManager.getInstance().getSession().getUsername();
            String password = SessionManager.getInstance().getSession().getAuthToken();
            String email = null;

            AccountInfo accountInfo = new AccountInfo(id, username, password, null);

            mJavaScriptInterface = new JavaScriptInterface(getContext(),
                    mServerConfig,
                    mEvent,
                    mEventRaw,
                    "unknown",
                    accountInfo);

            // addJavascriptInterface exposes the interface's annotated methods to page scripts as
            // the global ANDROID object.
            mPortraitWidgetContainer.addJavascriptInterface(mJavaScriptInterface, "ANDROID");

            // Set some information after creating the JavaScriptInterface
            mJavaScriptInterface.setWebView(mPortraitWidgetContainer);
            mJavaScriptInterface.setMediaPlayerListener(this);
            mJavaScriptInterface.setClipEditorListener(this);
            mJavaScriptInterface.setActionListener(this);

            // The widget builds its page URL from the event's data URL.
            mWidgetURL = widget.getWidgetUrl(mEvent.dataUrl);

            if (mWidgetURL == null) {
                mWidgetURL = "about:blank";
            }

            Uri uri = Uri.parse(mWidgetURL);

            mPortraitWidgetContainer.setHttpAuthUsernamePassword(uri.getHost() + ":" + uri.getPort(), "Authorization Required", "HTTP_AUTH_USER", "HTTP_AUTH_PASSWORD");

            mPortraitWidgetContainer.setHttpAuthUsernamePassword(uri.getHost(), "Authorization Required", "HTTP_AUTH_USER", "HTTP_AUTH_PASSWORD");
            mPortraitWidgetContainer.setWebViewClient(new WelvanexWebViewClient());
            mPortraitWidgetContainer.setWebChromeClient(new JsConsoleClient());
            mPortraitWidgetContainer.loadUrl(mWidgetURL);

            mPortraitWidgetContainer.setVisibility(View.VISIBLE);
            mPortraitWidgetContainer.setClickable(true);
            mPortraitWidgetContainer.setLongClickable(true);
            mPortraitWidgetContainer.setAlpha(1.0f);
            // A fully transparent background lets the fragment layout show behind the page.
            mPortraitWidgetContainer.setBackgroundColor(0x00000000);
        }

    }

    /**
     * Wraps the raw metadata string as {"data": ...} and sends it to the page as a "metadata"
     * event.
     */
    @Override
    public void onRcvMetadata(String data) {
        JSONObject object = new JSONObject();
        try {
            object.put("data", data);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        mJavaScriptInterface.toJS("metadata", object);
    }

}
