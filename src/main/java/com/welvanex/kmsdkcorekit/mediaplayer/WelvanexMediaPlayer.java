package com.welvanex.kmsdkcorekit.mediaplayer;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.welvanex.kmsdkcorekit.sdkinternal.api.ServerConfig;
import com.welvanex.kmsdkcorekit.sdkinternal.data.Event;
import com.welvanex.kmsdkcorekit.sdkinternal.fragment.WelvanexMediaPlayerFragment;
import com.welvanex.kmsdkcorekit.sdkinternal.mediaplayer.WelvanexMediaPlayerExtendListener;
import com.welvanex.kmsdkcorekit.sdkinternal.util.WelvanexLog;
import com.welvanex.kmsdkcorekit.widget.WelvanexWidgetListener;

/**
 * Host-facing wrapper around one WelvanexMediaPlayerFragment. It forwards commands to the fragment
 * and relays the fragment's callbacks to the host listeners. With no fragment, commands are
 * dropped, usually with an error log, and getters return null, IDLE, false or GONE.
 */
public class WelvanexMediaPlayer implements WelvanexMediaPlayerFragment.WelvanexMediaPlayerFragmentListener {
    public static final String TAG = "WelvanexMediaPlayer";

    /**
     * Player state values. IDLE is also what getPlayerState returns when there is no fragment.
     */
    public static final int WELVANEX_MEDIA_PLAYER_IDLE = 0;
    public static final int WELVANEX_MEDIA_PLAYER_PLAYING = 1;
    public static final int WELVANEX_MEDIA_PLAYER_PAUSED = 2;
    public static final int WELVANEX_MEDIA_PLAYER_COMPLETED = 3;

    private WelvanexMediaPlayerFragment mWelvanexMediaPlayerFragment;
    private WelvanexMediaPlayerListener mListener;
    private WelvanexMediaPlayerExtendListener mExtendListener;

    // Create new instance of WelvanexMediaPlayer from a server config
    public static WelvanexMediaPlayer newInstance(ServerConfig config) {
        return new WelvanexMediaPlayer(config);
    }

    // Create new instance of WelvanexMediaPlayer with event info and initial video state
    public static WelvanexMediaPlayer newInstance(Event eventInfo,
                                               ServerConfig config,
                                               String streamName,
                                               String playhead,
                                               boolean play,
                                               boolean showControls,
                                               int styleResId) {
        return new WelvanexMediaPlayer(eventInfo, config, streamName, playhead, play, showControls, styleResId);
    }

    // Create new instance of WelvanexMediaPlayer, with existing instance of WelvanexMediaPlayerFragment
    public static WelvanexMediaPlayer newInstance(WelvanexMediaPlayerFragment fragment) {
        return new WelvanexMediaPlayer(fragment);
    }

    // Get Handle to internal instance of WelvanexMediaPlayerFragment managed by this WelvanexMediaPlayer
    public Fragment getWelvanexMediaPlayerFragment() {
        return mWelvanexMediaPlayerFragment;
    }

    // Get Handle to the WelvanexWidgetListener of the WelvanexMediaPlayerFragment
    public WelvanexWidgetListener getWelvanexWidgetListener() {
        if (mWelvanexMediaPlayerFragment != null) {
            return mWelvanexMediaPlayerFragment.getWelvanexWidgetListener();
        }
        else {
            return null;
        }
    }

    // Notify WelvanexMediaPlayerFragment that configuration has changed
    public void onConfigurationChanged() {
        if (mWelvanexMediaPlayerFragment != null) {
            mWelvanexMediaPlayerFragment.onConfigurationChanged();
        }
        else {
            WelvanexLog.e(TAG, "(onConfigurationChanged) WelvanexMediaPlayerFragment is missing");
        }
    }

    /**
     * Only the latest listener is kept. Null stops status callbacks, which are then dropped, not
     * queued.
     */
    public void setOnStatusUpdateListener(WelvanexMediaPlayerListener listener) {
        mListener = listener;
    }

    // Set listener to receive playhead, stream and UI visibility changes
    public void setOnExtendedInfoListener(WelvanexMediaPlayerExtendListener extendListener) {
        mExtendListener = extendListener;
    }

