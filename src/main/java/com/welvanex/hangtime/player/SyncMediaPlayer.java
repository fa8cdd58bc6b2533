/*
 * Wraps the SDK media player so each viewer's playhead follows a shared room clock, and forwards
 * player events to a host listener. createFragment or restoreFragment builds the SDK player and
 * registers this object for its callbacks. When a non-live video starts playing, a repeating check
 * is posted on mSyncHandler. Each check compares the player's playhead with the position implied
 * by mVideo.virtualStartTime and a PubNub-adjusted clock, and seeks when the two drift too far
 * apart. updateVideo applies room changes (pause, resume, stream switch) to the shared mVideo and
 * to the player, and stops and restarts the sync loop around them.
 */
package com.welvanex.hangtime.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.analytics.HTStatsTracker;
import com.welvanex.hangtime.api.VideoSyncApi;
import com.welvanex.hangtime.manager.HangManager;
import com.welvanex.hangtime.model.PlayerSync;
import com.welvanex.hangtime.model.ScheduledVideo;
import com.welvanex.hangtime.presence.PubNubHelper;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.TimeUtil;
import com.welvanex.kmsdkcorekit.KMSDKCoreKit;
import com.welvanex.kmsdkcorekit.mediaplayer.WelvanexMediaPlayer;
import com.welvanex.kmsdkcorekit.mediaplayer.WelvanexMediaPlayerListener;
import com.welvanex.kmsdkcorekit.sdkinternal.data.Event;
import com.welvanex.kmsdkcorekit.sdkinternal.mediaplayer.WelvanexMediaPlayerExtendListener;
import com.pubnub.api.callbacks.PNCallback;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.PNTimeResult;

public class SyncMediaPlayer implements WelvanexMediaPlayerListener, WelvanexMediaPlayerExtendListener, BaseMediaPlayer {
    public static final String TAG = "SyncMediaPlayer";

    /**
     * Callbacks the host receives on top of the SDK player events: sync progress, remote pause and
     * play, stream switches and completion.
     */
    public interface SyncMediaPlayerListener extends WelvanexMediaPlayerListener {
        void onPlayerSyncing(String syncTime);
        void onPlayerWontSync();
        void onRemoteHolderPause();
        void onRemoteHolderPlay();
        void onSyncedVideo(boolean isSyncComplete);
        void onCompleted();
        void onStreamChanged();
        void onStreamChanging(String newStreamName);
        void onIsPlayingChanged(boolean isPlaying);
        void onUiVisibilityChanged(int visibility);
        void onPaused();
    }

    /**
     * These values are static, so every construction with a non-null listener overwrites them from
     * resources for all instances; the initializers apply only until then.
     */
    private static int SYNC_OFFSET_THRESHOLD = 5000; // 5 seconds
    private static int SYNC_CHECK_INTERVAL = 2000; // check the video every 2 seconds
    private static int SYNC_CHECK_INTERVAL_BEFORE_SYNC = 5000; // 5 seconds
    /**
     * Milliseconds added to the computed target before seeking; it stays 0 until resources are
     * loaded.
     */
    private static int SYNC_COMPENSATION;

    /**
     * Set again by destroy so the next clock read asks PubNub for a fresh server time.
     */
    private boolean mNeedNewTimeOffset = true;

    private boolean mIsLive;

    private SyncMediaPlayerListener mListener;
    private Fragment mFragment;
    private boolean mIsSyncRunning;
    private boolean mIsGettingAdjustedTime;
    private boolean misVideoBeingFetched = false;
    private boolean mIgnorePause;
    private boolean mIsPlayerPaused;
    /**
     * True from startSyncHandler until the first check that finds the playhead within threshold;
     * it selects the longer check interval and makes onSyncedVideo fire once.
     */
    private boolean mShouldNotifySynced;
    /**
     * Set just before this class changes the stream itself, so the SDK's resulting onStreamChanged
     * only records the name and is not sent out as a room update.
     */
    private boolean mShouldIgnoreStreamChanges = false;
    private String videoSourceIdWhenPlayerFragmentStarted;
    /**
     * Server time minus elapsedRealtime in ms; Long.MIN_VALUE means no server time has arrived
     * yet.
     */
    private long mAdjustedTimeOffset;

    private WelvanexMediaPlayer mWelvanexMediaPlayer;

