/*
 * A retained fragment that hosts the video player view, acts as its status, orientation and action
 * listener, and passes its callbacks on to one WelvanexMediaPlayerFragmentListener. It must be
 * built with newInstance, because onCreate needs the wrapped ServerConfig from the arguments. The
 * layout is inflated once. On the first onStart the player is looked up, wired and started, and
 * later starts only re-layout it. Event data from setEventInfo and start settings from
 * setVideoStartState are stored in fields. They are consumed by onEventReady, which builds a
 * VideoStreamManager and an EventStartInfo and starts playback.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.welvanex.kmsdkcorekit.R;
import com.welvanex.kmsdkcorekit.sdkinternal.activity.WelvanexWebBrowserActivity;
import com.welvanex.kmsdkcorekit.sdkinternal.api.ServerConfig;
import com.welvanex.kmsdkcorekit.sdkinternal.data.Event;
import com.welvanex.kmsdkcorekit.sdkinternal.internal.SdkCore;
import com.welvanex.kmsdkcorekit.sdkinternal.internal.SessionManager;
import com.welvanex.kmsdkcorekit.sdkinternal.internal.VideoStreamManager;
import com.welvanex.kmsdkcorekit.sdkinternal.mediaplayer.EventStartInfo;
import com.welvanex.kmsdkcorekit.sdkinternal.mediaplayer.WelvanexPlayerActionListener;
import com.welvanex.kmsdkcorekit.sdkinternal.mediaplayer.WelvanexPlayerOrientationListener;
import com.welvanex.kmsdkcorekit.sdkinternal.mediaplayer.WelvanexPlayerStatusListener;
import com.welvanex.kmsdkcorekit.sdkinternal.mediaplayer.WelvanexVideoPlayer;
import com.welvanex.kmsdkcorekit.sdkinternal.reports.ReportBus;
import com.welvanex.kmsdkcorekit.sdkinternal.util.AndroidUtils;
import com.welvanex.kmsdkcorekit.sdkinternal.util.WelvanexLog;
import com.welvanex.kmsdkcorekit.sdkinternal.util.NetworkConnection;
import com.welvanex.kmsdkcorekit.sdkinternal.util.TimeUtil;
import com.welvanex.kmsdkcorekit.widget.WelvanexWidgetListener;

import java.util.List;

import org.parceler.Parcels;

public class WelvanexMediaPlayerFragment extends Fragment implements WelvanexPlayerStatusListener, WelvanexPlayerOrientationListener, WelvanexPlayerActionListener {
    public static final String TAG = "WelvanexMediaPlayerFragment";
    private static final int REQUEST_OPEN_BROWSER = 1;
    private static final String EXTRA_REQUEST_FULLSCREEN = "extra_request_fullscreen";
    private static final String EXTRA_INJECT_JS = "extra_inject_js";
    private static final String ARG_SERVERCONFIG = "ARG_SERVERCONFIG";
    private static final String SAVE_INSTANCE = "saveInstance";
    private static final String SAVE_ROTATE_STATE = "saveRotateState";

    private WelvanexVideoPlayer mWelvanexVideoPlayer;
    private RelativeLayout mWelvanexPlayerFragmentLayout;
    private FrameLayout mPlaybackControlContainer;
    private ServerConfig mServerConfig;
    private Event mEvent;
    /**
     * Together with mEventStarted this makes sure onEventReady runs at most once per instance.
     * Both setEventInfo and startPlayer set mEventStarted before calling it, whichever of them
     * gets there first.
     */
    private boolean mEventObjAvailable = false;
    private boolean mEventStarted = false;
    /**
     * Cleared at the end of the first startPlayer, so the cellular-network notice can be sent only
     * on that first start.
     */
    private boolean mInitialState = true;
    private boolean mRestoreFragment = false;
    /**
     * Last known visibility of the rotate controls. It is saved to and read back from the instance
     * state, and restorePlayer applies it again.
     */
    int mRotateButtonVisibilityState = View.VISIBLE;
    private Handler mOrientationChangeHandler = null;

    private VideoStreamManager mVideoStreamManager;
    private String mStartVideoPlayheadUTC;
    private String mInitStream;
    private boolean mStartIsPaused = false;
    private boolean mStartHasPlaybackControl = true;

    private WelvanexMediaPlayerFragmentListener mListener;
    List<WelvanexWebViewFragment> mWelvanexWebViewFragmentList;
    private int mStyleResId = 0;

    /**
     * The ServerConfig is wrapped with Parceler into the arguments bundle, so it survives when the
     * fragment is re-created from saved state.
     */
    public static WelvanexMediaPlayerFragment newInstance(ServerConfig serverConfig) {
        WelvanexMediaPlayerFragment fragment = new WelvanexMediaPlayerFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_SERVERCONFIG, Parcels.wrap(serverConfig));
        fragment.setArguments(args);
        return fragment;
    }

    public WelvanexMediaPlayerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WelvanexLog.d(TAG, "(onCreate) called " + this.toString());
        if (getArguments() != null) {
            mServerConfig = Parcels.unwrap(getArguments().getParcelable(ARG_SERVERCONFIG));
        }

        // Without a config, for example when the default constructor is used without newInstance,
        // creation fails at once with a RuntimeException.
        if (mServerConfig == null) {
            throw new RuntimeException(getActivity().toString() + " missing server configuration information");
        }

        // Keeps fields such as the player, the inflated layout and the start flags across
        // configuration changes. onCreateView and onStart depend on this by reusing them instead
        // of building new ones.
        setRetainInstance(true);
        mRestoreFragment = false;
        if (savedInstanceState != null) {
            mRestoreFragment = savedInstanceState.getBoolean(SAVE_INSTANCE, false);
        }

        // A retained instance does not run onCreate again on configuration changes, so the SDK
        // singletons are initialized on a fresh creation and on one restored from saved state.
        SdkCore.initialize(this.getContext());
        SessionManager.initialize();
        ReportBus.initialize();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        WelvanexLog.d(TAG, "(onCreateView) called " + this.toString());

        //
        // Check if the fragment is being created, or just restored.
        //
        mRestoreFragment = false;
        if (savedInstanceState != null) {
            mRestoreFragment = savedInstanceState.getBoolean(SAVE_INSTANCE, false);
        }

        // The inflated view is kept for the life of the instance and returned again on each view
        // re-creation, so the player inside it keeps its state.
        if (mWelvanexPlayerFragmentLayout == null) {
            mWelvanexPlayerFragmentLayout = (RelativeLayout) inflater.inflate(
                    R.layout.fragment_welvanex_videoplayer, container, false);

            mPlaybackControlContainer = (FrameLayout) mWelvanexPlayerFragmentLayout.findViewById(R.id.playbackControl_controlContainer);
        }

        // The player is usually still null here on a first creation from saved state. In that case
        // the saved value is only stored in the field.
        if (savedInstanceState != null) {
            mRotateButtonVisibilityState = savedInstanceState.getInt(SAVE_ROTATE_STATE, View.VISIBLE);
            // the player may not have been created yet
            if (mWelvanexVideoPlayer != null) {
                mWelvanexVideoPlayer.setRotateControlsVisibility(savedInstanceState.getInt(SAVE_ROTATE_STATE, View.VISIBLE));
            }

        }

        return mWelvanexPlayerFragmentLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        WelvanexLog.d(TAG, "(onStart) called " + this.toString());

        //
        // First start sets up the player; later starts restore it.
        //
        if (mWelvanexVideoPlayer == null) {
            // Listeners must be wired and the view sized before startPlayer, because startPlayer
            // may start the event and the player then reports back to this fragment.
            mWelvanexVideoPlayer = (WelvanexVideoPlayer) mWelvanexPlayerFragmentLayout.findViewById(R.id.main_welvanex_player);
            initWelvanexPlayer();
            startPlayer();
        } else {
            restorePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        WelvanexLog.d(TAG, "(onResume) called" + this.toString());

        if (mWelvanexVideoPlayer != null) {
            // Runs on every resume, including the first, so the player resumes again after each
            // pause of the host.
            mWelvanexVideoPlayer.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WelvanexLog.d(TAG, "(onDestroy) called" + this.toString());
        if (mWelvanexVideoPlayer != null) {
            mWelvanexVideoPlayer.destroyVideoPlayer();
            // Pending orientation release is cancelled here so that it cannot run against a
            // destroyed fragment.
            if (mOrientationChangeHandler != null) {
                mOrientationChangeHandler.removeCallbacks(mOrientationChangeRunnable);
            }
        }

        mListener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        WelvanexLog.d(TAG, "(onSaveInstanceState) called" + this.toString());
        // Marks the bundle so that onCreate and onCreateView can tell a restore from a fresh
        // creation.
        outState.putBoolean(SAVE_INSTANCE, true);

        if (mWelvanexVideoPlayer != null) {
            mRotateButtonVisibilityState = mWelvanexVideoPlayer.getRotateControlsVisibility();
        }

        outState.putInt(SAVE_ROTATE_STATE, mRotateButtonVisibilityState);
    }

    @Override
    public void onPlayerStateUpdate(int state) {
        // Keep-screen-on is set only while the player reports MEDIA_PLAYER_PLAYING and is cleared
        // for every other state. The out-of-region state additionally triggers onVideoOutOfRegion.
        if (state == WelvanexVideoPlayer.MEDIA_PLAYER_PLAYING) {
            if (getActivity() != null && getActivity().getWindow() != null) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            if (state == WelvanexVideoPlayer.MEDIA_PLAYER_OUTREGION && mListener != null) {
                mListener.onVideoOutOfRegion();
            }
        }

        if (mListener != null) {
            // Player states are mapped onto listener states. States 0 and 4 are both reported as
            // 0, and 1, 2 and 3 pass through unchanged. Any other value reaches the listener only
            // through the out-of-region callback above, or not at all.
            switch(state) {
                case 0:
                case 4:
                    mListener.onPlayerUpdateState(0);
                    break;
                case 1:
                    mListener.onPlayerUpdateState(1);
                    break;
                case 2:
                    mListener.onPlayerUpdateState(2);
                    break;
                case 3:
                    mListener.onPlayerUpdateState(3);
                    break;
            }
        }
    }

    @Override
    public void onPlayheadChanged(String playhead) {
        if (mListener != null) {
            mListener.onPlayheadChanged(playhead);
        }
    }

    @Override
    public void onStreamChanged(String stream) {
        if (mListener != null) {
            mListener.onStreamChanged(stream);
        }
    }

    @Override
    public void onRcvMetadata(String data) {

    }

    @Override
    public void onUiVisibilityChanged(int visibility) {
        if (mListener != null) {
            mListener.onUiVisibilityChanged(visibility);
        }
    }

    @Override
    public void onOrientationChangeRequested() {

        // Forces the opposite orientation, still allowing the sensor to choose between its two
        // variants. In landscape it requests sensor portrait, and otherwise sensor landscape.
        if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        if (mOrientationChangeHandler == null) {
            mOrientationChangeHandler = new Handler();
        }

        // Removing first means that repeated requests restart the 4500 ms timer instead of
        // stacking several pending releases.
        mOrientationChangeHandler.removeCallbacks(mOrientationChangeRunnable);
        mOrientationChangeHandler.postDelayed(mOrientationChangeRunnable, 4500);
    }

    public void onConfigurationChanged() {
        // System UI flags are reapplied before the player is re-laid out, so its size is computed
        // against the new window state.
        updateOrientation();

        if (mWelvanexVideoPlayer != null) {
            mWelvanexVideoPlayer.adjustPlayerViewSize();
            mWelvanexVideoPlayer.onConfigurationChanged();
        }
    }

    /**
     * Returns null until the first onStart has looked up the player.
     */
    public WelvanexWidgetListener getWelvanexWidgetListener() {
        return mWelvanexVideoPlayer;
    }

    public void setOnStatusUpdateListener(WelvanexMediaPlayerFragmentListener listener) {
        mListener = listener;
    }

    public void setEventInfo(Event event) {
        WelvanexLog.d(TAG, "(setEventInfo) called, event ");
        // Once an event has started, later calls are ignored. If the fragment is not yet added,
        // or the player is not yet created, the event is stored and started from startPlayer.
        if (!mEventStarted) {
            mEvent = event;
            mEventObjAvailable = true;

            if (this.isAdded() && mWelvanexVideoPlayer != null) {
                WelvanexLog.d(TAG, "(setEventInfo) called, isAdded()");
                mEventStarted = true;
                onEventReady(mEvent);
            }
        }
    }

    /**
     * These values are read only inside onEventReady, so they take effect only if they are set
     * before the event starts.
     */
    public void setVideoStartState(String startVideoPlayheadUTC, String startStream,
                                   boolean startHasPlaybackControl, boolean startIsPaused) {
        mStartVideoPlayheadUTC = startVideoPlayheadUTC;
        mInitStream = startStream;
        mStartHasPlaybackControl = startHasPlaybackControl;
        mStartIsPaused = startIsPaused;
    }

    public void setStyleResId(int resId) {
        mStyleResId = resId;
    }

    public void pausePlayer() {
        WelvanexLog.d(TAG, "(pausePlayer) called, event ");
        if (mWelvanexVideoPlayer != null) {
            mWelvanexVideoPlayer.onPause();
        }
    }

    public void resumePlayer() {
        WelvanexLog.d(TAG, "(resumePlayer) called, event ");
        if (mWelvanexVideoPlayer != null) {
            mWelvanexVideoPlayer.onResume();
        }
    }

    public void appPause() {
        mWelvanexVideoPlayer.appPause();
    }

    public void appPlay() {
        mWelvanexVideoPlayer.appPlay();
    }

    public String getStreamName() {
        return mWelvanexVideoPlayer.getStreamName();
    }

    public void setStreamName(String stream) {
        mWelvanexVideoPlayer.setStream(stream);
    }

    public String getPlayhead() {
        // The player's epoch time is in seconds and is turned into milliseconds for formatting.
        // For example, 1700000000 becomes 1700000000000 before it is passed to
        // parseEpochToDateTime.
        long epochTime = mWelvanexVideoPlayer.getVideoEpochTime() * 1000L;
        return TimeUtil.parseEpochToDateTime(epochTime);
    }

    public void setPlayheadUTC(String playheadUTC) {
        if (playheadUTC != null) {
            // The parsed value is divided by 1000 to give seconds, then narrowed to int for the
            // player. For example, 1700000000000 becomes 1700000000. A null playhead is ignored.
            long epochTime = TimeUtil.parseDateTimeToEpoch(playheadUTC) / 1000;
            mWelvanexVideoPlayer.setPlayheadUTC((int)epochTime);
        }
    }

    public int getPlayerState() {
        if (mWelvanexVideoPlayer != null) {
            return mWelvanexVideoPlayer.getPlayerState();
        }

        // With no player yet, state 0 is reported.
        return 0;
    }

    public boolean isPlaybackControlsVisible() {
        if (mWelvanexVideoPlayer != null) {
            return mWelvanexVideoPlayer.isPlaybackControlsVisible();
        }

        return false;
    }

    public void togglePlaybackControls() {
        if (mWelvanexVideoPlayer != null) {
            mWelvanexVideoPlayer.togglePlaybackControls();
        }
    }

    public int getRotateControlsVisibility() {
        if (mWelvanexVideoPlayer != null) {
            return mWelvanexVideoPlayer.getRotateControlsVisibility();
        }

        return View.GONE;
    }

    public void setRotateControlsVisibility(int visibility) {
        // Any value other than VISIBLE, such as INVISIBLE, is treated as GONE.
        if (visibility != View.VISIBLE) {
            visibility = View.GONE;
        }

        if (mWelvanexVideoPlayer != null) {
            mWelvanexVideoPlayer.setRotateControlsVisibility(visibility);
        }
    }

    @Override
    public void startBroswer(String url) {
        // The browser activity is opened with the style resource set through setStyleResId, or
        // with 0 if none was set.
        Intent intent = WelvanexWebBrowserActivity.newIntent(getContext(), url, mStyleResId);
        startActivityForResult(intent, REQUEST_OPEN_BROWSER);
    }

    @Override
    public void startBroswerWithFullScreen(String url) {
        Intent intent = WelvanexWebBrowserActivity.newIntent(getContext(), url, mStyleResId);
        intent.putExtra(EXTRA_REQUEST_FULLSCREEN, true);
        intent.putExtra(EXTRA_INJECT_JS, true);
        startActivityForResult(intent, REQUEST_OPEN_BROWSER);
    }

    @Override
    public void onFailover(String reason) {
        WelvanexLog.e(TAG, "(onFailover) called");
        if (mListener != null) {
            mListener.onFailover(reason);
        }
    }

    private void initWelvanexPlayer() {
        if (mWelvanexVideoPlayer != null) {
            // The playback controls are attached to the container from this fragment's layout.
            // This fragment is registered as all three player listeners, and hardware volume keys
            // are routed to the music stream.
            mWelvanexVideoPlayer.init(mPlaybackControlContainer);
            mWelvanexVideoPlayer.setOnStateUpdateListener(this);
            mWelvanexVideoPlayer.setOnOrientationRequestListener(this);
            mWelvanexVideoPlayer.setOnActionRequestListener(this);
            mWelvanexVideoPlayer.adjustPlayerViewSize();
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    private void startPlayer() {
        //
        // Only prepare/start the video if the device is connected to a network.
        //
        if (NetworkConnection.isConnected(getContext())) {
            // With no network the player is neither resumed nor given an event. The listener is
            // told instead, and an event set earlier stays pending.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            updateOrientation();

            if (mWelvanexVideoPlayer != null) {
                mWelvanexVideoPlayer.onResume();
            }

            // Sent only on the first start, and only if a listener is already set at that point.
            if (mInitialState && NetworkConnection.isConnectedMobile(getContext()) && mListener != null) {
                mListener.onPlayingFromCellularNetwork();
            }

            if (mEventObjAvailable && !mEventStarted) {
                mEventStarted = true;
                onEventReady(mEvent);
            }
        } else {
            if (mListener != null) {
                mListener.onNoNetworkConnection();
            }
        }

        // Cleared whether or not a network was found, so a first start without a network also
        // suppresses the cellular notice.
        mInitialState = false;
    }

    private void restorePlayer() {
        if (mWelvanexVideoPlayer != null) {

            //
            // Reapply the system UI flags, then re-layout the player for the current configuration.
            //
            updateOrientation();
            // Used on every onStart after the first, where the player already exists. It re-sizes
            // the player for the current configuration and puts back the saved rotate-control
            // visibility.
            mWelvanexVideoPlayer.adjustPlayerViewSize();
            mWelvanexVideoPlayer.onConfigurationChanged();
            mWelvanexVideoPlayer.setRotateControlsVisibility(mRotateButtonVisibilityState);
        }
    }

    private int getOrientation() {
        return getResources().getConfiguration().orientation;
    }

    private void updateOrientation() {
        int paramsOrientationToApply;
        // Orientation is taken from the current resource configuration, not from the orientation
        // that was requested.
        if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape hides the system bars for fullscreen playback.
            if (Build.VERSION.SDK_INT < 19) {
                paramsOrientationToApply = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE;
            } else {
                paramsOrientationToApply =
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
        } else {
            paramsOrientationToApply = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }

        getActivity().getWindow().getDecorView().setSystemUiVisibility(paramsOrientationToApply);

        // Skipped while mWelvanexVideoPlayer is null. Re-adds keep-screen-on for state 1 after the
        // UI flags change.
        if(mWelvanexVideoPlayer != null && mWelvanexVideoPlayer.getPlayerState() == WelvanexVideoPlayer.MEDIA_PLAYER_PLAYING) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @SuppressWarnings("UnnecessaryReturnStatement")
    private void onEventReady(Event event) {
        WelvanexLog.d(TAG, "(onEventReady) called");
        EventStartInfo startInfo;

        // A destroyed host activity ends the call silently. mEventStarted stays true, so the event
        // is not started again later.
        if(getActivity().isDestroyed()) return;

        if (event == null) {
            if (mListener != null) {
                mListener.onVideoUnavailable();
            }

            return;
        }

        mEvent = event;

        // The status is refreshed from the operational status before the stream manager loads the
        // event and before the switch below reads it.
        mEvent.updateStatus(mEvent.getOpStatus());

        mVideoStreamManager = new VideoStreamManager();
        mVideoStreamManager.loadEvent(mEvent);

        // Only statuses 0, 1, 2, 3 and 5 continue to playback. Any other status, including 4,
        // reports the video as unavailable and stops here.
        switch (mEvent.getStatus()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
                break;
            default:
                if (mListener != null) {
                    mListener.onVideoUnavailable();
                }
                return;
        }

        startInfo = new EventStartInfo();
        // The start position is the difference between the requested playhead and the video start
        // time, in the units returned by parseDateTimeToEpoch, narrowed to int. For example, if
        // those units are milliseconds, a playhead 90 seconds after the video start gives 90000.
        // Without a requested playhead, playback starts at 0.
        if (mStartVideoPlayheadUTC == null) {
            startInfo.setStartPosition(0);
        } else {
            startInfo.setStartPosition((int)(TimeUtil.parseDateTimeToEpoch(mStartVideoPlayheadUTC) - TimeUtil.parseDateTimeToEpoch(mEvent.getVideoStartTime())));
        }

        // A stream named through setVideoStartState takes precedence. Otherwise the stream manager
        // picks the initial stream from the loaded event.
        if (mInitStream != null) {
            startInfo.setStartVideoStream(mInitStream);
        } else {
            startInfo.setStartVideoStream(mVideoStreamManager.getInitialStream());
        }

        startInfo.setPausedStart(mStartIsPaused);
        startInfo.setHasPlaybackControl(mStartHasPlaybackControl);

        if (mWelvanexVideoPlayer != null) {
            mWelvanexVideoPlayer.startVideoPlayer(mVideoStreamManager, mEvent, startInfo, mServerConfig, true);
        }
    }

    /**
     * Releases the orientation forced by onOrientationChangeRequested, 4500 ms after the last
     * request. It is skipped while the activity is finishing or while the device's rotation lock
     * is on, in which case the forced orientation stays.
     */
    private Runnable mOrientationChangeRunnable = new Runnable() {
        @Override
        public void run() {
            if (!getActivity().isFinishing() && !AndroidUtils.isDeviceOrientationLocked(getActivity().getApplicationContext())) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }
    };

    /**
     * Receives the player callbacks passed on by this fragment, along with its own network and
     * availability notices. It is cleared in onDestroy, and every call site checks it for null.
     */
    public interface WelvanexMediaPlayerFragmentListener {
        void onPlayerUpdateState(int state);
        void onPlayheadChanged(String playhead);
        void onStreamChanged(String stream);
        void onVideoUnavailable();
        void onVideoOutOfRegion();
        void onPlayingFromCellularNetwork();
        void onNoNetworkConnection();
        void onUiVisibilityChanged(int visibility);
        void onFailover(String reason);
    }
}