    public void setEventInfo(Event eventInfo) {
        WelvanexLog.e(TAG, "(setEventInfo) called");

        if (mWelvanexMediaPlayerFragment != null) {
            mWelvanexMediaPlayerFragment.setEventInfo(eventInfo);
        }
        else {
            WelvanexLog.e(TAG, "(setEventInfo) WelvanexMediaPlayerFragment is missing");
        }
    }

    // Called by host App. pause playback
    public void onPausePlayer() {
        if (mWelvanexMediaPlayerFragment != null) {
            mWelvanexMediaPlayerFragment.pausePlayer();
        }
        else {
            WelvanexLog.e(TAG, "(pausePlayer) WelvanexMediaPlayerFragment is missing");
        }
    }

    // Called by host App. resume playback
    public void onResumePlayer() {
        if (mWelvanexMediaPlayerFragment != null) {
            mWelvanexMediaPlayerFragment.resumePlayer();
        }
        else {
            WelvanexLog.e(TAG, "(resumePlayer) WelvanexMediaPlayerFragment is missing");
        }
    }

    // Called by host App. pause playing
    public void pause() {
        if (mWelvanexMediaPlayerFragment != null) {
            mWelvanexMediaPlayerFragment.appPause();
        }
        else {
            WelvanexLog.e(TAG, "(pausePlayer) WelvanexMediaPlayerFragment is missing");
        }
    }

    // Called by host App. continue playing
    public void play() {
        if (mWelvanexMediaPlayerFragment != null) {
            mWelvanexMediaPlayerFragment.appPlay();
        }
        else {
            WelvanexLog.e(TAG, "(resumePlayer) WelvanexMediaPlayerFragment is missing");
        }
    }

    public String getStreamName() {
        if (mWelvanexMediaPlayerFragment != null) {
            return mWelvanexMediaPlayerFragment.getStreamName();
        }
        else {
            WelvanexLog.e(TAG, "(getStreamName) WelvanexMediaPlayerFragment is missing");
            return null;
        }
    }

    public void setStreamName(String streamName) {
        if (mWelvanexMediaPlayerFragment != null) {
            mWelvanexMediaPlayerFragment.setStreamName(streamName);
        }
        else {
            WelvanexLog.e(TAG, "(setStreamName) WelvanexMediaPlayerFragment is missing");
        }
    }

    public String getPlayhead() {
        if (mWelvanexMediaPlayerFragment != null) {
            return mWelvanexMediaPlayerFragment.getPlayhead();
        }
        else {
            WelvanexLog.e(TAG, "(getPlayhead) WelvanexMediaPlayerFragment is missing");
            return null;
        }
    }

    /**
     * A null playhead never reaches the fragment.
     */
    public void setPlayhead(String playhead) {
        if (playhead != null && mWelvanexMediaPlayerFragment != null) {
            mWelvanexMediaPlayerFragment.setPlayheadUTC(playhead);
        }
        else {
            WelvanexLog.e(TAG, "(setPlayhead) WelvanexMediaPlayerFragment is missing");
        }
    }

    /**
     * With no fragment this returns IDLE, so callers cannot tell a missing fragment from an idle
     * player.
     */
    public int getPlayerState() {
        if (mWelvanexMediaPlayerFragment != null) {
            return mWelvanexMediaPlayerFragment.getPlayerState();
        }
        else {
            WelvanexLog.e(TAG, "(getPlayerState) WelvanexMediaPlayerFragment is missing");
            return WELVANEX_MEDIA_PLAYER_IDLE;
        }
    }

    // return true if Player controls widget is visible
    public boolean isPlaybackControlsVisible() {
        if (mWelvanexMediaPlayerFragment != null) {
            return mWelvanexMediaPlayerFragment.isPlaybackControlsVisible();
        }
        else {
            return false;
        }
    }

    // toggle visibility of Player controls
    public void togglePlaybackControls() {
        if (mWelvanexMediaPlayerFragment != null) {
            mWelvanexMediaPlayerFragment.togglePlaybackControls();
        }
    }

    // get visibility of Rotate Player button
    public int getRotateControlsVisibility()
    {
        if (mWelvanexMediaPlayerFragment != null) {
            return mWelvanexMediaPlayerFragment.getRotateControlsVisibility();
        }
        else {
            // Reports GONE when there is no fragment.
            return View.GONE;
        }
    }

