package com.welvanex.hangtime.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welvanex.hangtime.activity.HangsContainerActivity;
import com.welvanex.hangtime.analytics.HTStatsTracker;
import com.welvanex.hangtime.api.EventApi;
import com.welvanex.hangtime.api.HangsApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.model.Hang;
import com.welvanex.hangtime.model.PlayerSync;
import com.welvanex.hangtime.model.RemoteHolder;
import com.welvanex.hangtime.model.ScheduledVideo;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.player.BaseMediaPlayer;
import com.welvanex.hangtime.player.SyncMediaPlayer;
import com.welvanex.hangtime.player.SyncYouTubeMediaPlayer;
import com.welvanex.hangtime.presence.AppLifecycleTracker;
import com.welvanex.hangtime.presence.ChannelPresence;
import com.welvanex.hangtime.presence.HangPresence;
import com.welvanex.hangtime.presence.UserPresence;
import com.welvanex.hangtime.util.AndroidUtils;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.TimeUtil;
import com.welvanex.hangtime.util.UpgradeUtil;
import com.welvanex.kmsdkcorekit.sdkinternal.data.Event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Single instance per process: the constructor is private, initialize creates gInstance once, and
 * getInstance returns null until then, so code running early in startup must initialize first or
 * check for null.
 */
public class HangManager {

    /**
     * Action strings for LocalBroadcastManager intents sent on currentcontext; receivers elsewhere
     * register for these exact values, so renaming one silently disconnects its receiver.
     */
    public static final String BROADCAST_JOIN_HANGDATARESPONSE = "joinHangDataResponse";
    public static final String BROADCAST_JOIN_HANGDATAFAILED = "joinHangDataFailed";
    public static final String BROADCAST_FORCEFINISHHANG = "forceFinishHang";
    public static final String BROADCAST_EVENTOBTAINED = "broadcast_eventObtained";
    public static final String BROADCAST_RETRYINGHANG0INXSECS = "broadcast_retryingHang0InXSecs";
    private static final String TAG = "HangManager";
    public static final String BROADCAST_JOIN_GEOBLOCKED = "broadcast_join_geoblocked";
    public static final String BROADCAST_RALLYTIME_FAILURETOANNOUNCE = "broadcast_rallytime_failuretoannounce";
    public static final String BROADCAST_RALLYTIME_FAILUREMODERATED = "broadcast_rallytime_failuremoderated";
    public static final String BROADCAST_RALLYTIME_ANNOUNCED = "broadcast_rallytime_announced";
    public static final String BROADCAST_STATUS_UPDATEOCCUPANCY = "statusUpdateOccupancy";
    public static final String BROADCAST_STATUS_202_VIDEOCHANGED = "statusVideoChanged";
    public static final String BROADCAST_STATUS_HANGDELETED = "statusHangDeleted";
    public static final String BROADCAST_STATUS_KICKEDOUTOFHANG = "statusKickedOutOfHang";
    public static final String BROADCAST_HANGSTATUSFAILURE = "broadcast_hangstatusfailure";
    public static final String BROADCAST_STATUS_BADREQUEST = "statusBadRequest";
    public static final String BROADCAST_VIDEONOTLOADED = "broadcast_videonotloaded";
    public static final String BROADCAST_HANGLISTUPDATED = "broadcast_hanglistupdated";
    public static final String BROADCAST_JOIN_409_APPCANNOTVIEWCHANNEL = "join409AppCannotViewChannel";
    public static final String BROADCAST_JOIN_424_FORCEDUPGRADE = "join424ForcedUpgrade";
    public static final String BROADCAST_JOIN_428_USERNOTPHONEVERIFIED = "join428UserNotPhoneVerified";
    public static final String BROADCAST_JOIN_412_USERCANTCHANGECHANNEL = "join412UserCantChangeChannel";
    public static final String BROADCAST_JOIN_TICKETREQUIRED = "joinTicketRequired";
    public static final String BROADCAST_HANG_STATUS_PLAYER_SYNC = "hang_status_player_sync";
    /**
     * SharedPreferences key in the DEFAULT preferences; storeHangIdInPreferences writes it after
     * each 200 or 206 join and clears it on a foreground exit, and getLastHangIdUserWasOn reads it
     * back.
     */
    public static final String LAST_HANGID_USER_WAS_ON = "last_hangid_user_was_on";
    public static final String BROADCAST_SWITCHCHANNEL_SUCCESS = "switchChannel_Success";
    public static final String BROADCAST_SWITCHHANG_SUCCESS = "switchHang_Success";
    public static final String BROADCAST_SWITCH_TO_YOUTUBE_LAYOUT = "broadcast_switch_to_youtube_layout";
    private static final int MAXHEARTBEAT4xxALLOWEDB4KICKOUTOFHANG = 3;
    /**
     * Tab indices passed to reportHangChangeStats, chosen from Hang.isPublic in
     * sendUserAndHangState; only the public index produces analytics events there.
     */
    private static final int TAB_PUBLIC_HANG = 0;
    private static final int TAB_PRIVATE_HANG = 1;
    /**
     * Threshold for the heartbeat onFailure counter: the counter climbs while it is at most 5, so
     * failures one to six are swallowed and the seventh broadcasts BROADCAST_HANGSTATUSFAILURE and
     * resets it to 0. Successful pings do not reset it, so the count spans the whole process.
     */
    private static final int MAXNumOf5xxStatusIgnored = 5;
    /**
     * The two values hangState can take, marked by the HangState annotation; response handlers
     * compare against HOME_SCREEN_NOT_HANGING to drop results that arrive after the user has left.
     */
    public static final String HANGING = "hanging";
    public static final String HOME_SCREEN_NOT_HANGING = "home_screen_not_hanging";
    /**
     * Created once in initialize; being single-threaded, heartbeat runs never overlap and never
     * run on the main thread, and each run only enqueues a network call.
     */
    private static ScheduledExecutorService hangStatusHeartbeatScheduler = null;
    /**
     * Handle to the fixed-delay heartbeat schedule; every stop of the hang status pings cancels
     * through it, and startSendingHangStatusHeartbeat cancels it before storing a new one.
     */
    private static ScheduledFuture hangStatusHeartbeatFuture = null;
    /**
     * Context for every local broadcast and for starting HangsContainerActivity; enter* methods
     * replace it and finishHang sets it to null. handle200Response_joinHang also casts it to the
     * player listener, so a player is created only when it is the container activity.
     */
    private static Context currentcontext;
    /**
     * Static, so it is shared with getHangState; set to HANGING by 200 and 206 joins, and to
     * HOME_SCREEN_NOT_HANGING by setHangState and clearHang.
     */
    private static String hangState = HOME_SCREEN_NOT_HANGING;
    private static int numOf5xxStatusIgnored = 0;
    private static Handler handler_callJoinHangZeroAgain = new Handler();
    /**
     * Lock objects for the listener lists; adding, removing and notifying room listeners hold
     * mNewRoomListenersMutex, and remote-holder notification holds mRemoteChangeListenerMutex
     * while iterating.
     */
    private final Object mNewRoomListenersMutex = new Object();
    private final Object mRemoteChangeListenerMutex = new Object();
    /**
     * Id of the hang being joined or entered; preJoinHangCall and onRoomChangedWithId set it
     * before any hang object exists, but isHanging and currentHangId read mCurrentHang instead, so
     * this field alone does not make the user count as hanging.
     */
    private String mCurrentHangId;
    /**
     * Channel id sent with each status heartbeat; filled by setChannel from a 200 or 206 join and
     * cleared on leave and on the error paths.
     */
    private String mCurrentChannelId;
    private Hang mCurrentHang;
    private Event eventToPlay;
    /**
     * Wall-clock millis of the last exit, set by setHangState when leaving and reset to null by
     * preJoinHangCall at the start of every join.
     */
    private Long timeOfHangExit;
    /**
     * In-memory copy of the last hang id; getLastHangIdUserWasOn falls back to preferences
     * whenever it is empty or "0".
     */
    private String last_hangid_user_was_on;
    /**
     * Count of join attempts that ended in an error; 200, 202 and 206 reset it to 0, while 401,
     * 403, 409, 412, unlisted statuses and transport failures add one.
     */
    private int join_failures = 0;
    /**
     * Volatile because the scheduler thread reads it in fireHangStatusCall while
     * startSendingHangStatusHeartbeat sets it from the caller's thread; no status call goes out
     * before the first successful start.
     */
    private volatile boolean shouldFireStatusCall = false;
    /**
     * Reset to 0 by a 200 heartbeat and incremented by 403, 404 and other 4xx heartbeat responses.
     */
    private int heartbeat4xxCounter = 0;
    /**
     * With initialStatusPingSentTime, gives the average heartbeat spacing for the log: the first
     * 200 records the start time, later ones divide elapsed time by the count. With 200s at 0 s,
     * 15 s and 30 s, the third gives 30000 / 2 = 15000 ms; the division is on longs, so fractions
     * of a millisecond are dropped before the float conversion.
     */
    private int numOfStatusPingsSent = 0;
    /**
     * Starts at 15 seconds and is overwritten with whatever interval
     * startSendingHangStatusHeartbeat last chose, so a later hang with a missing or unparsable
     * polling_interval reuses the previous hang's value rather than 15.
     */
    private int hangStatusHeartbeat_pollinginterval_default = 15;
    private Long initialStatusPingSentTime;
    /**
     * Gate for loadEvent: closed when a video request starts, reopened at once on failure or 200
     * ms after a success through the handler below, and forced open by a 200 join for non-YouTube
     * content.
     */
    private boolean canFireVideoLoadCall = false;
    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * creates the instance; sendLeaveHangPingForHangExit removes the pending reopen runnable.
     */
    private Handler handler_setCanFireVideoLoadCallToTrue = new Handler();
    private String fvcVideoId;
    /**
     * Snapshot of the hang id and remote holder last sent to remote-change listeners;
     * checkRemoteHolderChanged compares the current hang against it to decide whether to notify
     * again, and getCurrentRemoteHolder returns it.
     */
    private String mLastHangId;
    private RemoteHolder mLastRemoteHolder;
    /**
     * Owned here: setMediaPlayer destroys the previous player, and clearHang destroys this one and
     * sets the field to null.
     */
    private BaseMediaPlayer mediaPlayer;
    private List<OnNewRoomListener> mOnNewRoomListeners = new ArrayList<>();
    private List<OnRemoteChangeListener> mOnRemoteChangeListeners = new ArrayList<>();
    /**
     * Target of the latest enter* call, recorded before any join completes; finishHang clears it.
     */
    private String nextHangIdToGoTo;
    /**
     * Copied from Event.isLoki each time loadEvent gets an event; it keeps the previous value when
     * a load fails.
     */
    private boolean mIsLoki = false;
    /**
     * True only while the getK360Event request is in flight; loadEvent returns early while it is
     * set, so one video request runs at a time.
     */
    private volatile boolean callingNetworkForVideo;
    /**
     * Lets checkPlayerSync skip a single sync while the player is fetching a video: the first sync
     * during a fetch is skipped and the counter becomes 1, the next is processed and resets it to
     * 0, so two skips never happen in a row.
     */
    private int numOfPlayerSyncSkipped = 0;
    /**
     * Set through setisHCARunning; when true, enter* methods join or switch in place instead of
     * starting a new HangsContainerActivity.
     */
    private boolean isHCARunning = false;
    /**
     * Hang id, channel id and switch flags of the join that got a 202, readable through the
     * digital ticket getters; resetDigitalTicketHangIdChannelIdIsSwitchingChannel returns them to
     * "0", null, false and false.
     */
    private boolean isSwitchingHangForDigitalTicket;
    private boolean isSwitchingChannelForDigitalTicket;
    private String hangIdForDigitalTicket;
    private String channelIdForDigitalTicket;
    private String appseeScreenname = "";
    /**
     * Set by a 206 join or a 206 heartbeat, cleared by a 200 heartbeat and by clearHang;
     * handle200Response_joinHang broadcasts BROADCAST_JOIN_GEOBLOCKED while it is still set.
     */
    private boolean isHangGeoBlocked = false;


    /**
     * Video tracking fed by channel presence and join responses: -1 and empty strings mean nothing
     * is known, which onRoomChanged(null) restores. mLocalServerOffset stays at Long.MIN_VALUE
     * until the first server time is parsed.
     */
    private long mLastVideoUpdateTime = -1;
    private long mLocalServerOffset = Long.MIN_VALUE;
    private String mLastVideoId = "";
    private String mLastVirtualStartTime = "";

    private HangManager() {
    }