    private ScheduledVideo mVideo;
    private boolean mIsOwner;
    private boolean mIsRoomInfoComplete;
    /**
     * While true, syncVideoIfNeeded does nothing; sendRoomUpdate sets it and updateVideo clears
     * it.
     */
    private boolean mIsSendingUpdate;
    private String mVideoStartTime;
    private String mVideoEndTime;
    private Handler mSyncHandler;

    /**
     * Periodic sync task; it runs only while the loop is marked running and the player is not
     * paused, so stopSyncHandler or a pause ends the chain.
     */
    private Runnable mSyncChecker = new Runnable() {
        @Override
        public void run() {
            if (mIsSyncRunning && !mIsPlayerPaused) {
                try {
                    syncVideoIfNeeded();
                } finally {
                    // Repost happens in finally, so the next check is already scheduled even if
                    // syncVideoIfNeeded throws; a pausePlayer call inside the check clears the
                    // flags and stops the repost.
                    if (mIsSyncRunning && !mIsPlayerPaused) {
                        mSyncHandler.postDelayed(mSyncChecker, mShouldNotifySynced ? SYNC_CHECK_INTERVAL_BEFORE_SYNC : SYNC_CHECK_INTERVAL);
                        mIsSyncRunning = true;
                    }
                }
            }
            // Always reports a four-letter state built from the two flags, for example "SR" plus
            // "pr" gives "SRpr" when running and not paused.
            String hackyString = mIsSyncRunning ? "SR" : "SP";
            hackyString = mIsPlayerPaused ? (hackyString + "pp") : hackyString + "pr";
            HTStatsTracker.getInstance().updatePlayerState(hackyString);
        }
    };

    /**
     * The isOwner argument is not stored; ownership stays false. The listener must be a Context,
     * because the cast below throws ClassCastException for any other type.
     */
    public SyncMediaPlayer(boolean isOwner, ScheduledVideo video, SyncMediaPlayerListener listener) {
        if(video == null || video.video == null || video.video.id == null) {
            AppLog.e("hcaflow", "in SyncMediaPlayer() for video that is null");
        } else {
            AppLog.d("hcaflow", "in SyncMediaPlayer() for video: " + video.video.id);
        }
        mIsOwner = false; // everybody in sync with master clock
        mVideo = video;
        mListener = listener;
        AppLog.d("listenerset", "syncmediaplayer - listener set");
        mIsSyncRunning = false;
        mIsGettingAdjustedTime = false;
        mIgnorePause = false;
        // Sentinel read by getAdjustedCurrentTime; the call two lines below starts the async
        // PubNub time request early, so an offset may already exist when playback begins.
        mAdjustedTimeOffset = Long.MIN_VALUE;
        mSyncHandler = new Handler();
        getAdjustedCurrentTime();

        // get values we need from resources
        if(listener != null) {
            Context context = (Context) mListener;
            SYNC_OFFSET_THRESHOLD = context.getResources().getInteger(R.integer.SYNC_OFFSET_THRESHOLD);
            SYNC_CHECK_INTERVAL = context.getResources().getInteger(R.integer.SYNC_CHECK_INTERVAL);
            SYNC_CHECK_INTERVAL_BEFORE_SYNC = context.getResources().getInteger(R.integer.SYNC_CHECK_INTERVAL_BEFORE_SYNC);
            SYNC_COMPENSATION = context.getResources().getInteger(R.integer.SYNC_COMPENSATION);
        } else {
            AppLog.e("hcaflow", "in SyncMediaPlayer() listener is null, defaulting values");
        }
    }
    @Override
    public void setIsOwner(boolean isOwner){}

    @Override
    public void setListener(SyncMediaPlayerListener listener) {
        AppLog.d("listenerset", "syncmediaplayer - setListener() - listener set");
        mListener = listener;
    }

    @Override
    public void onVideoUnavailable() {
        AppLog.w(TAG, "(onVideoUnavailable) unavailable!");
        mListener.onVideoUnavailable();
    }

    @Override
    public void onPlayingFromCellularNetwork() {
        AppLog.w(TAG, "(onPlayingFromCellularNetwork) playing from celular!");
        mListener.onPlayingFromCellularNetwork();
    }

    @Override
    public void onNoNetworkConnection() {
        AppLog.w(TAG, "(onNoNetworkConnection) lost connection!");
        mListener.onNoNetworkConnection();
    }

    @Override
    public void onVideoOutOfRegion() {
        AppLog.w(TAG, "(onVideoOutOfRegion) geoblocked!");
        mListener.onVideoOutOfRegion();
    }

