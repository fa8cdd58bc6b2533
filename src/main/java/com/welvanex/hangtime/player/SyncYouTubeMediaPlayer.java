/*
 * Keeps a YouTube player in step with a shared playback timeline, either as the owner who
 * publishes the timeline or as a viewer who follows it. Incoming PlayerSync records are parsed by
 * the getYouTube* helpers into fields; setVideo and processPlayerSync turn them into load, cue,
 * seek, play or pause calls on the player. Player events come back through the listener overrides:
 * onCurrentSecond keeps mVideoOffset current, and onStateChange sends each new state to a handler.
 * On PLAYING, an owner publishes its state with updatePlayerSync when the play is user-initiated
 * or a video switch is under way, while other cases go through resyncVideo. Player calls are made
 * only after onReady has supplied the player.
 */
package com.welvanex.hangtime.player;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.welvanex.hangtime.api.PlayerSyncApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.manager.HangManager;
import com.welvanex.hangtime.model.PlayerSync;
import com.welvanex.hangtime.model.ScheduledVideo;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.TimeUtil;
import com.welvanex.hangtime.ytplayer.fragment.YouTubeMediaPlayerFragment;
import com.welvanex.hangtime.ytplayer.player.PlayerConstants;
import com.welvanex.hangtime.ytplayer.player.YouTubePlayer;
import com.welvanex.hangtime.ytplayer.player.listeners.AbstractYouTubePlayerListener;