    /**
     * Only the first call has effect: later calls keep the first instance, its scheduler and the
     * context given then, so a different context must come through setCurrentContext or an enter*
     * method.
     */
    public static void initialize(Context currentcontext) {
        if (!isInitialized()) {
            gInstance = new HangManager();
            HangManager.currentcontext = currentcontext;
            HangManager.hangStatusHeartbeatScheduler = Executors.newSingleThreadScheduledExecutor();
        }
    }

    private static boolean isInitialized() {
        return gInstance != null;
    }

    public static HangManager getInstance() {
        return gInstance;
    }

    private static HangManager gInstance = null;

    /**
     * Null means leaving: listeners receive onNewRoom(null), video tracking resets and the stats
     * tracker gets -1 ids and an "NA" hang type. A non-null hang needs a channel with a numeric
     * id, because updateHangHTStats parses it outside any try.
     */
    public void enterRoom(@Nullable Hang hang) {
        onRoomChanged(hang);

        updateHangHTStats(hang);
    }

    /**
     * Null ids are ignored; otherwise listeners learn of the id even when no hang object matches
     * it yet.
     */
    public void enterRoomWithId(@Nullable String hangId) {
        if (hangId != null) {
            onRoomChangedWithId(hangId);
        }
    }

    /**
     * Goes through enterRoom(null) only while a hang object is set, so a second call does not
     * notify listeners again.
     */
    public void leaveRoom() {
        if (isHanging()) {
            enterRoom(null);
        }
    }

    /**
     * Both checks read mCurrentHang, so this is true exactly when a hang object is set;
     * mCurrentHangId alone does not count.
     */
    public boolean isHanging() {
        // if we have a hang id, or if we have a current hang, than we are hanging
        return currentHangId() != null || currentHang() != null;
    }

    public boolean isCurrentOwner() {
        // if user is hanging, his id exists and hes equal to owner
        // return a TRUE

        User currentUser = AccountManager.getInstance().getCurrentUser();

        // An empty user id or any missing owner field gives false; the owner here is the hang's
        // owner, not the remote holder used for player control.
        boolean isOwner = isHanging() && currentUser != null
                && !TextUtils.isEmpty(currentUser.id) &&
                mCurrentHang != null && mCurrentHang.owner != null
                && mCurrentHang.owner.id != null
                && mCurrentHang.owner.id.equals(currentUser.getId());

        return isOwner;
    }

    public void setEvent(Event eventToPlay) {
        this.eventToPlay = eventToPlay;
    }

    public Event getEvent() {
        return eventToPlay;
    }

    /**
     * A null or different hangId gives false, as does having no current hang.
     */
    public boolean isCurrentHang(String hangId) {
        String currentHangId = currentHangId();
        // return true if currentHangId non empty and equals hangId
        return !TextUtils.isEmpty(currentHangId) && currentHangId.equals(hangId);
    }

    /**
     * Both channel ids are derived from hang ids by Hang.getChannelIdFromHangId, not from
     * mCurrentHang.channel, so the result depends only on the two ids; no current hang gives
     * false.
     */
    public boolean isSameChannel(String newHangId) {

        String newHangsChannelId = Hang.getChannelIdFromHangId(newHangId);

        String currentHangsChannelId = Hang.getChannelIdFromHangId(currentHangId());
        // return true if currentHangsChannelId non empty and equals newHangsChannelId
        return !TextUtils.isEmpty(currentHangsChannelId) && currentHangsChannelId.equals(newHangsChannelId);
    }

    public Hang currentHang() {
        return mCurrentHang;
    }

    public String currentHangId() {
        // if the current hang id is not empty..return it, else return null

        return mCurrentHang != null && !TextUtils.isEmpty(mCurrentHang.id) ? mCurrentHang.id : null;
    }

    /**
     * Duplicates are allowed: a listener added twice is notified twice per room change and needs
     * two removals.
     */
    public void addOnNewRoomListener(OnNewRoomListener listener) {
        synchronized (mNewRoomListenersMutex) {
            mOnNewRoomListeners.add(listener);
        }
    }

    public void removeOnNewRoomListener(OnNewRoomListener listener) {
        synchronized (mNewRoomListenersMutex) {
            mOnNewRoomListeners.remove(listener);
        }
    }

    public void addOnRemoteChangeLister(OnRemoteChangeListener listener) {
        synchronized (mNewRoomListenersMutex) {
            mOnRemoteChangeListeners.add(listener);
        }
    }

    public boolean getisHCARunning() {
        return isHCARunning;
    }

    public void setisHCARunning(boolean flag) {
        this.isHCARunning = flag;
    }

    public void removeOnRemoteChangeLister(OnRemoteChangeListener listener) {
        synchronized (mNewRoomListenersMutex) {
            mOnRemoteChangeListeners.remove(listener);
        }
    }

    /**
     * Sends a full entry join rather than a read: a 200 replaces mCurrentHang, may create a
     * player, restarts the heartbeat and broadcasts BROADCAST_JOIN_HANGDATARESPONSE. A null id
     * only logs.
     */
    public void getHangInfo(String hangId) {
        if (hangId != null) {
            sendJoinHangPingForHangEntry(hangId, false, false, null);
        } else {
            AppLog.e(TAG, "(getHangInfo) Lack of HangId to retrieve Hang info");
        }
    }

    /**
     * Like getHangInfo but through the channel-switch join endpoint; both flags are false, so
     * success is reported as BROADCAST_JOIN_HANGDATARESPONSE. Either id empty only logs.
     */
    public void getHangAndChannelInfo(String hangId, String channelId) {
        if (!TextUtils.isEmpty(hangId) && !TextUtils.isEmpty(channelId)) {

            sendJoinHangPingForChannelSwitch(hangId, channelId, false, false, null);
        } else {
            AppLog.e(TAG, "(getHangInfo) Lack of HangId to retrieve Hang info");
        }
    }


    /**
     * Destroys the old player before storing the new one, so no caller may keep using the old
     * instance; this also happens when the same instance is passed again.
     */
    public void setMediaPlayer(BaseMediaPlayer mediaPlayer) {
        if (this.mediaPlayer != null) this.mediaPlayer.destroy();
        this.mediaPlayer = mediaPlayer;

    }

    public BaseMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public boolean getisEventLoki() {
        return mIsLoki;
    }

    public void setTimeOfHangExit(Long timeOfHangExit) {
        this.timeOfHangExit = timeOfHangExit;
    }

    public Long getTimeOfHangExit() {
        return this.timeOfHangExit;
    }