    /**
     * State codes arrive as raw ints; the comments on each case give their meaning. Nothing
     * happens, not even forwarding, when the SDK player is null.
     */
    @Override
    public void onPlayerUpdateState(int state) {
        if(mWelvanexMediaPlayer!=null) {
            switch (state) {
                case 0: // idle
                    AppLog.d(TAG, "(onPlayerUpdateState) State MEDIA_PLAYER_IDLE");
                    mWelvanexMediaPlayer.setRotateControlsVisibility(View.GONE);
                    break;
                // First frame shown: the fetch is over. Non-live video starts the drift checks;
                // live video is reported as synced right away, because it is never seeked.
                case 1: // playing
                    AppLog.d(TAG, "(onPlayerUpdateState) State MEDIA_PLAYER_PLAYING");
                    AppLog.d("pingstothor", "firstframe");
                    misVideoBeingFetched = false;
                    if (!mIsLive) {
                        startSyncHandler();
                    } else {
                        if(mListener != null) {
                            mListener.onSyncedVideo(true);
                        }
                    }
                    break;
                case 2: // paused
                    AppLog.d(TAG, "(onPlayerUpdateState) State MEDIA_PLAYER_PAUSED");
                    break;
                case 3: // completed
                    AppLog.d(TAG, "(onPlayerUpdateState) State MEDIA_PLAYER_COMPLETED");
                    if(mListener != null) {
                        mListener.onCompleted();
                    }
                    break;
                case 4: // stopped
                    AppLog.d(TAG, "(onPlayerUpdateState) State MEDIA_PLAYER_STOPPED");
                    break;
                case 5: // out of region
                    AppLog.d(TAG, "(onPlayerUpdateState) State MEDIA_PLAYER_OUTREGION");
                    misVideoBeingFetched = false;
                    break;
            }

            // Forwarded for every state, including codes outside 0–5; mListener is not
            // null-checked here.
            mListener.onPlayerUpdateState(state);
        }
    }

    @Override
    public void onFailover(String streamName){
        misVideoBeingFetched = false;
    }

    @Override
    public void onPlayheadChanged(String streamPlayheadDateTime) {
        AppLog.d(TAG, "(onPlayheadChanged) " + streamPlayheadDateTime);
    }

    /**
     * Acts only when the name differs from mVideo.streamName. A change this class started (flag
     * set) just records the name and clears the flag; any other change is recorded and passed to
     * sendRoomUpdate. In both cases the sync check is restarted with the longer pre-sync delay, so
     * the new stream can buffer.
     */
    @Override
    public void onStreamChanged(String streamName) {
        AppLog.d(TAG, "(onStreamChanged) " + streamName);
        if (streamName != null && !streamName.equals(mVideo.streamName)) {
            if (!mShouldIgnoreStreamChanges) {
                mVideo.streamName = streamName;
                sendRoomUpdate();
            } else {
                mVideo.streamName = streamName;
                mShouldIgnoreStreamChanges = false;
            }
            mSyncHandler.removeCallbacks(mSyncChecker);
            mSyncHandler.postDelayed(mSyncChecker, SYNC_CHECK_INTERVAL_BEFORE_SYNC);
            mListener.onStreamChanged();
        }
    }

    @Override
    public void onUiVisibilityChanged(int visibility) {
        mListener.onUiVisibilityChanged(visibility);
    }

    @Override
    public void setVideo(ScheduledVideo video, PlayerSync updatedSyncData) {
        if(video != null && video.video != null) {
            AppLog.d("hcaflow", "SyncMediaPlayer().setvideo: " + video.video.id);
            AppLog.d("hcaflow", "SyncMediaPlayer().pausedat: " + video.video.pausedAt);
            AppLog.d("hcaflow", "SyncMediaPlayer().streamname: " + video.video.streamName);
        }
        mVideo = video;
    }

    @Override
    public void processPlayerSync(PlayerSync playerSync) {}

