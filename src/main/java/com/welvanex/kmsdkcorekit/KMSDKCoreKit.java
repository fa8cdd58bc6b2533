/*
 * Serves as the SDK's single entry point. initialize builds one instance, which sets up the core
 * services, the report bus, the locale manager and a Google Analytics report subscriber, then
 * loads the API key and logs in with it. Callers then obtain players, tab widgets, web-view
 * widgets and clip-editor or player-activity intents, all built from the shared mServerConfig.
 * Event data arrives asynchronously: requestEventObj enqueues a Retrofit call, EventApiCallback
 * parses the reply into an Event, onEventDbReceived follows any failover ids, and onEventReady
 * hands the result to whichever player or tab widget is waiting. Two wait-marker fields hold the
 * media id a pending component waits for, so one in-flight request serves both. getInstance throws
 * until initialize has run.
 */
package com.welvanex.kmsdkcorekit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.gson.Gson;
import com.welvanex.kmsdkcorekit.data.Clip;
import com.welvanex.kmsdkcorekit.data.WidgetInfo;
import com.welvanex.kmsdkcorekit.mediaplayer.WelvanexMediaPlayer;
import com.welvanex.kmsdkcorekit.reports.ReportSubscriber;
import com.welvanex.kmsdkcorekit.sdkinternal.activity.WelvanexMediaPlayerActivity;
import com.welvanex.kmsdkcorekit.sdkinternal.api.ApiClient;
import com.welvanex.kmsdkcorekit.sdkinternal.api.ClipApi;
import com.welvanex.kmsdkcorekit.sdkinternal.api.ServerConfig;
import com.welvanex.kmsdkcorekit.sdkinternal.api.VideoApiRaw;
import com.welvanex.kmsdkcorekit.sdkinternal.api.VideoCDNApi;
import com.welvanex.kmsdkcorekit.sdkinternal.clipeditor.ClipEditorActivity;
import com.welvanex.kmsdkcorekit.sdkinternal.data.Event;
import com.welvanex.kmsdkcorekit.sdkinternal.fragment.WelvanexMediaPlayerFragment;
import com.welvanex.kmsdkcorekit.sdkinternal.fragment.WelvanexWebViewFragment;
import com.welvanex.kmsdkcorekit.sdkinternal.internal.SdkCore;
import com.welvanex.kmsdkcorekit.sdkinternal.internal.SessionManager;
import com.welvanex.kmsdkcorekit.sdkinternal.internal.VideoStreamManager;
import com.welvanex.kmsdkcorekit.sdkinternal.listener.OnRequestChannelListener;
import com.welvanex.kmsdkcorekit.sdkinternal.listener.OnRequestLoginListener;
import com.welvanex.kmsdkcorekit.sdkinternal.reports.GoogleAnalyticsReportSubscriber;
import com.welvanex.kmsdkcorekit.sdkinternal.reports.ReportBuilders;
import com.welvanex.kmsdkcorekit.sdkinternal.reports.ReportBus;
import com.welvanex.kmsdkcorekit.sdkinternal.util.WelvanexLog;
import com.welvanex.kmsdkcorekit.sdkinternal.util.LocaleManager;
import com.welvanex.kmsdkcorekit.sdkinternal.util.NetworkConnection;
import com.welvanex.kmsdkcorekit.sdkinternal.util.TimeUtil;
import com.welvanex.kmsdkcorekit.widget.WelvanexTabWidget;
import com.welvanex.kmsdkcorekit.widget.WelvanexWebViewWidget;
import com.welvanex.kmsdkcorekit.widget.WelvanexWidgetListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Welvanex Mobile SDK - API wrapper.
 */
public class KMSDKCoreKit {

    public static final String BROADCAST_IMPLICITINTENTSTARTED = "broadcast_implicitIntentStarted";
    public static final String BROADCAST_IMPLICITINTENTENDED = "broadcast_implicitIntentEnded";

    /**
     * A second call returns at once, so the context and key of the first successful call are the
     * ones kept.
     */
    public static void initialize(Context context) {
        if (initialized()) {
            return;
        }

        sInstance = new KMSDKCoreKit(context);
    }

    /**
     * Order matters: the analytics subscriber reads SdkCore.getCore(), so SdkCore must be set up
     * first, and loadApiKey runs last because setupSession needs SessionManager. If loadApiKey
     * throws, the constructor never completes, sInstance stays null and initialize can be called
     * again.
     */
    private KMSDKCoreKit(Context context) {

        mContext = context;

        SdkCore.initialize(context);
        SessionManager.initialize();

        ReportBus.initialize();
        LocaleManager.initialize(context);

        // The returned analytics instance is discarded; the call only makes sure it exists before
        // the subscriber below starts reporting.
        GoogleAnalytics.getInstance(context);

        GoogleAnalyticsReportSubscriber googleAnalyticsReportSubscriber = new GoogleAnalyticsReportSubscriber(SdkCore.getCore().getAnalyticsManager().getStandardSet());
        googleAnalyticsReportSubscriber.subscribe();

        // Throws IllegalStateException when no key is found; that exception leaves initialize and
        // no instance is stored.
        loadApiKey(context);

        WelvanexLog.e(TAG, "WELVANEX SDK VERSION 2.2.22 (Debug:false");
    }