    /**
     * Uses the in-memory id unless it is empty or "0", in which case the preferences value is
     * returned; any exception while reading preferences yields null.
     */
    public String getLastHangIdUserWasOn() {
        String last_hang_id_user_was_on = null;
        if (TextUtils.isEmpty(last_hangid_user_was_on) || last_hangid_user_was_on.equals("0")) {
            try {
                SharedPreferences sp = PreferencesManager.getPreferences(PreferencesManager.Preferences.DEFAULT);
                last_hang_id_user_was_on = sp.getString(LAST_HANGID_USER_WAS_ON, null);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            last_hang_id_user_was_on = last_hangid_user_was_on;
        }
        return last_hang_id_user_was_on;
    }

    /**
     * Synchronized with the other enter* and join methods on this instance. If the container
     * already runs, the hang is switched in place and success arrives as
     * BROADCAST_SWITCHHANG_SUCCESS; otherwise the activity is started first and an entry join
     * sent, whose success arrives as BROADCAST_JOIN_HANGDATARESPONSE. A null context or empty id
     * does nothing.
     */
    public synchronized void enterHang(Context context, String futureHangId) {
        if (context == null || TextUtils.isEmpty(futureHangId)) {
            return;
        }

        AppLog.d("pathtohca", "enterHang(context, hangId)");

        currentcontext = context;
        nextHangIdToGoTo = futureHangId;

        if (isHCARunning) {
            switchHang(futureHangId);
        } else {

            AppLog.d("touchedactivity", "starting hangsContaineractivity instance from: " + currentcontext.toString());
            Crashlytics.log("starting hangsContaineractivity instance from: " + currentcontext.toString());
            currentcontext.startActivity(HangsContainerActivity.newIntent(currentcontext, futureHangId));
            sendJoinHangPingForHangEntry(futureHangId, false, false, null);
        }
    }

    /**
     * Both branches call switchChannelAndHang with both flags true, and the success handlers test
     * isSwitchingHang first, so a successful join is reported as BROADCAST_SWITCHHANG_SUCCESS even
     * on first entry.
     */
    public synchronized void enterHangAndChannel(Context context, String futureHangId, String channelId) {
        if (context == null || TextUtils.isEmpty(futureHangId) || TextUtils.isEmpty(channelId)) {
            return;
        }

        AppLog.d("pathtohca", "enterHangAndChannel(context, hangId, channelId)");

        currentcontext = context;
        nextHangIdToGoTo = futureHangId;

        if (isHCARunning) {

            switchChannelAndHang(channelId,futureHangId);
            

        } else {

            AppLog.d("touchedactivity", "starting hangsContaineractivity instance from: " + currentcontext.toString());
            Crashlytics.log("starting hangsContaineractivity instance from: " + currentcontext.toString());
            currentcontext.startActivity(HangsContainerActivity.newIntent(currentcontext, futureHangId,channelId));
            switchChannelAndHang(channelId,futureHangId);
        }
    }
    
    

    /**
     * The hang id is not checked here; an empty one reaches sendJoinHangPingForHangEntry, which
     * returns at once. futureAction travels only in the activity intent, since switchHang joins
     * with a null action.
     */
    public synchronized void enterHangWithFutureAction(Context context, String futureHangId, String futureAction) {
        if (context == null) {
            return;
        }

        AppLog.d("pathtohca", "enterHangWithFutureAction(context, hangId, futureAction)");

        currentcontext = context;
        nextHangIdToGoTo = futureHangId;
        if (!TextUtils.isEmpty(futureAction)) {
            AppLog.d("hcaflow", "in enterhangwith futureaction - futureaction" + futureAction);
        }

        if (isHCARunning) {

            // While the container runs, this broadcast goes out before the switch join is even
            // sent.
            Intent intentOpenSysNotification = new Intent("broadcast_fromsysnotification_opennotificationpanel");
            LocalBroadcastManager.getInstance(currentcontext).sendBroadcast(intentOpenSysNotification);

            switchHang(futureHangId);

        } else {

            AppLog.d("touchedactivity", "starting hangsContaineractivity instance from: " + currentcontext.toString());
            Crashlytics.log("starting hangsContaineractivity instance from: " + currentcontext.toString());
            currentcontext.startActivity(HangsContainerActivity.newIntentWithFutureAction(currentcontext, futureHangId, futureAction));
            switchHang(futureHangId);
        }
    }

    /**
     * Here the action rides on the join itself in both branches, so it is broadcast only after a
     * 200 or 206 join response.
     */
    public synchronized void enterHangWithFVCFutureAction(Context context, String futureHangId, String futureAction) {
        if (context == null) {
            return;
        }

        AppLog.d("pathtohca", "enterHangWithFVCFutureAction(context, hangId, futureAction)");

        currentcontext = context;
        nextHangIdToGoTo = futureHangId;
        if (!TextUtils.isEmpty(futureAction)) {
            AppLog.d("hcaflow", "in enterhangwith futureaction - futureaction" + futureAction);
        }

        if (isHCARunning) {

            switchHangWithFutureAction(futureHangId, futureAction);
        } else {

            AppLog.d("touchedactivity", "starting hangsContaineractivity instance from: " + currentcontext.toString());
            Crashlytics.log("starting hangsContaineractivity instance from: " + currentcontext.toString());
            // The container is started as in enterHang; the join carries futureAction, which is
            // broadcast once the join succeeds.
            currentcontext.startActivity(HangsContainerActivity.newIntent(currentcontext, futureHangId));
            sendJoinHangPingForHangEntry(futureHangId, false, false, futureAction);
        }
    }

    /**
     * The force-finish broadcast must precede clearHang, because isHanging turns false once the
     * hang is cleared. No leave ping is sent; clearHang also destroys the player and marks the
     * state as not hanging.
     */
    public synchronized void finishHang() {
        if (isHanging()) {
            Intent intent = new Intent(BROADCAST_FORCEFINISHHANG);
            LocalBroadcastManager.getInstance(currentcontext).sendBroadcast(intent);
        }

        clearHang();
        currentcontext = null;
        nextHangIdToGoTo = null;

        checkRemoteHolderChanged();
    }

    public void setCurrentContext(Context context) {
        currentcontext = context;
    }

    public Context getCurrentContext() {
        return currentcontext;
    }

    public String getNextHangIdToGoTo() {
        return nextHangIdToGoTo;
    }

    /**
     * Entry join. preJoinHangCall cancels the heartbeat before the request, so no status ping for
     * the old hang goes out while the join is pending; the response handlers start it again. An
     * empty id returns before any state changes.
     */
    public synchronized void sendJoinHangPingForHangEntry(String hangId,
                                                          boolean isSwitchingHang,
                                                          boolean isSwitchingChannel, String futureAction) {


        if (TextUtils.isEmpty(hangId)) return;

        logTheJoinCall(hangId, "null", isSwitchingHang, isSwitchingChannel);

        //set and init some vars
        preJoinHangCall(hangId);


        ThorApiClient.getClient().create(HangsApi.class)
                .joinHang(new HangsApi.RequestjoinHang(hangId, getOsVersion(), getDeviceType()))
                .enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                        // Entry joins carry no channel id, so a 202 ticket response stores null as
                        // the digital ticket channel.
                        String channelId = null;
                        handleJoinHangResponses(call, response, hangId, channelId, isSwitchingHang, isSwitchingChannel, futureAction);
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                        handleJoinHangFailures(call, t);
                    }
                });
    }

    /**
     * Same flow as sendJoinHangPingForHangEntry through the switch-channel endpoint; channelId is
     * sent in the request and passed through to the 202 handler.
     */
    public synchronized void sendJoinHangPingForChannelSwitch(String hangId, String channelId,
                                                              boolean isSwitchingHang,
                                                              boolean isSwitchingChannel, String futureAction) {


        if (TextUtils.isEmpty(hangId)) return;

        logTheJoinCall(hangId, channelId, isSwitchingHang, isSwitchingChannel);

        //set and init some vars
        preJoinHangCall(hangId);


        ThorApiClient.getClient().create(HangsApi.class)
                .joinHangForSwitchChannel(new HangsApi.RequestjoinHangForSwitchChannel(hangId,channelId,getOsVersion(), getDeviceType()))
                .enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                        handleJoinHangResponses(call, response, hangId, channelId, isSwitchingHang, isSwitchingChannel, futureAction);
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                        handleJoinHangFailures(call, t);
                    }
                });
    }

    /**
     * Dispatch order matters: the listed codes are tested before UpgradeUtil.requiresUpdate, so
     * none of them reaches the upgrade check. A 200 with no body skips the first branch and,
     * unless requiresUpdate accepts 200, ends in handleOtherResponse_joinHang.
     */
    private void handleJoinHangResponses(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response,
                                         String hangId, String channelId, boolean isSwitchingHang, boolean isSwitchingChannel, String futureAction) {

        if (response.code() == 200 && response.body() != null) {

            handle200Response_joinHang(hangId, response, isSwitchingHang, isSwitchingChannel, futureAction);

        } else if (response.code() == 202) {

            handle202Response_joinHang_ticketRequired(hangId, channelId, isSwitchingHang, isSwitchingChannel, response);

        } else if (response.code() == 206) {

            handle206Response_joinHang_geoblocked(hangId, response, isSwitchingHang, isSwitchingChannel, futureAction);

        } else if (response.code() == 401) {

            handle401Response_joinHang_noAuthentication();

        } else if (response.code() == 403) {

            handle403Response_joinHang_inviteSentAccessRevoked();

        } else if (response.code() == 409) {

            handle409Response_joinHang_AppCannotViewChannel();

        } else if (response.code() == 412) {
            handle412Response_joinHang_UserCantChangeChannel();

        } else if (response.code() == 428) {
            handle428Response_joinHang_UserNotPhoneVerified();

        } else if (UpgradeUtil.requiresUpdate(response.code())) {
            handle424Response_joinHang_ForcedUpgrade();

        } else {

            handleOtherResponse_joinHang();
        }
    }

    /**
     * Covers calls with no HTTP response at all, such as network errors or a body that cannot be
     * converted.
     */
    private void handleJoinHangFailures(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
        handleFailure_joinHang(t);
    }


    /**
     * Only logs when no hang id is known. Otherwise it stops the heartbeat, drops any pending
     * video-load reopen and channel presence, then sends the leave. The request reads
     * mCurrentHang.id when it is built, which is why setHangState calls this before clearHang.
     */
    public void sendLeaveHangPingForHangExit() {
        if (mCurrentHang == null || TextUtils.isEmpty(mCurrentHang.id)) {
            AppLog.e(TAG, "(getHangInfo) Lack of HangId to retrieve Hang info");
        } else {
            String osVersion = "";
            String deviceType = "";

            if (!TextUtils.isEmpty(AccountManager.getInstance().getOs_version())) {

                osVersion = AccountManager.getInstance().getOs_version();
            }
            if (!TextUtils.isEmpty(AccountManager.getInstance().getDevice_type())) {
                deviceType = AccountManager.getInstance().getDevice_type();
            }

            if (hangStatusHeartbeatFuture != null && !hangStatusHeartbeatFuture.isCancelled()) {
                AppLog.d("pingstothor", "cancelling hangStatusHeartBeatFuture");
                numOfStatusPingsSent = 0;
                hangStatusHeartbeatFuture.cancel(true);
            }

            if (handler_setCanFireVideoLoadCallToTrue != null) {
                handler_setCanFireVideoLoadCallToTrue.removeCallbacks(setCanFireVideoLoadCallToTrue);
            }

            ChannelPresence.getInstance().stopStatusTracking();

            ThorApiClient.getClient().create(HangsApi.class)
                    .leaveHang(new HangsApi.RequestLeaveHang(mCurrentHang.id, osVersion, deviceType))
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {

                            if (mCurrentHang != null && !TextUtils.isEmpty(mCurrentHang.id)) {
                                AppLog.d("pingstothor", "LEAVE PING: " + mCurrentHang.id);
                            } else {
                                AppLog.d("pingstothor", "LEAVE PING: hangid:null");
                            }

                            // Any HTTP response, error codes included, clears the hang fields
                            // here; the player is left alone, while the failure path goes through
                            // clearHang and destroys it.
                            mCurrentHang = null;
                            mCurrentChannelId = null;
                            mCurrentHangId = null;
                            checkRemoteHolderChanged();

                            sendUserAndHangState();
                        }

                        @Override
                        public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                            AppLog.e(TAG, "(onResponse) could not send leaveHang ping! Reason: " + t);
                            clearHang();

                            sendUserAndHangState();
                        }
                    });
        }

    }


    /**
     * Requires a current hang whose id parses as an int; otherwise it logs and returns without any
     * broadcast. Outcomes map to broadcasts: 200 announced, 403 moderated, and 400, 404, other
     * codes and transport failures all failure-to-announce.
     */
    public void announceRallyTime(String rallyTime) {
        if (mCurrentHang == null || TextUtils.isEmpty(mCurrentHang.id)) {
            AppLog.e(TAG, "Lack of HangId to announce rally time");
            return;
        }
        int hangId = 0;
        try {
            hangId = Integer.parseInt(mCurrentHang.id);
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.e(TAG, "hang id cannot be converted to int to announce rally time");
            return;
        }

        ThorApiClient.getClient().create(HangsApi.class)
                .announceRallyTime(new HangsApi.RequestAnnounceRallyTime(hangId, rallyTime))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {

                        if (mCurrentHang != null && !TextUtils.isEmpty(mCurrentHang.id)) {
                            AppLog.d("pingstothor", "announce rally time: " + mCurrentHang.id);
                        } else {
                            AppLog.d("pingstothor", "announce rally time: hangid:null");
                        }

                        if (response.code() == 200) {
                            Intent intent = new Intent(BROADCAST_RALLYTIME_ANNOUNCED);
                            LocalBroadcastManager.getInstance(currentcontext).sendBroadcast(intent);
                        } else if (response.code() == 400 || response.code() == 404) {
                            Intent b_intent = new Intent(BROADCAST_RALLYTIME_FAILURETOANNOUNCE);
                            LocalBroadcastManager.getInstance(currentcontext).sendBroadcast(b_intent);
                        } else if (response.code() == 403) {
                            Intent b_intent = new Intent(BROADCAST_RALLYTIME_FAILUREMODERATED);
                            LocalBroadcastManager.getInstance(currentcontext).sendBroadcast(b_intent);
                        } else {
                            Intent intent = new Intent(BROADCAST_RALLYTIME_FAILURETOANNOUNCE);
                            LocalBroadcastManager.getInstance(currentcontext).sendBroadcast(intent);
                            try {
                                AppLog.e(TAG, "rallytime response. Return code: " + response.code() + ", Message: " + response.message());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        AppLog.e(TAG, "(onResponse) could not announce rally time! Reason: " + t);
                        Intent intent = new Intent(BROADCAST_RALLYTIME_FAILURETOANNOUNCE);
                        LocalBroadcastManager.getInstance(currentcontext).sendBroadcast(intent);

                    }
                });


    }

    /**
     * The hang id resets to "0", matching the fallback getHangIdForDigitalTicket returns for an
     * empty id.
     */
    public void resetDigitalTicketHangIdChannelIdIsSwitchingChannel() {
        hangIdForDigitalTicket = "0";
        channelIdForDigitalTicket = null;
        isSwitchingHangForDigitalTicket = false;
        isSwitchingChannelForDigitalTicket = false;

    }

    /**
     * Empty or null reads as "0"; the channel getter below maps empty to null.
     */
    public String getHangIdForDigitalTicket() {
        return !TextUtils.isEmpty(hangIdForDigitalTicket) ? hangIdForDigitalTicket : "0";
    }

    public String getChannelIdForDigitalTicket() {
        return !TextUtils.isEmpty(channelIdForDigitalTicket) ? channelIdForDigitalTicket : null;
    }

    public boolean getIsSwitchingChannelForDigitalTicket() {
        return isSwitchingChannelForDigitalTicket;
    }

    public boolean getIsSwitchingHangForDigitalTicket() {
        return isSwitchingHangForDigitalTicket;
    }

    /**
     * The hang's currentVideo is replaced only when one is already set, but the update time, video
     * id and virtual start time are recorded on every call; a null video yields an empty id, and a
     * null scheduledVideo empties both strings.
     */
    public void updateCurrentVideoFromChannelPresence(ScheduledVideo scheduledVideo, long lastVideoUpdateTime) {
        if (mCurrentHang != null && mCurrentHang.channel != null && mCurrentHang.channel.currentVideo != null) {
            mCurrentHang.channel.currentVideo = scheduledVideo;
        }
        mLastVideoUpdateTime = lastVideoUpdateTime;
        mLastVideoId = (scheduledVideo != null && scheduledVideo.video != null) ? scheduledVideo.video.id : "";
        mLastVirtualStartTime = scheduledVideo != null ? scheduledVideo.virtualStartTime : "";

    }

    /**
     * Source id last reported by the sync player, compared by
     * isSameSourceIdAsPlayingInSyncMediaPlayer.
     */
    private String videoSourceIdPlayingInSyncMediaPlayer;

    public void updateCurrentVideoFromSyncMediaPlayer(String playingSourceId) {
        videoSourceIdPlayingInSyncMediaPlayer = playingSourceId;
    }

    public long getLastVideoUpdateTime() {
        return mLastVideoUpdateTime;
    }

    public long getLocalServerOffset() {
        return mLocalServerOffset;
    }

    /**
     * The try block only logs; the result comes from the checks after it. Either argument empty
     * gives false, and true needs both to equal the stored values: with stored v1 and T, (v1, T)
     * is true and (v1, U) is false.
     */
    public boolean isSameIdAndVST(String nextVideoId, String nextVST) {
        boolean isSame = false;
        try {
            boolean sameID = false;
            boolean sameVst = false;
            if (!TextUtils.isEmpty(nextVideoId) && !TextUtils.isEmpty(nextVST) &&
                    nextVideoId.equals(mLastVideoId)) {
                sameID = true;
            }

            if (!TextUtils.isEmpty(nextVideoId) && !TextUtils.isEmpty(nextVST) &&
                    nextVST.equals(mLastVirtualStartTime)) {
                sameVst = true;
            }

            AppLog.d("videoswitch", "isSameIdAndVST -> mLastVirtualStartTime: " + mLastVirtualStartTime + " given vst: " + nextVST + " matches? " + (sameID && sameVst));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(nextVideoId) || TextUtils.isEmpty(nextVST)) {
            return false;
        }
        if (nextVideoId.equals(mLastVideoId) && nextVST.equals(mLastVirtualStartTime)) {
            return true;
        }
        return isSame;
    }

    /**
     * False when either id is empty, so nothing matches before the player reports a source.
     */
    public boolean isSameSourceIdAsPlayingInSyncMediaPlayer(String comparerSourceId) {
        if (TextUtils.isEmpty(comparerSourceId) || TextUtils.isEmpty(videoSourceIdPlayingInSyncMediaPlayer)) {
            return false;
        }
        return videoSourceIdPlayingInSyncMediaPlayer.equals(comparerSourceId);
    }

    /**
     * Sets the hang, clears video tracking when leaving, lets checkRemoteHolderChanged decide
     * whether remote listeners hear of it, then calls each room listener on the caller's thread
     * while holding the room mutex, and finally sends the user presence state.
     */
    private void onRoomChanged(Hang hang) {
        mCurrentHang = hang;

        if (mCurrentHang == null) {
            mCurrentHangId = null;
            mLastVideoUpdateTime = -1;
            mLastVideoId = "";
            mLastVirtualStartTime = "";
        } else {

            mCurrentHangId = mCurrentHang.id;
        }
        checkRemoteHolderChanged();

        synchronized (mNewRoomListenersMutex) {
            for (int i = 0; i < mOnNewRoomListeners.size(); i++) {
                mOnNewRoomListeners.get(i).onNewRoom(mCurrentHang);
            }
        }

        UserPresence.getInstance().sendCurrentState();
    }

    /**
     * matches treats hangId as a regular expression over the whole id, which for plain numeric ids
     * is equality. A match replays onRoomChanged with the existing hang; otherwise only
     * onNewRoomWithId fires and mCurrentHang is left as it was.
     */
    private void onRoomChangedWithId(String hangId) {
        mCurrentHangId = hangId;
        if (mCurrentHang != null && mCurrentHang.id.matches(hangId)) {
            onRoomChanged(mCurrentHang);
        } else {
            synchronized (mNewRoomListenersMutex) {
                for (int i = 0; i < mOnNewRoomListeners.size(); i++) {
                    mOnNewRoomListeners.get(i).onNewRoomWithId(mCurrentHangId);
                }
            }
        }
    }

    /**
     * Null resets the tracker to -1 ids and "NA". Otherwise the channel id must be numeric,
     * because that parse sits outside the try blocks; a non-numeric user id is caught and only
     * that update is skipped.
     */
    private void updateHangHTStats(Hang hang) {
        if (hang == null) {
            HTStatsTracker.getInstance().updateEventId(-1);
            HTStatsTracker.getInstance().updateChannelId(-1);
            HTStatsTracker.getInstance().updateHangType("NA", "NA");
        } else {
            HTStatsTracker.getInstance().updateChannelId(Integer.valueOf(hang.channel.id));
            HTStatsTracker.getInstance().updateHangType("public", hang.id);
            try {
                HTStatsTracker.getInstance().updateUserId(Integer.valueOf(AccountManager.getInstance().getCurrentUser().id));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            try {
                HTStatsTracker.getInstance().updateUserName(AccountManager.getInstance().getCurrentUser().username);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Same effect as cancelHangStatusCall: cancel(true) also interrupts a run in progress, and the
     * scheduler thread stays alive for later schedules.
     */
    public void stopHangStatusPings() {
        if (hangStatusHeartbeatFuture != null && !hangStatusHeartbeatFuture.isCancelled()) {
            AppLog.d("pingstothor", "shutting down hangStatusHeartbeatScheduler. ");
            hangStatusHeartbeatFuture.cancel(true);
        }
    }

    /**
     * polling_interval is a string in seconds; no hang or an unparsable value falls back to the
     * stored default. A result of 0 or less returns before cancelling, so no schedule is made and
     * any running one continues. With "20", the first ping fires 20 s after this call and each
     * later one 20 s after the previous run ends, which is almost at once since a run only
     * enqueues.
     */
    public void startSendingHangStatusHeartbeat() {
        int pollingInterval = 15;
        try {
            if (getInstance() == null || getInstance().currentHang() == null || getInstance().currentHang().polling_interval == null) {
                pollingInterval = hangStatusHeartbeat_pollinginterval_default;
            } else {
                pollingInterval = Integer.valueOf(getInstance().currentHang().polling_interval);
            }
        } catch (Exception e) {
            pollingInterval = hangStatusHeartbeat_pollinginterval_default;
        }
        hangStatusHeartbeat_pollinginterval_default = pollingInterval;

        if (pollingInterval <= 0) {
            return;
        }
        shouldFireStatusCall = true;
        AppLog.d("pingstothor", "polling interval set as: " + pollingInterval);

        // Cancelling first keeps one active schedule even when a handler starts the heartbeat
        // twice, as the 206 join path does.
        cancelHangStatusCall();
        hangStatusHeartbeatFuture = hangStatusHeartbeatScheduler.scheduleWithFixedDelay(
                new hangStatusHeartbeatRunnable(), pollingInterval, pollingInterval, TimeUnit.SECONDS);

    }
    
    

    public void cancelHangStatusCall() {
        if (hangStatusHeartbeatFuture != null && !hangStatusHeartbeatFuture.isCancelled()) {
            AppLog.d("pingstothor", "shutting down hangStatusHeartbeatScheduler. ");
            hangStatusHeartbeatFuture.cancel(true);
        }
    }

    /**
     * Runs on the scheduler thread. Nothing is sent until startSendingHangStatusHeartbeat has set
     * the flag, or while the hang lacks an id or a name; the request carries the hang id and
     * mCurrentChannelId.
     */
    public void fireHangStatusCall() {
        if (!shouldFireStatusCall)
            return;
        if (getInstance() == null || TextUtils.isEmpty(getInstance().currentHangId())
                || currentHang() == null
                || TextUtils.isEmpty(currentHang().name)) {
            return;
        }

        ThorApiClient.getClient().create(HangsApi.class)
                .sendHangStatusHeartbeat(mCurrentHang.id, mCurrentChannelId)
                .enqueue(new Callback<HangsApi.sendHangStatusResponseBody>() {
                    @Override
                    public void onResponse(Call<HangsApi.sendHangStatusResponseBody> call,
                                           Response<HangsApi.sendHangStatusResponseBody> response) {
                        // A response arriving after the user left is dropped, since clearHang and
                        // setHangState mark the state as not hanging.
                        if (hangState.equals(HOME_SCREEN_NOT_HANGING)) {
                            return;
                        }
                        float statusPingInterval = 0;
                        if (response.code() == 200) {
                            heartbeat4xxCounter = 0;


                            if (initialStatusPingSentTime != null && numOfStatusPingsSent > 0) {
                                statusPingInterval = (System.currentTimeMillis() - initialStatusPingSentTime) / numOfStatusPingsSent;

                            } else {

                                if (numOfStatusPingsSent == 0) {
                                    initialStatusPingSentTime = System.currentTimeMillis();
                                }
                            }
                            numOfStatusPingsSent++;
                            showhangstatusFireLog(statusPingInterval);


                            // A normal status means an earlier 206 no longer applies.
                            isHangGeoBlocked = false;
                            if (response != null && response.body() != null) {
                                HangsApi.sendHangStatusResponseBody sendHangStatusResponseBody = response.body();

                                if (!TextUtils.isEmpty(sendHangStatusResponseBody.number_active)) {
                                    try {
                                        AppLog.d("occupancy", "hang count from hang_status:" + sendHangStatusResponseBody.number_active);
                                        Intent intent = new Intent(BROADCAST_STATUS_UPDATEOCCUPANCY);
                                        // number_active arrives as a string; a non-numeric value
                                        // throws inside the try and the occupancy broadcast is
                                        // skipped.
                                        intent.putExtra("occupancy", Integer.valueOf(sendHangStatusResponseBody.number_active));
                                        LocalBroadcastManager.getInstance(currentcontext).sendBroadcast(intent);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Order matters: currentServerTime must be stored before
                                // updateLocalServerOffset reads it, and checkPlayerSync runs last
                                // so it sees the refreshed holder and offset while still comparing
                                // against the old playerSync.
                                if (mCurrentHang != null) {
                                    mCurrentHang.remoteHolder = sendHangStatusResponseBody.remoteHolder;

                                    checkRemoteHolderChanged();
                                    mCurrentHang.currentServerTime = sendHangStatusResponseBody.currentServerTime;

                                    updateLocalServerOffset();

                                    checkPlayerSync(sendHangStatusResponseBody.playerSync);
                                }
                            }

                        } else if (response.code() == 202) {
                            // 202 only signals a video change; the hang itself is not updated
                            // here.
                            if (getInstance() != null && getInstance().currentHang() != null) {
                                Intent intent = new Intent(BROADCAST_STATUS_202_VIDEOCHANGED);
                                LocalBroadcastManager.getInstance(currentcontext).sendBroadcast(intent);
                            }
                        } else if (response.code() == 206) {
                            // Geo-block during a heartbeat: channel presence stops and receivers
                            // are told, but the heartbeat keeps running, so a later 200 clears the
                            // flag.
                            isHangGeoBlocked = true;

                            ChannelPresence.getInstance().stopStatusTracking();

                            Intent geoFailIntent = new Intent(HangManager.BROADCAST_JOIN_GEOBLOCKED);
                            LocalBroadcastManager.getInstance(currentcontext).sendBroadcast(geoFailIntent);
                        } else if (response.code() == 404) {
                            // 404 means the hang is gone. The deleted broadcast needs a named
                            // hang, so it is sent before the fields are cleared; clearHang then
                            // destroys the player and marks the state not hanging, which makes
                            // later heartbeat responses return early.
                            heartbeat4xxCounter++;
                            if (getInstance() != null && getInstance().currentHang() != null
                                    && !TextUtils.isEmpty(getInstance().currentHang().name)) {
                                Intent intent = new Intent(BROADCAST_STATUS_HANGDELETED);
                                LocalBroadcastManager.getInstance(currentcontext).sendBroadcast(intent);
                            }
                            mCurrentHang = null;
                            mCurrentChannelId = null;
                            mCurrentChannelId = null;
                            last_hangid_user_was_on = null;
                            checkRemoteHolderChanged();

                            clearHang();
                            callJoinHangZeroAgain();
                        } else if (response.code() == 403) {
                            // 403 is handled as removal from the hang: broadcast first, then
                            // clearHang.
                            heartbeat4xxCounter++;
                            if (getInstance() != null && getInstance().currentHang() != null
                                    && !TextUtils.isEmpty(getInstance().currentHang().name)) {
                                Intent intent = new Intent(BROADCAST_STATUS_KICKEDOUTOFHANG);
                                LocalBroadcastManager.getInstance(currentcontext).sendBroadcast(intent);
                            }

                            clearHang();
                            callJoinHangZeroAgain();

                        } else if (response.code() >= 400 && response.code() < 500) {
                            // Remaining 4xx codes clear the hang fields without clearHang, so the
                            // player and hang state stay as they were. Codes outside those tested,
                            // 5xx included, change nothing.
                            heartbeat4xxCounter++;
                            if (getInstance() != null && getInstance().currentHang() != null
                                    && !TextUtils.isEmpty(getInstance().currentHang().name)) {
                                Intent intent = new Intent(BROADCAST_STATUS_BADREQUEST);
                                LocalBroadcastManager.getInstance(currentcontext).sendBroadcast(intent);
                            }
                            mCurrentHang = null;
                            mCurrentChannelId = null;
                            mCurrentChannelId = null;
                            last_hangid_user_was_on = null;
                            checkRemoteHolderChanged();
                            callJoinHangZeroAgain();
                        }
                    }

                    @Override
                    public void onFailure(Call<HangsApi.sendHangStatusResponseBody> call, Throwable t) {

                        AppLog.d("pingstothor", "STATUS PING - onFailure");
                        if (hangState.equals(HOME_SCREEN_NOT_HANGING)) {
                            return;
                        }
                        if (numOf5xxStatusIgnored <= MAXNumOf5xxStatusIgnored) {
                            numOf5xxStatusIgnored++;
                        } else {
                            numOf5xxStatusIgnored = 0;

                            try {
                                Intent intent = new Intent(BROADCAST_HANGSTATUSFAILURE);
                                LocalBroadcastManager.getInstance(currentcontext).sendBroadcast(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

    }

    /**
     * Logs only when hang id, channel id and current video id are all present; otherwise the built
     * text is discarded.
     */
    private void showhangstatusFireLog(float statusPingInterval) {
        boolean isValidHangObj = false;
        boolean isValidChannelObj = false;
        boolean isValidHangObj_video = false;

        if (currentHang() != null && !TextUtils.isEmpty(getInstance().currentHang().id)) {
            isValidHangObj = true;
        }

        if (currentHang() != null && currentHang().channel != null
                && !TextUtils.isEmpty(currentHang().channel.id)) {
            isValidChannelObj = true;
        }

        if (currentHang() != null && currentHang().channel != null
                && currentHang().channel.currentVideo != null
                && currentHang().channel.currentVideo.video != null
                && !TextUtils.isEmpty(currentHang().channel.currentVideo.video.id)) {
            isValidHangObj_video = true;
        }

        StringBuilder hangstatusFireLog = new StringBuilder();
        hangstatusFireLog.append("STATUS PING for hang: ");
        if (isValidHangObj) hangstatusFireLog.append(getInstance().currentHang().id);
        if (isValidChannelObj) hangstatusFireLog.append(". channel: " + getInstance().currentHang().channel.id);
        if (isValidHangObj_video) hangstatusFireLog.append(". video: " + getInstance().currentHang().channel.currentVideo.video.id);
        hangstatusFireLog.append(". pingNum: " + numOfStatusPingsSent).append(".avg interval: " + statusPingInterval);
        if (isValidHangObj && isValidChannelObj && isValidHangObj_video)
        AppLog.d("pingstothor", hangstatusFireLog.toString());

    }

    /**
     * Both flags true; because the success handlers test isSwitchingHang first, this is reported
     * as a hang switch, not a channel switch.
     */
    public void switchChannelAndHang(String channelId, String hangId) {
        AppLog.d(TAG, String.format("(switchChannelAndHang) - hangID: %1$s, Channel ID: %2$s", hangId, channelId));

        sendJoinHangPingForChannelSwitch(hangId, channelId, true, true, null);
    }

    /**
     * Only isSwitchingChannel is set, so a 200 sends BROADCAST_SWITCHCHANNEL_SUCCESS with the new
     * scheduled video and restarts the heartbeat without resetting the ping count.
     */
    public void switchChannel(String channelId, String hangId) {

        sendJoinHangPingForChannelSwitch(hangId, channelId, false, true, null);

    }

    /**
     * Hang switch on the entry endpoint; success resets the ping count before restarting the
     * heartbeat.
     */
    public void switchHang(String hangId) {

        sendJoinHangPingForHangEntry(hangId, true, false, null);
    }

    public void switchHangWithFutureAction(String hangId, String futureAction) {

        sendJoinHangPingForHangEntry(hangId, true, false, futureAction);
    }

    /**
     * Runs before every join request: records the target id, forgets the exit time and last hang
     * id, and stops the heartbeat until a response handler restarts it.
     */
    private void preJoinHangCall(String hangId) {
        mCurrentHangId = hangId;
        timeOfHangExit = null;
        last_hangid_user_was_on = null;
        cancelHangStatusCall();
    }

    /**
     * Empty or null values from AccountManager are sent as empty strings.
     */
    private String getOsVersion() {
        return !TextUtils.isEmpty(AccountManager.getInstance().getOs_version()) ?

                AccountManager.getInstance().getOs_version() : "";
    }

    private String getDeviceType() {
        return !TextUtils.isEmpty(AccountManager.getInstance().getDevice_type())
                ? AccountManager.getInstance().getDevice_type() : "";
    }

    /**
     * Offset is local monotonic time minus server time, so server time equals elapsedRealtime
     * minus the offset. With elapsedRealtime 90000 and a parsed server value of 1000000 the offset
     * is -910000, and 100 ms later server time works out to 90100 + 910000 = 1000100. Requires
     * mCurrentHang with currentServerTime set.
     */
    private void updateLocalServerOffset() {
        long sysClockTime = SystemClock.elapsedRealtime();
        long serverTime = TimeUtil.parseDateTimeToEpoch(mCurrentHang.currentServerTime);
        long newOffset = sysClockTime - serverTime;
        AppLog.d(TAG, "current_server_time received, local-server offset new - old = " + (newOffset - mLocalServerOffset) + " ms");
        mLocalServerOffset = newOffset;
    }

    /**
     * Success path of every join. It marks the state HANGING before parsing, rebuilds mCurrentHang
     * from the body and returns if parsing failed. Otherwise it starts channel presence, records
     * channel and video ids, saves the hang id, publishes presence, chooses a player, reports
     * success by flag, and finally refreshes stats and the remote holder.
     */
    private void handle200Response_joinHang(String hangId, Response<JsonElement> response, boolean isSwitchingHang, boolean isSwitchingChannel, String futureAction) {
        join_failures = 0;

        if (response != null && response.body() != null) {

            if (!TextUtils.isEmpty(futureAction)) {
                AppLog.d("hcaflow", "futureaction" + futureAction);
            }

            // response was non null, non error...so valid join hang call, set hang state here
            this.setHangState(HANGING, false);

            String previousVideoId = null;

            if (mCurrentHang != null && mCurrentHang.channel != null
                    && mCurrentHang.channel.currentVideo != null
                    && mCurrentHang.channel.currentVideo.video != null
                    && !TextUtils.isEmpty(mCurrentHang.channel.currentVideo.video.id)) {

                previousVideoId = mCurrentHang.channel.currentVideo.video.id;

            }


            // Parse failures are handled inside setCurrentHang, which clears the hang and runs the
            // generic error handler, leaving mCurrentHang null for the check below.
            setCurrentHang(response.body().getAsJsonObject());
            if (mCurrentHang != null) {
                updateLocalServerOffset();
            }

            if (mCurrentHang == null) return;
            AppLog.d("occupancy", "JOIN - hang count from joinHang:" + mCurrentHang.activeCount);

            if (!TextUtils.isEmpty(hangId)) {
                AppLog.d("pingstothor", "JOIN PING: " + hangId);
                Crashlytics.log("JOIN PING: " + hangId);
            }


            setChannelPresence();

            setChannel();

            setLastVideoId();

            setLastVirtualStartTime();

            if (!TextUtils.isEmpty(mCurrentHang.id))
                storeHangIdInPreferences(mCurrentHang.id);

            // causes listeners to refresh
            sendUserAndHangState();

            // Owner here means the current user holds the remote, not that they own the hang as in
            // isCurrentOwner.
            boolean isOwner = false;


            if (mCurrentHang.remoteHolder != null &&
                    !TextUtils.isEmpty(mCurrentHang.remoteHolder.userId)) {
                isOwner = AccountManager.getInstance().isCurrentUserId(
                        mCurrentHang.remoteHolder.userId);
            }

            ScheduledVideo scheduledVideo = null;

            if (mCurrentHang != null && mCurrentHang.channel != null
                    && mCurrentHang.channel.currentVideo != null) {
                scheduledVideo = mCurrentHang.channel.currentVideo;
            }


            // For YouTube content an existing YouTube player is reused and only its owner flag
            // changes; a new one is created only when the context is the container activity acting
            // as a listener. Event loading through loadEvent is skipped for YouTube.
            if (isYouTubeVideo()) {
                if (getInstance().getMediaPlayer() == null ||
                        !(getInstance().getMediaPlayer() instanceof SyncYouTubeMediaPlayer)) {


                    if (currentcontext instanceof SyncMediaPlayer.SyncMediaPlayerListener
                            && currentcontext instanceof HangsContainerActivity) {
                        setMediaPlayer(new SyncYouTubeMediaPlayer((SyncMediaPlayer.SyncMediaPlayerListener) currentcontext));
                        AppLog.d("hcaflow", "hangmanager.joinhang.200 - created mSyncYouTubeMediaPlayer");
                    }
                }

                getInstance().getMediaPlayer().setIsOwner(isOwner);


            } else {

                // create a new player when there is none, or when the existing one is not a SyncMediaPlayer
                // and the current context can listen to it
                if (getInstance().getMediaPlayer() == null ||

                        (!(getInstance().getMediaPlayer() instanceof SyncMediaPlayer) &&
                                currentcontext instanceof SyncMediaPlayer.SyncMediaPlayerListener &&
                                SyncMediaPlayer.SyncMediaPlayerListener.class.isAssignableFrom(((Activity) currentcontext).getClass()))

                ) {

                    // Even when the replacement condition holds, a SyncMediaPlayer is created only
                    // if the hang has a current video.
                    if (mCurrentHang != null && mCurrentHang.channel != null
                            && mCurrentHang.channel.currentVideo != null && currentcontext instanceof SyncMediaPlayer.SyncMediaPlayerListener) {
                        setMediaPlayer(new SyncMediaPlayer(isOwner, scheduledVideo, (SyncMediaPlayer.SyncMediaPlayerListener) currentcontext));
                        AppLog.d("hcaflow", "hangmanager.joinhang.200 - created mSyncMediaPlayer");
                    }

                } else {
                    AppLog.d("hcaflow", "hangmanager.joinhang.200 - did not create mSyncMediaPlayer. used existing. replaced video");
                }
                // Reopens the video-load gate so loadEvent runs for the new hang even if a delayed
                // reopen is still pending.
                canFireVideoLoadCall = true;
                loadEvent();
            }
            // One success broadcast per join: isSwitchingHang wins over isSwitchingChannel, and
            // neither flag means a first entry. Each branch restarts the heartbeat that
            // preJoinHangCall stopped.
            if (isSwitchingHang) {
                Intent intent = new Intent(BROADCAST_SWITCHHANG_SUCCESS);
                intent.putExtra("mCurrentHang", (Parcelable) mCurrentHang);
                LocalBroadcastManager.getInstance(currentcontext).sendBroadcast(intent);

                numOfStatusPingsSent = 0;
                startSendingHangStatusHeartbeat();
            } else if (isSwitchingChannel) {
                Intent intent = new Intent(BROADCAST_SWITCHCHANNEL_SUCCESS);
                intent.putExtra("switchChannel_scheduledVideo", mCurrentHang.channel.currentVideo);
                LocalBroadcastManager.getInstance(currentcontext).sendBroadcast(intent);

                startSendingHangStatusHeartbeat();
            } else {
                Intent intent = new Intent(BROADCAST_JOIN_HANGDATARESPONSE);
                intent.putExtra("mCurrentHang", (Parcelable) mCurrentHang);
                LocalBroadcastManager.getInstance(currentcontext).sendBroadcast(intent);

                AppLog.d("hcaflow", "sending join hang br rec");
                startSendingHangStatusHeartbeat();
            }


            // This handler does not reset the flag, so it reflects the last 206 unless a 200
            // heartbeat or clearHang has cleared it since.
            if (isHangGeoBlocked()) {

                Intent intentGeoBlock = new Intent(BROADCAST_JOIN_GEOBLOCKED);
                LocalBroadcastManager.getInstance(currentcontext).sendBroadcast(intentGeoBlock);
            }


            // futureAction is used as the action of a plain broadcast; an empty but non-null
            // string is still broadcast.
            if (futureAction != null) {
                if (!TextUtils.isEmpty(futureAction))
                    AppLog.d("hcaflow", "sending broadcast after 200 joinhang - futureaction" + futureAction);
                Intent intentAction = new Intent(futureAction);
                LocalBroadcastManager.getInstance(currentcontext).sendBroadcast(intentAction);
            }

            updateHangHTStats(mCurrentHang);

            checkRemoteHolderChanged();
        } else {

            handleOtherResponse_joinHang();
        }
    }


    /**
     * Fetches the event for the current video id, one request at a time: it returns when the gate
     * is closed, a request is in flight, the content is YouTube, or no video id is known. Success
     * stores and announces the event and reopens the gate after 200 ms; failure reopens it at once
     * and broadcasts BROADCAST_VIDEONOTLOADED.
     */
    public synchronized void loadEvent() {
        AppLog.d("pingstothor", "in loadplayer. canFireVideoLoadCall:" + canFireVideoLoadCall + " callingNetworkForVideo: " + callingNetworkForVideo);

        if (!canFireVideoLoadCall || callingNetworkForVideo || isYouTubeVideo()) {
            return;
        }
        if (getInstance().currentHang() == null ||
                getInstance().currentHang().channel == null ||
                getInstance().currentHang().channel.currentVideo == null ||
                getInstance().currentHang().channel.currentVideo.video == null ||
                TextUtils.isEmpty(getInstance().currentHang().channel.currentVideo.video.id)) {
            return;
        }
        AppLog.d("pingstothor", "starting video call for: " + getInstance().currentHang().channel.currentVideo.video.id);
        // Both flags change before the request is enqueued, so a call made during the request
        // returns at the guard.
        callingNetworkForVideo = true;
        canFireVideoLoadCall = false;
        long videocallstart = SystemClock.elapsedRealtime();
        ThorApiClient.getClient().create(EventApi.class)
                .getK360Event(getInstance().currentHang().channel.currentVideo.video.id)
                .enqueue(new Callback<Event>() {
                    @Override
                    public void onResponse(@NonNull Call<Event> call, @NonNull Response<Event> response) {

                        AppLog.d("pingstothor", "ending video call");
                        Event event = response.body();
                        callingNetworkForVideo = false;
                        if (response.isSuccessful() && event != null) {

                            setEvent(event);
                            playEvent(event);

                            mIsLoki = event.isLoki;

                            // allow further video loads again after a short delay
                            handler_setCanFireVideoLoadCallToTrue.postDelayed(setCanFireVideoLoadCallToTrue, 200);

                            AndroidUtils.makeAndShowDebugToast(HangManager.getInstance().getCurrentContext(), "event obtained from video call: " + String.valueOf(SystemClock.elapsedRealtime() - videocallstart), Toast.LENGTH_SHORT);
                        } else {
                            AppLog.e(TAG, "(loadPlayer) There was an issue getting the channel. " + response.message());
                            canFireVideoLoadCall = true;
                            try {
                                Intent intent = new Intent(BROADCAST_VIDEONOTLOADED);
                                LocalBroadcastManager.getInstance(currentcontext).sendBroadcast(intent);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                AppLog.d("pingstothor", "error_generic_load did not get 200 for: " + getInstance().currentHang().channel.currentVideo.video.id);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<Event> call, @NonNull Throwable t) {
                        AppLog.e(TAG, "(loadPlayer) There was an issue getting the channel. " + t.getMessage());
                        canFireVideoLoadCall = true;
                        callingNetworkForVideo = false;

                        try {
                            AppLog.d("pingstothor", "error_generic_load got failure for: " + getInstance().currentHang().channel.currentVideo.video.id + " - throwable: " + t.toString() + " stacktrace: " + t.getStackTrace());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            Intent intent = new Intent(BROADCAST_VIDEONOTLOADED);
                            LocalBroadcastManager.getInstance(currentcontext).sendBroadcast(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Posted 200 ms after a successful event load to reopen the loadEvent gate; removed when the
     * leave ping is sent.
     */
    final Runnable setCanFireVideoLoadCallToTrue = new Runnable() {

        @Override
        public void run() {

            canFireVideoLoadCall = true;

        }
    };

    /**
     * Ignored once the state is not hanging, so an event arriving after leaving is not announced.
     * A non-null event id must be numeric, since its parse is not wrapped.
     */
    private void playEvent(Event event) {
        AppLog.d(TAG, "(playEvent) called" + this.toString());
        AppLog.d("hcaflow", "playEvent()");
        if (hangState.equals(HOME_SCREEN_NOT_HANGING)) {
            return;
        }
        try {
            Intent hangintent = new Intent(BROADCAST_EVENTOBTAINED);
            LocalBroadcastManager.getInstance(currentcontext).sendBroadcast(hangintent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (event.getId() != null) {
            HTStatsTracker.getInstance().updateEventId(Integer.valueOf(event.getId()));
        } else {
            AppLog.d("pingstothor", "error_generic_load event.getId() was null ");
        }
    }


    /**
     * Only the public tab logs anything: it adds the hang id when it is all digits, ends the
     * private duration timer and starts the public one.
     */
    private void reportHangChangeStats(int tabIndex) {
        Map<String, String> attributes = new HashMap<>();
        if (tabIndex == TAB_PUBLIC_HANG) {


            if (currentHang() != null && !TextUtils.isEmpty(currentHang().id)
                    && TextUtils.isDigitsOnly(currentHang().id)
            ) {
                attributes.put("id", getInstance().currentHang().id);
            }
            AnalyticsManager.log("hang_enter_public", attributes);
            AnalyticsManager.end("hang_duration_private");
            AnalyticsManager.start("hang_duration_public", attributes);
        }
    }

    /**
     * Case-insensitive substring test on the channel's playerSync contentType; any missing link in
     * the chain gives false.
     */
    public boolean isYouTubeVideo() {
        return currentHang() != null && currentHang().channel != null && currentHang().channel.playerSync != null
                && !TextUtils.isEmpty(currentHang().channel.playerSync.contentType) && currentHang().channel.playerSync.contentType.toLowerCase().contains("youtube");
    }

    /**
     * A null hangId clears the key, since SharedPreferences treats a null string as removal; apply
     * writes in the background.
     */
    private void storeHangIdInPreferences(String hangId) {
        try {
            SharedPreferences sp = PreferencesManager.getPreferences(PreferencesManager.Preferences.DEFAULT);
            sp.edit().putString(LAST_HANGID_USER_WAS_ON, hangId).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Mirrors the join parameters to the log and to Crashlytics breadcrumbs; channelId is the
     * literal text "null" for entry joins.
     */
    private void logTheJoinCall(String hangId,String channelId,boolean isSwitchingHang,boolean isSwitchingChannel) {
        try {
            AppLog.d("hcaflow", "==========================================================");
            AppLog.d("hcaflow", "*****trying JoinCall to");
            AppLog.d("hcaflow", "*****hangid: " + hangId);
            AppLog.d("hcaflow", "*****channelId: " + channelId);
            AppLog.d("hcaflow", "*****isSwitchingHang: " + isSwitchingHang);
            AppLog.d("hcaflow", "*****isSwitchingChannel: " + isSwitchingChannel);
            AppLog.d("hcaflow", "==========================================================");
            AppLog.d("hcaflow", "==========================================================");
            Crashlytics.log("*****trying JoinCall to");
            Crashlytics.log("*****hangid: " + hangId);
            Crashlytics.log("*****channelId: " + channelId);
            Crashlytics.log("*****isSwitchingHang: " + isSwitchingHang);
            Crashlytics.log("*****isSwitchingChannel: " + isSwitchingChannel);
            Crashlytics.log("==========================================================");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // **------------------ join hang error handling functions --------------------**//

    private void handle202Response_joinHang_ticketRequired(String hangId, String channelId, boolean isSwitchingHang, boolean isSwitchingChannel, Response<JsonElement> response) {
        // A 202 join means a ticket is needed, and the join's arguments are kept for the digital
        // ticket getters. optInt returns 0 for a missing channel_id, so any parsable body yields a
        // non-empty id and the broadcast is sent; only a JSON parse error leaves it null and skips
        // it. Quotes are stripped from the ticket url, and the heartbeat restarts only if a hang
        // object is still set.
        join_failures = 0;

        hangIdForDigitalTicket = hangId;
        channelIdForDigitalTicket = channelId;
        isSwitchingHangForDigitalTicket = isSwitchingHang;
        isSwitchingChannelForDigitalTicket = isSwitchingChannel;


        String requiredChannelId = null;
        String moreInfoUrl = "";

        try {
            JSONObject streamData = new JSONObject(response.body().toString());
            requiredChannelId = String.valueOf(streamData.optInt("channel_id"));
            // get moreInfoUrl
            moreInfoUrl = streamData.optString("ticket_url");
            moreInfoUrl = moreInfoUrl.replace("\"", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(requiredChannelId)) {

            Intent requiredTicketChannelIdBroadCastIntent = new Intent(BROADCAST_JOIN_TICKETREQUIRED);
            requiredTicketChannelIdBroadCastIntent.putExtra("channel_id", !TextUtils.isEmpty(requiredChannelId) ? Integer.parseInt(requiredChannelId) : 0);
            requiredTicketChannelIdBroadCastIntent.putExtra("moreInfoUrl", TextUtils.isEmpty(moreInfoUrl) ? "" : moreInfoUrl);
            LocalBroadcastManager.getInstance(currentcontext).sendBroadcast(requiredTicketChannelIdBroadCastIntent);

        }

        if (isHanging()) startSendingHangStatusHeartbeat();

        AppLog.e(TAG, "getHangInfo Needs payment!");
    }

    /**
     * Geo-blocked join: the hang is parsed and entered like a 200, but channel presence is
     * stopped, no player is created and no event is loaded. After the flag-specific success
     * broadcast it sends BROADCAST_JOIN_GEOBLOCKED; the second heartbeat start only re-creates the
     * same schedule.
     */
    private void handle206Response_joinHang_geoblocked(String hangId, Response<JsonElement> response, boolean isSwitchingHang, boolean isSwitchingChannel, String futureAction) {
        join_failures = 0;
        this.setHangState(HANGING, false);
        setCurrentHang(response.body().getAsJsonObject());
        if (mCurrentHang != null) {
            updateLocalServerOffset();
        }

        if (mCurrentHang == null) return;
        if (!TextUtils.isEmpty(hangId)) {
            AppLog.d("pingstothor", "JOIN PING: " + hangId);
            Crashlytics.log("JOIN PING: " + hangId);
        }


        // stop the channel presence
        ChannelPresence.getInstance().stopStatusTracking();

        isHangGeoBlocked = true;

        setChannel();

        if (!TextUtils.isEmpty(mCurrentHang.id))
            storeHangIdInPreferences(mCurrentHang.id);
        // causes listeners to refresh
        sendUserAndHangState();

        if (isSwitchingHang) {
            Intent intent = new Intent(BROADCAST_SWITCHHANG_SUCCESS);
            intent.putExtra("mCurrentHang", (Parcelable) mCurrentHang);
            LocalBroadcastManager.getInstance(currentcontext).sendBroadcast(intent);

            numOfStatusPingsSent = 0;
            startSendingHangStatusHeartbeat();
        } else if (isSwitchingChannel) {
            Intent intent = new Intent(BROADCAST_SWITCHCHANNEL_SUCCESS);
            intent.putExtra("switchChannel_scheduledVideo", mCurrentHang.channel.currentVideo);
            LocalBroadcastManager.getInstance(currentcontext).sendBroadcast(intent);

            startSendingHangStatusHeartbeat();
        } else {
            Intent intent = new Intent(BROADCAST_JOIN_HANGDATARESPONSE);
            intent.putExtra("mCurrentHang", (Parcelable) mCurrentHang);
            LocalBroadcastManager.getInstance(currentcontext).sendBroadcast(intent);
            AppLog.d("hcaflow", "sending join hang br rec");
            startSendingHangStatusHeartbeat();
        }


        Intent intent = new Intent(BROADCAST_JOIN_GEOBLOCKED);
        LocalBroadcastManager.getInstance(currentcontext).sendBroadcast(intent);


        if (isHanging()) startSendingHangStatusHeartbeat();

        if (futureAction != null) {
            try {
                if (!TextUtils.isEmpty(futureAction))
                    AppLog.d("hcaflow", "sending broadcast after 206 joinhang - futureaction" + futureAction);
                Intent intentAction = new Intent(futureAction);
                LocalBroadcastManager.getInstance(currentcontext).sendBroadcast(intentAction);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        updateHangHTStats(mCurrentHang);
        AppLog.e(TAG, "joinHang - geoblocked!");
    }

    /**
     * On any parse exception the hang is cleared and the generic join error handling runs, leaving
     * mCurrentHang null for the caller's checks.
     */
    private void setCurrentHang(JsonObject jsonObject) {
        try {
            mCurrentHang = Hang.fromJson(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            clearHang();
            handleOtherResponse_joinHang();
        }
    }

    /**
     * Values are overwritten only when the new hang has them, so a join without video data keeps
     * the previous id and start time for isSameIdAndVST.
     */
    private void setLastVideoId() {
        if (mCurrentHang != null && mCurrentHang.channel != null
                && mCurrentHang.channel.currentVideo != null && mCurrentHang.channel.currentVideo.video != null && !TextUtils.isEmpty(mCurrentHang.channel.currentVideo.video.id)) {
            mLastVideoId = mCurrentHang.channel.currentVideo.video.id;
        }

    }

    private void setLastVirtualStartTime() {
        if (mCurrentHang != null && mCurrentHang.channel != null
                && mCurrentHang.channel.currentVideo != null && !TextUtils.isEmpty(mCurrentHang.channel.currentVideo.virtualStartTime)) {
            mLastVirtualStartTime = mCurrentHang.channel.currentVideo.virtualStartTime;
        }

    }

    private void setChannelPresence() {
        // any previous tracking must be stopped before a subsequent startStatusTracking() call.
        ChannelPresence.getInstance().stopStatusTracking();

        if (isYouTubeVideo()) {
            return;
        }

        if (mCurrentHang != null && mCurrentHang.channel != null &&
                !TextUtils.isEmpty(mCurrentHang.channel.id)) {

            ChannelPresence.getInstance().startStatusTracking(mCurrentHang.channel.id);
        }

    }

    /**
     * Leaves mCurrentChannelId unchanged when the hang has no channel id.
     */
    private void setChannel() {
        if (mCurrentHang != null && mCurrentHang.channel != null &&
                !TextUtils.isEmpty(mCurrentHang.channel.id)) {
            mCurrentChannelId = mCurrentHang.channel.id;
        }
    }

    /**
     * Publishes user and hang presence; hang presence receives null when no hang is set, and the
     * analytics tab is reported only for a set hang.
     */
    private void sendUserAndHangState() {
        UserPresence.getInstance().sendCurrentState();
        HangPresence.getInstance().sendCurrentState(mCurrentHang);

        if (mCurrentHang != null) {
            reportHangChangeStats(mCurrentHang.isPublic ? TAB_PUBLIC_HANG : TAB_PRIVATE_HANG);
        }
    }

    public boolean isHangGeoBlocked() {
        return isHangGeoBlocked;
    }

    /**
     * Local reset only, with no leave ping: fields are nulled before checkRemoteHolderChanged so
     * listeners get null, then the player is destroyed and the state set directly, bypassing
     * setHangState and its preferences clearing.
     */
    private void clearHang() {
        mCurrentHang = null;
        mCurrentHangId = null;
        mCurrentChannelId = null;
        checkRemoteHolderChanged();
        if (mediaPlayer != null) {
            mediaPlayer.destroy();
        }
        mediaPlayer = null;

        hangState = HOME_SCREEN_NOT_HANGING;
        ChannelPresence.getInstance().stopStatusTracking();
        isHangGeoBlocked = false;
    }

    /**
     * Source-only marker for hangState values; it adds no runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({HOME_SCREEN_NOT_HANGING, HANGING})
    public @interface HangState {

    }

    /**
     * 401 counts as a join error, clears the hang and asks receivers to close the hang screen.
     */
    private void handle401Response_joinHang_noAuthentication() {
        join_failures++;
        clearHang();

        try {
            Intent hangintent = new Intent(BROADCAST_FORCEFINISHHANG);
            LocalBroadcastManager.getInstance(currentcontext).sendBroadcast(hangintent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 403 and 409 clear the hang fully and tell receivers through their own broadcasts.
     */
    private void handle403Response_joinHang_inviteSentAccessRevoked() {
        join_failures++;
        clearHang();

        Intent intentForListener = new Intent(BROADCAST_JOIN_HANGDATAFAILED);
        LocalBroadcastManager.getInstance(currentcontext).sendBroadcast(intentForListener);
        AppLog.e(TAG, "getHangInfo Error! access to invite has been revoked");

        callJoinHangZeroAgain();
    }

    private void handle409Response_joinHang_AppCannotViewChannel() {
        join_failures++;
        clearHang();

        Intent intentForListener = new Intent(BROADCAST_JOIN_409_APPCANNOTVIEWCHANNEL);
        LocalBroadcastManager.getInstance(currentcontext).sendBroadcast(intentForListener);
        AppLog.e(TAG, "getHangInfo Error! access to invite has been revoked");

        callJoinHangZeroAgain();
    }

    /**
     * 412 clears the hang fields and last hang id but not the player or hang state.
     */
    private void handle412Response_joinHang_UserCantChangeChannel() {
        join_failures++;
        mCurrentHang = null;
        mCurrentChannelId = null;
        mCurrentChannelId = null;
        last_hangid_user_was_on = null;
        checkRemoteHolderChanged();

        Intent intentForListener = new Intent(BROADCAST_JOIN_412_USERCANTCHANGECHANNEL);
        LocalBroadcastManager.getInstance(currentcontext).sendBroadcast(intentForListener);
        AppLog.e(TAG, "getHangInfo Error! access to invite has been revoked");

        callJoinHangZeroAgain();

    }


    /**
     * 428 clears the hang but does not count toward join_failures.
     */
    private void handle428Response_joinHang_UserNotPhoneVerified() {
        clearHang();

        Intent intentForListener = new Intent(BROADCAST_JOIN_428_USERNOTPHONEVERIFIED);
        LocalBroadcastManager.getInstance(currentcontext).sendBroadcast(intentForListener);

    }

    /**
     * Forced upgrade: clears the hang fields, keeps the player and hang state, leaves
     * join_failures untouched, and logs to Crashlytics and analytics before broadcasting.
     */
    private void handle424Response_joinHang_ForcedUpgrade() {
        mCurrentHang = null;
        mCurrentChannelId = null;
        mCurrentChannelId = null;
        checkRemoteHolderChanged();

        AppLog.d(TAG, "startupActivity - getUsers() - upgrade is needed");
        Crashlytics.log("force upgrade");
        AnalyticsManager.log("force_upgrade");
        Intent intentForListener = new Intent(BROADCAST_JOIN_424_FORCEDUPGRADE);
        LocalBroadcastManager.getInstance(currentcontext).sendBroadcast(intentForListener);
    }

    /**
     * Catch-all for unlisted statuses and for join bodies that fail to parse.
     */
    private void handleOtherResponse_joinHang() {
        join_failures++;
        clearHang();
        AppLog.e(TAG, "getHangInfo Error! either bad request, or channel permissions or hang doesnt exist ");
        callJoinHangZeroAgain();
    }

    /**
     * Transport failure: clears the hang fields and last hang id without destroying the player or
     * changing the hang state.
     */
    private void handleFailure_joinHang(Throwable t) {
        join_failures++;
        mCurrentHang = null;
        mCurrentChannelId = null;
        mCurrentChannelId = null;
        last_hangid_user_was_on = null;
        checkRemoteHolderChanged();
        AppLog.e(TAG, "(onResponse) Failed to get Hang! Reason: " + t);
        callJoinHangZeroAgain();

    }

    final Runnable runnable_callJoinHangZeroAgain = new Runnable() {

        @Override
        public void run() {
            AppLog.d("pingstothor", "runnable_callJoinHangZeroAgain - not processing yet");

            if (!AppLifecycleTracker.isInForeground() || isHanging()) {
                return;
            }

            AppLog.d("pingstothor", "runnable_callJoinHangZeroAgain - processing");
            Crashlytics.log("runnable_callJoinHangZeroAgain - processing");
            AnalyticsManager.log("hang_first_error_join_hang_zero");

            sendJoinHangPingForHangEntry("0", false, false, null);
        }
    };

    private void callJoinHangZeroAgain() {

    }

    private int getDelayInSecondsToCallHangZero() {
        int delayInSeconds = 1;
        if (join_failures > 0) {
            delayInSeconds = Math.min((int) Math.pow(2, join_failures), 20);
        }
        return delayInSeconds;

    }
    //---------------------- ending join hang error handling functions -------------------------------------------**//

    //--------------------hang state maintenance functions ------------------------------------------------------------------------------------//

    public void setFVCVideoId(String fvcVideoId) {
        this.fvcVideoId = fvcVideoId;
    }

    public String getFVCVideoId() {
        return fvcVideoId;
    }

    /**
     * Returns the snapshot last sent to listeners, which can trail mCurrentHang.remoteHolder until
     * a check or notify runs.
     */
    public RemoteHolder getCurrentRemoteHolder() {
        return mLastRemoteHolder;
    }

    /**
     * Requires a current hang; listeners are notified even when the holder did not change.
     */
    public void setCurrentRemoteHolder(RemoteHolder remoteHolder) {
        mCurrentHang.remoteHolder = remoteHolder;
        notifyRemoteHolderChanged();
    }


    /**
     * The snapshot is taken first, so listeners calling getCurrentRemoteHolder during the callback
     * see the new value; the holder is null when no hang is set.
     */
    private void notifyRemoteHolderChanged() {
        mLastHangId = mCurrentHang == null ? null : mCurrentHang.id;
        mLastRemoteHolder = mCurrentHang == null ? null : mCurrentHang.remoteHolder;

        synchronized (mRemoteChangeListenerMutex) {
            for (int i = 0; i < mOnRemoteChangeListeners.size(); i++) {
                mOnRemoteChangeListeners.get(i).onRemoteHolderChanged(mLastRemoteHolder);
            }
        }
    }

    /**
     * False when exactly one of the new sync and the current hang is YouTube content; a null
     * contentType throws and is treated as different.
     */
    private boolean isContentTypeSame(PlayerSync playerSync) {
        try {
            if (!playerSync.contentType.toLowerCase().contains("youtube") && isYouTubeVideo() ||
                    playerSync.contentType.toLowerCase().contains("youtube") && !isYouTubeVideo()) {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Any null along the chain, including no current playerSync, counts as different.
     */
    private boolean isContentIdSame(PlayerSync playerSync) {
        try {
            return playerSync.contentId.equals(currentHang().channel.playerSync.contentId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when the new sync has an orientation and the current one is missing or differs; a new
     * sync without orientation never switches.
     */
    private boolean doesContentOrientationNeedToSwitch(PlayerSync playerSync) {
        if (playerSync == null || TextUtils.isEmpty(playerSync.contentOrientation)) return false;
        return currentHang() == null || currentHang().channel == null || currentHang().channel.playerSync == null
                || TextUtils.isEmpty(currentHang().channel.playerSync.contentOrientation)
                || !playerSync.contentOrientation.equals(currentHang().channel.playerSync.contentOrientation);
    }

    /**
     * Called with each heartbeat's player sync; syncs lacking a content type or id are ignored.
     * The blocks below compare against the hang's previous playerSync, replaced only at the end,
     * and may forward the sync to the player, switch channel or swap players.
     */
    public void checkPlayerSync(PlayerSync newPlayerSync) {
        if (newPlayerSync == null || TextUtils.isEmpty(newPlayerSync.contentType) || TextUtils.isEmpty(newPlayerSync.contentId)) {

            return;
        }

        // Skipping happens before the hang state check, so the counter advances even when not
        // hanging.
        if (mediaPlayer != null && mediaPlayer.isVideoBeingFetched() && numOfPlayerSyncSkipped < 1) {
            AppLog.d("hcaflowsynch", "hm.checkplayersync() - skipping playersync - " + numOfPlayerSyncSkipped);
            numOfPlayerSyncSkipped++;
            return;
        }
        numOfPlayerSyncSkipped = 0;


        // The counter is reset before this check, so a sync dropped for not hanging still ends any
        // skip run.
        if (!hangState.equals(HANGING)) {
            return;
        }

        AppLog.d("hcaflowsynch", "hm.checkplayersync() - ^^^^^^^^^^^^^^^^^^");

        // Same content: the player handles it. A change from server to client playlist mode stops
        // channel presence; a new server-mode sync with a playlist id starts presence tracking for
        // that playlist. These three are exclusive and tested in this order.
        if (isContentTypeSame(newPlayerSync) && isContentIdSame(newPlayerSync) && mediaPlayer != null) {
            AppLog.d("hcaflowsynch", "hm.checkplayersync() - no change in contentType or ContentId -> mediaPlayer.processPlayerSync()");
            mediaPlayer.processPlayerSync(newPlayerSync);
        } else if (currentHang() != null && currentHang().channel != null &&
                currentHang().channel.playerSync != null && !TextUtils.isEmpty(currentHang().channel.playerSync.playlistMode) &&
                currentHang().channel.playerSync.playlistMode.equals("server") && newPlayerSync.playlistMode.equals("client")) {

            // stop status tracking for channel
            ChannelPresence.getInstance().stopStatusTracking();
        } else if (newPlayerSync != null && !TextUtils.isEmpty(newPlayerSync.playlistMode) &&
                newPlayerSync.playlistMode.equals("server") && !TextUtils.isEmpty(newPlayerSync.playlistId)) {
            // start status tracking for channel

            ChannelPresence.getInstance().startStatusTracking(newPlayerSync.playlistId);
        }

        // Content id changes within one player kind: a YouTube player gets the sync forwarded,
        // while the sync player triggers a channel switch to the playlist id with the current hang
        // id.
        if (mediaPlayer != null && mediaPlayer instanceof SyncYouTubeMediaPlayer &&
                newPlayerSync.contentType.toLowerCase().contains("youtube")
                && !isContentIdSame(newPlayerSync) && mediaPlayer != null) {
            AppLog.d("hcaflowsynch", "hm.checkplayersync() - player was utube, and is utube, and contentid is different -> mediaPlayer.processPlayerSync");
            mediaPlayer.processPlayerSync(newPlayerSync);
        }

        if (mediaPlayer != null && mediaPlayer instanceof SyncMediaPlayer && newPlayerSync != null
                && !TextUtils.isEmpty(newPlayerSync.contentType) && !newPlayerSync.contentType.toLowerCase().contains("youtube")
                && !isContentIdSame(newPlayerSync) && !TextUtils.isEmpty(newPlayerSync.playlistId) && currentHang() != null && !TextUtils.isEmpty(currentHang().id)) {
            AppLog.d("hcaflowsynch", "hm.checkplayersync() - player was welvanex, and is welvanex -> switchChannel()");
            switchChannel(newPlayerSync.playlistId, currentHang().id);
        }

        // Sync player to YouTube: the player is replaced, the layout switch is broadcast and the
        // new player receives the sync; the context must implement SyncMediaPlayerListener for the
        // cast. Once replaced, the YouTube-to-other block below cannot match, since the content is
        // YouTube.
        if (mediaPlayer != null && mediaPlayer instanceof SyncMediaPlayer &&
                newPlayerSync.contentType.toLowerCase().contains("youtube")) {
            AppLog.d("hcaflowsynch", "hm.checkplayersync() - player was welvanex, and now is utube -> -> BROADCAST_SWITCH_TO_YOUTUBE_LAYOUT");
            setMediaPlayer(new SyncYouTubeMediaPlayer((SyncMediaPlayer.SyncMediaPlayerListener) currentcontext));


            Intent intent = new Intent(BROADCAST_SWITCH_TO_YOUTUBE_LAYOUT);
            LocalBroadcastManager.getInstance(currentcontext).sendBroadcast(intent);
            mediaPlayer.setVideo(null, newPlayerSync);
        }

        // YouTube player to other content switches channel to the playlist id; the 200 join that
        // follows may then build a sync player.
        if (mediaPlayer != null && mediaPlayer instanceof SyncYouTubeMediaPlayer && newPlayerSync != null &&
                !newPlayerSync.contentType.toLowerCase().contains("youtube")
                && !TextUtils.isEmpty(newPlayerSync.playlistId) && currentHang() != null && !TextUtils.isEmpty(currentHang().id)) {
            AppLog.d("hcaflowsynch", "hm.checkplayersync() - player was utube, and now is welvanex -> switchChannel()");
            switchChannel(newPlayerSync.playlistId, currentHang().id);
        }


        // Only the content orientation "portrait" selects the vertical view; any other value
        // selects the horizontal one, and listeners are told each time.
        if (doesContentOrientationNeedToSwitch(newPlayerSync)) {
            if (newPlayerSync.contentOrientation.equals("portrait")) {
                VideoViewManager.getInstance().setVerticalView(true);
            } else {
                VideoViewManager.getInstance().setVerticalView(false);
            }

        }


        // Stored last so every comparison above used the previous sync; requires a current hang
        // with a channel.
        currentHang().channel.playerSync = newPlayerSync;
        AppLog.d("hcaflowsynch", "hm.checkplayersync() - ^^^^^^^^^^^^^^^^^^");
    }

    /**
     * YouTube content never counts as vertical; otherwise the answer comes from
     * playerSync.isContentPortrait.
     */
    public boolean isVerticalVideo() {
        if (isYouTubeVideo()) return false;

        AppLog.d(TAG, String.format("(isVerticalVideo) - mCurrentHang Null: %1$b, Channel null: %2$b, Playersync null: %3$b, isContentPortrait: %4$b",
                mCurrentHang != null,
                mCurrentHang != null && mCurrentHang.channel != null,
                mCurrentHang != null && mCurrentHang.channel != null && mCurrentHang.channel.playerSync != null,
                mCurrentHang != null && mCurrentHang.channel != null && mCurrentHang.channel.playerSync != null && mCurrentHang.channel.playerSync.isContentPortrait()));

        if (mCurrentHang != null && mCurrentHang.channel != null && mCurrentHang.channel.playerSync != null && mCurrentHang.channel.playerSync.isContentPortrait()) {
            return true;
        }

        return false;
    }

    /**
     * Notifies when a hang appears or disappears, when the hang id differs from the snapshot, or
     * when the holder differs or the snapshot holder is null; with no hang on either side nothing
     * happens. A hang whose holder stays null therefore notifies again on every call.
     */
    private void checkRemoteHolderChanged() {

        if ((mLastHangId == null && mCurrentHang != null) || (mLastHangId != null && mCurrentHang == null)) {
            notifyRemoteHolderChanged();
        } else if (mLastHangId == null && mCurrentHang == null) {
            // nothing needs to happen, both are null
        } else if (!mLastHangId.equals(mCurrentHang.id)) {
            // new hang, remote has to have changed if it wasn't null when switching
            notifyRemoteHolderChanged();
        } else if (mLastRemoteHolder == null || !mLastRemoteHolder.equals(mCurrentHang.remoteHolder)) {
            // hang didn't change and lastRemoteHolder is null or differs from mCurrentHang.remoteHolder
            // remote changed
            notifyRemoteHolderChanged();
        }
    }

    /**
     * Asks the server for the remote of the current hang; the delegate applies the returned holder
     * or re-notifies listeners with the unchanged one. No hang means no request.
     */
    public void requestRemote() {
        if (mCurrentHang != null) {
            String id = mCurrentHang.id;
            AppLog.d(TAG, "(requestRemote): Starting request of remote for hang: " + mCurrentHang.id);

            ThorApiClient.getClient().create(HangsApi.class)
                    .requestRemote(id)
                    .enqueue(new RemoteRequestResponseDelegate());
        }
    }

    /**
     * Release request; only a 203 response carries a holder, and any other success sets the holder
     * to null.
     */
    public void releaseRemote() {
        if (mCurrentHang != null) {
            String id = mCurrentHang.id;
            AppLog.d(TAG, "(releaseRemote): Starting request of remote or hang: " + mCurrentHang.id);

            ThorApiClient.getClient().create(HangsApi.class )
                    .releaseRemote(id)
                    .enqueue(new RemoteReleaseResponseDelegate());
        }
    }

    public String getAppseeScreenname() {
        if (appseeScreenname != null)
            return appseeScreenname;
        else return "";
    }

    public void setAppseeScreenname(String appseeScreenname) {
        this.appseeScreenname = appseeScreenname;
    }

    public static String getHangState() {
        return hangState;
    }

    /**
     * Entering HANGING only stores the state. Leaving cancels the heartbeat, sends the leave ping
     * while the hang id is still known, records the exit time and clears the hang; the last hang
     * id is dropped from memory and preferences only when the app is in the foreground.
     */
    public void setHangState(String hangState, boolean is_hang_exit_call_needed) {
        HangManager.hangState = hangState;
        if (HangManager.hangState.equals(HOME_SCREEN_NOT_HANGING)) {
            cancelHangStatusCall();

            sendLeaveHangPingForHangExit();
            setTimeOfHangExit(System.currentTimeMillis());
            clearHang();

            // the last hang id is only forgotten while the app is in the foreground
            if (AppLifecycleTracker.isInForeground()) {
                last_hangid_user_was_on = null;

                storeHangIdInPreferences(null);
            }
        }
    }

    /**
     * Nothing is sent when no context is set.
     */
    public void onHangsListUpdated() {
        if (currentcontext != null) {
            Intent intent = new Intent(BROADCAST_HANGLISTUPDATED);
            LocalBroadcastManager.getInstance(currentcontext).sendBroadcast(intent);
        }
    }


    public interface GetHangCallBack {
        void onGetHangDataResponse(Hang hang);

        void onGetHangDataFailed(String errorMessage);

        void onTicketRequired(int reqChannelId, String moreInfoUrl);
    }

    /**
     * onNewRoom receives null when leaving; onNewRoomWithId fires when only an id is known. Both
     * run under the room mutex.
     */
    public interface OnNewRoomListener {
        void onNewRoom(@Nullable Hang hang);

        void onNewRoomWithId(@Nullable String hangId);
    }

    /**
     * Receives the snapshot holder, null when no hang is set or the hang has no holder.
     */
    public interface OnRemoteChangeListener {
        void onRemoteHolderChanged(@Nullable RemoteHolder remoteHolder);
    }

    public interface VideoViewChangeListener {
        void onVideoViewChanged(boolean verticalView);
    }

    /**
     * Request callback: success takes the holder from the body and notifies; an error status or
     * failure re-notifies with the current holder, so listeners hear the unchanged state.
     */
    class RemoteRequestResponseDelegate implements Callback<HangsApi.RemoteResponse> {

        @Override
        public void onResponse(@NonNull Call<HangsApi.RemoteResponse> call, @NonNull Response<HangsApi.RemoteResponse> response) {
            if (response.isSuccessful()) {
                AppLog.d(TAG, "Remote response: Code: " + response.code());
                // now change the remote
                RemoteHolder newHolder = response.body().getRemoteHolder();
                AppLog.d(TAG, "Remote response: Remote owned by: " + newHolder);

                setCurrentRemoteHolder(newHolder);
            } else {
                AppLog.e(TAG, "Remote response: Error requesting/releasing remote. Return code: " + response.code() + ", Message: " + response.message());
                notifyRemoteHolderChanged();
            }
        }

        @Override
        public void onFailure(@NonNull Call<HangsApi.RemoteResponse> call, @NonNull Throwable t) {
            String message = "<null>";
            String cause = "<null>";
            if (t != null) {
                message = t.getMessage();
                if (t.getCause() != null) {
                    cause = t.getCause().getMessage();
                }
            }
            AppLog.e(TAG, "(Remote response: Error requesting/releasing remote. Message: " + message + ". Cause: " + cause);
            notifyRemoteHolderChanged();
        }
    }

    /**
     * A 2xx other than 203 stores a null holder; error statuses and failures re-notify with the
     * current one.
     */
    class RemoteReleaseResponseDelegate implements Callback<HangsApi.RemoteResponse> {

        @Override
        public void onResponse(@NonNull Call<HangsApi.RemoteResponse> call, @NonNull Response<HangsApi.RemoteResponse> response) {
            if (response.isSuccessful()) {
                AppLog.d(TAG, "Remote response: Code: " + response.code());
                // a 203 response carries the remote holder
                RemoteHolder newHolder = null;
                if (response.code() == 203) {
                    newHolder = response.body().getRemoteHolder();
                    AppLog.d(TAG, "Remote response: Remote owned by: " + newHolder);
                }

                setCurrentRemoteHolder(newHolder);

            } else {
                AppLog.e(TAG, "Remote response: Error requesting/releasing remote. Return code: " + response.code() + ", Message: " + response.message());
                notifyRemoteHolderChanged();
            }
        }

        @Override
        public void onFailure(@NonNull Call<HangsApi.RemoteResponse> call, @NonNull Throwable t) {
            String message = "<null>";
            String cause = "<null>";
            if (t != null) {
                message = t.getMessage();
                if (t.getCause() != null) {
                    cause = t.getCause().getMessage();
                }
            }
            AppLog.e(TAG, "(Remote response: Error requesting/releasing remote. Message: " + message + ". Cause: " + cause);
            notifyRemoteHolderChanged();
        }
    }

    /**
     * Scheduled task body; each run fires one status call.
     */
    private class hangStatusHeartbeatRunnable implements Runnable {

        @Override
        public void run() {

            fireHangStatusCall();
        }
    }

    /**
     * Lazily created singleton holding the vertical or horizontal view choice; setVerticalView
     * stores it and notifies every registered listener, even when the value is unchanged.
     */
    public static class VideoViewManager {
        private static final String TAG = HangManager.class.getSimpleName() + "$" + VideoViewManager.class.getSimpleName();
        private static VideoViewManager sVideoViewManager = null;
        private List<VideoViewChangeListener> mListeners = new ArrayList<>();
        private final Object mVideoViewListenerMutex = new Object();
        private boolean mVerticalView = false;

        public static VideoViewManager getInstance() {
            if (sVideoViewManager == null) {
                sVideoViewManager = new VideoViewManager();
            }
            return sVideoViewManager;
        }

        private VideoViewManager() {
        }

        /**
         * Null and already present listeners are ignored, so each listener is notified once per
         * change.
         */
        public void addListener(VideoViewChangeListener listener) {
            if (listener != null) {
                synchronized (mVideoViewListenerMutex) {
                    if (mListeners.indexOf(listener) < 0) {
                        mListeners.add(listener);
                    }
                }
            }
            AppLog.d(TAG, String.format("(addListener) - Total listeners: %1$d", mListeners.size()));
        }

        /**
         * A listener that was never added is only logged.
         */
        public void removeListener(VideoViewChangeListener listener) {
            if (listener != null) {
                synchronized (mVideoViewListenerMutex) {
                    if (!mListeners.remove(listener)) {
                        AppLog.d(TAG, String.format("(removeListener) - Unexpected state. Listener %1$s not found", listener));
                    }
                }
            }
            AppLog.d(TAG, String.format("(removeListener) - Total listeners: %1$d", mListeners.size()));
        }

        public void clearListeners() {
            mListeners.clear();
        }

        /**
         * Listeners run on the caller's thread while the mutex is held.
         */
        public void onVideoViewChanged(boolean verticalVideo) {
            AppLog.d(TAG, String.format("(onVideoViewChanged) - verticalVideo: %1$b, listener count: %2$d", verticalVideo, mListeners.size()));
            synchronized (mVideoViewListenerMutex) {
                for (VideoViewChangeListener listener : mListeners) {
                    listener.onVideoViewChanged(verticalVideo);
                }
            }
        }

        public boolean isVerticalView() {
            return mVerticalView;
        }

        public void setVerticalView(boolean verticalView) {
            AppLog.d(TAG, String.format("(setVerticalView) - verticalView: %1$b", verticalView));
            mVerticalView = verticalView;
            onVideoViewChanged(mVerticalView);
        }
    }

}