    /**
     * Returns null when no event is loaded. It copies start, end and live status from the event.
     * The player starts paused if pausedAt is non-empty. A start playhead is computed only for
     * non-live video with complete room info; otherwise null is passed to the SDK.
     */
    @Override
    public Fragment createFragment() {
        Event eventInfo = HangManager.getInstance().getEvent();
        if (eventInfo == null) {
            return null;
        }

        mVideoStartTime = eventInfo.mVideoStartTime;
        // mListener is cast to Activity to show the dialog, so a listener that is not an Activity
        // throws here.
        if(mVideoStartTime == null) showMissingVideoStartTimeError(eventInfo.getId(), (Activity)mListener);
        mVideoEndTime = eventInfo.endTime;
        mIsLive = "in-progress".equals(eventInfo.opStatus);

        mIsPlayerPaused = !TextUtils.isEmpty(mVideo.pausedAt);

        checkRoomInfo();
        misVideoBeingFetched = true;

        String startTimeUtc = null;
        if (mIsRoomInfoComplete && !mIsLive) {
            // we should get initial play head only once RoomInfo is complete
            startTimeUtc = getInitialPlayhead();
        }

        mWelvanexMediaPlayer = KMSDKCoreKit.getInstance().getMediaPlayerInstance(eventInfo, startTimeUtc,mVideo.streamName , mIsOwner, mIsPlayerPaused, R.style.AppTheme_AppBarOverlayLight);

        // In a hangout, the event id is stored so getVideoSourceIdWhenPlayerFragmentStarted can
        // report which video this fragment began with.
        if ((HangManager.getInstance() != null && HangManager.getInstance().isHanging())) {
            if (eventInfo != null && !TextUtils.isEmpty(eventInfo.id)) {
                // we are in a hangout, so remember which video the player started with
                HangManager.getInstance().updateCurrentVideoFromSyncMediaPlayer(eventInfo.id);
                videoSourceIdWhenPlayerFragmentStarted = eventInfo.id;
            }
        }

        // Set before the listeners are attached, so the SDK's first stream callback for the
        // initial stream is not sent out as a room update.
        mShouldIgnoreStreamChanges = true;
        mWelvanexMediaPlayer.setOnStatusUpdateListener(this);
        mWelvanexMediaPlayer.setOnExtendedInfoListener(this);
        mFragment = mWelvanexMediaPlayer.getWelvanexMediaPlayerFragment();
        return mFragment;
    }

    @Override
    public String getVideoSourceIdWhenPlayerFragmentStarted() {
        return videoSourceIdWhenPlayerFragmentStarted;
    }

    @Override
    public Fragment getFragment() {
        return mFragment;
    }

    @Override
    public void restoreFragment(Fragment fragment) {
        Event event = HangManager.getInstance().getEvent();
        if (event == null) {
            return;
        }
        mVideoStartTime = event.mVideoStartTime;
        if(mVideoStartTime == null) showMissingVideoStartTimeError(event.getId(), (Activity)mListener);
        mVideoEndTime = event.endTime;
        mIsLive = "in-progress".equals(event.opStatus);
        mIsPlayerPaused = !TextUtils.isEmpty(mVideo.pausedAt);

        mWelvanexMediaPlayer = KMSDKCoreKit.getInstance().getMediaPlayerInstance(fragment);
        mShouldIgnoreStreamChanges = true;
        mWelvanexMediaPlayer.setOnStatusUpdateListener(this);
        mWelvanexMediaPlayer.setOnExtendedInfoListener(this);
        mFragment = mWelvanexMediaPlayer.getWelvanexMediaPlayerFragment();
        onPlayerUpdateState(mWelvanexMediaPlayer.getPlayerState());
    }

    @Override
    public boolean isVideoLive() {
        return mIsLive;
    }

    @Override
    public void destroy() {
        stopSyncHandler();

        // release instance of KMPlayer
        mFragment = null;
        mWelvanexMediaPlayer = null;

        mIsSyncRunning = false;
        mIsGettingAdjustedTime = false;
        mIgnorePause = false;

        mNeedNewTimeOffset = true;
    }

    @Override
    public void resumePlayer() {
        AppLog.d(TAG, "(resumePlayer) called" + this.toString());

        if(mWelvanexMediaPlayer!=null) {
            if (!mIsLive) {
                String playhead = getInitialPlayhead();
                mWelvanexMediaPlayer.setPlayhead(playhead);
                AppLog.d(TAG, "(resumePlayer) playhead: " + playhead);
            }

            mWelvanexMediaPlayer.play();
            mIsPlayerPaused = false;
        }
        if (!mIsLive) {
            startSyncHandler();
        }
    }

    @Override
    public void pausePlayer() {
        AppLog.d(TAG, "(pausePlayer) called" + this.toString());

        stopSyncHandler();
        if(mWelvanexMediaPlayer!=null) {
            mWelvanexMediaPlayer.pause();
            mIsPlayerPaused = true;
        }
    }