    /**
     * Get KMSDKCoreKit instance.
     *
     * @return KMSDKCoreKit instance
     */
    public static KMSDKCoreKit getInstance() {
        // Throws instead of returning null, so callers learn at once that initialize was skipped.
        if (!initialized()) {
            throw new IllegalStateException(
                    "KMSDKCoreKit was not initialized. Please use KMSDKCoreKit.initialize method first.");
        }
        return sInstance;
    }

    /**
     * Fetches every clip of the media and picks the one whose clipId matches. The listener is
     * checked before any request is made, and each outcome reaches it on the Retrofit callback:
     * onClipReceived for the first match, onClipFailed otherwise.
     */
    public void getClipObject(String mediaId, final int clipId, final KMSDKCoreKitInterface.OnClipReceivedListener listener) {
        if (listener == null) {
            throw new RuntimeException("The KMSDKCoreKitInterface.OnClipReceivedListener is missing!");
        }

        ClipApi api = ApiClient.getClient(mServerConfig).create(ClipApi.class);
        Call<ClipApi.GetClipResponse> call = api.getClipRequest(mediaId);
        call.enqueue(new Callback<ClipApi.GetClipResponse>() {
            @Override
            public void onResponse(Call<ClipApi.GetClipResponse> call, Response<ClipApi.GetClipResponse> response) {
                if (response.isSuccessful()) {
                    // The clip list is scanned in order; the return after the first match keeps
                    // control from falling through to the failure call below.
                    List<Clip> clips = response.body().clips;
                    for (Clip clip : clips) {
                        if (clip.clipId == clipId) {
                            listener.onClipReceived(clipId, clip);
                            return;
                        }
                    }
                }
                // Reached both for a non-success HTTP status and for a successful reply with no
                // matching id, so both cases get the same message.
                listener.onClipFailed(clipId, "Error: Can't find clip with id(" + clipId + ")");
            }

            @Override
            public void onFailure(Call<ClipApi.GetClipResponse> call, Throwable t) {
                WelvanexLog.e(TAG, "(getClipObject.onFailure) ERROR: " + t.getMessage());
                // Every transport failure is reported as a lost connection, whatever the Throwable
                // was; its own message only goes to the log.
                listener.onClipFailed(clipId, "Error: Waiting for internet connection...");
            }
        });
    }

    /**
     * Setting mEventId before the request makes requestEventObj clear the failover list, so a new
     * failover chain starts. The listener is kept in mEventReceivedListener and called from
     * onEventDbReceived.
     */
    public void getEventObject(String mediaId, KMSDKCoreKitInterface.OnEventReceivedListener listener) {
        WelvanexLog.d(TAG, "(getEventObject) eventId: " + mediaId);

        mEventId = mediaId;

        requestEventObj(mediaId, listener);
    }

    /**
     * Online with nothing pending, this starts one event request, marks the player as waiting and
     * creates it. Online with a request pending for the same id, it creates a new player without a
     * second request, because onEventReady will feed it. With a request pending for another id, it
     * creates nothing and returns the previous player, which may be null. Offline, it creates a
     * player with no request and no wait marker. For example, after getTabWidgetInstance("A") is
     * pending, a call with "A" shares that request, while a call with "B" returns the old player.
     */
    public WelvanexMediaPlayer getMediaPlayerInstance(String mediaId) {
        WelvanexLog.d(TAG, "(getMediaPlayerInstance) create Welvanex video player fragment");

        if (mServerConfig == null) {
            throw new IllegalStateException("A server configuration has not been provided!");
        }

        // Checked before mediaId is stored or compared, so the id checks and the request below
        // never see null.
        if (mediaId == null) {
            throw new IllegalStateException("Missing media id information!");
        }

        if (NetworkConnection.isConnected(mContext)) {
            mEventId = mediaId;
            // Both markers being null means no event request is in flight for either component.
            if (mWelvanexMediaPlayerWaitForEvent == null && mTabWidgetsWaitForEvent == null) {
                // The response is handled later through enqueue. onEventReady only passes the
                // event on when mWelvanexMediaPlayer is non-null, so the player assigned just below
                // still receives it.
                requestEventObj(mediaId, null);
                mWelvanexMediaPlayerWaitForEvent = mediaId;
                mWelvanexMediaPlayer = WelvanexMediaPlayer.newInstance(mServerConfig);
            } else {
                // The new player replaces mWelvanexMediaPlayer, and onEventReady delivers to
                // whichever player is in that field when the reply arrives.
                if (mWelvanexMediaPlayerWaitForEvent != null && mWelvanexMediaPlayerWaitForEvent.matches(mediaId)) {
                    mWelvanexMediaPlayerWaitForEvent = mediaId;
                    mWelvanexMediaPlayer = WelvanexMediaPlayer.newInstance(mServerConfig);
                } else if (mTabWidgetsWaitForEvent != null && mTabWidgetsWaitForEvent.matches(mediaId)) {
                    mWelvanexMediaPlayerWaitForEvent = mediaId;
                    mWelvanexMediaPlayer = WelvanexMediaPlayer.newInstance(mServerConfig);
                }
            }
        } else {
            // No request and no wait marker are set here, so onEventReady will not deliver an
            // event to this player.
            mWelvanexMediaPlayer = WelvanexMediaPlayer.newInstance(mServerConfig);
        }
        return mWelvanexMediaPlayer;
    }

