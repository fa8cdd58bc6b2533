/*
 * Bridges a WebView's JavaScript to native playback, sharing, login, clip-editing, crypto and
 * sound/haptic features. Page scripts call the @JavascriptInterface methods either directly or
 * through fromJS, whose JSON envelope processJSRequest dispatches by functionName to private
 * handlers. Work that touches UI or listeners is sent as a Message to mHandler, which runs on the
 * main looper and forwards it in handleMessage to the registered action, clip-editor or
 * media-player listener. Replies go back through execCallback, which posts a
 * javascript:android_CB(...) load onto that same main-thread queue, while toJS pushes unsolicited
 * calls to the page. setWebView must be called before any reply or dialog result is delivered, and
 * a listener left null makes the requests forwarded to it do nothing.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.jswidget;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welvanex.kmsdkcorekit.R;
import com.welvanex.kmsdkcorekit.sdkinternal.api.ServerConfig;
import com.welvanex.kmsdkcorekit.sdkinternal.data.AccountInfo;
import com.welvanex.kmsdkcorekit.sdkinternal.data.Event;
import com.welvanex.kmsdkcorekit.sdkinternal.data.HangtimeInfo;
import com.welvanex.kmsdkcorekit.sdkinternal.data.Session;
import com.welvanex.kmsdkcorekit.sdkinternal.dialog.InputDialog;
import com.welvanex.kmsdkcorekit.sdkinternal.internal.SessionManager;
import com.welvanex.kmsdkcorekit.sdkinternal.listener.JSInterfaceActionListener;
import com.welvanex.kmsdkcorekit.sdkinternal.listener.JSInterfaceClipEditorListener;
import com.welvanex.kmsdkcorekit.sdkinternal.listener.JSInterfaceMediaPlayerListener;
import com.welvanex.kmsdkcorekit.sdkinternal.util.CipherUtils;
import com.welvanex.kmsdkcorekit.sdkinternal.util.WelvanexLog;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class JavaScriptInterface implements Handler.Callback
{
    // Message IDs for Handler
    private static final int JS_SETPLAYHEAD = 0x0001;
    /**
     * Each ID selects one branch in handleMessage; the values only need to be distinct within this
     * Handler, and an ID with no branch lands in the default case and is only logged.
     */
    private static final int JS_SETSTREAM = 0x0002;
    private static final int JS_POSTSOCIAL = 0x0003;
    private static final int JS_CHATINPUT = 0x0004;
    private static final int JS_EDITCLIP = 0x0005;
    private static final int JS_OPENURL = 0x0006;
    private static final int JS_OPEN_USER = 0x0007;
    private static final int JS_REQUEST_LOGIN = 0x0008;
    private static final int JS_UNHANDLED_TOUCH = 0x0009;
    private static final int JS_OPEN_CHANNEL = 0x000A;
    private static final int JS_TOGGLE_PLAYBACK_CONTROL = 0x000B;
    private static final int JS_OPENURL_FULLSCREEN = 0x000C;
    private static final String PBP_CLIP_FILE_EXTENSION = ".html";
    private static final String TAG = "JavaScriptInterface";


    /**
     * Used to load the sounds, fetch the vibrator, resolve the crypto error strings, pass to
     * CipherUtils and host the InputDialog; chatInput also checks whether it is a finishing
     * Activity.
     */
    private Context mContext;
    private ServerConfig mServerConfig;
    /**
     * Raw event text that getEvent returns after quote escaping; mEvent is the parsed form from
     * which getEventData serialises selected fields.
     */
    private String mEventRaw;
    private Event mEvent;
    private AccountInfo mUserAccountInfo;
    /**
     * Kept as text; getRoom parses it with Integer.valueOf, so a null or non-numeric value leaves
     * that reply at its fallback text.
     */
    private String mRoomId;
    /**
     * Bound to the main looper with this object as its callback, so every obtained Message lands
     * in handleMessage and every posted Runnable runs on the UI thread, in the order they were
     * queued.
     */
    private final Handler mHandler;
    private SoundPool sound_pool;
    /**
     * Wall-clock time of the last seek that setPlayhead forwarded; its initial zero lets the first
     * seek through.
     */
    private long mSetPlayHeadTimeMSec;
    private WebView mWebView;
    private JSInterfaceActionListener mJSInterfaceActionListener;
    private JSInterfaceClipEditorListener mJSInterfaceClipEditorListener;
    private JSInterfaceMediaPlayerListener mJSInterfaceMediaPlayerListener;
    /**
     * Set by the first fromJS call and never cleared; once true, chatInput answers through toJS
     * instead of the older popTextVal page function.
     */
    private boolean newJSInterface = false;
    private JSONObject mJsContextObject;

    /**
     * Flipped by the SoundPool load listener as soon as any one sample finishes loading;
     * triggerSoundHaptic plays nothing while it is still false.
     */
    boolean loaded = false;

    /**
     * Sample IDs returned by SoundPool.load in the constructor, one per raw sound, later handed to
     * play by triggerSoundHaptic.
     */
    int OPTION_SELECTED;
    int FREEBIE_SELECTED;
    int ANSWER_CORRECT;
    int ANSWER_INCORRECT;
    int ANSWER_MISSED;
    int SHOW_LEADERBOARD;
    int FINAL_LEADERBOARD;
    /**
     * Fetched once in the constructor and used by triggerSoundHaptic for a 100 ms pulse on every
     * call.
     */
    Vibrator mVibrator;

    /**
     * Stores the inputs, logging but still accepting a null account or room, builds the
     * main-thread Handler, and starts asynchronous loads of the seven sounds; playback waits for
     * the loaded flag.
     */
    public JavaScriptInterface(Context context, ServerConfig serverConfig, Event event, String eventRaw, String roomId, AccountInfo accountInfo)
    {
        Log.d(TAG, "(JavaScriptInterface) created ");

        mContext = context;
        // The main looper is used whatever thread constructs this object, because the bridge
        // methods are invoked by the WebView on a background thread and UI work has to hop over.
        mHandler = new Handler(Looper.getMainLooper(), this);

        if (accountInfo == null)
        {
            WelvanexLog.e(TAG, "(JavaScriptInterface) missing mUserAccountInfo");
        }

        if (roomId == null)
        {
            WelvanexLog.e(TAG, "(JavaScriptInterface) missing mRoomId");
        }

        mUserAccountInfo = accountInfo;
        mRoomId = roomId;
        mEvent = event;
        mEventRaw = eventRaw;
        mServerConfig = serverConfig;

        // SoundPool.Builder exists from API 21; older devices use the deprecated constructor with
        // at most 7 streams on the music stream and quality 0.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            sound_pool = new SoundPool.Builder().setMaxStreams(15).build();
        } else {
            sound_pool = new SoundPool(7, AudioManager.STREAM_MUSIC, 0);

        }

        // Registered before any load call so no completion can be missed; the callback only sets
        // the flag and ignores the sample ID and status.
        sound_pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId,int status) {
                loaded = true;
            }
        });
        // load returns a sample ID at once while decoding continues in the background, reporting
        // completion through the listener above.
        OPTION_SELECTED = sound_pool.load(mContext,R.raw.option_selected,1);
        FREEBIE_SELECTED = sound_pool.load(mContext,R.raw.freebie_selected,1);
        ANSWER_CORRECT = sound_pool.load(mContext,R.raw.answer_correct,1);
        ANSWER_INCORRECT = sound_pool.load(mContext,R.raw.answer_incorrect,1);
        ANSWER_MISSED = sound_pool.load(mContext,R.raw.answer_missed,1);
        SHOW_LEADERBOARD = sound_pool.load(mContext,R.raw.show_leaderboard,1);
        FINAL_LEADERBOARD = sound_pool.load(mContext,R.raw.final_leaderboard,1);
        // The same vibrator is shared by every triggerSoundHaptic call; the duration there is
        // fixed and only the amplitude varies.
        mVibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Must be called before any posted callback, legacy chat reply or toJS call runs, since all of
     * them load javascript: URLs into this view.
     */
    public void setWebView(@NonNull WebView webView)
    {
        mWebView = webView;
    }

    /**
     * Receives URL, login, touch and channel requests from handleMessage on the main thread; while
     * null those requests are dropped.
     */
    public void setActionListener(JSInterfaceActionListener actionListener)
    {
        mJSInterfaceActionListener = actionListener;
    }

    /**
     * Receives share-URL and clip-editor requests on the main thread; postSocial also checks it
     * before queueing.
     */
    public void setClipEditorListener(JSInterfaceClipEditorListener clipEditorListener)
    {
        mJSInterfaceClipEditorListener = clipEditorListener;
    }

    /**
     * Receives seek, stream-change and playback-control requests and answers getCurrentInfo
     * queries; while null those are dropped or answered with placeholders.
     */
    public void setMediaPlayerListener(JSInterfaceMediaPlayerListener listener) {mJSInterfaceMediaPlayerListener = listener;}

    /**
     * Lets the host know whether the page has spoken through fromJS at least once.
     */
    public boolean isNewJSBridge() {
        return newJSInterface;
    }

    //////////////////////////////////////////////////////////////////
    // Methods javascript_functions can call.                       //
  @JavascriptInterface
  public void fromJS (String jsonStr, final String jsCallbackId) {
    // Entry point for the newer envelope protocol; the flag is set before the checks, so even an
    // empty request switches chatInput to toJS replies, while empty JSON or an empty callback ID
    // returns without any callback.
    WelvanexLog.d(TAG, "(fromJS) called. requestData:" + jsonStr);
    newJSInterface = true;
    if (TextUtils.isEmpty(jsonStr)) {
      return;
    }

    if (TextUtils.isEmpty(jsCallbackId)) {
      return;
    }

    processJSRequest(jsonStr, jsCallbackId);
  }

  /**
     * Returns the status of the Media Player.
     *
     * @param reqData The data from the request
     * @param jsCallbackId The Callback Id
     */
    @JavascriptInterface
    public void getCurrentInfo (final String reqData, final String jsCallbackId) {
        WelvanexLog.d(TAG, "(getCurrentInfo) called");
        // Sent as plain text only if building the JSON fails; otherwise it is replaced by the
        // escaped JSON below.
        String responseData = "no info found";

        try {
            JSONObject responseObj = new JSONObject();

            if (mJSInterfaceMediaPlayerListener != null) {
                String currStream = mJSInterfaceMediaPlayerListener.getStreamName();
                long timestamp = mJSInterfaceMediaPlayerListener.getVideoEpochTime();
                // Integer division by 1000, e.g. a position of 61500 reports 61.
                long playhead = mJSInterfaceMediaPlayerListener.getPosition() / 1000;
                responseObj.put("currentStream", currStream);
                responseObj.put("currentEpoch", timestamp);
                responseObj.put("currentTime", playhead);
            } else {
                // With no media listener the reply keeps the same three keys with placeholder
                // values, so the page can always parse it.
                WelvanexLog.e(TAG,"Can't handle getCurrentInfo message, JSInterfaceMediaPlayerListener not registered");
                responseObj.put("currentStream", "unknown");
                responseObj.put("currentEpoch", 0);
                responseObj.put("currentTime", 0);
            }

            responseData = responseObj.toString();
            // Each quote becomes backslash-quote; execCallback turns those pairs back into plain
            // quotes before escaping again, so e.g. {"a":1} still reaches android_CB as the text
            // {"a":1}.
            responseData = responseData.replaceAll("\"", "\\\\\"");
        } catch (JSONException e) {
            WelvanexLog.w(TAG, "(getCurrentInfo) Failed to create the response!", e);
        }

        execCallback(jsCallbackId, responseData);
    }

    @JavascriptInterface
    public void echoNative(final JSONObject request, final String jsCallbackId) {
        // Answers with a fixed platform and message pair regardless of the request, which is never
        // read, so the page can check the round trip.
        WelvanexLog.d(TAG, "(echoNative) called");
    String responseData = "";
    try {
      JSONObject responseObj = new JSONObject();
      responseObj.put("platform", "Android");
      responseObj.put("message", "Native received Echo call");
      responseData = responseObj.toString();
      responseData = responseData.replaceAll("\"", "\\\\\"");
    } catch (JSONException e) {
      WelvanexLog.e(TAG, "(echoNative) Failed to create response object!");
    }
    execCallback(jsCallbackId, responseData);
  }

  /**
     * Returns the host of the API server.
     *
     * @param reqData The data from the request
     * @param jsCallbackId The Callback Id
     */
    @JavascriptInterface
    public void getAPIHost (final String reqData, final String jsCallbackId) {
        WelvanexLog.d(TAG, "(getAPIHost) called");
        String responseData = "no provisioner found";

        try {
            JSONObject responseObj = new JSONObject();
            // Both hosts are read from mServerConfig on every call; the API host gets an https
            // scheme and the message server http.
            responseObj.put("host", "https://" + mServerConfig.getApiServerHost());
            responseObj.put("msgServer", "http://" + mServerConfig.getMessageServerHost());

            responseData = responseObj.toString();
            responseData = responseData.replaceAll("\"", "\\\\\"");
        } catch (JSONException e) {
            WelvanexLog.e(TAG, "(getAPIHost) Failed to create response!", e);
        }

        execCallback(jsCallbackId, responseData);
    }

  /**
     * @param reqData The data from the request
     * @param jsCallbackId The Callback Id
     * JS interface call to get the event object info
     */
    @JavascriptInterface
    public void getEvent (final String reqData, final String jsCallbackId) {
        WelvanexLog.d(TAG, "(getEvent) called");
        String responseData = "no event object";
        // Without raw event text the reply is the literal "no event object" rather than JSON.
        if(mEventRaw != null){
            responseData = mEventRaw;
            responseData = responseData.replaceAll("\"", "\\\\\"");
        } else {
            WelvanexLog.e(TAG, "(getEvent) event information not available");
        }

        execCallback(jsCallbackId, responseData);
    }

    /**
     * JS interface call to get the event object info in JSON format
     */
    @JavascriptInterface
    public void getEventData(final String reqData, final String jsCallbackId) {
        WelvanexLog.d(TAG, "(getEventData) called");
        String responseData = "no event object";
        JSONObject json = new JSONObject();
        try {
            // Only six event fields are exported; with no event, or if a put throws, the reply
            // stays the literal fallback text.
            if(mEvent != null) {
                json.put("id", mEvent.getId());
                json.put("opstatus", mEvent.getOpStatus());
                json.put("startTime", mEvent.startTime);
                json.put("endTime", mEvent.endTime);
                json.put("videoStartTime", mEvent.getVideoStartTime());
                json.put("visibility", mEvent.visibility);
                responseData = json.toString();
                responseData = responseData.replaceAll("\"", "\\\\\"");
            } else {
                WelvanexLog.e(TAG, "(getEventData) event information not available");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        execCallback(jsCallbackId, responseData);
    }

    /**
     * Return the user's credentials.
     *
     * @param reqData The data from the request
     * @param jsCallbackId The Callback Id
     */
    @JavascriptInterface
    public void getUserCredential (final String reqData, final String jsCallbackId) {
    WelvanexLog.d(TAG, "(getUserCredential) called");
    String responseData = "no credential found";

    JSONObject responseObj = new JSONObject();
    try {
      // A live session supplies the user name and auth token; with none, the literal name
      // "trekker" and the configured API key are sent instead.
      Session session = SessionManager.getInstance().getSession();
      String username;
      String userToken;
      if (session != null) {
        username = session.getUsername();
        userToken = session.getAuthToken();
      } else {
        username = "trekker";
        userToken = mServerConfig.getApiKey();
      }

      responseObj.put("username", username);
      responseObj.put("token", userToken);
      responseData = responseObj.toString();
      responseData = responseData.replaceAll("\"", "\\\\\"");
    } catch (JSONException e) {
      WelvanexLog.e(TAG,"(getUserCredential) Failed to parse json!", e);
    }

    execCallback(jsCallbackId, responseData);
  }

    @JavascriptInterface
    public void onJsEvent(final String requestData, final String jsCallbackId) {
        Log.d(TAG, "(onJsEvent) called");
        // These null and -1 values remain when the request is empty or not valid JSON, since the
        // constructor throws before any field is read; a parsed object with missing keys gets
        // "click" and 0 instead.
        String type = null;
        int xStart = -1;
        int yStart = -1;
        int xEnd = -1;
        int yEnd = -1;

        if (!TextUtils.isEmpty(requestData)) {
            try {
                JSONObject jsonObj = new JSONObject(requestData);
                type = jsonObj.optString("eventType", "click");
                xStart = jsonObj.optInt("xStart", 0);
                yStart = jsonObj.optInt("yStart", 0);
                xEnd = jsonObj.optInt("xEnd", 0);
                yEnd = jsonObj.optInt("yEnd", 0);

            } catch (JSONException e) {
                WelvanexLog.w(TAG, "(onJsEvent) Failed to parse request!", e);
            }
        }

        // Only the start point is read back in handleMessage; the type is bundled but not passed
        // on to the listener.
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putInt("x", xStart);
        bundle.putInt("y", yStart);

        Message msg = Message.obtain(mHandler, JS_UNHANDLED_TOUCH);
        msg.setData(bundle);
        msg.sendToTarget();

        // Replies at once, before the touch is handled; because the callback Runnable is queued
        // after the touch message, the listener still runs first.
        execCallback(jsCallbackId, "done");
    }

    /**
     * Opens the given URL
     * @param url
     */
    @JavascriptInterface
    public void openURL (final String url, String jsCallbackId) {
        WelvanexLog.d(TAG, "(openURL) called");
        // A null argument returns with no callback at all; text that is not JSON gets the failure
        // status, otherwise the private overload handles the url key and replies.
        if (url == null) {
            return;
        }

        try {
            JSONObject requestObject = new JSONObject(url);
            openURL(requestObject, jsCallbackId);
        } catch (JSONException e) {
            e.printStackTrace();

            execCallback(jsCallbackId, "response:openURL failed (missed request data)");
        }
    }

    @JavascriptInterface
    public void openChannel(final String reqData, final String jsCallbackId) {
        WelvanexLog.d(TAG, "(openChannel) called. Request data: " + reqData);
        String status = "done";
        try {
            JSONObject jsonObj = new JSONObject(reqData);
            // getString throws when channelId is absent, which skips the message and turns the
            // reply into "missing information".
            String channelId = jsonObj.getString("channelId");

            mHandler.obtainMessage(JS_OPEN_CHANNEL, channelId).sendToTarget();
        } catch (JSONException e) {
            WelvanexLog.e(TAG, "(openChannel) Failed to find channel id!", e);
            status = "missing information";
        }

        execCallback(jsCallbackId, status);
    }

    /**
     * Request user to enter text thru dialog.
     *
     * @param value Default text
     */
    @JavascriptInterface
    public void popTextInput (final String value, final String jsCallbackId) {
        Log.d(TAG, "(popTextInput) called");

        // Empty or unparsable input leaves null, while a parsed object without value gives ""
        // through optString; either is handed to chatInput as the dialog's preset text.
        String defaultText = null;
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject jsonObj = new JSONObject(value);
                defaultText = jsonObj.optString("value");
            } catch (JSONException e) {
                WelvanexLog.w(TAG, "(popTextInput) Failed to parse request!", e);
            }
        }

        mHandler.obtainMessage(JS_CHATINPUT, defaultText).sendToTarget();

        execCallback(jsCallbackId, "done");
    }

    /**
     * Shares a URL via social media.
     *
     * @param reqData The data in the request.
     * @param jsCallbackId The Callback Id
     */
    @JavascriptInterface
    public void postSocial (final String reqData, final String jsCallbackId) {
        WelvanexLog.d(TAG, "(postSocial) called. requestData:" + reqData);

        try {
            JSONObject jsonObj = new JSONObject(reqData);
            // The overload replies "done" whatever happens, and a parse failure here answers the
            // same, so the page cannot tell a share was queued.
            postSocial(jsonObj, jsCallbackId);
        } catch (JSONException e) {
            WelvanexLog.e(TAG,"(postSocial) missing mandatory information!", e);

            execCallback(jsCallbackId, "done");
        }
    }

    /**
     * Starts the Clip Editor.
     *
     * @param value The data from the request
     */
    @JavascriptInterface
    public void presentClipEditor (final String value, final String jsCallbackId) {
        Log.d(TAG, "(presentClipEditor) called");
        // Empty input returns without a callback, unlike parse failures, which still open the
        // editor.
        if (TextUtils.isEmpty(value)) {
            return;
        }

        try {
            JSONObject jsonObj = new JSONObject(value);
            presentClipEditor(jsonObj, jsCallbackId);
        } catch (JSONException e) {
            WelvanexLog.w(TAG, "(presentClipEditor) Failed to parse request!", e);
            // The cast picks the JSONObject overload, since a bare null would match both overloads
            // ambiguously; that overload then opens the editor with empty text and zero times.
            presentClipEditor((JSONObject) null, jsCallbackId);
        }
    }

    @JavascriptInterface
    public void requestLogin(final String reqData, final String jsCallbackId) {
        WelvanexLog.d(TAG,"(requestLogin) called. Request data: " + reqData);

        // Login is requested on the main thread later; the "done" reply only confirms that the
        // request was queued.
        mHandler.obtainMessage(JS_REQUEST_LOGIN).sendToTarget();

        execCallback(jsCallbackId, "done");
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void setPlayhead(final String position, String jsCallbackId) {
        WelvanexLog.d(TAG, "(setPlayhead) called");
        // A null argument returns without a callback; invalid JSON gets the failure status,
        // otherwise the private overload parses and throttles the seek.
        if (position == null) {
            return;
        }

        try {
            JSONObject requestObject = new JSONObject(position);
            setPlayhead(requestObject, jsCallbackId);
        } catch (JSONException e) {
            WelvanexLog.e(TAG, "(setPlayhead) Failed to parse json!");

            execCallback(jsCallbackId, "response:setPlayhead failed (missed request data)");
        }
    }

    /**
     * Asks native code to change the stream.
     *
     * @param reqData The data from the request
     * @param jsCallbackId The Callback Id
     */
    @JavascriptInterface
    public void setStream (final String reqData, final String jsCallbackId) {
        WelvanexLog.d(TAG, "(setStream) called. requestData:" + reqData);

        try {
            JSONObject jsonObj = new JSONObject(reqData);
            setStream(jsonObj, jsCallbackId);
        } catch (JSONException e) {
            // Even a parse failure replies "Success", the same answer the overload always gives.
            WelvanexLog.w(TAG, "(setStream) Failed to create response!", e);

            execCallback(jsCallbackId, "Success");
        }
    }

    @JavascriptInterface
    public void togglePlaybackControls(final String reqData, final String jsCallbackId) {
        WelvanexLog.d(TAG,"(togglePlaybackControls) called.");
        // Unlike the other bridge methods it sends no callback, so the callback ID is never used.
        mHandler.obtainMessage(JS_TOGGLE_PLAYBACK_CONTROL).sendToTarget();
        return;

    }

    @JavascriptInterface
    public void triggerSoundHaptic(final JSONObject jsEvent) {
        WelvanexLog.d(TAG, "(triggerSoundHaptic) called.");

        // optString yields "" for a missing name, which the switch maps to -1 so no sound plays,
        // while the vibration below still fires.
        String sound_event = jsEvent.optString("sound_name");
        float sound_intensity = 0;
        int sound_type = 0;
        try {
            // The value is divided by 10 into SoundPool's 0 to 1 volume scale, e.g. 7 becomes 0.7;
            // a missing or non-numeric value leaves 0, which plays silently.
            sound_intensity = BigDecimal.valueOf(jsEvent.getDouble("sound_intensity")).floatValue()/10;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String haptic_event = jsEvent.optString("haptic_name");
        int haptic_intensity = 0;
        try {
            // Multiplied by 25 into vibration amplitude units, e.g. 4 becomes 100; a missing value
            // leaves 0, which selects the default amplitude below.
            haptic_intensity = jsEvent.getInt("haptic_intensity") * 25;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WelvanexLog.d(TAG, "(triggerSoundHaptic)" + sound_event + " " + sound_intensity + " " + haptic_intensity);

        // Turns the name into an index 0 to 6 for the playing switch; an unknown name becomes -1,
        // which matches no case there.
        switch (sound_event) {
            case "option_selected":
                sound_type = 0;
                break;
            case "freebie_selected":
                sound_type = 1;
                break;
            case "answer_correct":
                sound_type = 2;
                break;
            case "answer_missed":
                sound_type = 3;
                break;
            case "answer_incorrect":
                sound_type = 4;
                break;
            case "show_leaderboard":
                sound_type = 5;
                break;
            case "final_leaderboard":
                sound_type = 6;
                break;
            default:
                sound_type = -1;
                break;
        }

        switch (sound_type) {
            case 0:
                // Plays the sample once at the same volume on both channels, priority 0, no loop,
                // normal rate; skipped until some sample has loaded, though the name is logged
                // either way.
                if(loaded){
                    sound_pool.play(OPTION_SELECTED,sound_intensity,sound_intensity,0,0,1F);
                }
                WelvanexLog.d(TAG, "(SOUND)" + sound_event);
                break;
            case 1:
                if(loaded){
                    sound_pool.play(FREEBIE_SELECTED,sound_intensity,sound_intensity,0,0,1F);
                }
                WelvanexLog.d(TAG, "(SOUND)" + sound_event);
                break;
            case 2:
                if(loaded){
                    sound_pool.play(ANSWER_CORRECT,sound_intensity,sound_intensity,0,0,1F);
                }
                WelvanexLog.d(TAG, "(SOUND)" + sound_event);
                break;
            case 3:
                if(loaded){
                    sound_pool.play(ANSWER_MISSED,sound_intensity,sound_intensity,0,0,1F);
                }
                WelvanexLog.d(TAG, "(SOUND)" + sound_event);
                break;
            case 4:
                if(loaded){
                    sound_pool.play(ANSWER_INCORRECT,sound_intensity,sound_intensity,0,0,1F);
                }
                WelvanexLog.d(TAG, "(SOUND)" + sound_event);
                break;
            case 5:
                if(loaded){
                    sound_pool.play(SHOW_LEADERBOARD,sound_intensity,sound_intensity,0,0,1F);
                }
                WelvanexLog.d(TAG, "(SOUND)" + sound_event);
                break;
            case 6:
                if(loaded){
                    sound_pool.play(FINAL_LEADERBOARD,sound_intensity,sound_intensity,0,0,1F);
                }
                WelvanexLog.d(TAG, "(SOUND)" + sound_event);
                break;


        }

        // On API 26 and up the amplitude is capped at 255 and zero uses the device default, e.g.
        // 12 gives 300 and plays at 255; older devices only get the 100 ms duration.
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O){
            int amplitude = haptic_intensity > 0 ? Math.min(haptic_intensity, 255) : VibrationEffect.DEFAULT_AMPLITUDE;
            mVibrator.vibrate(VibrationEffect.createOneShot(100,amplitude));
        }else{
            mVibrator.vibrate(100);
        }


    }
    ///////////////////////////////////////////////////////////////////
    // Methods javascript_function may call from other threads.      //
    @Override
    public boolean handleMessage(Message msg) {
        // Only JS_POSTSOCIAL, JS_EDITCLIP and JS_UNHANDLED_TOUCH carry a filled Bundle; the other
        // cases read their payload from obj.
        Bundle bundle = msg.getData();
        switch (msg.what) {
            case JS_SETPLAYHEAD:
                if (mJSInterfaceMediaPlayerListener != null) {
                    // Unboxes the Integer that setPlayhead queued after its throttle check.
                    int playhead = (int) msg.obj;
                    mJSInterfaceMediaPlayerListener.setPlayhead(playhead);
                }
                break;

            case JS_SETSTREAM:
                if (mJSInterfaceMediaPlayerListener != null) {
                    String requestStreamName = (String) msg.obj;

                    mJSInterfaceMediaPlayerListener.setStream(requestStreamName);
                }

                break;

            case JS_POSTSOCIAL:
                // The URL comes from the Bundle built in postSocial; the listener is checked again
                // because it may have changed since queueing.
                if ((bundle != null) && (mJSInterfaceClipEditorListener != null)) {
                    String socialUrl = bundle.getString("socialUrl");

                    // Create the share intents for the posted URL
                    mJSInterfaceClipEditorListener.createShareIntents(socialUrl);
                }
                break;

            case JS_CHATINPUT:
                // Runs here so the InputDialog is built and shown on the main thread.
                chatInput((String)msg.obj);
                break;

            case JS_EDITCLIP:
                // Text, stream and times come from presentClipEditor's Bundle, with "" and 0
                // already substituted for missing values; the WebView from setWebView is passed
                // along with them.
                if ((bundle != null) && (mJSInterfaceClipEditorListener != null)) {
                    String presetText = bundle.getString("presetText");
                    String streamName = bundle.getString("streamName");
                    int startTime = bundle.getInt("startTime");
                    int endTime = bundle.getInt("endTime");

                    mJSInterfaceClipEditorListener.startClipEditor(presetText, streamName, startTime, endTime, mWebView);
                }
                break;

            case JS_OPENURL:
                if (mJSInterfaceActionListener != null) {
                    String requestUrl = (String)msg.obj;

                    mJSInterfaceActionListener.goToOpenUrl(requestUrl);
                }
                break;

            case JS_OPENURL_FULLSCREEN:
                if (mJSInterfaceActionListener != null) {
                    String requestUrl = (String)msg.obj;

                    mJSInterfaceActionListener.goToOpenUrlWithFullScreen(requestUrl);
                }
                break;

            case JS_REQUEST_LOGIN:
                if (mJSInterfaceActionListener != null) {
                    mJSInterfaceActionListener.onRequestLogin();
                }
                break;

            case JS_UNHANDLED_TOUCH:
                // Only this branch logs when its listener is missing; the rest drop the request
                // silently.
                if ((mJSInterfaceActionListener != null) && (bundle != null)) {
                    int x = bundle.getInt("x");
                    int y = bundle.getInt("y");
                    mJSInterfaceActionListener.jsTouchEvent(x, y);
                } else {
                WelvanexLog.e(TAG,"Can't handle JS_UNHANDLED_TOUCH message, JavaScriptInterfaceListener not registered");
                }
                break;

            case JS_OPEN_CHANNEL:
                if (mJSInterfaceActionListener != null) {
                    mJSInterfaceActionListener.onOpenChannel((String) msg.obj);
                }
                break;

            case JS_TOGGLE_PLAYBACK_CONTROL:
                if (mJSInterfaceMediaPlayerListener != null) {
                    mJSInterfaceMediaPlayerListener.jsTogglePlaybackControls();
                }
                break;

            default:
                // Reached by any ID without a branch; the ID is logged in hexadecimal, e.g.
                // 0x0007.
                Log.e(TAG, String.format(
                        "(processJSInterfaceRequest) invalid message id (msgId:0x%04x)",
                        msg.what));
                break;
        }

        // Returning false also lets the Handler's own handleMessage run, which for this plain
        // Handler does nothing.
        return false;
    }

    private void processJSRequest(String jsonStr, String jsCallbackId) {
    try {
      JSONObject requestObject = new JSONObject(jsonStr);
      WelvanexLog.d(TAG, "(processJSRequest) called. requestData:" + requestObject.toString());

      // Both keys are required: a missing functionName, or a dataObj that is absent or not an
      // object, throws and the request is only logged, with no callback.
      String functionName = requestObject.getString("functionName");
      JSONObject dataObj = requestObject.getJSONObject("dataObj");

      // getCurrentInfo, getEvent, getEventData and togglePlaybackControls ignore the payload,
      // triggerSoundHaptic and togglePlaybackControls send no callback, and unknown names fall
      // through without any reply.
      switch (functionName) {
        case "setPlayhead":
          setPlayhead(dataObj,jsCallbackId);
          break;
        case "showTextInput":
          showTextInput(dataObj,jsCallbackId);
          break;
        case "getRoom":
          getRoom(dataObj,jsCallbackId);
          break;
        case "getKEnv":
          getKEnv(dataObj,jsCallbackId);
          break;
        case "getUser":
          getUser(dataObj,jsCallbackId);
          break;
        case "echoNative":
          echoNative(dataObj,jsCallbackId);
          break;
        case "getThorUser":
          getThorUser(dataObj,jsCallbackId);
          break;
        case "openUser":
          openUser(dataObj,jsCallbackId);
          break;
        case "setStream":
          setStream(dataObj,jsCallbackId);
          break;
        case "postSocial":
          postSocial(dataObj,jsCallbackId);
          break;
        case "getCurrentInfo":
          getCurrentInfo(null,jsCallbackId);
          break;
        case "openURL":
          openURL(dataObj,jsCallbackId);
          break;
          case "openURLwithFullScreen":
              openURLwithFullScreen(dataObj,jsCallbackId);
              break;
        case "presentClipEditor":
          presentClipEditor(dataObj,jsCallbackId);
          break;
        case "encryptData":
          encryptData(dataObj,jsCallbackId);
          break;
          case "decryptData":
              decryptData(dataObj,jsCallbackId);
              break;
            case "getEvent":
              getEvent(null, jsCallbackId);
              break;
          case "getEventData":
              getEventData(null, jsCallbackId);
              break;
          case "triggerSoundHaptic":
              triggerSoundHaptic(dataObj);
              break;
          case "togglePlaybackControls":
              togglePlaybackControls(null, jsCallbackId);
              break;
        default:
          break;
      }

    } catch (JSONException e){
      WelvanexLog.w(TAG, "(processJSRequest) Failed to parse request!", e);
    }
  }

  private void decryptData(JSONObject reqData,String jsCallbackId){
    String serverJsonData = "done";
    // Missing keys read as "" through optString and are passed to CipherUtils as they are.
    String keyId = reqData.optString("key_id");
    String encPayload = reqData.optString("data");
    String strTagLen = reqData.optString("iv");

    String strPayload = CipherUtils.decryptData(mContext, encPayload, keyId, strTagLen);

    String errorMsg = "";
    // CipherUtils reports failure with sentinel strings; each one recognised here empties the
    // payload and adds the matching localized message, while any other return is treated as the
    // decrypted text.
    switch (strPayload) {
      case "ERR1":
        strPayload = "";
        errorMsg = mContext.getString(R.string.crypto_bad_key);
        break;
      case "ERR2":
        strPayload = "";
        errorMsg = mContext.getString(R.string.crypto_bad_params);
        break;
      case "ERR4":
        strPayload = "";
        errorMsg = mContext.getString(R.string.crypto_decrypt_failed);
        break;
    }

    try {
      JSONObject jsonObject = new JSONObject();
      // The reply always has data and only gets error on failure, e.g. data "" plus the
      // crypto_decrypt_failed message.
      jsonObject.put("data", strPayload);
      if (!errorMsg.isEmpty()) {
        jsonObject.put("error", errorMsg);
      }
      serverJsonData=jsonObject.toString();
      serverJsonData = serverJsonData.replaceAll("\"","\\\\\"");
    } catch (JSONException e) {
      WelvanexLog.e(TAG, "(decryptData) Failed to create response!", e);
    }

    execCallback(jsCallbackId,serverJsonData);
  }

  private void encryptData(JSONObject reqData,String jsCallbackId){
    String serverJsonData = "done";
    String encPayload = "";
    String keyId = reqData.optString("key_id");
    String strTagLen = reqData.optString("iv");
    // Missing keys read as "" through optString, the same as in decryptData.
    String strPayload = reqData.optString("data");

    encPayload = CipherUtils.encryptData(mContext, strPayload, keyId, strTagLen);

    String errorMsg = "";
    // Same sentinel handling as decryptData, except the encryption failure sentinel maps to
    // crypto_encrypt_failed.
    switch (encPayload) {
      case "ERR1":
        encPayload = "";
        errorMsg = mContext.getString(R.string.crypto_bad_key);
        break;
      case "ERR2":
        encPayload = "";
        errorMsg = mContext.getString(R.string.crypto_bad_params);
        break;
      case "ERR3":
        encPayload = "";
        errorMsg = mContext.getString(R.string.crypto_encrypt_failed);
        break;
    }

    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("data", encPayload);
      if (!errorMsg.isEmpty()) {
        jsonObject.put("error",errorMsg);
      }
      serverJsonData=jsonObject.toString();
      serverJsonData = serverJsonData.replaceAll("\"","\\\\\"");
    } catch (JSONException e) {
      WelvanexLog.e(TAG, "(encryptData) Failed to create response!", e);
    }

    execCallback(jsCallbackId,serverJsonData);
  }

  private void getKEnv(JSONObject reqData, final String jsCallbackId) {
    WelvanexLog.d(TAG, "(getKEnv) called");
    String responseData = "no provisioner found";

    try {
      JSONObject responseObj = new JSONObject();
      // Same hosts and schemes as getAPIHost, under the keys apiHostUrl and msgHost used by the
      // envelope protocol.
      responseObj.put("apiHostUrl", "https://" + mServerConfig.getApiServerHost());
      responseObj.put("msgHost", "http://" + mServerConfig.getMessageServerHost());

      responseData = responseObj.toString();
      responseData = responseData.replaceAll("\"", "\\\\\"");
    } catch (JSONException e) {
      WelvanexLog.e(TAG, "(getKEnv) Failed to create response!", e);
    }

    execCallback(jsCallbackId, responseData);
  }

  private void getRoom(JSONObject reqData, final String jsCallbackId) {
    WelvanexLog.d(TAG, "(getRoom) called");
    String responseData = "no provisioner found";

    try {
      JSONObject responseObj = new JSONObject();
      // Sent as a number; a null or non-numeric room ID throws NumberFormatException, caught
      // below, so the reply stays the fallback text.
      responseObj.put("id",Integer.valueOf(mRoomId));

      responseData = responseObj.toString();
      responseData = responseData.replaceAll("\"", "\\\\\"");
    } catch (JSONException | NumberFormatException e) {
      WelvanexLog.e(TAG, "(getRoom) Failed to create response!", e);
    }

    execCallback(jsCallbackId, responseData);
  }


  /**
   * Return the user's credentials.
   *
   */
  private void getUser(JSONObject reqData,String jsCallbackId) {
    WelvanexLog.d(TAG, "(getUser) called");
    String responseData = "no user account found";

    // With no account the reply is the literal "no user account found" instead of JSON.
    if(mUserAccountInfo != null) {
      try {
        JSONObject responseObj = new JSONObject();
        responseObj.put("id", Integer.valueOf(mUserAccountInfo.getId()));
        responseObj.put("username", mUserAccountInfo.getUsername());
        responseObj.put("token", mUserAccountInfo.getToken());
        String avatarUrlStr = mUserAccountInfo.getAvatarUrlString();
        // A null avatar becomes a single space rather than a missing key.
        if (avatarUrlStr == null) {
          responseObj.put("avatarUrl", " ");
        } else {
          responseObj.put("avatarUrl", avatarUrlStr);
        }

        responseData = responseObj.toString();
        responseData = responseData.replaceAll("\"", "\\\\\"");
      } catch (JSONException e) {
        WelvanexLog.e(TAG, "(getUser) Failed to create response!", e);
      }
    }

    execCallback(jsCallbackId, responseData);
  }

  /**
   * Return the user's credentials.
   *
   */
  private void getThorUser(JSONObject reqData, String jsCallbackId) {
    WelvanexLog.d(TAG, "(getThorUser) called");
    String responseData = "no credential found";

    JSONObject responseObj = new JSONObject();
    try {
      String username;
      String userToken;

      HangtimeInfo hangtimeInfo = SessionManager.getInstance().getHangtimeInfo();
      // Without Hangtime info both fields are sent as "NA", so the keys are always present.
      if (hangtimeInfo != null) {
        username = hangtimeInfo.getHangtimeUserId();
        userToken = hangtimeInfo.getHangtimeUserToken();
      } else {
        username = "NA";
        userToken = "NA";
      }

      responseObj.put("userId", username);
      responseObj.put("userToken", userToken);
      responseData = responseObj.toString();
      responseData = responseData.replaceAll("\"", "\\\\\"");
      WelvanexLog.d(TAG,"(getThorUser) response created for userId: " + username);
    } catch (JSONException e) {
      WelvanexLog.e(TAG,"(getThorUser) Failed to parse json!", e);
    }

    execCallback(jsCallbackId, responseData);
  }

  /**
     * Opens the given URL
     * @param requestData The data from the request
     *
     */
    private void openURL(final JSONObject requestData, String jsCallbackId) {
        String status = "response:openURL failed (missed request data)";

        try {
            // getString throws for a missing url, keeping the failure status.
            String requestUrl = requestData.getString("url");

            // The text "null" counts as no URL: nothing is queued, yet the status below still
            // reports done.
            if (!requestUrl.equals("null")) {
                mHandler.obtainMessage(JS_OPENURL, requestUrl).sendToTarget();
                Log.d(TAG, "(openURL) requested url(" + requestUrl + ")");
            } else {
                Log.e(TAG, "(openURL) requested url(NUL)");
            }

            status = "response:openURL done";
        } catch (JSONException e) {
            WelvanexLog.e(TAG, "(openURL) Failed to parse json!", e);
        }

        execCallback(jsCallbackId, status);
    }

    /**
     * Mirrors openURL but queues JS_OPENURL_FULLSCREEN so the listener's full-screen variant opens
     * the page; log text and statuses are shared with openURL.
     */
    private void openURLwithFullScreen(final JSONObject requestData, String jsCallbackId) {
        String status = "response:openURL failed (missed request data)";

        try {
            String requestUrl = requestData.getString("url");

            if (!requestUrl.equals("null")) {
                mHandler.obtainMessage(JS_OPENURL_FULLSCREEN, requestUrl).sendToTarget();
                Log.d(TAG, "(openURL) requested url(" + requestUrl + ")");
            } else {
                Log.e(TAG, "(openURL) requested url(NUL)");
            }

            status = "response:openURL done";
        } catch (JSONException e) {
            WelvanexLog.e(TAG, "(openURL) Failed to parse json!", e);
        }

        execCallback(jsCallbackId, status);
    }

    private void openUser(JSONObject requestObject, String jsCallbackId) {
        WelvanexLog.d(TAG, "(openUser) called. Request data: " + requestObject);
        String status = "done";
        try {
            // getString throws when id is missing, which skips the message and makes the reply
            // "missing information".
            String userId = requestObject.getString("id");

            mHandler.obtainMessage(JS_OPEN_USER, userId).sendToTarget();
        } catch (JSONException e) {
            WelvanexLog.e(TAG, "(openUser) Failed to find user id!", e);
            status = "missing information";
        }

        execCallback(jsCallbackId, status);
    }

    private void postSocial(JSONObject requestObject, String jsCallbackId) {
        try {
            String value = requestObject.getString("url");

            // With no clip-editor listener no message is sent, but the reply is still "done"; a
            // missing url also ends in "done".
            if (mJSInterfaceClipEditorListener != null) {
                WelvanexLog.d(TAG, "(postSocial) url:" + value);
                Bundle bundle = new Bundle();
                bundle.putString("socialUrl", value);

                Message msg = Message.obtain(mHandler, JS_POSTSOCIAL);
                msg.setData(bundle);
                msg.sendToTarget();
            } else {
                WelvanexLog.e(TAG,"(postSocial) mMediaPlayerInfoListener uninitialized");
            }
        } catch (JSONException e) {
            WelvanexLog.e(TAG,"(postSocial) missing mandatory information!", e);
        }

        execCallback(jsCallbackId, "done");
    }

    private void presentClipEditor(JSONObject requestObject, String jsCallbackId) {
        Log.d(TAG, "(presentClipEditor) called");
        String presetText = "";
        String streamName = "";
        int startTime = 0;
        int endTime = 0;

        // A null request, and any missing key, gives empty text and zero start and end times.
        if (requestObject != null) {
            presetText = requestObject.optString("text", "");
            streamName = requestObject.optString("stream", "");
            startTime = requestObject.optInt("startTime", 0);
            endTime = requestObject.optInt("endTime", 0);
        }

        Bundle bundle = new Bundle();
        bundle.putString("presetText", presetText);
        bundle.putString("streamName", streamName);
        bundle.putInt("startTime", startTime);
        bundle.putInt("endTime", endTime);

        Message msg = Message.obtain(mHandler, JS_EDITCLIP);
        msg.setData(bundle);
        msg.sendToTarget();

        execCallback(jsCallbackId, "done");
    }

    private void setPlayhead(JSONObject requestObject,String jsCallbackId) {
        WelvanexLog.d(TAG, "(setPlayhead) called");
    // A null object returns with no callback at all.
    if (requestObject == null) {
      return;
    }

    String mRequestPosition ="response:setPlayhead failed (missed request data)";

    try {
      String position = requestObject.getString("position");
      int playhead;

      // getString turns a JSON number into text, so Integer.parseInt handles both numbers and
      // numeric strings; "null" seeks to 0, and non-numeric text throws and keeps the failure
      // status.
      if (position.equals("null")) {
        playhead = 0;
      } else {
        playhead = Integer.parseInt(position);
      }

      Log.d(TAG, "(setPlayhead) requested position(" + playhead + ")");

      long currTime = System.currentTimeMillis();
      // Seeks are limited to one per second: with the last one sent at 5000 ms, a request at 5600
      // is dropped and one at 6001 is sent.
      if ((currTime - mSetPlayHeadTimeMSec) > 1000) {
        mSetPlayHeadTimeMSec = currTime;

        mHandler.obtainMessage(JS_SETPLAYHEAD, Integer.valueOf(playhead)).sendToTarget();
      } else {
        Log.d(TAG, "(setPlayhead) TOO SOON!");
      }

      // Reported as done even when the seek was dropped as too soon.
      mRequestPosition = "response:setPlayhead done";
    } catch (JSONException | NumberFormatException e) {
      WelvanexLog.e(TAG, "(setPlayhead) Failed to parse json!");
    }

    execCallback(jsCallbackId, mRequestPosition);
  }

    private void setStream(JSONObject requestObject, String jsCallbackId) {
        String streamName = requestObject.optString("streamName", "unknown");

        // A missing streamName or the literal "unknown" queues nothing; the reply is "Success"
        // either way.
        if (!streamName.equals("unknown")) {
            mHandler.obtainMessage(JS_SETSTREAM, streamName).sendToTarget();
        }

        execCallback(jsCallbackId, "Success");
    }

    private void showTextInput(JSONObject requestObject, String jsCallbackId){
        WelvanexLog.d(TAG, "(showTextInput) called. Request data: " + requestObject);
        // Envelope counterpart of popTextInput; optString gives "" when value is absent, so the
        // dialog opens empty.
        String value = requestObject.optString("value");

        mHandler.obtainMessage(JS_CHATINPUT, value).sendToTarget();
        execCallback(jsCallbackId, "done");
    }

    private void execCallback(@NonNull final String jsCallbackId, @NonNull final String responseData) {
      final String jsUrl = "javascript:android_CB(\"" + jsStringContent(jsCallbackId) + "\", \""
              + responseData.replace("\\\"", "\"").replace("\\", "\\\\").replace("\"", "\\\"") + "\")";

      // Posting keeps loadUrl on the main thread and orders this reply after any message the
      // caller queued earlier; mWebView must already be set when it runs.
      mHandler.post(new Runnable() {
        @Override
        public void run() {
          mWebView.loadUrl(jsUrl);
        }
      });
    }

    private static String jsStringContent(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '_' || c == '.') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    private void chatInput(String value) {
        // A finishing Activity gets no dialog and the request is dropped.
        if ((mContext instanceof Activity) && ((Activity) mContext).isFinishing())
            return;

        final InputDialog inputDialog = new InputDialog(mContext);
        // The feature is requested before the dialog is shown, as Android requires window features
        // to be set before content is added.
        inputDialog.requestWindowFeature(Window.FEATURE_SWIPE_TO_DISMISS);
        inputDialog.setContent(value);
        inputDialog.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int action, KeyEvent event) {
                // The trimmed text decides whether anything is sent and is what the newer bridge
                // receives; the legacy call gets the untrimmed text.
                String message = textView.getText().toString();
                String sanitizedMessage = message.trim();
                // Escape backslashes before quotes so the text stays inside the JS string literal
                String messageForJS = message.replace("\\", "\\\\").replaceAll("\"", "\\\\\"");

                if( !TextUtils.isEmpty(sanitizedMessage) ) {
                    // The path depends on whether the page has ever called fromJS.
                    if (newJSInterface) {
                      final JSONObject jsonObj = new JSONObject();
                      try {
                        jsonObj.put("value", sanitizedMessage);
                        toJS("sendTextInputValue", jsonObj);

                      } catch (JSONException e) {
                        e.printStackTrace();
                      }
                    } else {
                      String jsUrl = "javascript:popTextVal(\"" + messageForJS + "\")";
                      mWebView.loadUrl(jsUrl);
                    }
                }
                // The field is cleared and the dialog dismissed even for blank input; returning
                // true consumes the editor action.
                textView.setText("");
                textView.clearFocus();
                inputDialog.dismiss();
                return true;
            }
        });

        inputDialog.show();
    }

  public void toJS(final String methodName, final JSONObject dataObj) {
    JSONObject responseObj = new JSONObject();

    try {
      responseObj.put("functionName", methodName);
      // A null payload is sent as an empty string rather than left out, so dataObj is always
      // present.
      if (dataObj == null) {
          responseObj.put("dataObj", "");
      } else {
        responseObj.put("dataObj", dataObj);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    String jsonData = responseObj.toString();

    jsonData = jsStringContent(jsonData);
    // matches tests the whole name as a regex, so only a name of exactly "metadata" skips the log
    // line.
    if (!methodName.matches("metadata")) {
      WelvanexLog.d(TAG, "(toJS)javascript:" + "toJS(\"" + jsonData + "\")");
    }

    String mInputValue = "javascript:toJS(\"" + jsonData + "\")";
    // Loaded directly rather than posted, so callers must already be on the WebView's thread, as
    // chatInput's editor listener is.
    mWebView.loadUrl(mInputValue);
  }

}