    @Override
    public void pausePlayer(boolean ignorePause) {
        mIgnorePause = ignorePause;
        stopSyncHandler();
        if(mWelvanexMediaPlayer!=null) {
            mWelvanexMediaPlayer.onPausePlayer();
            mIsPlayerPaused = true;
        }
    }

    @Override
    public boolean isPaused() {
        return mIsPlayerPaused;
    }

    @Override
    public boolean isVideoBeingFetched() {
        return misVideoBeingFetched;
    }

    /**
     * Applies room data to mVideo. A stream change counts only when the old name is non-null, the
     * new one is non-empty and the two differ. The fields are copied even before a player exists,
     * so a later createFragment sees them. With isSyncRequired false, only the play-state notice
     * and the stream switch are applied.
     */
    public void updateVideo(ScheduledVideo video, boolean isSyncRequired) {
        mIsSendingUpdate = false;

        boolean streamNameHasChanged = false;
        if (mVideo.streamName != null && !TextUtils.isEmpty(video.streamName) && !mVideo.streamName.equals(video.streamName)) {
            streamNameHasChanged = true;
        }

        mVideo.virtualStartTime = video.virtualStartTime;
        mVideo.streamName = video.streamName;
        mVideo.pausedAt = video.pausedAt;

        if(mWelvanexMediaPlayer == null) {
            return; // not initialized
        }

        boolean isPaused = !TextUtils.isEmpty(mVideo.pausedAt);

        // Compared before pausePlayer or resumePlayer change mIsPlayerPaused, so the listener
        // hears about the transition once.
        if (isPaused != mIsPlayerPaused) {
            mListener.onIsPlayingChanged(!isPaused);
        }

        if (streamNameHasChanged) {
            // Marks the coming SDK onStreamChanged as self-caused, so it is not sent back as a
            // room update.
            mShouldIgnoreStreamChanges = true;
            mWelvanexMediaPlayer.setStreamName(mVideo.streamName);
            mListener.onStreamChanging(mVideo.streamName);
        }

        if (!isSyncRequired) {
            return;
        }

        // The loop is stopped before either branch; the pause branch leaves it stopped, and the
        // resume branch restarts it only for non-live video.
        stopSyncHandler();

        if (isPaused) {
            // videoPause
            if (!mIsPlayerPaused) {
                pausePlayer();
            }
            // Seeks to the pause position in the SDK's time format; nothing happens if pausedAt
            // cannot be reformatted.
            String hackDateTime = hackyParseForSdkUtcFormatter(mVideo.pausedAt);
            if (!TextUtils.isEmpty(hackDateTime)) {
                mWelvanexMediaPlayer.setPlayhead(hackDateTime);
            }
        } else {
            // videoResume
            if (mIsPlayerPaused) {
                resumePlayer();
            }
            if(!mIsLive) {
                startSyncHandler(); // we should only start the sync checker for playing and not LIVE
            }
        }
    }

    // only the owner sends room updates
    private void sendRoomUpdate() {
        if(!mIsOwner) {
            return;
        }

        mIsSendingUpdate = true;
        new VideoSyncApi.SyncDataBody(mVideo.virtualStartTime, mVideo.streamName, mVideo.pausedAt);
    }

    /**
     * The running guard stops repeated calls from stacking several copies of the task on the
     * handler. The first check waits the pre-sync interval so the player can buffer.
     */
    private void startSyncHandler() {
        if (!mIsSyncRunning) {
            AppLog.d(TAG, "startSyncHandlers()");
            mShouldNotifySynced = true;
            // give the player some time to buffer first
            mSyncHandler.postDelayed(mSyncChecker, SYNC_CHECK_INTERVAL_BEFORE_SYNC);
            mIsSyncRunning = true;
        }
    }
    private void stopSyncHandler() {
        AppLog.d(TAG, "stopSyncHandlers()");
        mIsSyncRunning = false;
        mSyncHandler.removeCallbacks(mSyncChecker);
    }