    /**
     * Takes the event directly, so no request or wait marker is involved. The defaults are no
     * video id or identify, autoPlay true, showInterface false and seek 0. mEvent is replaced
     * here, but a later reply in onEventDbReceived overwrites it.
     */
    public WelvanexMediaPlayer getMediaPlayerInstance(Event event) {
        WelvanexLog.d(TAG, "(getMediaPlayerInstance) create Welvanex video player fragment");

        if (mServerConfig == null) {
            throw new IllegalStateException("A server configuration has not been provided!");
        }

        mEvent = event;
        mWelvanexMediaPlayer = WelvanexMediaPlayer.newInstance(event, mServerConfig, null, null, true, false, 0);
        return mWelvanexMediaPlayer;
    }

    /**
     * Same as the single-event overload but with caller-chosen playback settings, and seek fixed
     * at 0.
     */
    public WelvanexMediaPlayer getMediaPlayerInstance(Event event, String videoId, String identify, boolean autoPlay, boolean showInterface) {
        WelvanexLog.d(TAG, "(getMediaPlayerInstance) create Welvanex video player fragment");

        if (mServerConfig == null) {
            throw new IllegalStateException("A server configuration has not been provided!");
        }

        mEvent = event;
        mWelvanexMediaPlayer = WelvanexMediaPlayer.newInstance(event, mServerConfig, videoId, identify, autoPlay, showInterface, 0);
        return mWelvanexMediaPlayer;
    }

    /**
     * The seek value is passed straight to the player; this class does not check its range.
     */
    public WelvanexMediaPlayer getMediaPlayerInstance(Event event, String videoId, String identify, boolean autoPlay, boolean showInterface, int seek) {
        WelvanexLog.d(TAG, "(getMediaPlayerInstance) create Welvanex video player fragment");

        if (mServerConfig == null) {
            throw new IllegalStateException("A server configuration has not been provided!");
        }

        mEvent = event;
        mWelvanexMediaPlayer = WelvanexMediaPlayer.newInstance(event, mServerConfig, videoId, identify, autoPlay, showInterface, seek);
        return mWelvanexMediaPlayer;
    }

    /**
     * Rebuilds the wrapper around an existing fragment, for example after a configuration change.
     * No event request or wait marker is involved.
     */
    public WelvanexMediaPlayer getMediaPlayerInstance(Fragment welvanexPlayerFragment) {
        WelvanexLog.d(TAG, "(getMediaPlayerInstance) restore Welvanex video player fragment");

        if (mServerConfig == null) {
            throw new IllegalStateException("A server configuration has not been provided!");
        }
        // The cast throws ClassCastException unless the fragment is a WelvanexMediaPlayerFragment.
        mWelvanexMediaPlayer = WelvanexMediaPlayer.newInstance((WelvanexMediaPlayerFragment) welvanexPlayerFragment);
        return mWelvanexMediaPlayer;
    }

    /**
     * Mirrors the string-id getMediaPlayerInstance with the roles swapped: the same two wait
     * markers decide whether to start a request, share a pending one, or return the previous
     * widget. Unlike that method, mediaId is not null-checked here.
     */
    public WelvanexTabWidget getTabWidgetInstance(String mediaId) {
        WelvanexLog.d(TAG, "(getTabWidgetInstance) create Welvanex Tab widget");

        if (mServerConfig == null) {
            throw new IllegalStateException("A server configuration has not been provided!");
        }

        if (NetworkConnection.isConnected(mContext)) {
            mEventId = mediaId;
            if (mWelvanexMediaPlayerWaitForEvent == null && mTabWidgetsWaitForEvent == null) {
                requestEventObj(mediaId, null);
                mTabWidgetsWaitForEvent = mediaId;
                // The widget receives the event and its raw JSON later, through onEventReady.
                mWelvanexTabWidget = WelvanexTabWidget.newInstance(mServerConfig);
            } else {
                if (mWelvanexMediaPlayerWaitForEvent != null && mWelvanexMediaPlayerWaitForEvent.matches(mediaId)) {
                    mTabWidgetsWaitForEvent = mediaId;
                    mWelvanexTabWidget = WelvanexTabWidget.newInstance(mServerConfig);
                } else if (mTabWidgetsWaitForEvent != null && mTabWidgetsWaitForEvent.matches(mediaId)) {
                    mTabWidgetsWaitForEvent = mediaId;
                    mWelvanexTabWidget = WelvanexTabWidget.newInstance(mServerConfig);
                }
            }
        } else {
            mWelvanexTabWidget = WelvanexTabWidget.newInstance(mServerConfig);
        }
        return mWelvanexTabWidget;
    }

    /**
     * Builds the widget from an event already held by the caller, with no request or wait marker.
     */
    public WelvanexTabWidget getTabWidgetInstance(Event event, String streamId) {
        WelvanexLog.d(TAG, "(getTabWidgetInstance) create Welvanex Tab widget");

        if (mServerConfig == null) {
            throw new IllegalStateException("A server configuration has not been provided!");
        }
        mWelvanexTabWidget = WelvanexTabWidget.newInstance(event, streamId, mServerConfig);
        return mWelvanexTabWidget;
    }

