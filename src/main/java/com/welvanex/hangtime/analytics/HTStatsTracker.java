/*
 * Counts usage within a session and posts it to the stats service on a repeating timer. initialize
 * creates a single instance and getInstance fetches it. The update and increase methods change its
 * fields. Each dispatch snapshots those fields into an HTStatsData, sends it asynchronously
 * through HTStatsApiClient, re-arms the timer and clears the per-interval counters. The timer runs
 * on a Handler bound to the thread that constructed the tracker, and pauseTracking and
 * resumeTracking stop and restart it.
 */
package com.welvanex.hangtime.analytics;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.AppUtil;
import com.welvanex.kmsdkcorekit.sdkinternal.util.AndroidUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Captures and tracks HangTime usage statistics.
 *
 * To start using, make sure the HTStatsTracker is initialized using:
 *   HTStatsTracker.initialize(getApplicationContext());
 *
 * Then at appropriate points in the application, you can call the update/pause/resume/reset
 * methods in this file to start tracking and dispatching the given information to stats server.
 */
public class HTStatsTracker {
    private static final String TAG = HTStatsTracker.class.getSimpleName();

    public static final String HTSTATS_HANG_NA = "NA";
    public static final String HTSTATS_HANG_PUBLIC = "public";
    public static final String HTSTATS_HANG_PRIVATE = "private";
    public static final int HTSTATS_USER_NA = -1;
    public static final int HTSTATS_CHANNEL_NA = -1;
    public static final int HTSTATS_EVENT_NA = -1;

    private static final String VALUE_OS = "Android";
    private static final int DEFAULT_AUTO_DISPATCH_PERIOD = 10 * 1000; // milliseconds

    // display label type
    private String mHtType = HTSTATS_HANG_NA;

    // hang owner: user id or NA
    private String mHangId = HTSTATS_HANG_NA;

    // player: pause, play
    private String kHtPlayerState = "na";

    // name of authorized user
    private String mHtUname = "na";

    // event id that authorized user sees
    private int mHtEid = HTSTATS_EVENT_NA;

    // channel id that authorized user sees
    private int mHtChid = HTSTATS_CHANNEL_NA;

    // number of chats sent
    private int mChatsCount = 0;

    // number of emotes sent
    private int kEmotsCount = 0;

    // number of syncs
    private int mSyncCount = 0;

    // value of authorized user id or -1
    private int mHtUid = HTSTATS_USER_NA;

    private String mDeviceId;
    private int mAutoDispatchPeriod;

    /**
     * Start of the current interval. getCurrentStats turns the time since it into ht_dur, and 0
     * means no interval has started.
     */
    private long mSendTimestamp = 0;

    private Handler dispatchTimerLoopHdlr;

    private static HTStatsTracker sInstance;

    /**
     * Timer body: each run calls dispatch(), which posts this runnable again, so one post keeps
     * the loop going until callbacks are removed.
     */
    private Runnable dispatchTimerLoop = new Runnable() {
        @Override
        public void run() {
            dispatch();
        }
    };

    /**
     * Reads the device id once for cid. The no-argument Handler binds to the calling thread's
     * Looper, so construct on a thread that has one. The timer is not started here; only
     * resumeTracking or a dispatch posts it.
     */
    public HTStatsTracker(Context context) {
        mDeviceId = AndroidUtils.getDeviceId(context);
        mAutoDispatchPeriod = DEFAULT_AUTO_DISPATCH_PERIOD;

        dispatchTimerLoopHdlr = new Handler();

        if (dispatchTimerLoopHdlr != null) {
            mSendTimestamp = System.currentTimeMillis();
        } else {
            AppLog.e(TAG, "(HTStatsTracker) HTStatsTracker not initialized");
        }
    }

    public static void initialize(Context context) {
        // Later calls are ignored, so the first context passed in is the one used.
        if (sInstance == null) {
            sInstance = new HTStatsTracker(context);
        }
    }