    /**
     * Skipped while an update is in flight, before a player exists, or while room info is
     * incomplete. A paused room seeks to pausedAt and pauses, which also stops the loop.
     */
    private void syncVideoIfNeeded() {
        checkRoomInfo();

        if (mIsSendingUpdate || mWelvanexMediaPlayer == null || !mIsRoomInfoComplete) {
            return;
        }

        if (!TextUtils.isEmpty(mVideo.pausedAt)) {
            String hackDateTime = hackyParseForSdkUtcFormatter(mVideo.pausedAt);
            mWelvanexMediaPlayer.setPlayhead(hackDateTime);
            pausePlayer();
            return;
        }

        String currentPlayhead = mWelvanexMediaPlayer.getPlayhead();
        long currentPlayheadEpoch = TimeUtil.parseDateTimeToEpoch(currentPlayhead);
        // A zero epoch from the playhead parse is treated as no usable playhead; the check ends
        // without seeking.
        if (currentPlayheadEpoch == 0) {
            return;
        }

        long currentTimeEpoch = getAdjustedCurrentTime();
        long virtualStartTimeEpoch = TimeUtil.parseDateTimeToEpoch(mVideo.virtualStartTime);
        AppLog.d("videoswitch" , "virtualStartTime of current video: " + virtualStartTimeEpoch + " : " + mVideo.virtualStartTime);
        // Room position is how long the video has been running on the adjusted clock. Example:
        // virtual start 1,000,000 and now 1,060,000 give 60,000 ms.
        long timeElapsedTillNow = currentTimeEpoch - virtualStartTimeEpoch;

        long startTimeEpoch = TimeUtil.parseDateTimeToEpoch(mVideoStartTime);
        long endTimeEpoch = TimeUtil.parseDateTimeToEpoch(mVideoEndTime);

        // Player position is playhead minus video start. Example: start 500,000 and playhead
        // 552,000 give 52,000, so the difference is 8,000. That is above the default 5,000
        // threshold, so a seek is made to 560,000 plus SYNC_COMPENSATION.
        long difference = Math.abs(timeElapsedTillNow - (currentPlayheadEpoch - startTimeEpoch));
        if (difference > SYNC_OFFSET_THRESHOLD) {

            AppLog.d("hcaflow", "syncing .... difference: " + difference);
            long syncTimeEpoch = timeElapsedTillNow + startTimeEpoch;
            String syncTime = TimeUtil.parseEpochToDateTime(syncTimeEpoch + SYNC_COMPENSATION);
            // A target at or past the end, or before the start, cannot be reached; the listener
            // gets onPlayerWontSync and the loop stops instead of seeking. The range check uses
            // the target without compensation.
            if (syncTimeEpoch >= endTimeEpoch) { // reached the end
                    AppLog.d(TAG, "(syncVideoIfNeeded) Reached end time!  Sync Time (" + syncTime +
                            ") End time (" +
                            mVideoEndTime + ")");
                    mListener.onPlayerWontSync();
                    stopSyncHandler();
                } else if (syncTimeEpoch < startTimeEpoch) {
                    AppLog.d(TAG, "(syncVideoIfNeeded) Is before start time!  Sync Time (" +
                            syncTime + ") Start time (" + mVideoStartTime + ")");
                    mListener.onPlayerWontSync();
                    stopSyncHandler();
                } else {
                    AppLog.d(TAG, "(syncVideoIfNeeded) Syncing currentVideo to (" + syncTime +
                            ")         difference (" + difference + ")");
                    AppLog.d(TAG, "(syncVideoIfNeeded) Virtual Start Time (" +
                            mVideo.virtualStartTime + ") Start Time (" + mVideoStartTime +
                            ") Current playhead: (" + currentPlayhead + ") End time (" + mVideoEndTime + ")");
                    mListener.onPlayerSyncing(syncTime);
                    mWelvanexMediaPlayer.setPlayhead(syncTime);
                    HTStatsTracker.getInstance().increaseSyncCount();
                }
        } else {
            // if difference <= SYNC_OFFSET_THRESHOLD is synced
            if(mShouldNotifySynced) {
                if(mListener != null) {
                    mListener.onSyncedVideo(true);
                }

                mShouldNotifySynced = false;
            }
        }
    }

    /**
     * Inverse of the sync formula: it returns the virtual start that makes the given playhead
     * correct now. Example: playhead 530,000, start 500,000 and now 1,090,000 give 1,060,000.
     */
    private String getNewVirtualStartTimeUtcFor(String currentPlayhead) {
        // calculate the virtualStartTime that would make the currentPlayhead the synced position now
        long now = getAdjustedCurrentTime();
        long difference = TimeUtil.parseDateTimeToEpoch(currentPlayhead) - TimeUtil.parseDateTimeToEpoch(mVideoStartTime);
        return  TimeUtil.parseEpochToDateTime(now - difference);
    }