    public WelvanexWebViewWidget getWebViewWidgetInstance(Event event, WidgetInfo widgetInfo, @Nullable WelvanexWidgetListener welvanexPAListener) {
        // Delegates with versionIndex 0.
        return getWebViewWidgetInstance(event, widgetInfo, welvanexPAListener, 0);
    }

    /**
     * This returns null when event or widgetInfo is null, or when no widget of the event matches
     * both id and title. The first match wins. The listener is attached only when a widget was
     * created, and the cast assumes its fragment is a WelvanexWebViewFragment.
     */
    public WelvanexWebViewWidget getWebViewWidgetInstance(Event event, WidgetInfo widgetInfo, @Nullable WelvanexWidgetListener welvanexPAListener, int versionIndex) {
        WelvanexWebViewWidget welvanexWebViewWidget = null;
        if (event == null || widgetInfo == null) {
            return welvanexWebViewWidget;
        }
        Event.Widget w = null;
        List<Event.Widget> allWidgets = event.getWidgets();
        for (Event.Widget widget: allWidgets) {
            // widgetInfo.id and widgetInfo.title are compared literally with the widget's own.
            if (widget.id.equals(widgetInfo.id) && widget.title.equals(widgetInfo.title)) {
                w = widget;
                break;
            }
        }
        if (w != null) {
            welvanexWebViewWidget = WelvanexWebViewWidget.newInstance(event, w, null, mServerConfig, versionIndex);
            if (welvanexWebViewWidget != null) {
                ((WelvanexWebViewFragment)welvanexWebViewWidget.getWelvanexWebViewWidgetFragment()).setWidgetListener(welvanexPAListener);
            }
        }
        return welvanexWebViewWidget;
    }

    /**
     * Returns null when the event or its widget list is null. Otherwise it returns a list,
     * possibly empty, of the id and title pairs of web-view widgets. These pairs are what
     * getWebViewWidgetInstance matches against.
     */
    public List<WidgetInfo> getWidgetObjectList(Event event) {
        List<Event.Widget> allWidgets = null;
        if (event != null) {
            allWidgets = event.getWidgets();
        }
        List<WidgetInfo> widgetInfo = null;
        if (allWidgets != null) {
            widgetInfo = new ArrayList<>();
            for (Event.Widget w: allWidgets) {
                // The pattern has no special characters, so matches succeeds only when the whole
                // type is exactly webview.
                if (w.type.matches("webview")) {
                    WidgetInfo info = new WidgetInfo(w.id, w.title);
                    widgetInfo.add(info);
                }
            }
        }
        return widgetInfo;
    }