    public static HTStatsTracker getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("HTStatsTracker must be isInitialized before this!");
        }
        return sInstance;
    }

    /**
     * The snapshot is taken before mSendTimestamp is reset, so ht_dur covers the interval just
     * ended, and the counters are cleared only after the snapshot. Removing pending callbacks
     * before re-posting keeps one timer pending, so a dispatch triggered by updateHangType also
     * restarts the ten-second wait.
     */
    private void dispatch() {
        HTStatsData data = getCurrentStats();
        dispatch(data);

        dispatchTimerLoopHdlr.removeCallbacksAndMessages(null);
        dispatchTimerLoopHdlr.postDelayed(dispatchTimerLoop, mAutoDispatchPeriod);

        mSendTimestamp = System.currentTimeMillis();

        resetHTStats();
    }

    private void dispatch(HTStatsData stats) {
        if (stats == null) {
            AppLog.e(TAG, "(dispatch) invalid input: null");
            return;
        }

        // setup remaining static values
        stats.setClientId(mDeviceId);
        stats.setOS(VALUE_OS);
        stats.setHt_ver("1.7.5");
        stats.setHt_env("prod");
        stats.setOS_ver(Build.VERSION.SDK_INT);
        // dtime is the send moment in epoch milliseconds, separate from the interval start used
        // for ht_dur.
        stats.setDtime(System.currentTimeMillis());

        // dispatch stats
        HTStatsApi service = HTStatsApiClient.getClient().create(HTStatsApi.class);
        Call<ResponseBody> call = service.dispatch(stats);
        // Sending is asynchronous and failures are only logged. The caller resets the counters
        // right after this returns, so a failed send loses that interval's numbers.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    String error = response.message();
                    ResponseBody responseBody = response.errorBody();
                    if (responseBody != null) {
                        try {
                            // The error body can be read only once; its text replaces the HTTP
                            // status message in the log.
                            error = responseBody.string();
                        } catch (IOException ex) {
                            AppLog.w(TAG, "No error body.");
                        }
                    }
                    AppLog.e(TAG, "(dispatch.onResponse) ERROR: " + error);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                AppLog.e(TAG, "(dispatch.onFailure) Throwable: " + t.toString());
            }
        });
    }

    public void updateUserId(int authorizingUserId) {
        mHtUid = authorizingUserId;
    }

    public void updateUserName(String name) {
        mHtUname = name;
    }

    public void updateChannelId(int channelId) {
        mHtChid = channelId;
    }

    public void updateEventId(int eventId) {
        mHtEid = eventId;
    }

    /**
     * The type is always stored, but a send happens only when mHangId does not match id as a
     * regular expression. That record carries the new type and hang id together with the previous
     * interval's counts.
     */
    public void updateHangType(String type, String id) {
        mHtType = type;
        if (!mHangId.matches(id)) {
            mHangId = id;
            dispatch();
        }
    }

    public void updatePlayerState(String state) {
        kHtPlayerState = state;
    }

    public void increaseChatCount(int count) {
        mChatsCount += count;
    }

    public void increaseEmoteCount(int count) {
        kEmotsCount += count;
    }

    public void increaseSyncCount() {
        mSyncCount++;
    }

    /**
     * The dispatch re-posts the timer, so the removal must come after it to leave nothing pending.
     */
    public void pauseTracking() {
        // first dispatch current time
        dispatch();

        // clear all scheduled messages
        dispatchTimerLoopHdlr.removeCallbacksAndMessages(null);
    }

    public void resumeTracking() {
        // Restarting the interval clock keeps paused time out of the next ht_dur. Pending
        // callbacks are not removed here, so keeping a single timer depends on a preceding
        // pauseTracking.
        mSendTimestamp = System.currentTimeMillis();
        dispatchTimerLoopHdlr.postDelayed(dispatchTimerLoop, mAutoDispatchPeriod);
    }

    private HTStatsData getCurrentStats() {
        HTStatsData stats = new HTStatsData();

        stats.setHt_uid(mHtUid);
        stats.setHt_uname(mHtUname);
        stats.setHt_chid(mHtChid);
        stats.setEid(mHtEid);
        // Whole seconds since the interval began, by integer division: 25,900 ms elapsed gives 25.
        stats.setHt_dur(mSendTimestamp == 0 ? 0 : Math.round((System.currentTimeMillis() - mSendTimestamp) / 1000));
        stats.setHt_type(mHtType);
        int hangId;
        try {
            // Hang id strings become ints: "NA" gives -1 and "42" gives 42. A non-numeric id falls
            // into the catch and also gives -1.
            hangId = (!mHangId.equals(HTSTATS_HANG_NA) ? Integer.valueOf(mHangId) : HTSTATS_CHANNEL_NA);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            hangId = HTSTATS_CHANNEL_NA;
        }
        stats.setHt_howner(hangId);
        stats.setHt_chats(mChatsCount);
        stats.setHt_emotes(kEmotsCount);
        stats.setHt_syncs(mSyncCount);
        stats.setHt_app(AppUtil.getAppNameToSend());
        stats.setHt_player(kHtPlayerState);

        return stats;
    }

    /**
     * Clears only per-interval values; the user, channel, event and hang fields persist across
     * sends.
     */
    private void resetHTStats() {
        mChatsCount = 0;
        kEmotsCount = 0;
        mSyncCount = 0;
        kHtPlayerState = "na";
    }
}