import okhttp3.ResponseBody;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SyncYouTubeMediaPlayer
        extends AbstractYouTubePlayerListener
        implements BaseMediaPlayer {

    private static final float SYNC_TOLERANCE = 0.15f; // 150 ms
    private static final float SYNC_TOLERANCE_LARGE = 1.0f; // 1 second
    private static final float SYNC_TOLERANCE_LIVE = 20.0f; // 20 seconds for live streams
    private static final float JUMP_AHEAD_TIME = 1.5f;

    public static final String TAG = "SyncYouTubeMediaPlayer";

    /**
     * Receives pause, play, sync, completion, error and network callbacks; it is not null-checked
     * before use.
     */
    private SyncMediaPlayer.SyncMediaPlayerListener mListener;
    /**
     * Stays null until onReady, so setVideo only stores state before then and onReady performs the
     * load.
     */
    private YouTubePlayer mYouTubePlayer = null;
    private YouTubeMediaPlayerFragment mYouTubeMediaPlayerFragment = null;
    private boolean mIsOwner = false;
    private String mContentId = null;
    private boolean mIsLive = false;
    /**
     * Server start time in milliseconds, with Long.MIN_VALUE until a sync has been parsed;
     * playback position is derived as (elapsedRealtime - mLocalServerOffset - mServerStartTime) /
     * 1000.
     */
    private long mServerStartTime = Long.MIN_VALUE;
    /**
     * Last reported playback position in seconds, refreshed by onCurrentSecond and published by
     * updatePlayerSync.
     */
    private float mVideoOffset = 0.0f;
    private boolean mIsPaused = false;
    private float mVideoDuration = 0.0f;
    private String mContentTitle = null;
    /**
     * True while an owner starts a new video from offset 0; it forces the next pause or play to be
     * published even if isUserAction reports otherwise.
     */
    private boolean mIsVideoSwitching = false;
    private PlayerConstants.PlayerState mPlayerState = PlayerConstants.PlayerState.UNKNOWN;
    /**
     * Position in seconds handed to the player for load, cue and seek, kept so a later onReady or
     * VIDEO_CUED can reuse it.
     */
    private float mSeekOffset = 0.0f;
    /**
     * Read once in the constructor, so a later change in HangManager is not picked up by this
     * instance.
     */
    private long mLocalServerOffset = Long.MIN_VALUE;
    /**
     * Both tolerances are chosen by setTolerance from mVideoDuration.
     */
    private float mSyncTolerance = SYNC_TOLERANCE;
    private float mSyncToleranceLarge = SYNC_TOLERANCE_LARGE;

    public SyncYouTubeMediaPlayer(SyncMediaPlayer.SyncMediaPlayerListener l) {
        mListener = l;
        AppLog.d("listenerset", "syncyoutubemediaplayer - listener set");

        mLocalServerOffset = HangManager.getInstance().getLocalServerOffset();

        // A fragment exists from construction so setIsOwner and setVideo can use it before
        // createFragment replaces it.
        mYouTubeMediaPlayerFragment = YouTubeMediaPlayerFragment.newInstance();
        mYouTubeMediaPlayerFragment.addYouTubeListener(this);
    }

    @Override
    public void setIsOwner(boolean isOwner) {
        mIsOwner = isOwner;
        // The fragment's UI is shown only for the owner; onReady repeats this call once the player
        // exists.
        mYouTubeMediaPlayerFragment.showUi(mIsOwner);
    }

    @Override
    public void setVideo(ScheduledVideo video, PlayerSync sync) {
        AppLog.d("hcaflow", "9. syncyoutubemediaplayer - setVideo() - ");
        if (sync == null) {
            AppLog.e(TAG, "(setVideo) player sync is null");
            return;
        }

        mContentId = getYouTubeVideoId(sync);
        mIsLive = getYouTubeDeliveryType(sync);
        mServerStartTime = getYouTubeServerStartTime(sync);
        mIsPaused = getYouTubePaused(sync);
        mVideoOffset = getYouTubeOffset(sync);
        mContentTitle = getYouTubeContentTitle(sync);
        mVideoDuration = getYouTubeVideoDuration(sync);
        // Runs after mVideoDuration is set because the tolerance depends on it.
        setTolerance();

        // when paused the offset doesn't change, thus we need to always use the
        // actual offset
        if (!mIsPaused) {
            // For a playing video the target is the elapsed server time plus 1.5 s, so the player
            // lands slightly ahead while loading; e.g. 42000 ms elapsed gives 42.0 + 1.5 = 43.5 s.
            mSeekOffset = ((SystemClock.elapsedRealtime() - mLocalServerOffset - mServerStartTime) / 1000.0f)
                    + JUMP_AHEAD_TIME;
        } else {
            mSeekOffset = mVideoOffset;
        }
        if(mIsOwner) {
            // An owner whose sync offset is exactly 0 treats this as a fresh video switch and
            // starts it from the beginning rather than from the computed server position.
            mIsVideoSwitching = (mVideoOffset == 0.0f);
            AppLog.d("hcaflow", "syncyoutubemediaplayer.setVideo() - setting mIsVideoSwitching = " + mIsVideoSwitching + ". wont skip playersync anymore");
            if(mIsVideoSwitching)
                mSeekOffset = 0.0f;
        } else {
            AppLog.d("hcaflow", "syncyoutubemediaplayer.setVideo() - not an owner. NOT SETTING videoSwitching to true. NOT SETTING mSeekOffset to 0.0f");
        }

        AppLog.d(TAG, "(setVideo) content id=" + mContentId +
                ", isLive=" + mIsLive +
                ", offset=" + mSeekOffset +
                ", isPaused=" + mIsPaused);

        // With no player yet, the stored fields are used by onReady instead.
        if (mYouTubePlayer != null) {
            if (mIsPaused) {
                // Paused videos are only cued at the position, so nothing starts playing.
                mYouTubePlayer.cueVideo(mContentId, mSeekOffset);
            } else {
                mYouTubePlayer.loadVideo(mContentId, mSeekOffset);
            }
            mYouTubeMediaPlayerFragment.setVideoTitle(mContentTitle);
        }
    }

    @Override
    public void setListener(SyncMediaPlayer.SyncMediaPlayerListener l) {
        AppLog.d("listenerset", "syncyoutubemediaplayer - setListener() - listener set");
        mListener = l;
    }

    @Override
    public void processPlayerSync(PlayerSync playerSync) {
        // Owners produce the sync rather than follow it, and a sync arriving before the player is
        // ready is dropped without updating any field.
        if (mIsOwner)
            return;
        if (mYouTubePlayer == null)
            return;

        String id = getYouTubeVideoId(playerSync);
        boolean isLive = getYouTubeDeliveryType(playerSync);
        long serverStartTime = getYouTubeServerStartTime(playerSync);
        boolean isPaused = getYouTubePaused(playerSync);
        float offset = getYouTubeOffset(playerSync);
        float videoDuration = getYouTubeVideoDuration(playerSync);
        String contentTitle = getYouTubeContentTitle(playerSync);

        // Seek position. For paused videos, use the offset and for playing videos
        // calculate it
        float seekOffset = (SystemClock.elapsedRealtime() - mLocalServerOffset - serverStartTime) / 1000.0f;
        // The raw seekOffset is kept for comparisons below; only mSeekOffset carries the 1.5 s
        // jump ahead.
        if (!isPaused) {
            mSeekOffset = seekOffset + JUMP_AHEAD_TIME;
        } else {
            mSeekOffset = offset;
        }
        AppLog.d(TAG, "(processPlayerSync) content id=" + id +
                ", isLive=" + isLive +
                ", seek offset=" + mSeekOffset +
                ", isPaused=" + isPaused);

        // A null content id in the sync would throw here.
        if(id.equals(mContentId)) {
            // Same video
            AppLog.d(TAG, "(processPlayerSync) content id unchanged");
            if (isPaused) {
                mYouTubePlayer.pause();
            } else {
                // if video has finished playing, we don't care about sync
                if (videoDuration > 0.0f && seekOffset > videoDuration)
                    return;

                // Seeks only when the drift exceeds the large tolerance; e.g. server position 30.0
                // and local 28.5 give a drift of 1.5 > 1.0, so the player seeks to 31.5. On long
                // content (duration over 10000 s) the threshold is 20 s, so only big drifts seek.
                float offsetDiff = seekOffset - (mVideoOffset);
                boolean isOffsetLarge = (Math.abs(offsetDiff) > mSyncToleranceLarge);
                if(isOffsetLarge) {
                    mYouTubePlayer.seekTo(mSeekOffset);
                }
                mYouTubePlayer.play();
            }
        } else {
            // New video
            AppLog.d(TAG, "(processPlayerSync) content id changed, load new video");
            if(isPaused) {
                mYouTubePlayer.cueVideo(id, mSeekOffset);
            } else {
                mYouTubePlayer.loadVideo(id, mSeekOffset);
            }
        }

        // Every handled sync reports pause or play to the listener, whether or not the video
        // changed.
        if(isPaused) {
            mListener.onRemoteHolderPause();
        }else{
            mListener.onRemoteHolderPlay();
        }

        // Update playback status
        mContentId = id;
        mIsLive = isLive;
        mServerStartTime = serverStartTime;
        mIsPaused = isPaused;
        mVideoOffset = offset;
        mContentTitle = contentTitle;
        mVideoDuration = videoDuration;
        setTolerance();
        mYouTubeMediaPlayerFragment.setVideoTitle(mContentTitle);
    }

    /**
     * Publishes the owner's current state; viewers return at once.
     */
    public void updatePlayerSync() {
        if (!mIsOwner)
            return;

        String startTime = null;
        try {
            // If the start time cannot be formatted, nothing is sent.
            startTime = TimeUtil.parseEpochToDateTime(mServerStartTime);
        } catch (Exception e) {
            AppLog.e(TAG, "(updatePlayerSync) malformed server time");
            return;
        }

        AppLog.d(TAG, "(updatePlayerSync) content id=" + mContentId +
                ", serverStartTime=" + startTime +
                ", offset=" + mVideoOffset +
                ", duration=" + mVideoDuration +
                ", state=" + (mPlayerState == PlayerConstants.PlayerState.PLAYING ? "playing" : "paused"));

        // Create PlayerSync object
        PlayerSync playerSync = new PlayerSync();
        playerSync.playlistMode = "client";
        playerSync.playlistId = "";
        playerSync.contentType = "youtube";
        playerSync.mediaServer = "www.youtube.com";
        playerSync.contentId = mContentId;
        playerSync.deliveryType = mIsLive ? "live" : "vod";

        playerSync.serverStartTime = startTime;
        playerSync.offset = Float.toString(mVideoOffset);
        playerSync.playerState = (mPlayerState == PlayerConstants.PlayerState.PLAYING ? "playing" : "paused");
        playerSync.contentDuration = Float.toString(mVideoDuration);
        playerSync.contentTitle = mContentTitle;

        // The local hang is updated before the network call, so it reflects this state even if the
        // request fails; the response outcome is only logged.
        HangManager.getInstance().currentHang().channel.playerSync = playerSync;

        // Update API
        PlayerSyncApi.SyncDataBody syncData = new PlayerSyncApi.SyncDataBody(playerSync);
        PlayerSyncApi api = ThorApiClient.getClient().create(PlayerSyncApi.class);
        Call<ResponseBody> response = api.updateSyncData(HangManager.getInstance().currentHangId(), syncData);
        response.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()) {
                    AppLog.d(TAG, "(updatePlayerSync) success");
                }
                else{
                    AppLog.d(TAG, "(updatePlayerSync) failure");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                AppLog.e(TAG, "(updatePlayerSync) failure");
            }
        });
    }

    @Override
    public boolean isVideoBeingFetched() {
        return mIsVideoSwitching;
    }

    @Override
    public Fragment createFragment() {
        mYouTubeMediaPlayerFragment = YouTubeMediaPlayerFragment.newInstance();
        mYouTubeMediaPlayerFragment.addYouTubeListener(this);
        return mYouTubeMediaPlayerFragment;
    }

    @Override
    public Fragment getFragment() {
        return mYouTubeMediaPlayerFragment;
    }

    @Override
    public boolean isVideoLive() {
        return mIsLive;
    }

    @Override
    public boolean isPaused() {
        return mIsPaused;
    }

    /**
     * On a missing or unparsable time, falls back to the current UTC time, which makes the derived
     * position close to zero.
     */
    private long getYouTubeServerStartTime(PlayerSync playerSync) {
        long startTime = Long.MIN_VALUE;
        try {
            startTime =  TimeUtil.parseDateTimeToEpoch(playerSync.serverStartTime);
        } catch (Exception e) {
            AppLog.e(TAG, "(getYouTubeServerStartTime) malformed start time");
            startTime = TimeUtil.parseDateTimeToEpoch(String.valueOf(new DateTime(DateTimeZone.UTC)));
        }
        return startTime;
    }

    private String getYouTubeVideoId(PlayerSync playerSync) {
        return playerSync.contentId;
    }

    /**
     * A missing delivery type counts as not live; the match on "live" ignores case.
     */
    private boolean getYouTubeDeliveryType(PlayerSync playerSync) {
        if(playerSync.deliveryType == null)
            return false;

        return playerSync.deliveryType.equalsIgnoreCase("live");
    }

    /**
     * An unparsable or missing offset becomes 0, which for an owner in setVideo counts as a video
     * switch.
     */
    private float getYouTubeOffset(PlayerSync playerSync) {
        float offset = 0.0f;
        try {
            offset = Float.parseFloat(playerSync.offset);
        } catch (Exception e) {
            AppLog.e(TAG, "(getYouTubeOffset) malformed offset");
            offset = 0.0f;
        }
        return offset;
    }

    /**
     * A duration of 0 disables the finished-video check in processPlayerSync.
     */
    private float getYouTubeVideoDuration(PlayerSync playerSync) {
        float duration = 0.0f;
        try {
            duration = Float.parseFloat(playerSync.contentDuration);
        } catch (Exception e) {
            AppLog.e(TAG, "(getYouTubeVideoDuration) malformed video duration");
            duration = 0.0f;
        }
        return duration;
    }

    /**
     * Returns an empty string rather than null, so the fragment always gets a title.
     */
    private String getYouTubeContentTitle(PlayerSync playerSync) {
        String contentTitle = "";
        try {
            if (!TextUtils.isEmpty(playerSync.contentTitle)) {
                contentTitle = playerSync.contentTitle;
            }
        } catch (Exception e) {
            AppLog.e(TAG, "(getYouTubeContentTitle) malformed ");
            contentTitle = "";
        }
        return contentTitle;
    }

    private boolean getYouTubePaused(PlayerSync playerSync) {
        return isStatePaused(playerSync.playerState);
    }

    /**
     * A null state is treated as paused; otherwise any state containing "paused" in any case
     * counts as paused, and everything else as playing.
     */
    private boolean isStatePaused(String state) {
        if(state == null)
            return true;

        return state.toLowerCase().contains("paused");
    }

    private void setTolerance() {
        // Durations above 10000 s are handled as live, widening both tolerances to 20 s.
        if (mVideoDuration > 10000.0f) {
            // Live video
            mSyncTolerance = SYNC_TOLERANCE_LIVE;
            mSyncToleranceLarge = SYNC_TOLERANCE_LIVE;
        } else {
            mSyncTolerance = SYNC_TOLERANCE;
            mSyncToleranceLarge = SYNC_TOLERANCE_LARGE;
        }

        AppLog.d(TAG, "(setTolerance) tolerance=" + mSyncTolerance + ", large=" + mSyncToleranceLarge);
    }

    /* Resynchronize player with server */
    private void resyncVideo() {
        // Seek position
        float seekOffset = (SystemClock.elapsedRealtime() - mLocalServerOffset - mServerStartTime) / 1000.0f;
        float offsetDiff = seekOffset - mVideoOffset;
        AppLog.d(TAG, "resyncVideo: desired offset=" + seekOffset + ", actual offset=" + mVideoOffset + ", diff=" + offsetDiff);
        if (offsetDiff < -mSyncTolerance) {
            // we are ahead, so pause the player for a bit then start the playing again
            AppLog.d(TAG, "resyncVideo: pause-sleep-play");
            mYouTubePlayer.pause();

            // The delay runs on a Handler created on the calling thread; the null check guards the
            // later play call.
            final int sleepDelay = (int) (-offsetDiff * 1000.0f);
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mYouTubePlayer != null) {
                        mYouTubePlayer.play();
                    }
                }
            }, sleepDelay + 50); // add a small fudge factor for heavily loaded devices
        } else if (offsetDiff > mSyncTolerance) {
            AppLog.d(TAG, "resyncVideo: seek again");
            mSeekOffset = seekOffset + JUMP_AHEAD_TIME;
            mYouTubePlayer.seekTo(mSeekOffset);
        } else {
            AppLog.d(TAG, "resyncVideo: complete");
            // Only a drift within tolerance reports the video as synced.
            mListener.onSyncedVideo(mIsLive);
        }
    }

    private void handleStateChangeToUnstarted() {
        // UNSTARTED gets the pause handling, so an owner mid-switch publishes its state here too.
        handleStateChangeToPause();
    }

    private void handleStateChangeToBuffering() {

    }

    private void handleStateChangeToVideoCued() {
        // Shows the pending position and duration while a cued video waits to be played.
        mYouTubeMediaPlayerFragment.showCuedPosition(mSeekOffset, mVideoDuration);
    }

    private void handleStateChangeToPause() {
        if (mIsOwner) {
            // Only an owner publishes, and only during a video switch or when the fragment reports
            // a user action.
            if (mIsVideoSwitching || mYouTubeMediaPlayerFragment.isUserAction(true)) {
                // user paused, so update Thor to sync clients
                AppLog.d(TAG, "(handleStateChangeToPause) user-initiated, update player_sync");
                updatePlayerSync();
            } else {
                AppLog.d(TAG, "(handleStateChangeToPause) not user-initiated, don't send player_sync");
            }
        }
    }

    private void handleStateChangeToPlaying() {
        // Cleared on every PLAYING event, though pauses set it only through sync handling.
        mIsPaused = false;

        if (mIsOwner) {
            boolean isStart = false;
            if (mIsVideoSwitching || mYouTubeMediaPlayerFragment.isUserAction(isStart)) {
                // user clicked play, so update Thor to sync clients
                AppLog.d(TAG, "(handleStateChangeToPlaying) user-initiated, update player_sync");
                AppLog.d("hcaflow", "syncyoutubemediaplayer.handlestateChangetoplaying() - setting mIsVideoSwitching = false. wont skip playersync anymore");
                mIsVideoSwitching = false;

                // record playing time since the video was resumed
                mServerStartTime = SystemClock.elapsedRealtime() - mLocalServerOffset -
                        (long)(mVideoOffset * 1000.0f);

                // The flag is cleared first so later plays need a user action to be published.
                updatePlayerSync();
                mListener.onSyncedVideo(mIsLive);
            } else {
                AppLog.d(TAG, "(handleStateChangeToPlaying) not user-initiated, don't send player_sync");
                // Non-user plays, such as resumes after buffering, are corrected locally instead
                // of published.
                resyncVideo();
            }
        } else {
            resyncVideo();
        }
    }

    private void handleStateChangeToEnded() {
        mListener.onCompleted();
    }

    @Override
    public void destroy(){
    }

    @Override
    public void onReady( YouTubePlayer player) {
        mYouTubePlayer = player;

        if(mContentId != null){
            if(mIsPaused) {
                mYouTubePlayer.cueVideo(mContentId, mSeekOffset);
            } else {
                mYouTubePlayer.loadVideo(mContentId, mSeekOffset);
            }
            mYouTubeMediaPlayerFragment.setVideoTitle(mContentTitle);
        }

        mYouTubeMediaPlayerFragment.showUi(mIsOwner);
    }

    @Override
    public void onStateChange( YouTubePlayer player, @NonNull PlayerConstants.PlayerState state) {
        AppLog.d(TAG, "(onStateChange) state=" + state);
        // Stored before dispatch so updatePlayerSync reports the new state.
        mPlayerState = state;

        switch (state) {
            case UNSTARTED:
                handleStateChangeToUnstarted();
                break;

            case VIDEO_CUED:
                handleStateChangeToVideoCued();
                break;

            case PAUSED:
                handleStateChangeToPause();
                break;

            case PLAYING:
                handleStateChangeToPlaying();
                break;

            case BUFFERING:
                handleStateChangeToBuffering();
                break;

            case ENDED:
                handleStateChangeToEnded();
                break;
        }
    }

    @Override
    public void onError( YouTubePlayer player, @NonNull PlayerConstants.PlayerError error) {

        AppLog.e(TAG, "(onError) " + error);

        // An error also ends any video switch, so isVideoBeingFetched reports false afterwards.
        mListener.onVideoUnavailable();
        AppLog.d("hcaflow", "syncyoutubemediaplayer.handlestateChangetoplaying() - setting mIsVideoSwitching = false. wont skip playersync anymore");
        mIsVideoSwitching = false;

    }

    @Override
    public void onCurrentSecond( YouTubePlayer player, float second) {
        // only update video offset, stay at the current video state
        mVideoOffset = second;
    }

    @Override
    public void onVideoDuration( YouTubePlayer player, float duration) {
        AppLog.d(TAG, "(onVideoDuration) " + duration);
        // A zero duration is ignored so the value parsed from the sync is kept.
        if(duration != 0.0f){
            mVideoDuration = duration;
            setTolerance();
        }
    }


    @Override
    public void onVideoLoadedFraction( YouTubePlayer player, float loadedFraction) {
    }

    @Override
    public void onVideoId( YouTubePlayer player, @NonNull String videoId) {
        AppLog.d(TAG, "(onVideoId) " + videoId);
    }


    @Override
    public void onNetworkAvailable( YouTubePlayer player) {
        AppLog.d(TAG, "(onNetworkAvailable)");
    }

    @Override
    public void onNetworkUnavailable( YouTubePlayer player) {
        AppLog.d(TAG, "(onNetworkUnavailable)");
        AppLog.d("hcaflow", "syncyoutubemediaplayer.handlestateChangetoplaying() - setting mIsVideoSwitching = false. wont skip playersync anymore");
        // Ends a pending video switch before notifying the listener, as onError does.
        mIsVideoSwitching = false;

        mListener.onNoNetworkConnection();

    }

    @Override
    public void onPlayingFromCellularNetwork(YouTubePlayer youTubePlayer) {
        AppLog.d(TAG, "playing on cellular network");
        mListener.onPlayingFromCellularNetwork();
    }

    @Override
    public String getVideoSourceIdWhenPlayerFragmentStarted() {
        return null;
    }

    @Override
    public void restoreFragment(Fragment fragment) {

    }

    @Override
    public void resumePlayer() {

    }

    @Override
    public void pausePlayer(boolean b) {

    }

    @Override
    public void pausePlayer() {

    }

}