    /**
     * The parameters are read by position: clipName and clipCategory are the clip's start and end,
     * clipCategoryId and clipDescription the range the clip may span, all as ISO UTC times;
     * keepMyGames is the minimum clip length in seconds and owner the name the clip starts with.
     * The overloads with a clipId edit that clip instead of creating one.
     */
    public void startWelvanexClipEditorActivityWithResult(Activity activity, int requestCode, Event event, String streamId, String clipName, String clipCategory, String clipCategoryId, String clipDescription, int keepMyGames, String owner) {
        // When clipEditorIntent returns null the event is unavailable, nothing starts and no
        // activity result will arrive.
        Intent intent = clipEditorIntent(activity, event, streamId, null, clipName, clipCategory, clipCategoryId, clipDescription, keepMyGames, owner);
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public void startWelvanexClipEditorActivityWithResult(Fragment fragment, int requestCode, Event event, String streamId, String clipName, String clipCategory, String clipCategoryId, String clipDescription, int keepMyGames, String owner) {
        // Uses the fragment's context to build the intent, while the result is delivered to the
        // fragment itself.
        Intent intent = clipEditorIntent(fragment.getContext(), event, streamId, null, clipName, clipCategory, clipCategoryId, clipDescription, keepMyGames, owner);
        if (intent != null) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    public void startWelvanexClipEditorActivityWithResult(Activity activity, int requestCode, Event event, String streamId, int clipId, String clipName, String clipCategory, String clipCategoryId, String clipDescription, int keepMyGames, String owner) {
        // Passing an int clipId selects the edit form of the editor intent.
        Intent intent = clipEditorIntent(activity, event, streamId, clipId, clipName, clipCategory, clipCategoryId, clipDescription, keepMyGames, owner);
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public void startWelvanexClipEditorActivityWithResult(Fragment fragment, int requestCode, Event event, String streamId, int clipId, String clipName, String clipCategory, String clipCategoryId, String clipDescription, int keepMyGames, String owner) {
        Intent intent = clipEditorIntent(fragment.getContext(), event, streamId, clipId, clipName, clipCategory, clipCategoryId, clipDescription, keepMyGames, owner);
        if (intent != null) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /** The editor's intent for the clip (a new one when clipId is null), or null for an event in error. */
    @Nullable
    private Intent clipEditorIntent(Context context, Event event, String streamId, @Nullable Integer clipId, String clipName, String clipCategory, String clipCategoryId, String clipDescription, int keepMyGames, String owner) {
        // The event's status is refreshed from its operational status before it is read. The
        // status is checked only when loadEvent succeeds. If loadEvent fails, streamUrl stays null
        // and an intent is still built.
        VideoStreamManager streamInfo = new VideoStreamManager();
        String streamUrl = null;
        event.updateStatus(event.getOpStatus());
        if (streamInfo.loadEvent(event)) {
            if (event.getStatus() == Event.STATUS_UNAVAILABLE) {
                return null;
            }

            // An archived event uses the archived stream mode; every other loaded status uses the
            // RTA mode.
            if (event.getStatus() == Event.STATUS_ARCHIVED) {
                streamUrl = streamInfo.getStreamUrl(streamId, VideoStreamManager.STREAM_MODE_ARCHIVED);
            } else {
                streamUrl = streamInfo.getStreamUrl(streamId, VideoStreamManager.STREAM_MODE_RTA);
            }
        }

        // Epoch milliseconds are turned into whole seconds by integer division, which drops any
        // fraction.
        long epochSecond = TimeUtil.parseDateTimeToEpoch(event.getVideoStartTime()) / 1000;
        long econdSecond = TimeUtil.parseDateTimeToEpoch(clipName) / 1000;
        long categorySecond = TimeUtil.parseDateTimeToEpoch(clipCategory) / 1000;
        // remainSign is 1 when the end time has a positive millisecond part and 0 when it falls on
        // a whole second; it is added to the end below.
        long remain = TimeUtil.parseDateTimeToEpoch(clipCategory) % 1000;
        int remainSign = Long.compare(remain, 0);
        long categoryIdSecond = TimeUtil.parseDateTimeToEpoch(clipCategoryId) / 1000;
        long descriptionSecond = TimeUtil.parseDateTimeToEpoch(clipDescription) / 1000;

        // The times are taken relative to the video start, in seconds, with the clip end rounded
        // up to a whole second. The editor runs in native mode: it posts the clip to the clip API
        // itself and returns the saved Clip.
        int start = (int) (econdSecond - epochSecond);
        // Example: with a video start of 10:00:00.000, an end of 10:00:05.300 gives categorySecond
        // at start plus 5 and remainSign 1, so end is 6. A start of 10:00:02.900 gives start 2,
        // because no rounding is applied to it.
        int end = (int) (categorySecond + remainSign - epochSecond);
        int startBoundary = (int) (categoryIdSecond - epochSecond);
        int endBoundary = (int) (descriptionSecond - epochSecond);
        // A null clipId selects the newIntent overload that creates a clip; otherwise the clip id
        // is passed on so that clip is edited.
        if (clipId == null) {
            return ClipEditorActivity.newIntent(context, owner, streamId, streamUrl, event.getMediaEncryptionKey(), start, end,
                    startBoundary, endBoundary, keepMyGames, true, mServerConfig, event.getId(), (int) epochSecond);
        }
        return ClipEditorActivity.newIntent(context, owner, streamId, streamUrl, event.getMediaEncryptionKey(), start, end,
                startBoundary, endBoundary, keepMyGames, true, mServerConfig, event.getId(), clipId, (int) epochSecond);
    }

    /**
     * Stores videoId as mEventId. mOrientation defaults to 0, which is
     * Configuration.ORIENTATION_UNDEFINED, until configOrientation is called.
     */
    public void startWelvanexPlayerActivity(Context context, String videoId) {
        WelvanexLog.d(TAG, "(startWelvanexPlayerActivity) called");

        if (mServerConfig == null) {
            throw new IllegalStateException("A server configuration has not been provided!");
        }

        mEventId = videoId;
        Intent intent = WelvanexMediaPlayerActivity.newIntent(context, videoId, mServerConfig, mOrientation, false);
        context.startActivity(intent);
    }

    public void startWelvanexPlayerActivityForResult(Activity activity, int requestCode, String videoId) {
        WelvanexLog.d(TAG, "(startWelvanexPlayerActivity) called");

        if (mServerConfig == null) {
            throw new IllegalStateException("A server configuration has not been provided!");
        }

        mEventId = videoId;
        Intent intent = WelvanexMediaPlayerActivity.newIntent(activity, videoId, mServerConfig, mOrientation, false);
        activity.startActivityForResult(intent, requestCode);
    }

    public void startWelvanexPlayerActivityForResultOnPause(Activity activity, int requestCode, String videoId) {
        WelvanexLog.d(TAG, "(startWelvanexPlayerActivity) called");

        if (mServerConfig == null) {
            throw new IllegalStateException("A server configuration has not been provided!");
        }

        mEventId = videoId;
        // The OnPause variants differ from startWelvanexPlayerActivityForResult only in passing true
        // as the last newIntent argument.
        Intent intent = WelvanexMediaPlayerActivity.newIntent(activity, videoId, mServerConfig, mOrientation, true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The Event overloads pass the event itself and, unlike the id overloads, leave mEventId
     * untouched.
     */
    public void startWelvanexPlayerActivity(Context context, Event event, String videoId) {
        WelvanexLog.d(TAG, "(startWelvanexPlayerActivity) called");

        if (mServerConfig == null) {
            throw new IllegalStateException("A server configuration has not been provided!");
        }

        Intent intent = WelvanexMediaPlayerActivity.newIntent(context, event, videoId, mServerConfig, mOrientation, false);
        context.startActivity(intent);
    }

    public void startWelvanexPlayerActivityForResult(Activity activity, int requestCode, Event event, String videoId) {
        WelvanexLog.d(TAG, "(startWelvanexPlayerActivity) called");

        if (mServerConfig == null) {
            throw new IllegalStateException("A server configuration has not been provided!");
        }

        Intent intent = WelvanexMediaPlayerActivity.newIntent(activity, event, videoId, mServerConfig, mOrientation, false);
        activity.startActivityForResult(intent, requestCode);
    }

    public void startWelvanexPlayerActivityForResultOnPause(Activity activity, int requestCode, Event event, String videoId) {
        WelvanexLog.d(TAG, "(startWelvanexPlayerActivity) called");

        if (mServerConfig == null) {
            throw new IllegalStateException("A server configuration has not been provided!");
        }

        Intent intent = WelvanexMediaPlayerActivity.newIntent(activity, event, videoId, mServerConfig, mOrientation, true);
        activity.startActivityForResult(intent, requestCode);
    }
    /**
     * Only the six level constants are applied. Any other value is ignored without an error, and
     * the previous level stays. Returns this for chaining.
     */
    public KMSDKCoreKit setLogLevel(int level)
    {
        switch(level) {
            case VERBOSE:
                WelvanexLog.setLogLevel(VERBOSE);
                break;

            case DEBUG:
                WelvanexLog.setLogLevel(DEBUG);
                break;

            case INFO:
                WelvanexLog.setLogLevel(INFO);
                break;

            case WARN:
                WelvanexLog.setLogLevel(WARN);
                break;

            case ERROR:
                WelvanexLog.setLogLevel(ERROR);
                break;

            case ASSERT:
                WelvanexLog.setLogLevel(ASSERT);
                break;

            default:
                break;
        }

        return this;
    }

    /**
     * Set this to listen for login/token related events
     */
    public void setOnRequestLoginListener(OnRequestLoginListener listener) {
        // Delegates to the SdkCore singleton, so the listener is shared by every component that
        // reads it there.
        SdkCore.getCore().setOnRequestLoginListener(listener);
    }

    public void setOnRequestChannelListener(OnRequestChannelListener listener) {
        SdkCore.getCore().setOnRequestChannelListener(listener);
    }

    /**
     * Registers the subscriber on the static ReportBus for the given level and returns this for
     * chaining.
     */
    public KMSDKCoreKit addReportSubscriber(int level, ReportSubscriber subscriber) {
        ReportBus.add(level, subscriber);
        return this;
    }

    public KMSDKCoreKit removeReportSubscriber(int level, ReportSubscriber subscriber) {
        ReportBus.remove(level, subscriber);
        return this;
    }

    /**
     * Needs the config created by loadApiKey or setCustomConfiguration. The API key is replaced in
     * place, then setupSession logs out and logs in again with the new key.
     */
    public KMSDKCoreKit setApiKey(String apiKey) {
        if (mServerConfig == null) {
            throw new IllegalStateException("KMSDKCoreKit: API Key not defined! Please define your API Key in your string resources, using the key: " + KMSDK_API_KEY);
        }

        mServerConfig.setApiKey(apiKey);
        setupSession();
        return this;
    }

    /**
     * Replaces mServerConfig with a new object, so components created afterwards use it, while
     * those built earlier were handed the previous object. The stats manager is pointed at the new
     * API server before the session is rebuilt.
     */
    public KMSDKCoreKit setCustomConfiguration(String apiUrl, String dataUrl, String dataToken) {
        mServerConfig = ServerConfig.create(apiUrl, dataUrl, dataToken);
        SdkCore.getCore().getCStatsManager().setApiServerUrl(mServerConfig.getApiServerUrl());
        setupSession();
        return this;
    }

    /**
     * Only landscape and portrait are kept; any other value becomes ORIENTATION_UNDEFINED. The
     * value is read when a player activity intent is built.
     */
    public KMSDKCoreKit configOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE || orientation == Configuration.ORIENTATION_PORTRAIT) {
            mOrientation = orientation;
        } else {
            mOrientation = Configuration.ORIENTATION_UNDEFINED;
        }
        return this;
    }

    /**
     * Ends any current session, including the JWT login made by setupSession, before logging in
     * with these credentials.
     */
    public void configUser(String userId, String userPassword) {
        SessionManager sessionManager = SessionManager.getInstance();
        if (sessionManager.isLoggedIn()) {
            sessionManager.logout();
        }

        sessionManager.login(userId, userPassword);
    }

    /**
     * Unlike configUser, this delegates without logging out first.
     */
    public void configHangtimeUser(String userId, String userPassword) {
        SessionManager sessionManager = SessionManager.getInstance();
        sessionManager.configHangtimeUser(userId, userPassword);
    }

    protected static boolean initialized() {
        return sInstance != null;
    }

    /**
     * Logs out any current session, then logs in using the API key as a JWT token. Called after
     * the key or the config changes.
     */
    private void setupSession() {
        if (mServerConfig == null) {
            throw new IllegalStateException("KMSDKCoreKit: API Key not defined! Please define your API Key in your string resources, using the key: " + KMSDK_API_KEY);
        }

        SessionManager sessionManager = SessionManager.getInstance();
        if (sessionManager.isLoggedIn()) {
            sessionManager.logout();
        }
        sessionManager.loginWithJwtToken(mServerConfig.getApiKey());
    }

    /**
     * Looks for the key first in the manifest meta-data and then in a string resource of the same
     * name. getIdentifier returns 0 for a missing resource, and getString(0) then throws, which is
     * caught and leaves the key null. A null or empty key from both sources throws.
     */
    private void loadApiKey(Context context) {
        String key = null;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                key = applicationInfo.metaData.getString(KMSDK_API_KEY);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        if (TextUtils.isEmpty(key)) {
            try {
                Resources resources = context.getResources();
                int identifier = resources.getIdentifier(KMSDK_API_KEY, "string", context.getPackageName());
                key = resources.getString(identifier);
            } catch (Exception ignored) {
            }
        }

        if (TextUtils.isEmpty(key)) {
            throw new IllegalStateException("KMSDKCoreKit: API Key not defined! Please define your API Key in your string resources, using the key: " + KMSDK_API_KEY);
        }
        mServerConfig = ServerConfig.create(context, key);
        setupSession();
    }

    private static final String TAG = "KMSDKCoreKit";
    private static final String KMSDK_API_KEY = "com.welvanex.apiKey";

    /**
     * These equal the android.util.Log priorities, VERBOSE 2 to ASSERT 7, which are the only
     * values setLogLevel applies.
     */
    public static final int VERBOSE = android.util.Log.VERBOSE;
    public static final int DEBUG = android.util.Log.DEBUG;
    public static final int INFO = android.util.Log.INFO;
    public static final int WARN = android.util.Log.WARN;
    public static final int ERROR = android.util.Log.ERROR;
    public static final int ASSERT = android.util.Log.ASSERT;

    /**
     * Set once by initialize and never cleared in this class.
     */
    private static KMSDKCoreKit sInstance;

    private Context mContext;

    private WelvanexMediaPlayer mWelvanexMediaPlayer;
    private WelvanexTabWidget mWelvanexTabWidget;

    /**
     * Media ids the player and the tab widget wait for. Each is cleared by onEventReady after
     * delivery, and both being null means no request is pending.
     */
    private String mWelvanexMediaPlayerWaitForEvent;
    private String mTabWidgetsWaitForEvent;

    private Event mEvent;

    /**
     * The event's JSON text as received, handed to the tab widget alongside the parsed Event.
     */
    private String mEventRaw;
    /**
     * The id the caller asked for. It stays fixed while failover ids are followed and is used in
     * every listener callback and in the loop check.
     */
    private String mEventId;
    private int mOrientation;

    /**
     * Listener of the latest request. Each requestEventObj overwrites it, so an earlier in-flight
     * request reports to the newer listener.
     */
    private KMSDKCoreKitInterface.OnEventReceivedListener mEventReceivedListener;

    /**
     * Failover ids already followed in the current chain; used to detect loops.
     */
    private final List<String> mFailoverEventIds = new ArrayList<>();

    private ServerConfig mServerConfig;

    /**
     * Picks the sdkv3 endpoint when the API server URL contains that text. The failover list is
     * cleared only when the request is for mEventId, so a chain's own hops keep their history. The
     * callback gets a null listener, so its error paths always go through onEventDbReceived, which
     * reports to mEventReceivedListener.
     */
    private void requestEventObj(final String id, KMSDKCoreKitInterface.OnEventReceivedListener listener) {
        String dataUrl = mServerConfig.getApiServerUrl();
        boolean isSdkv3 = dataUrl.contains("sdkv3");

        VideoApiRaw api = ApiClient.getClient(mServerConfig).create(VideoApiRaw.class);
        mEventReceivedListener = listener;
        if (id.equals(mEventId)) {
            mFailoverEventIds.clear();
        }
        if (isSdkv3) {
            api.getVideoFromSdkV3(id).enqueue(new EventApiCallback(id, null));
        } else {
            api.getVideo(id).enqueue(new EventApiCallback(id, null));
        }
    }

    /**
     * Passes the locale to the LocaleManager singleton and returns this for chaining.
     */
    private KMSDKCoreKit setLocale(Locale locale) {
        LocaleManager localeManager = LocaleManager.getInstance();
       localeManager.setLocale(locale);

       return this;
    }

    /**
     * Gives mEvent, which may be null, to each waiting component and clears its marker so the next
     * request starts fresh. A marker whose component is still null stays set.
     */
    private void onEventReady() {
        if (mWelvanexMediaPlayerWaitForEvent != null && mWelvanexMediaPlayer != null) {
            mWelvanexMediaPlayerWaitForEvent = null;
            mWelvanexMediaPlayer.setEventInfo(mEvent);
        }

        if (mTabWidgetsWaitForEvent != null && mWelvanexTabWidget != null) {
            mTabWidgetsWaitForEvent = null;
            mWelvanexTabWidget.setEventInfo(mEvent, mEventRaw);
        }
    }

    /**
     * This follows the failover chain. For a found event, the event's own data URL is asked for a
     * failover id. A failover equal to mEventId, the id first requested, or to a failover id already
     * followed in this chain, is treated as a loop: the
     * event is dropped and waiters get null. Any other failover id is fetched in turn while
     * mEventId stays unchanged. For example, a request for A that fails over to B, which fails
     * over back to A, ends in the loop error. The chain ends when the lookup gives no failover id.
     */
    private void onEventDbReceived(Event event, String eventRaw, boolean foundEvent) {
        // Stored before the failover lookup, so the event just fetched is what gets delivered if
        // the lookup fails or names no failover.
        mEvent = event;
        mEventRaw = eventRaw;

        if (mEvent != null) {
            String eventId = mEvent.getId();
            String cdnUrl = mEvent.getDataUrl();
            // The lookup goes to the event's own data URL, not the configured API server.
            VideoCDNApi cdnApi = ApiClient.getClient(cdnUrl).create(VideoCDNApi.class);
            cdnApi.getFailoverInfo(eventId).enqueue(new Callback<VideoCDNApi.FailoverInfo>() {
                @Override
                public void onResponse(Call<VideoCDNApi.FailoverInfo> call, Response<VideoCDNApi.FailoverInfo> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().failoverEventId != null) {
                        String failoverEventId = response.body().failoverEventId;
                        if (failoverEventId.matches(mEventId) || mFailoverEventIds.contains(failoverEventId)) {
                            if (mEventReceivedListener != null) {
                                mEventReceivedListener.onEventFailed(mEventId, "Error: Please contact Welvanex, infinite failover loop condition");
                            }
                            // Clearing the event means the waiting components receive null,
                            // matching the failed callback just sent.
                            mEvent = null;
                            mEventRaw = null;
                            onEventReady();
                        } else {
                            // Recorded before the next request, so a later hop back to this id is
                            // caught as a loop.
                            mFailoverEventIds.add(failoverEventId);
                            requestEventObj(failoverEventId, mEventReceivedListener);
                        }
                    } else {
                        // A non-success reply or a missing failover id ends the chain, and the
                        // current event is delivered under the original mEventId even when it came
                        // from a failover hop.
                        WelvanexLog.d(TAG, "(FailoverInfoCallback.onResponse) Error while requesting FailoverInfo: " + response.message());
                        if (mEventReceivedListener != null) {
                            mEventReceivedListener.onEventReceived(mEventId, mEvent);
                        }
                        onEventReady();
                    }
                }

                @Override
                public void onFailure(Call<VideoCDNApi.FailoverInfo> call, Throwable t) {
                    // On a transport failure the listener and waiting components receive the
                    // event already fetched.
                    WelvanexLog.e(TAG, "(FailoverInfoCallback.onFailure) Error while requesting FailoverInfo: " + t);
                    if (mEventReceivedListener != null) {
                        mEventReceivedListener.onEventReceived(mEventId, mEvent);
                    }
                    onEventReady();
                }
            });
        } else {
            // No event was parsed. The listener hears the failure under mEventId, and the waiting
            // components still receive null so their markers are cleared.
            if (mEventReceivedListener != null) {
                mEventReceivedListener.onEventFailed(mEventId, "Error: Can't retrieve event(" + mEventId + ")");
            }
            onEventReady();
        }
    }

    /**
     * Non-static, so it reaches the outer state and callbacks. Its own mEventId hides the outer
     * field and holds the id of this particular request, which may be a failover id.
     */
    private class EventApiCallback implements Callback<ResponseBody> {

        KMSDKCoreKitInterface.OnEventReceivedListener mListener;
        String mEventId;

        public EventApiCallback(String eventId, KMSDKCoreKitInterface.OnEventReceivedListener listener) {
            mListener = listener;
            mEventId = eventId;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.isSuccessful() && response.body() != null) {
                String jsonString = null;

                String eventJsonString = null;
                try {
                    // The body can be read only once. If reading or parsing fails, eventJsonString
                    // stays null.
                    jsonString = response.body().string();
                    JSONObject jsonObject = new JSONObject(jsonString);
                    eventJsonString = jsonObject.getString("event");
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Gson returns null for a null string, so an unreadable body reaches
                // onEventDbReceived as a missing event.
                Event event = new Gson().fromJson(eventJsonString, Event.class);
                onEventDbReceived(event, eventJsonString, true);
            } else {
                // With no listener given, the failure goes through onEventDbReceived so the
                // waiting components are still released.
                WelvanexLog.e(TAG, "(EventApiCallback.onResponse) Error while requesting Event: " + response.raw().toString());
                if (mListener != null) {
                    mListener.onEventFailed(mEventId, "Error: Can't retrieve event(" + mEventId + ") information(" + response.raw().toString() + ")");
                } else {
                    onEventDbReceived(null, null, false);
                }
                // Dispatched for every unsuccessful HTTP reply, whichever branch ran above, with
                // severity 3 and the database as the source.
                ReportBus.dispatch(new ReportBuilders.StatusReportBuilder()
                        .setSeverity(3)
                        .setSource("database")
                        .setEventId(mEventId)
                        .setMessage("Event could not be retrieved!").build(mContext.getApplicationContext()));
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            // Transport failures follow the same listener-or-release choice but dispatch no status
            // report, unlike the HTTP error path.
            WelvanexLog.e(TAG, "(EventApiCallback.onFailure) Error while requesting Event: " + t.toString());
            if (mListener != null) {
                mListener.onEventFailed(mEventId, "Error: Can't retrieve event(" + mEventId + ") information(Lost of network connection)");
            } else {
                onEventDbReceived(null, null, false);
            }
        }
    }
}