    // set visibility of Rotate Player button; anything but VISIBLE hides it
    public void setRotateControlsVisibility(int visibility) {
        // INVISIBLE (4) becomes GONE (8), so only VISIBLE (0) or GONE reach the fragment, and the
        // hidden button never keeps its layout space.
        if (visibility != View.VISIBLE) {
            visibility = View.GONE;
        }

        if (mWelvanexMediaPlayerFragment != null) {
            mWelvanexMediaPlayerFragment.setRotateControlsVisibility(visibility);
        }
    }

//************************************************************************************************
//************************************************************************************************
// Callback from WelvanexMediaPlayerFragment on WelvanexMediaPlayerFragmentListener
//************************************************************************************************
//************************************************************************************************
    @Override
    public void onVideoUnavailable() {
        if (mListener != null) {
            mListener.onVideoUnavailable();
        }
    }

    // called from WelvanexMediaPlayerFragment when video is being play through cellular network
    @Override
    public void onPlayingFromCellularNetwork() {
        if (mListener != null) {
            mListener.onPlayingFromCellularNetwork();
        }
    }

    // called from WelvanexMediaPlayerFragment when no network connection is available
    @Override
    public void onNoNetworkConnection() {
        if (mListener != null) {
            mListener.onNoNetworkConnection();
        }
    }

    @Override
    public void onVideoOutOfRegion() {
        if (mListener != null) {
            mListener.onVideoOutOfRegion();
        }
    }

    // called from WelvanexMediaPlayerFragment to notify host App of player state,
    @Override
    public void onPlayerUpdateState(int playerState) {
        if (mListener != null) {
            mListener.onPlayerUpdateState(playerState);
        }
    }

    @Override
    public void onFailover(String streamName) {
        if (mListener != null) {
            mListener.onFailover(streamName);
        }
    }


//****************************************************************************************************
// Callbacks forwarded to WelvanexMediaPlayerExtendListener
//****************************************************************************************************
    // Callback when playhead has changed
    @Override
    public void onPlayheadChanged(String playhead) {
        if (mExtendListener != null) {
            mExtendListener.onPlayheadChanged(playhead);
        }
    }

    // Callback when stream has changed
    @Override
    public void onStreamChanged(String streamName) {
        if (mExtendListener != null) {
            mExtendListener.onStreamChanged(streamName);
        }
    }

    // Callback when UI becomes visible or hidden
    @Override
    public void onUiVisibilityChanged(int visibility) {
        if (mExtendListener != null) {
            mExtendListener.onUiVisibilityChanged(visibility);
        }
    }


//*******************************************************************************************************
//*******************************************************************************************************

    private WelvanexMediaPlayer(ServerConfig config) {

        // The listener is registered right away, so the fragment's callbacks reach this wrapper.
        mWelvanexMediaPlayerFragment = WelvanexMediaPlayerFragment.newInstance(config);
        mWelvanexMediaPlayerFragment.setOnStatusUpdateListener(this);
    }


    private WelvanexMediaPlayer(Event eventInfo,
                             ServerConfig config,
                             String streamName,
                             String playhead,
                             boolean play,
                             boolean showControls,
                             int styleResId)  {
        // The new fragment gets its start stream, playhead, play and controls flags first, then
        // the listener, event info and style.
        mWelvanexMediaPlayerFragment = WelvanexMediaPlayerFragment.newInstance(config);
        mWelvanexMediaPlayerFragment.setVideoStartState(streamName, playhead, play, showControls);

        mWelvanexMediaPlayerFragment.setOnStatusUpdateListener(this);
        mWelvanexMediaPlayerFragment.setEventInfo(eventInfo);
        mWelvanexMediaPlayerFragment.setStyleResId(styleResId);
    }


    private WelvanexMediaPlayer(WelvanexMediaPlayerFragment welvanexMediaPlayerFragment) {

        // A null fragment leaves mWelvanexMediaPlayerFragment null instead of throwing.
        if (welvanexMediaPlayerFragment != null) {
            mWelvanexMediaPlayerFragment = welvanexMediaPlayerFragment;
            mWelvanexMediaPlayerFragment.setOnStatusUpdateListener(this);
        }
    }
}