    /**
     * Falls back to the raw video start time when any needed value is missing. Example: virtual
     * start 1,000,000, now 1,030,000 and event start 500,000 give 530,000. If the end were
     * 520,000, this would be past the end and the start 500,000 would be returned instead.
     */
    private String getInitialPlayhead() {
        checkRoomInfo();
        if(!mIsRoomInfoComplete || mVideoStartTime == null || mVideoEndTime == null || mVideo.virtualStartTime == null) {
            return mVideoStartTime;
        }

        long now = getAdjustedCurrentTime();
        long eventStartTime = TimeUtil.parseDateTimeToEpoch(mVideoStartTime);
        long eventEndTimeEpoch = TimeUtil.parseDateTimeToEpoch(mVideoEndTime);
        long computedPlayhead = (now - TimeUtil.parseDateTimeToEpoch(mVideo.virtualStartTime)) + eventStartTime;
        boolean pastEndTime = computedPlayhead >= eventEndTimeEpoch;

        // default it to the start time if we have hit the end of the video
        return com.welvanex.kmsdkcorekit.sdkinternal.util.TimeUtil.parseEpochToDateTime(pastEndTime ?
                eventStartTime :
                computedPlayhead);
    }

    /**
     * Returns server-aligned milliseconds as elapsedRealtime plus a stored offset, so later device
     * clock changes do not move it. While a new offset is needed it starts at most one PubNub time
     * request at a time. Until the first reply it returns System.currentTimeMillis; after that it
     * uses the last offset.
     */
    private long getAdjustedCurrentTime() {
        long realTime = SystemClock.elapsedRealtime();
        if (mNeedNewTimeOffset) {
            if (!mIsGettingAdjustedTime) {
                mIsGettingAdjustedTime = true;
                PubNubHelper.getInstance().getClient().time().async(new PNCallback<PNTimeResult>() {
                    @Override
                    public void onResponse(PNTimeResult result, PNStatus status) {
                        // On an error or a null result the flag is still cleared, so the next call
                        // sends a new request.
                        if (!status.isError()) {
                            if (result != null) {
                                // PubNub timetoken is in 100ns units, convert to milliseconds
                                long adjustedCurrentTime = result.getTimetoken() / 10000;
                                long realTime = SystemClock.elapsedRealtime();
                                mAdjustedTimeOffset = adjustedCurrentTime - realTime;
                                mNeedNewTimeOffset = false;
                            }
                        }
                        mIsGettingAdjustedTime = false;
                    }
                });
            }

            // we have to return something initially
            if (mAdjustedTimeOffset == Long.MIN_VALUE) {
                return System.currentTimeMillis();
            } else {
                return realTime + mAdjustedTimeOffset;
            }
        } else {
            return realTime + mAdjustedTimeOffset;
        }
    }

    /**
     * For live video the virtual start is forced to the video start time. Info counts as complete
     * only when both the virtual start and the video start are non-empty; a null mVideo counts as
     * incomplete.
     */
    private void checkRoomInfo() {
        if(mVideo == null) {
            mIsRoomInfoComplete = false;
            return;
        }

        mVideo.virtualStartTime = mIsLive ? mVideoStartTime : mVideo.virtualStartTime;

        mIsRoomInfoComplete = !TextUtils.isEmpty(mVideo.virtualStartTime) && !TextUtils.isEmpty(mVideoStartTime);
    }

    /**
     * Reformats a time string by parsing it to epoch with the app TimeUtil and printing it with
     * the SDK TimeUtil. Empty input gives null.
     */
    private String hackyParseForSdkUtcFormatter(String timeToParse) {
        if (TextUtils.isEmpty(timeToParse)) {
            return null;
        }
        long epoch = TimeUtil.parseDateTimeToEpoch(timeToParse);
        return com.welvanex.kmsdkcorekit.sdkinternal.util.TimeUtil.parseEpochToDateTime(epoch);
    }

    /**
     * The context must be able to host a dialog; callers pass mListener cast to Activity.
     */
    private void showMissingVideoStartTimeError(String eventId, Context context) {
        new AlertDialog.Builder(context)
                .setTitle("INTERNAL ERROR")
                .setMessage("Missing 'video_start_time' value in eventDb for eventID " + eventId)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }
}
