/*
 * Plays an event's video streams through two ExoPlayerAdaptor instances, opening each new stream
 * on the idle one and then flipping activePlayer, so stream switches and moves between live and
 * RTA archive go through playVideo. init builds the views and players. startVideoPlayer then picks
 * playback controls by event status, plays the initial stream and starts playbackTickEvent, a
 * one-second runnable that derives seek bar position and duration, detects stalls, and polls RTA
 * info, failover and diagnostics. Retrofit callbacks, adapter callbacks and toolbar actions share
 * fields such as mEventVideoState, mMediaPlayerState, rtaStartPosition and mEventDuration, and
 * state changes reach listeners through mHandler messages.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.mediaplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.welvanex.kmsdkcorekit.R;
import com.welvanex.kmsdkcorekit.sdkinternal.analytics.CStatsSampleBuilder;
import com.welvanex.kmsdkcorekit.sdkinternal.analytics.CStatsTracker;
import com.welvanex.kmsdkcorekit.sdkinternal.analytics.TrackerSet;
import com.welvanex.kmsdkcorekit.sdkinternal.api.ApiClient;
import com.welvanex.kmsdkcorekit.sdkinternal.api.ServerConfig;
import com.welvanex.kmsdkcorekit.sdkinternal.api.VideoCDNApi;
import com.welvanex.kmsdkcorekit.sdkinternal.clipeditor.ClipEditorInformationListener;
import com.welvanex.kmsdkcorekit.sdkinternal.data.Event;
import com.welvanex.kmsdkcorekit.sdkinternal.internal.Core;
import com.welvanex.kmsdkcorekit.sdkinternal.internal.SdkCore;
import com.welvanex.kmsdkcorekit.sdkinternal.internal.SessionManager;
import com.welvanex.kmsdkcorekit.sdkinternal.internal.VideoStreamManager;
import com.welvanex.kmsdkcorekit.sdkinternal.jswidget.OverlayWidget;
import com.welvanex.kmsdkcorekit.sdkinternal.mediaplayer.exoplayer.ExoPlayerAdaptor;
import com.welvanex.kmsdkcorekit.sdkinternal.reports.ReportBuilders;
import com.welvanex.kmsdkcorekit.sdkinternal.reports.ReportBus;
import com.welvanex.kmsdkcorekit.sdkinternal.ui.ToolbarUi;
import com.welvanex.kmsdkcorekit.sdkinternal.ui.ToolbarUiListener;
import com.welvanex.kmsdkcorekit.sdkinternal.util.AndroidUtils;
import com.welvanex.kmsdkcorekit.sdkinternal.util.Clock;
import com.welvanex.kmsdkcorekit.sdkinternal.util.WelvanexLog;
import com.welvanex.kmsdkcorekit.sdkinternal.util.LocationUtils;
import com.welvanex.kmsdkcorekit.sdkinternal.util.NetworkConnection;
import com.welvanex.kmsdkcorekit.sdkinternal.util.ScreenUtils;
import com.welvanex.kmsdkcorekit.sdkinternal.util.TimeUtil;
import com.welvanex.kmsdkcorekit.sdkinternal.widget.ClickableSurfaceView;
import com.welvanex.kmsdkcorekit.sdkinternal.widget.PlaybackControlView;
import com.welvanex.kmsdkcorekit.widget.WelvanexWidgetListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementation of video player.
 *
 * @hide
 */
public class WelvanexVideoPlayer extends RelativeLayout implements WelvanexPlayerInterface, PlayerAdaptorListener,
        ToolbarUiListener, Handler.Callback, Clock.Tickable, ClickableSurfaceView.OnClickableClickListener,
        View.OnTouchListener, WelvanexWidgetListener {

    private static final String TAG = "WelvanexVideoPlayer";

    /**
     * Message id for handleMessage carrying a Bundle of "duration" and "playhead" in seconds,
     * built by playbackTickEvent once the no_seekbar_update countdown has run out.
     */
    private static final int PLAYER_STATUS_UPDATE = 0x0001;

    /**
     * waiting time to update seekbar or make the seek request for new position
     * when in small position between two files, e.g.: 178.488 sec
     **/
    private static final int NO_SEEKBAR_UPDATE_TIME_NEW_POSITION = 2;
    /**
     * waiting time to update seekbar when the new stream is switched.
     * especially for RTA streams where they are actually a few video files concatenated
     **/
    private static final int NO_SEEKBAR_UPDATE_TIME_NEW_STREAM = 4;
    /**
     * Values held in mMediaPlayerState; updatePlayerState stores one and also hands it to the
     * state listeners through a PLAYER_STATE_UPDATE message, while direct assignments elsewhere
     * change it silently. MEDIA_PLAYER_STOPPED marks a stream that has failed and that
     * playbackTickEvent reopens once the network is connected, and MEDIA_PLAYER_OUTREGION is set
     * only by GameInfoCallback on an HTTP 403.
     */
    public static final int MEDIA_PLAYER_IDLE = 0;
    public static final int MEDIA_PLAYER_PLAYING = 1;
    public static final int MEDIA_PLAYER_PAUSED = 2;
    public static final int MEDIA_PLAYER_COMPLETED = 3;
    public static final int MEDIA_PLAYER_STOPPED = 4;
    public static final int MEDIA_PLAYER_OUTREGION = 5;
    /**
     * Source-only annotation marking ints that carry one of the MEDIA_PLAYER values above; it adds
     * no runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaPlayerState {
    }


    //STREAM_TYPE
    public static final int EVENT_UNKNOWN = 0;          // unknown
    /**
     * EVENT_LIVE is set when the first stream plays successfully from EVENT_UNKNOWN, or by the
     * default branch of startVideoPlayer; checkRtaState and playVideo_preRTAProcess promote
     * UNKNOWN or LIVE to EVENT_RTA_LIVE once RTA begin and end arrive, and the RTA playback
     * methods move between EVENT_RTA_LIVE and EVENT_RTA_ARCHIVE.
     */
    public static final int EVENT_LIVE = 1;             // live
    public static final int EVENT_ARCHIVE = 2;          // archive
    public static final int EVENT_RTA_LIVE = 3;         // jump during live... rta but convert to live
    public static final int EVENT_RTA_ARCHIVE = 4;      // archive but processed with rta
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventVideoState {
    }

    /**
     * Stream names starting with this prefix show the clickable PIP surface;
     * onChangePipsVisibility adds it to or strips it from the current name, and setStream toggles
     * the PIP views by checking for it.
     */
    private static final String MIX_STREAM_PREFIX = "mix-";

    /**
     * Number of player instances to use.
     */
    private static final int NUMBER_OF_EXO_PLAYERS = 2;

    /**
     * Milliseconds that showPlaybackControls waits before posting PLAYER_HIDE_PLAYBACK_CONTROLS;
     * each new show removes the pending message first, so the six seconds restart on every
     * interaction.
     */
    private static final int HIDE_PLAYBACK_CONTROLS_TIMEOUT = 6000;


    /**
     * Filled by GetHostIp with the resolved address of the media server host; it stays unchanged
     * if resolution fails.
     */
    private String vssAddrString;
    /**
     * Ticks of unchanged render position a playing stream is allowed before playbackTickEvent
     * recovers it; playVideo starts the counter at three times this, 30 ticks, for a freshly
     * opened stream, and a recovery resets it to twice this.
     */
    private static final int PLAYHEAD_NOT_CHANGE_THRESHOLD = 10;
    
    private ServerConfig mServerConfig;

    // binder used for playback controls
    private ViewGroup mPlaybackControlContainer;

    // playback controls
    private ToolbarUi mPlaybackControl;
    /**
     * Holds the toolbar's saved state: recyclePlaybackControls writes into it and
     * buildPlaybackControl restores each new control from it, so rebuilding on a configuration
     * change keeps the toolbar's settings.
     */
    private Bundle mToolbarState;

    // internal player
    private Event mEvent;
    /**
     * Both slots are filled by initExoPlayer; the entry at activePlayer is the one being shown and
     * queried, and the entry at activePlayer^1 is the one playVideo opens the next stream on.
     */
    private ExoPlayerAdaptor[] mPlayers = new ExoPlayerAdaptor[NUMBER_OF_EXO_PLAYERS];
    /**
     * Boxed index into mPlayers, toggled between 0 and 1 with XOR in playVideo; comparisons with
     * an int playerId unbox it.
     */
    private Integer activePlayer;
    /**
     * Kept so GameInfoCallback, when pregame ends, and FailoverInfoCallback, while the player is
     * still idle, can replay playInitialStream later.
     */
    private EventStartInfo mEventStartInfo = null;
    private VideoStreamManager mVideoStreamManager;
    /**
     * Seek bar position in whole seconds; setPlayhead and adjustPlayhead write the requested value
     * directly, and playbackTickEvent overwrites it from the player only after no_seekbar_update
     * counts down, so a requested position is not replaced by a stale one.
     */
    private int mSeekbarOffset = 0;
    //only relevant during pause events
    private boolean mResumePlaying = false;
    
    /**
     * Playhead in seconds computed by each tick and reported by sendPlayerStats.
     */
    private float mPlayerOffset = 0.0f;
    private int mEventVideoState = EVENT_UNKNOWN;
    /**
     * Event length in seconds shown as the seek bar length: taken from the player's duration for
     * archives, raised by one per tick for RTA states while the event runs, and recomputed from
     * RTA begin and end by checkRtaState; startVideoPlayer starts it at 60.
     */
    private int mEventDuration = 1;
    /**
     * Set once the event is archived or completed; it stops the per-tick duration growth and RTA
     * polling, and makes several error paths end the video instead of reopening it.
     */
    private boolean mEventCompleted;
    /**
     * playVideo moves the old name into mPrevStreamName before storing the new one; both start as
     * "unknown", which is what marks the first viewer report.
     */
    private String mStreamName;
    private String mPrevStreamName;
    private int mMediaPlayerState;
    /**
     * Ticks left before checkRtaState runs again; starting at 0 makes the first live tick request
     * RTA info at once, after which it is reset to MAX_CHECK_RTA_WAIT_TIME.
     */
    private int mCheckRtaWaitTime;
    /**
     * Tick counter for failover polling; a request goes out when it exceeds
     * EVENT_FAILOVER_POLL_TIME, and it then drops back to 1.
     */
    private int mFailoverTime;
    /**
     * Stall countdown decremented by playbackTickEvent while a playing stream's render position
     * does not move; reaching zero triggers recovery.
     */
    private int mPlayheadNotChangeCount = 0;
    /**
     * Render position from the previous tick, compared with the current one to detect a stall.
     */
    private long mLastRenderPosition = 0;
    /**
     * Base URL (media server, VSS path and media id, ending in a slash) used by checkEventStatus
     * for game info requests.
     */
    private String videoURLPrefix;
    /**
     * Base URL for the failover requests sent from playbackTickEvent.
     */
    private String dataURLPrefix;
    /**
     * URL of the stream most recently resolved by playVideo or playVideoRta; retries,
     * adjustPlayhead and setNewPlayhead reopen from it.
     */
    private String videoURL;
    /**
     * Only its being non-null is checked before a game info request; the request itself is built
     * from videoURLPrefix, and the string appears in log lines.
     */
    private String gameInfoUrl;
    /**
     * Encryption key taken from the event in startNewVideo and passed to every open call and to
     * clip editor listeners.
     */
    private String media_encrypt_key = "";

    /**
     * Message ids handled by handleMessage; metadata and state updates are posted through mHandler
     * so listeners run on the main looper.
     */
    private static final int PLAYER_METADATA_UPDATE = 0x0003;
    private static final int PLAYER_STATE_UPDATE = 0x0002;
    private static final int PLAYER_HIDE_PLAYBACK_CONTROLS = 0x0004;
    private static final int NO_WIDGET = -1;

    /**
     * Receives browser-open and failover requests; while it is null those requests are dropped.
     */
    private WelvanexPlayerActionListener mActionRequestListener;
    private WelvanexPlayerOrientationListener mOrientationRequestListener;
    /**
     * Tracks whether audio focus is held; playVideo and play request focus only while it is false,
     * and stopVideoPlayer clears it after abandoning focus.
     */
    private Boolean gotAudioFocus = false;

    /**
     * Posts the five-second reopen attempts from onPlayFailed; stopVideoPlayer and
     * destroyVideoPlayer set it to null, after which failures are no longer retried.
     */
    private Handler playbackRetryHdlr;
    /**
     * Start position in milliseconds that startNewVideo uses for a fresh start; PLAYLIVE, zero, is
     * turned into -1, the live edge. Error handlers set it to the position to resume from.
     */
    private long mResumePosition = 0;

    private TextView messageBannerView = null;

    /**
     * Listeners for state, playhead, stream and control visibility changes; plain lists, so a
     * listener added twice is called twice.
     */
    private ArrayList<WelvanexPlayerStatusListener> mPlayerStateUpdateListeners = new ArrayList<WelvanexPlayerStatusListener>();
    private ArrayList<WelvanexPlayerStatusListener> mPlayerMetadataListeners = new ArrayList<WelvanexPlayerStatusListener>();
    private String vssLocString = "unknown";
    /**
     * Number of ticks between CStats samples, taken from the event in startVideoPlayer.
     */
    private int diaginfo_interval = 10;
    /**
     * Set by onResume and cleared by onPause; while false, playbackTickEvent skips its playback
     * work and pause also stops live streams.
     */
    private boolean isVisible = false;

    private Context mContext;
    /**
     * Handler on the main looper with this class as callback, so handleMessage processes status,
     * state, metadata and hide messages.
     */
    private final Handler mHandler;
    /**
     * One-second Clock whose tick callback is empty here; destroyVideoPlayer stops it, and
     * playback timing is driven by playbackTickEvent instead.
     */
    private final Clock mTimer;
    private Handler playbackTickEventHdlr;
    private CStatsTracker mCStatsTracker;
    private TrackerSet mTrackers;
    /**
     * Counted down on each tick that reaches the playback branch; sendDiagInfo resets it to
     * diaginfo_interval, so starting at zero sends a sample on the first such tick.
     */
    private int mSendDiagInfoCounter;
    /**
     * Error codes gathered by updateCstats between samples; initCstats clears it after each sample
     * is sent.
     */
    private List<Integer> mCstatsErrList = new ArrayList<Integer>();
    /**
     * Current health code: 0 from reportPlayerOkay, -1 from reportPlayerFailure, -2 from
     * reportPlayerPaused; a non-zero value is counted by updateCstats on every tick.
     */
    private int mCurrentCstatsErr = 0;
    private int mCstatsErrCount;
    private static final int CSTATS_ERROR_MAX_COUNT = 10;
    private static final int CSTATS_ERROR_MEDIAPLAYER_OKAY = 0;
    private static final int CSTATS_ERROR_MEDIAPLAYER_FAILED = -1;
    private static final int CSTATS_ERROR_MEDIAPLAYER_PAUSED = -2;

    // RTA or recording variables
    // Note RTA position: 0ms to 2147483647ms
    private long rtaStartPosition = -1;
    /**
     * RTA end and length in milliseconds from the latest RTA info response; rtaStartPosition above
     * stays -1 until one arrives, which keeps playbackTickEvent from passing a live edge to the
     * adapter.
     */
    private long rtaEndPosition = 0;
    private long rtaDuration = 0;
    /**
     * End reported by the previous checkRtaState response; an unchanged end, or the first
     * response, triggers an immediate event status check.
     */
    private long mLatestRtaEndPosition = 0;
    private static final int MAX_CHECK_RTA_WAIT_TIME = 10;   // 1 second per tick

    /**
     * Ticks between failover checks; with the counter restarting at 1 and compared before
     * incrementing, a request goes out on the eleventh tick with a position after each reset.
     */
    private static final int EVENT_FAILOVER_POLL_TIME = 10;
	/**
	 * Base URL for RTA info requests; playVideo_preRTAProcess, playVideoLive2Rta and
	 * getRTAInfoForClip set it from a stream name, and checkRtaState reuses whichever was set
	 * last.
	 */
	private String mRtaArchiveInfoUrlPrefix;

    // Preroll related variables
    private static final int PREROLL_START_DELAY = 4000; // in msec
    /**
     * True while the looping event-starting clip is shown; showPlaybackControls keeps the controls
     * hidden during it.
     */
    private boolean mPrerollInProgress = false;
    /**
     * Runs startPreroll four seconds after startVideoPlayer unless onPlaySuccessful or
     * stopVideoPlayer removes the callback and nulls it first.
     */
    private Handler prerollStartDelayHandler;
    private VideoView mNativeVideoView;
    private ProgressBar mProgressBar;

    /**
     * Static, so shared by all instances: set when an audio focus loss pauses the control, cleared
     * when focus returns with mResumePlaying set.
     */
    private static boolean mPausedOnAudioFocus = false;
    
    /**
     * mResumePosition value meaning start at the live edge; startNewVideo maps it to -1.
     */
    private static final long PLAYLIVE = 0;

    /**
     * Event status at start and after each game info response; GameInfoCallback compares the new
     * status with the current one to detect pregame ending.
     */
    private int currentOpstatus;
    private int newOpstatus;
    /**
     * Parallel lists: createOverlayWidgets builds one view per widget definition in the same
     * order, and showOverlayWidgets pairs them by position.
     */
    private List<OverlayWidget> mOverlayWidgetViewList;
    private List<Event.Widget> mOverlayWidgetList;
    /**
     * Static event start in epoch seconds, refreshed by setPlayheadUTC whenever an event is set.
     */
    private static int mEventStartUTC = 0;
    /**
     * Absolute seek in seconds queued while the player is not ready; -1 means none, and
     * onPlaySuccessful or onSeekCompleted applies it.
     */
    private int mSetPlayheadNewPositionSec = -1;
    /**
     * Sum of relative seeks in seconds requested while a seek is in flight; onSeekCompleted
     * replays it through adjustPlayhead.
     */
    private int mAdjustPlayheadNewPositionSec = 0;
    /**
     * False from the moment a seek is issued until onSeekCompleted, or until playbackTickEvent
     * gives up after WAITFORSEEKCOUNT ticks; new seeks are queued meanwhile.
     */
    private boolean mSetPlayheadCompleted = true;
    private int mWaitForSeekCompleteCount = 0;
    /**
     * Ticks to wait for onSeekCompleted; the countdown goes 2, 1, 0 and releases the guard on the
     * third tick.
     */
    private static int WAITFORSEEKCOUNT = 2;
    /**
     * Widget id reported in diagnostics, and only in portrait.
     */
    private int mCurrentWidgetId = NO_WIDGET;

    /**
     * Static ABR index last seen by playbackTickEvent, reported in diagnostics; -1 until a tick
     * records one.
     */
    private static int mCurrentAbrIndex = -1;

    /**
     * Receives PIP metadata and clicks; clicks arrive in onClickableClick with an index into the
     * stream sources.
     */
    private ClickableSurfaceView mClickableSurfaceView;
    private View mTouchSurface;
    
    
    /*
     * Remembers the paused video time in onPause and makes a localPlay when
     * open an app so that the app don't open and start play from the first
     * chunk
     */
    private static long mOnPausedPtime = -1;
    
    /**
     * Currently zero, so it adds nothing where it appears in position arithmetic; it is boxed and
     * unboxed in each expression.
     */
    private static final Integer ADJUST_IN_MSEC = 0;

    /**
     * Whether the toolbar may be shown; set from EventStartInfo in playInitialStream and checked
     * before each show.
     */
    private boolean mEnablePlaybackControl = true;
    private AudioManager am;
    /**
     * Focus listener built in initWelvanexPlayer and passed to every focus request and to the
     * abandon call.
     */
    private AudioManager.OnAudioFocusChangeListener afChangeListener;

    int abrCount = 0;

    /**
     * Requests the status of the event being played.
     */
	private Handler mCheckEventStatusHandler = new Handler();

	/**
	 * Posted to request the event's game info; GameInfoCallback handles the answer and re-posts
	 * this runnable every ten seconds while the event is in pregame.
	 */
	private Runnable checkEventStatus = new Runnable() {
		@Override
		public void run() {
            // gameInfoUrl is only set by startVideoPlayer, so posts before that are ignored.
            if (gameInfoUrl != null) {
                ApiClient.getClient(videoURLPrefix)
					.create(VideoCDNApi.class).getGameInfo(mEvent.getMediaId())
					.enqueue(new GameInfoCallback());
            }
		}
	};

    /**
     * Ticks during which playbackTickEvent leaves the seek bar alone after a seek; it is
     * decremented on every tick with a position and can go negative, which keeps updates flowing.
     */
    private int no_seekbar_update;

    // delay to start the preroll
    private Runnable prerollStartDelayEvent = new Runnable() {
        @Override
        public void run() {
            // Shows the looping clip when the first stream has not played within
            // PREROLL_START_DELAY.
            startPreroll();            
        }
    };

    /**
     * Only stores the context and creates the handler and the timer; init must run before
     * startVideoPlayer because the players, toolbar state, handlers and trackers are created
     * there.
     */
    public WelvanexVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        mHandler = new Handler(Looper.getMainLooper(), this);
        mTimer = new Clock(Looper.getMainLooper(), 1000);
    }

    /**
     * Initializes the video player instance.
     */
    @SuppressWarnings("ResourceType")
    public void init(ViewGroup controlContainer) {
        // The layout must be inflated first because initExoPlayer and initWelvanexPlayer look up
        // their views in it.
        WelvanexLog.d(TAG, "(init) called");

        // initialize layout
        LayoutInflater.from(getContext()).inflate(R.layout.welvanex_videoview, this, true);

        // initialize playback controls
        mPlaybackControlContainer = controlContainer;

        // initialize the progress bar
        mProgressBar = (ProgressBar) findViewById(R.id.videoView_ProgressBar); 
        // The spinner stays visible until onPlaySuccessful or startPreroll hides it.
        mProgressBar.setVisibility(View.VISIBLE);

        // initialize video players
        initExoPlayer();

        // initialize toolbar state (for recycling)
        mToolbarState = new Bundle();

        // initialize internal player state
        initWelvanexPlayer();

        // initialize the analytics tracker
        Core core = SdkCore.getCore();
        // Trackers come from the SDK core; mCStatsTracker is used by sendDiagInfo.
        mTrackers = core.getAnalyticsManager().getStandardSet();
        mCStatsTracker = core.getCStatsManager().newTracker(R.xml.cstats_tracker);
    }

    /**
     * Starts the video player for the selected event.
     *
     * @param videoStreamManager Video stream manager (holds all streams)
     * @param event             The event to play streams for
     * @param startInfo         The initial stream information
     * @param serverConfig      The server configuration
     * @param disableControls   Not used
     */
    @Override
    public void startVideoPlayer(VideoStreamManager videoStreamManager,
                                 Event event, EventStartInfo startInfo, ServerConfig serverConfig, boolean disableControls) {
        // Sets up the event, URLs and status, picks controls and plays according to the status,
        // then creates overlays, schedules the preroll and the first tick and reports playback
        // start. Must follow init.
        WelvanexLog.d(TAG, "(startVideoPlayer) called");
        mVideoStreamManager = videoStreamManager;
        mEvent = event;
        mServerConfig = serverConfig;

        // initialize internal player state
        mEventStartInfo = startInfo;
        initCstats();

        diaginfo_interval = mEvent.getDiagInfoInterval();
        mSendDiagInfoCounter = 0;

        videoURLPrefix = mVideoStreamManager.getMediaServer()
                            + ScreenUtils.getServerURL(mContext, ScreenUtils.provisionType.VSS_FILEPATH)
                            + event.getMediaId() + "/";
        dataURLPrefix = mEvent.getDataUrl();
        // Used as a non-null flag by checkEventStatus and in log text.
        gameInfoUrl = videoURLPrefix + "/" + "gameinfo.json";
        // Milliseconds to start from; zero means the live edge in startNewVideo.
        mResumePosition = startInfo.getStartPosition();
        // currentOpstatus and newOpstatus start equal, so GameInfoCallback detects a change only
        // from a later response.
        currentOpstatus = mEvent.getStatus();
        newOpstatus = currentOpstatus;
        // Initial 60-second window matching the 60-of-60 controls built below for the live states.
        mEventDuration = 60;
        // Listeners hear of the idle state through mHandler.
        updatePlayerState(MEDIA_PLAYER_IDLE);
        // configure playback controls
        switch (currentOpstatus) {
            // Warm-up shows a banner, polls status and plays right away; onPlayFailed keeps
            // retrying while the status is warm-up.
            case Event.STATUS_WARM_UP:
                mEventVideoState = EVENT_UNKNOWN;
                showMessageBanner(mContext.getString(R.string.warmupMessage));
                mCheckEventStatusHandler.post(checkEventStatus);
                mPlaybackControl = buildPlaybackControl(PlaybackControlView.CONFIG_LIVE, 60, 60);
                playInitialStream(startInfo);
                break;
            // Pregame does not start playback here; GameInfoCallback calls playInitialStream once
            // the status leaves pregame, re-polling every ten seconds until then.
            case Event.STATUS_PREGAME:
                mEventVideoState = EVENT_UNKNOWN;
                showMessageBanner(mContext.getString(R.string.pregameMessage));
                mCheckEventStatusHandler.post(checkEventStatus);
                mPlaybackControl = buildPlaybackControl(PlaybackControlView.CONFIG_LIVE, 60, 60);
                break;
            case Event.STATUS_LIVE:
                mEventVideoState = EVENT_UNKNOWN;
                mPlaybackControl = buildPlaybackControl(PlaybackControlView.CONFIG_LIVE, 60, 60);
                playInitialStream(startInfo);
                mCheckEventStatusHandler.post(checkEventStatus);
                break;
            // Archived events start in EVENT_ARCHIVE and completed, with the seek bar at 0 of 60
            // until the first tick reads the real duration.
            case Event.STATUS_ARCHIVED:
                mEventVideoState = EVENT_ARCHIVE;
                mEventCompleted = true;
                mPlaybackControl = buildPlaybackControl(PlaybackControlView.CONFIG_ARCHIVE, 0, 60);
                playInitialStream(startInfo);
                mCheckEventStatusHandler.post(checkEventStatus);
                break;
            // Testing plays without polling status, so the state stays EVENT_UNKNOWN until the
            // first successful play.
            case Event.STATUS_TESTING:
                mEventVideoState = EVENT_UNKNOWN;
                showMessageBanner(mContext.getString(R.string.testingMessage));
                mPlaybackControl = buildPlaybackControl(PlaybackControlView.CONFIG_LIVE, 60, 60);
                playInitialStream(startInfo);
                break;
            // Other statuses skip the unknown stage and are treated as plain live.
            default:
                mEventVideoState = EVENT_LIVE;
                mPlaybackControl = buildPlaybackControl(PlaybackControlView.CONFIG_LIVE, 60, 60);
                playInitialStream(startInfo);
                break;
        }

        // enable overlay view
        createOverlayWidgets();
        
        // The preroll fires after four seconds unless onPlaySuccessful removes the callback first.
        prerollStartDelayHandler = new Handler();
        prerollStartDelayHandler.postDelayed(prerollStartDelayEvent, PREROLL_START_DELAY);

        // Keeps the first two ticks from overwriting the seek bar.
        no_seekbar_update = NO_SEEKBAR_UPDATE_TIME_NEW_POSITION;

        // playbackTickEventHdlr is created in initWelvanexPlayer, so init must run before this
        // method.
        if (playbackTickEventHdlr != null) {
            // The first tick runs one second after start; each tick reschedules itself.
            playbackTickEventHdlr.postDelayed(playbackTickEvent, 1000);
        } else {
            WelvanexLog.e(TAG, "(startVideoPlayer) playbackTickEventHdlr not initialized");
        }

        // Reports status code 100 through ReportBus.
        onPlay();
    }

    /**
     * Set the playhead offset.
     *
     * @param adjustPos Number of seconds to adjust position.
     */
    @Override
    public void adjustPlayhead(int adjustPos) {
        // Moves the playhead by adjustPos seconds from where it is, clamped to the stream window,
        // and may switch between live and RTA archive. Only one seek runs at a time; requests
        // during one accumulate in mAdjustPlayheadNewPositionSec and are replayed by
        // onSeekCompleted.
        WelvanexLog.d(TAG, "(adjustPlayhead) called, adjustPos: " + adjustPos);
        int pos = 0;
        
        // Ignored until the first stream has played and set a known state.
        if ((mPlayers[activePlayer] != null)
                && (mEventVideoState != EVENT_UNKNOWN)) {
            if (mSetPlayheadCompleted) {
                // adjust the current seek position
                pos = mSeekbarOffset;
                
                // An ended player acts only on rewinds; a forward step changes nothing but the
                // seek bar bookkeeping below.
                if (mPlayers[activePlayer].getPlayerState() == Player.STATE_ENDED) {
                    // player is not opened yet so open it at the position of the adjusted playhead
                    long position = 0;
                    
                    // if rewind
                    if (adjustPos < 0) {
                        PlayerAdaptor.Position livePosition = null;
                        livePosition = mPlayers[activePlayer].getPlayerPosition();
                        position = (livePosition != null) ? livePosition.getLast() : 0;

                        // A zero last position leaves no window to move back in, so nothing is
                        // reopened.
                        if (position != 0) {
                            // The seek bar target counts back from the end: with a 600-second
                            // duration and adjustPos -10 it becomes 590.
                            pos = mEventDuration - Math.abs(adjustPos);
                            videoRestarted();
                            if (mEventVideoState != EVENT_ARCHIVE && mEventVideoState != EVENT_RTA_ARCHIVE) {
                                if (mEventVideoState == EVENT_RTA_LIVE) {
                                    // For RTA live the target is milliseconds from RTA start:
                                    // duration 600 and adjustPos -10 give 590000, passed to
                                    // playVideoLive2Rta, which switches to the RTA archive.
                                    position = (mEventDuration - Math.abs(adjustPos)) * 1000;
                                    playVideoLive2Rta(mStreamName, position);
                                } else {
                                    // the livePosition is 0
                                    position = Math.abs(adjustPos) * 1000;
                                    // For plain live the adapter is reopened with 10000 for a
                                    // 10-second rewind, the same end-minus-render form
                                    // calculateStartLiveStreamPosition produces for live streams.
                                    mPlayers[activePlayer].open(videoURL, media_encrypt_key, position, mMediaPlayerState, mEventVideoState);
                                }
                            } else {
                                // round off the position to the closest 000 ms
                                position = (((position / 1000) - Math.abs(adjustPos)) * 1000);
                                // For archives the last position is cut to whole seconds first: a
                                // last position of 600500 with adjustPos -10 gives (600 - 10) *
                                // 1000 = 590000.
                                mPlayers[activePlayer].open(videoURL, media_encrypt_key, position, mMediaPlayerState, mEventVideoState);
                            }
                        }
                    }
                } else {
                    // A completed video becomes playing again before seeking.
                    videoRestarted();
                    
                    PlayerAdaptor.Position liveStreamPosition = mPlayers[activePlayer].getPlayerPosition();
                    long livePosition = mPlayers[activePlayer].getRenderPosition();
                    long position;
                    // The base is the render position unless queued adjustments are being replayed
                    // and a stream position exists; render 125400 with adjustPos +10 gives (125 +
                    // 10) * 1000 = 135000, dropping the 400 ms.
                    if (mAdjustPlayheadNewPositionSec == 0 || liveStreamPosition == null) {
                        position = (livePosition / 1000) + adjustPos;
                        position = position * 1000;
                    } else {
                        position = (liveStreamPosition.getCurrent() / 1000) + adjustPos;
                        position = position * 1000;
                    }
                    
                    // Without a stream position no seek is issued, yet the seek bar and guard
                    // below still update.
                    if (liveStreamPosition != null) {
                        long start = liveStreamPosition.getFirst();
                        long end = liveStreamPosition.getLast();
                            
                        // The target lies before the window start.
                        if ((position < start) ) {
                            if (mEventVideoState != EVENT_RTA_LIVE){
                                // we adjust to the start of the stream if hit
                                // left edge
                                mPlayers[activePlayer].seekTo(start);
                                pos = 0;
                            } else {
                                // RTA live jumps into the RTA archive at the same distance behind
                                // its end: duration 600, end 200000 and target 150000 give 600000
                                // - 50000 = 550000.
                                playVideoLive2Rta(mStreamName, (mEventDuration * 1000 - (end - position)));
                                pos = pos + adjustPos;
                            }
                        } else if ((position > end) || ((mEventVideoState == EVENT_ARCHIVE) && (position > (end - 3000)))){
                            if (mEventVideoState == EVENT_ARCHIVE){
                                // Archives stop three seconds short of the end, with the seek bar
                                // at duration minus 3, matching the clamp in setNewPlayhead.
                                mPlayers[activePlayer].seekTo(end - 3000);
                                pos = mEventDuration - 3;
                            } else if ((mEventVideoState == EVENT_LIVE) || (mEventVideoState == EVENT_RTA_LIVE)){
                                // -1 is the live edge, as in onJumpToLive.
                                mPlayers[activePlayer].seekTo(-1);
                                pos = mEventDuration;
                            } else /* mEventVideoState == EVENT_RTA_ARCHIVE*/{
                                // The remaining state is EVENT_RTA_ARCHIVE, which moves to an RTA
                                // position adjustPos seconds ahead of the current presentation
                                // time.
                                playVideoRta2Rta(mStreamName, true, adjustPos);
                                pos = pos + adjustPos;
                            }
                        } else {
                            mPlayers[activePlayer].seekTo(position);
                            pos = pos + adjustPos;
                        }
                    }
                }
                
                // Resumes playback after the seek; a completed player is counted as playing again.
                if ((mMediaPlayerState == MEDIA_PLAYER_PLAYING)
                        || (mMediaPlayerState == MEDIA_PLAYER_COMPLETED)) {
                    mPlayers[activePlayer].play();
                    mMediaPlayerState = MEDIA_PLAYER_PLAYING;
                }

                // update playback controls
                mPlaybackControl.setPosition(pos);
                // The seek bar already shows the requested value, and the tick leaves it alone for
                // two ticks.
                no_seekbar_update = NO_SEEKBAR_UPDATE_TIME_NEW_POSITION;
                mSeekbarOffset = pos;
                // The guard is released by onSeekCompleted or after WAITFORSEEKCOUNT ticks; the
                // queued sum is cleared because it has just been applied.
                mSetPlayheadCompleted = false;
                mAdjustPlayheadNewPositionSec = 0;
                mWaitForSeekCompleteCount = WAITFORSEEKCOUNT;
            } else {
                // queue the adjust of the play head;
                if (!mSetPlayheadCompleted) {
                    // While a seek is in flight, requests add up: -10 then +30 leave +20 queued,
                    // and any queued absolute seek is dropped so the relative one wins.
                    if (adjustPos < 0) {
                        mAdjustPlayheadNewPositionSec = mAdjustPlayheadNewPositionSec - (Math.abs(adjustPos)); 
                    } else {
                        mAdjustPlayheadNewPositionSec = mAdjustPlayheadNewPositionSec + adjustPos;
                    }
                    mSetPlayheadNewPositionSec = -1;
                }
            }
        }
    }

    /**
     * Does not resize the player views; it only asks each overlay widget to size itself again.
     */
    public void adjustPlayerViewSize(){
        WelvanexLog.d(TAG, "(adjustPlayerViewSize) called but does not adjust");
        restoreOverlayWidgets();
    }

    /**
     * Closes and destroys the video player instance for the event. The
     * implementation of this method must cleanup any related resources
     * (players, etc.).
     */
    @Override
    public void destroyVideoPlayer() {
        // Stops and releases everything tied to this event: stopVideoPlayer closes the players and
        // cancels preroll, retry and tick work, then overlays, status polling, listeners and the
        // clock are cleared.
        WelvanexLog.d(TAG, "(destroyVideoPlayer) called");

        // stop the player first
        stopVideoPlayer();

        // close each player
        for (Integer i = 0; i < NUMBER_OF_EXO_PLAYERS; i++) {
            if (mPlayers[i] != null) {
                mPlayers[i].close();
            }
        }

        // clear the overlay data and browser container
        deleteOverlayWidget();

        // reset internal state
        updatePlayerState(MEDIA_PLAYER_IDLE);

        // remove all the pending jobs for cleaning up
        if (playbackRetryHdlr != null) {
            playbackRetryHdlr.removeCallbacksAndMessages(null);
            // With the handler gone, onPlayFailed skips its retries.
            playbackRetryHdlr = null;
        }

        // reset tick events
        if (playbackTickEventHdlr != null) {
            playbackTickEventHdlr.removeCallbacksAndMessages(null);
        }

        if (mCheckEventStatusHandler != null){
            mCheckEventStatusHandler.removeCallbacksAndMessages(null);
        }
        
        // remove all the listeners
        if (mPlayerStateUpdateListeners != null) {
            mPlayerStateUpdateListeners.clear();
        }
        if (mPlayerMetadataListeners != null) {
            mPlayerMetadataListeners.clear();
        }

        // remove player timer
        mTimer.stop();
    }
    
    @Override
    public int getArchiveEventExitPosition(){
        WelvanexLog.d(TAG, "(getArchiveEventExitPosition) called");
        long ret = 0;
        long currentPos = 0;
        if (mEventVideoState == EVENT_ARCHIVE) {
            PlayerAdaptor.Position livePosition = null;
            livePosition = mPlayers[activePlayer].getPlayerPosition();
            if (livePosition != null) {
                long end = livePosition.getLast();
                currentPos = livePosition.getCurrent();
                long exitPos;

                if (currentPos > end - 2000) {
                    exitPos = end - 2000;
                } else {
                    exitPos = currentPos - 2000;
                }
                exitPos = exitPos - 3000; // 5 sec before current position
                if (exitPos >= 0) {
                    ret = exitPos;
                }
            }
        }
        // Narrowed to int for the interface.
        return (int) ret;
        
    }

    @Override
    public String getEventId() {
        // "unknown" is what reports carry before an event is set.
        if (mEvent == null) {
            return "unknown";
        }
        return mEvent.getId();
    }

    /**
     * Returns the current player state (MediaPlayerState).
     */
    @Override
    public int getPlayerState() {
        return mMediaPlayerState;
    }

    /**
     * Returns the current playhead position of the video relative to the
     * current stream/event.
     *
     * @return Milliseconds from the current stream start marker
     */
    @Override
    public int getPosition() {
        WelvanexLog.d(TAG, "(getPosition) called");
        return (int)mPlayers[activePlayer].getRenderPosition();
    }

    /**
     * Get the name of the current stream being played.
     */
    @Override
    public String getStreamName(){
        return mStreamName;
    }

    /**
     * Returns # ms since the Unix Epoch (Jan 01, 1970) of the current video
     * playhead.
     */
    @Override
    public long getVideoEpochTime() {
        // Delegates to the active adapter; callers in this class multiply the result by 1000
        // before formatting it as a date.
        return mPlayers[activePlayer].getVideoEpochTime();
    }

    /**
     * Returns video event state.
     */
    @Override
    @EventVideoState
    public int getVideoState(){
        return mEventVideoState;
    }

    /**
     * Returns the current stream's URL.
     */
    @Override
    public String getVideoUrl() {
        return videoURL;
    }

    /**
     * Reports the clip editor information of a stream.
     * 
     * @param streamName
     *          The name of the stream (current stream if empty)
     * @param listener
     *          Optional listener to callback.
     */
    @Override
    public void getClipEditorInfo(String streamName, ClipEditorInformationListener listener) {
        // Reports the clip URL, key, length and playhead to the listener. RTA states answer
        // asynchronously through getRTAInfoForClip and only when that request succeeds; archive
        // and other states answer at once.
        String clipVideoEncryptionKey = media_encrypt_key;
        long clipStartPos = 0; // in msec
        long clipEndPos = 0; // in msec

        // A null or empty name means the current stream.
        if ((streamName == null) || streamName.isEmpty()) {
            streamName = mStreamName;
        }

        switch (mEventVideoState) {
            case EVENT_RTA_LIVE: {
                // Prefers the getSafeStreamUrl result and falls back to the current stream's RTA
                // URL.
                String clipVideoUrl = mVideoStreamManager.getSafeStreamUrl(streamName, VideoStreamManager.STREAM_MODE_RTA);
                if (clipVideoUrl == null) {
                    // no safe RTA stream, use the current stream
                    clipVideoUrl = mVideoStreamManager.getStreamUrl(mStreamName, VideoStreamManager.STREAM_MODE_RTA);
                }
                if (listener != null) {
                    ExoPlayerAdaptor exoPlayer = mPlayers[activePlayer];
                    if (exoPlayer != null) {
                        PlayerAdaptor.Position livePosition = null;
                        long currentPos = 0;
                        livePosition = exoPlayer.getPlayerPosition();
                        if (livePosition != null) {
                            // The playhead is given relative to RTA start plus one second: render
                            // 1250000 with rtaStartPosition 1000000 gives 251000; a completed
                            // video reports the whole duration. Without a stream position it stays
                            // 0.
                            if (mMediaPlayerState == MEDIA_PLAYER_COMPLETED) {
                                currentPos = mEventDuration * 1000L;
                            } else {
                                currentPos = (exoPlayer.getRenderPosition()) - rtaStartPosition - ADJUST_IN_MSEC + 1000;
                            }
                        }
                        getRTAInfoForClip(listener, clipVideoUrl, clipVideoEncryptionKey, currentPos);
                    }
                }
                break;
            }

            case EVENT_RTA_ARCHIVE: {
                String clipVideoUrl = mVideoStreamManager.getSafeStreamUrl(streamName, VideoStreamManager.STREAM_MODE_RTA);
                if (clipVideoUrl == null) {
                    clipVideoUrl = videoURL;
                }
                if (listener != null) {
                    ExoPlayerAdaptor exoPlayer = mPlayers[activePlayer];
                    if (exoPlayer != null) {
                        PlayerAdaptor.Position livePosition = null;
                        long currentPos = 0;
                        livePosition = exoPlayer.getPlayerPosition();
                        if (livePosition != null){
                            if (mMediaPlayerState == MEDIA_PLAYER_COMPLETED) {
                                // RTA archive playhead and completion use the archive window
                                // directly rather than RTA start.
                                currentPos = livePosition.getDuration();
                            } else {
                                currentPos = livePosition.getCurrent();
                            }
                        }
                        getRTAInfoForClip(listener, clipVideoUrl, clipVideoEncryptionKey, currentPos);
                    }
                }
                break;
            }

            case EVENT_ARCHIVE: {
                String clipVideoUrl = mVideoStreamManager.getSafeStreamUrl(streamName, VideoStreamManager.STREAM_MODE_ARCHIVED);
                if (clipVideoUrl == null) {
                    clipVideoUrl = videoURL;
                }
                long currentPos = 0;
                PlayerAdaptor.Position livePosition = mPlayers[activePlayer].getPlayerPosition();
                if (livePosition != null){
                    clipEndPos = livePosition.getDuration();
                    currentPos = livePosition.getCurrent();
                }
                if (mMediaPlayerState == MEDIA_PLAYER_COMPLETED) {
                    // when the video ends, the current pos gets reset to 0,
                    // so the current pos must be the end pos
                    currentPos = clipEndPos;
                }
                if (listener != null) {
                    listener.onReceivedClipEditorInformation(clipVideoUrl, clipVideoEncryptionKey, clipEndPos, currentPos);
                }
                break;
            }

            // Other states report no URL and zero length and position.
            default:
                if (listener != null) {
                    listener.onReceivedClipEditorInformation(null,
                                                             clipVideoEncryptionKey,    // encryption key
                                                             clipStartPos,          // msec
                                                             clipEndPos);           // msec
                }
                break;
        }
    }

    @Override
    public void jsTogglePlaybackControls(){
        // Shows the controls and restarts the hide timer; it does not hide them.
        if (mPlaybackControl != null){
            showPlaybackControls();
        }
    }

    /**
     * @param msg The message to handle
     *
     * @return TRUE if completely handled (do not dispatch), or FALSE otherwise.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Metadata messages are left out of the log.
        if (msg.what != PLAYER_METADATA_UPDATE){
            WelvanexLog.d(TAG, "(handleMessage) called, msgId=" + msg.what);
        }
        switch (msg.what) {
            // Zero length or position is skipped, so a missing bundle value does not reset the
            // control; the "state" value is not read here.
            case PLAYER_STATUS_UPDATE:
                Bundle data = msg.getData();
                if ((data != null) && (mPlaybackControl != null)) {
                    int length = data.getInt("duration");
                    if (length != 0) {
                        mPlaybackControl.setLength(length);
                    }
                    
                    int pos = data.getInt("playhead");
                    if (pos != 0) {
                        mPlaybackControl.setPosition(pos);
                    }
                }
                break;

            // update the player state only after we received the player state
            case PLAYER_STATE_UPDATE:
                // Unboxes the state posted by updatePlayerState.
                int playerState = (Integer) msg.obj;
                if (mPlayerStateUpdateListeners != null){
                    for (WelvanexPlayerStatusListener listener : mPlayerStateUpdateListeners) {
                        listener.onPlayerStateUpdate(playerState);
                    }
                }                        
                break;

            case PLAYER_METADATA_UPDATE:
                String text = (String) msg.obj;
                if (mPlayerMetadataListeners != null){
                    for (WelvanexPlayerStatusListener listener : mPlayerMetadataListeners) {
                        listener.onRcvMetadata(text);
                    }
                }
                break;

            // Fired by the timer from showPlaybackControls. Hiding happens only for archives, in
            // landscape, or within five seconds of the end: with duration 600 an offset of 596
            // hides, while portrait live at 500 keeps the controls shown.
            case PLAYER_HIDE_PLAYBACK_CONTROLS:
                if (mPlaybackControl != null) {
                    if ((mEventVideoState == EVENT_ARCHIVE)
                            || (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                            || (mSeekbarOffset >= mEventDuration - 5)) {
                        mPlaybackControl.setControlVisibility(false);
                        for (WelvanexPlayerStatusListener listener : mPlayerStateUpdateListeners){
                            listener.onUiVisibilityChanged(View.INVISIBLE);
                        }
                    }
                }
                break;
            default:
                Log.d(TAG, String.format("(handleMessage) invalid message id (msgId:0x%04x)", msg.what));
                break;
        }

        // Returning false lets the Handler's own handleMessage run too, which for a plain Handler
        // does nothing.
        return false;
    }

    /**
     * This function should be called from the owner activity
     */
    public void onConfigurationChanged() {
        // The preroll clip is restarted at the position it had reached, so it keeps playing across
        // the layout change.
        if (isInPreroll()) {
            int curTime = 0;
            if (mNativeVideoView != null) {
                 curTime = mNativeVideoView.getCurrentPosition();
                 stopPreroll(false);    // pass unsuccessful
                 startPreroll();
                 mNativeVideoView.seekTo(curTime);
            }
        }

        if (mPlaybackControl != null) {
            // Visibility is read before the old control is detached, then the new control is built
            // from the saved Bundle with the current offset and duration.
            boolean isVisible = mPlaybackControl.isControlVisible();
            recyclePlaybackControls();
            if (currentOpstatus == Event.STATUS_ARCHIVED) {
                mPlaybackControl = buildPlaybackControl(PlaybackControlView.CONFIG_ARCHIVE, mSeekbarOffset, mEventDuration);
            } else {
                mPlaybackControl = buildPlaybackControl(PlaybackControlView.CONFIG_LIVE, mSeekbarOffset, mEventDuration);
            }
            if (isVisible){
                showPlaybackControls();
            }
            
            // Re-syncs the pause display of the new control with the player state.
            if (mMediaPlayerState == MEDIA_PLAYER_PLAYING) {
                mPlaybackControl.setPaused(false);
            } else {
                mPlaybackControl.setPaused(true);
            }
        }
    }

    /**
     * Records whether playback should resume and the presentation time for onResume; paused live
     * and RTA live streams are stopped on the active adapter. Nothing happens when no control
     * exists.
     */
    public void onPause() {
        WelvanexLog.d(TAG, "(onPause) called");
        isVisible = false;

        if (mPlaybackControl != null) {
            if (mMediaPlayerState == MEDIA_PLAYER_PLAYING) {
                mResumePlaying = true;
            } else {
                mResumePlaying = false;
                if (mEventVideoState == EVENT_LIVE
                        || mEventVideoState == EVENT_RTA_LIVE) {
                    mPlayers[activePlayer].stop(false);
                }
            }
            // Static, so onResume of any instance can reopen at this time.
            mOnPausedPtime = mPlayers[activePlayer].getVideoPTime();
            mPlaybackControl.setPaused(true);
        }
    }
    
    /**
     * Called when the player fails to load.
     *
     * @param playerId Player instance id.
     */
    @Override
    public void onPlayFailed(int playerId) {
        // Retries only for the active adapter and only while warming up or before any stream has
        // played; each retry reopens the same URL five seconds later at the adapter's last seek
        // position.
        WelvanexLog.e(TAG, "(onPlayFailed) called");

        // retry playback only while the event has not started
        if ((playerId == activePlayer) && ((mEvent.getStatus() == Event.STATUS_WARM_UP) || (mEventVideoState == EVENT_UNKNOWN))) {
            // re-attempt playback -- schedule retry attempt
            if (playbackRetryHdlr != null) {
                // The runnable reads activePlayer when it runs, so a switch in the meantime makes
                // it reopen whichever adapter is active then.
                playbackRetryHdlr.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WelvanexLog.d(TAG, "(playFailed.retry) " + mStreamName);
                        mPlayers[activePlayer].open(videoURL, media_encrypt_key, 
                                mPlayers[activePlayer].getLastSeekPosition(), mMediaPlayerState, mEventVideoState);
                    }
                    
                }, 5000); // 5sec
            }
        }
    }

    @Override
    public void onPlaySuccessful(int playerId) {
        // A successful play ends the spinner and the preroll, cancels the pending preroll, marks
        // the state live if unknown and applies a queued absolute seek before notifying listeners.
        WelvanexLog.d(TAG, "(onPlaySuccessful) called");

        if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
            mProgressBar.setVisibility(View.GONE);
        }

        // don't display the playback controls for preroll
        if (mPrerollInProgress) {
            // Ends the preroll, which also shows the controls through stopPreroll.
            stopPreroll(true);
        } else {
            showPlaybackControls();
        }
        
        if (prerollStartDelayHandler != null){
            prerollStartDelayHandler.removeCallbacks(prerollStartDelayEvent);
            prerollStartDelayHandler = null;
        }

        if (mEventVideoState == EVENT_UNKNOWN) {
            mEventVideoState = EVENT_LIVE;
        }

        hideMessageBanner();
        reportPlayerOkay();     // let cstats know we are okay
        // A setPlayhead made before the player was ready runs now.
        if (mSetPlayheadNewPositionSec != -1) {
            setPlayhead(mSetPlayheadNewPositionSec);
        }

        // notify all event listeners
        if (mPlayerStateUpdateListeners != null) {
            // Non-archive playback of the same stream name, such as a reopen, notifies a playhead
            // change; archives or a new name notify onStreamChanged. matches treats mStreamName as
            // a regular expression over the whole previous name.
            if ((mEventVideoState != EVENT_ARCHIVE)
                    && ((mEventVideoState == EVENT_ARCHIVE) || (mPrevStreamName
                            .matches(mStreamName)))) {
                // The epoch value is scaled by 1000 before formatting, as in onSeekCompleted and
                // sendPlayerStats.
                String videoTime = TimeUtil.parseEpochToDateTime(getVideoEpochTime() * 1000);
                for (WelvanexPlayerStatusListener listener : mPlayerStateUpdateListeners) {
                    listener.onPlayheadChanged(videoTime);
                }
            } else {
                for (WelvanexPlayerStatusListener listener : mPlayerStateUpdateListeners){
                    listener.onStreamChanged(mStreamName);
                }
            }
        }
    }

    /**
     * Called when the video player receives streaming meta-data.
     *
     * @param data Metadata
     */
    @Override
    public void onRcvMetadata(String data) {
        // Hands the text to mHandler so metadata listeners run on the main looper.
        mHandler.obtainMessage(PLAYER_METADATA_UPDATE, data).sendToTarget();
    }

    /**
     * Called when the video player receives streaming PIP meta-data.
     *
     * @param data PIP Metadata
     */
    @Override
    public void onRcvPIPMetadata(byte[] data) {
        // Passed straight to the clickable surface without going through mHandler.
        mClickableSurfaceView.onReceiveData(data);
    }

    /**
     * Undoes onPause. A stream that was playing is reopened at the live edge for live states; a
     * paused one is reopened at the saved presentation time; a playing one whose adapter is paused
     * is reopened from its current position. Then an interrupted preroll restarts.
     */
    public void onResume() {
        //check video status and resume the paused video
        if (mResumePlaying) {
            mMediaPlayerState = MEDIA_PLAYER_PLAYING;
            if (mEventVideoState == EVENT_LIVE
                    || mEventVideoState == EVENT_RTA_LIVE) {
                // Opens the live edge, -1, with the RTA live stream type, forced, without closing
                // the old adapter.
                playVideo(mStreamName, EVENT_RTA_LIVE, -1, true, true);
            }
            mPlaybackControl.setPaused(false);
            
            mResumePlaying = false;
        }

        if (mMediaPlayerState == MEDIA_PLAYER_PAUSED) {
            if (mOnPausedPtime != -1){
                // The saved time is used once and then cleared.
                playVideo(mStreamName, mOnPausedPtime, true);
                mOnPausedPtime = -1;
            }
            if (!isInPreroll() && (mPlaybackControl != null) && (mEnablePlaybackControl)) {
                mPlaybackControl.setControlVisibility(true);
            }
        } else if (mMediaPlayerState == MEDIA_PLAYER_PLAYING){
            if (mPlayers[activePlayer].isPaused()){
                // Not forced, so playVideo derives the start from the active adapter's position.
                playVideo(mStreamName, 0, false);
                if (!isInPreroll() && (mPlaybackControl != null) && (mEnablePlaybackControl)) {
                    mPlaybackControl.setControlVisibility(true);
                }
            }
        }

        // resume the preroll player state
        isVisible = true;
        // The flag is cleared first because startPreroll refuses to start while it is set.
        if (isInPreroll()) {
            mPrerollInProgress = false;
            startPreroll();
        }
    }
    
    @Override
    public void onSeekCompleted() {
        // Releases the seek guard, replays a queued absolute seek first and otherwise a queued
        // relative one, then notifies listeners of the new playhead time.
        WelvanexLog.d(TAG, "(onSeekCompleted) called");
        String videoTime = TimeUtil.parseEpochToDateTime(getVideoEpochTime() * 1000);
        mSetPlayheadCompleted = true;
        if (mSetPlayheadNewPositionSec != -1) {
            setPlayhead(mSetPlayheadNewPositionSec);
        } else if (mAdjustPlayheadNewPositionSec != 0) {
            // ping the adjust playhead method to check if there is any new positions set;
            adjustPlayhead(mAdjustPlayheadNewPositionSec);
        }
        if (mPlayerStateUpdateListeners != null){
            for (WelvanexPlayerStatusListener listener : mPlayerStateUpdateListeners) {
                listener.onPlayheadChanged(videoTime);
            }
        }
    }

    /**
     * Captures touch event related to playback controls and toggles the
     * playback controls.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Up and cancel are ignored; other actions, including each move, toggle the controls.
        // Returning false leaves the event to other handlers.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;

            default:        // toggle visibility of control overlay
                togglePlaybackControls();
                break;
        }

        return false;
    }

    /**
     * Called when video player receives an EOS (end of stream) notification.
     * When playing an archive (or RTA archive) stream, the video ends if the
     * playhead is near the end, otherwise the stream is reopened.
     * When playing a live stream, only logs the state.
     *
     * @param playerId Player instance id.
     */
    @Override
    public void onVideoEOS(int playerId) {
        WelvanexLog.d(TAG, "(onVideoEOS) called");
        // Events from the inactive adapter are ignored.
        if (playerId != activePlayer)
            return;

        PlayerAdaptor.Position livePosition = mPlayers[activePlayer].getPlayerPosition();
        if (livePosition != null) {
            long end = livePosition.getDuration();
            long currentPosition = livePosition.getCurrent();
            switch (mEventVideoState) {
                case EVENT_ARCHIVE:
                case EVENT_RTA_ARCHIVE:
                    WelvanexLog.d(TAG, "(onVideoEOS)  duration(" + livePosition.getDuration() + ") current(" + livePosition.getCurrent() + ")");
                    // With duration 600000, current 598500 is 1500 short and ends the video;
                    // current 500000 counts as a failure and the stream is reopened.
                    if (end - currentPosition < 2000) {
                        videoEnded();
                    } else {
                        reportPlayerFailure();
                        switchNewStream(mStreamName);
                    }
                    break;

                default:
                    // Live streams only log, whether or not the event is over.
                    if (mEventCompleted) {
                        if (end - currentPosition < 2000) {
                            WelvanexLog.d(TAG, "(onVideoEOS) live, eos, end of event");
                        } else {
                            WelvanexLog.d(TAG, "(onVideoEOS) live, eos, not end of event");
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Called when the video player receives an error notification that
     * represents the player's failure to play a stream due to malformed
     * stream, networking issues, etc.
     * When playing an archive (or RTA archive) stream, the video ends if the
     * playhead is near the end, otherwise the stream is reopened at the
     * current position.
     * When playing an RTA live stream, the player is stopped and the event
     * status is checked again.
     *
     * @param playerId Player instance id.
     */
    @Override
    public void onVideoErrorDisc(int playerId) {
        // Errors on the inactive adapter are ignored.
        if (playerId != activePlayer)
            return;

        PlayerAdaptor.Position livePosition = null;

        switch (mEventVideoState) {
            case EVENT_ARCHIVE:
            case EVENT_RTA_ARCHIVE:
                livePosition = mPlayers[activePlayer].getPlayerPosition();
                if (livePosition != null) {
                    long currentPosition = livePosition.getCurrent();
                    if (livePosition.getDuration() - currentPosition < 2000) {
                        videoEnded();
                    } else {
                        // retry on network failure, recover position info
                        reportPlayerFailure();
                        // A zero current position falls back to the seek bar: offset 245 gives
                        // mResumePosition 245000.
                        if (currentPosition <= 0 && mSeekbarOffset > 0) {
                            mResumePosition = mSeekbarOffset * 1000;
                        } else {
                            mResumePosition = currentPosition;
                        }
                        switchNewStream(mStreamName);
                    }
                } else {
                    // Without a stream position the seek bar offset is the only resume point.
                    reportPlayerFailure();
                    mResumePosition = mSeekbarOffset * 1000;
                    switchNewStream(mStreamName);
                }
                break;

            case EVENT_RTA_LIVE:
                // For RTA live an error ends the video if the event is over; otherwise the state
                // becomes stopped and the event status is checked at once, and GameInfoCallback
                // reopens the stream when the status is live.
                if (mEventCompleted) {
                    videoEnded();
                } else if ((mMediaPlayerState != MEDIA_PLAYER_STOPPED) &&
                                  (mMediaPlayerState != MEDIA_PLAYER_COMPLETED)) {
                    // need to check the event status again
                    mMediaPlayerState = MEDIA_PLAYER_STOPPED;
                    // Pending status checks are cleared before one is posted now; the tick also
                    // reopens stopped streams once connected.
                    mCheckEventStatusHandler.removeCallbacksAndMessages(null);
                    mCheckEventStatusHandler.post(checkEventStatus);
                }
                break;

            default:
                break;
        }
    }


    /**
     * Removes the metadata listener from the WelvanexPlayer instance.
     */
    public void rmvOnMetadataUpdateListener(WelvanexPlayerStatusListener listener){
        WelvanexLog.d(TAG, "(rmvOnMetadataUpdateListener) called");
        // Removing a listener that is not registered changes nothing.
        if ((mPlayerMetadataListeners != null) && (mPlayerMetadataListeners.size() > 0)){
            mPlayerMetadataListeners.remove(listener);
        }
    }
    
    /**
     * Sets the current playhead time to the specified UTC time.
     *
     * @param position Seek position in UTC timestamp
     */
    public void setPlayheadUTC(int position) {
        // Converts an absolute UTC time in seconds to an offset from the event's video start; with
        // a start of 1000000 s and position 1000300 the offset is 300 and setPlayhead(300) runs.
        // Negative offsets are ignored.
        WelvanexLog.d(TAG, "(setPlayheadUTC) called (" + position + ")");
        long utcTime = 0;
        
        if (mEvent != null) {
            utcTime = TimeUtil.parseDateTimeToEpoch(mEvent.getVideoStartTime());
            // Static, so with no event set the last computed start is used.
            mEventStartUTC = (int) (utcTime/1000);
            WelvanexLog.d(TAG, "(setPlayheadUTC) mEventStartUTC: " + mEventStartUTC);
        }
        
        position = position - mEventStartUTC;
        WelvanexLog.d(TAG, "(setPlayheadUTC) videoOffset: " + position);
        if (position >= 0){
            setPlayhead(position);
        }
    }
    
    /**
     * Set the playhead offset.
     *
     * @param position Seek position in seconds.
     */
    @Override
    public void setPlayhead(int position) {
        // Seeks to position seconds from the stream start. The seek runs only when the player is
        // ready and no other seek is in flight; otherwise it is queued and applied by
        // onPlaySuccessful or onSeekCompleted.
        WelvanexLog.d(TAG, "(setPlayhead) called (" + position + ")");
        long seekToPosition = 0;
        
        // nothing to seek during pregame
        if (currentOpstatus == Event.STATUS_PREGAME) {
            // Pregame requests are dropped, not queued.
            return;
        }
        
        showPlaybackControls();
        
        // Ready means an adapter exists, the state is not idle, no seek is in flight and the
        // adapter is not in ExoPlayer's idle state.
        ExoPlayerAdaptor player = mPlayers[activePlayer];
        // check if any request of setting new playhead position is in process
        if ((player != null)
                && (mMediaPlayerState != MEDIA_PLAYER_IDLE)
                && (mSetPlayheadCompleted == true)
                && (mPlayers[activePlayer].getPlayerState() != Player.STATE_IDLE)) {
            Log.d(TAG, "(setPlayhead) player(" + activePlayer + ") state(" //
                + player.getPlayerState() + ")");
            
            // set seek position to the new position
            long startSeekFrom = 0;
            // RTA positions are on the RTA timeline: with rtaStartPosition 5000000 and position
            // 120 the target is 5120000, which playVideoRta compares with the RTA end to choose
            // live or archive.
            if ((mEventVideoState == EVENT_RTA_LIVE)
                    || (mEventVideoState == EVENT_RTA_ARCHIVE)) {
                startSeekFrom = rtaStartPosition;   // setting startSeekFrom to rtaStartPosition will make the playhead offset updated properly
            } else {
                PlayerAdaptor.Position livePosition = null;
                livePosition = player.getPlayerPosition();
                if (livePosition != null) {
                    // Other states count from the window start.
                    startSeekFrom = livePosition.getFirst();
                }
            }
            
            // A completed video restarts; otherwise only the banner is hidden.
            if (mMediaPlayerState == MEDIA_PLAYER_COMPLETED) {
                videoRestarted();
            } else {
                hideMessageBanner();
            }
            seekToPosition = (startSeekFrom + ((long)position * 1000));
            switch (mEventVideoState) {
                case EVENT_RTA_LIVE:
                case EVENT_RTA_ARCHIVE:
                    playVideoRta(mStreamName, true, (int) seekToPosition);
                    break;

                default:
                    // setNewPlayhead clamps to the window and reopens an idle adapter.
                    setNewPlayhead((int) seekToPosition);
                    break;
            }
            
            // update the playback controls
            mPlaybackControl.setPosition(position);
            // Same bookkeeping as in adjustPlayhead: the seek bar is set now, tick updates are
            // held for two ticks, and the guard is held until completion.
            no_seekbar_update = NO_SEEKBAR_UPDATE_TIME_NEW_POSITION;
            mSeekbarOffset = position;
            
            mSetPlayheadNewPositionSec = -1;
            mSetPlayheadCompleted = false;
            mWaitForSeekCompleteCount = WAITFORSEEKCOUNT;
        } else {
            // queue the new seek position in case the player is not ready
            mSetPlayheadNewPositionSec = position;
            // A queued absolute seek replaces any queued relative adjustments.
            mAdjustPlayheadNewPositionSec = 0;
        }
    }

    /**
     * Register a callback to be invoked when new metadata is received.
     *
     * @param l The callback that will be run
     */
    @Override
    public void setOnMetadataUpdateListener(WelvanexPlayerStatusListener l){
        WelvanexLog.d(TAG, "(setOnMetadataUpdateListener) called");
        if (mPlayerMetadataListeners != null){
            // Duplicates are allowed and each registration is called.
            mPlayerMetadataListeners.add(l);
        }
    }

    /**
     * Register a callback to be invoked when the player attempts to change
     * its state (i.e. Player is paused, playing, ready, etc.).
     *
     * @param l The callback that will be run
     */
    @Override
    public void setOnStateUpdateListener(WelvanexPlayerStatusListener l){
        WelvanexLog.d(TAG, "(setOnStateUpdateListener) called");
        if (mPlayerStateUpdateListeners != null) {
            mPlayerStateUpdateListeners.add(l);
        }
    }

    public void setOnOrientationRequestListener(WelvanexPlayerOrientationListener l){
        mOrientationRequestListener = l;
    }

    public void setOnActionRequestListener(WelvanexPlayerActionListener l){
        mActionRequestListener = l;
    }

    /**
     * Sets the current stream to play.
     *
     * @param streamName Stream name.
     */
    @Override
    public void setStream(String streamName) {
        WelvanexLog.d(TAG, "(setStream) called, streamName(" + streamName + ")");
        // Ignores null or the current name; matches treats the requested name as a regular
        // expression. After completion no stream change is made.
        if ((streamName != null) && (mStreamName.matches(streamName) == false)){
            if (mMediaPlayerState != MEDIA_PLAYER_COMPLETED){
                switchNewStream(streamName);                
                // A "mix-" name shows the PIP surface and the toolbar's PIP state, other names
                // hide them.
                if (streamName.startsWith(MIX_STREAM_PREFIX)) {
                    changePipVisibilityState(true);
                } else {
                    changePipVisibilityState(false);                    
                }
            }
        }
    }

    public void togglePlaybackControls() {
        // Also takes the hide path when no control exists, which then only notifies listeners.
        if ((mPlaybackControl != null) && (!mPlaybackControl.isControlVisible())) {
            showPlaybackControls();
        } else {
            hidePlaybackControls();
        }
    }

    public boolean isPlaybackControlsVisible() {
        boolean isVisible = false;
        if (mPlaybackControl != null) {
            isVisible = mPlaybackControl.isControlVisible();
        }
        return isVisible;
    }

    public int getRotateControlsVisibility() {
        if (mPlaybackControl != null) {
            return mPlaybackControl.getRotateControlsVisibility();
        }
        return View.GONE;
    }

    /**
     * Only VISIBLE is passed through; INVISIBLE becomes GONE.
     */
    public void setRotateControlsVisibility(int visibility) {
        // anything other than visible hides the rotate controls
        if (visibility != View.VISIBLE) {
            visibility = View.GONE;
        }
        if (mPlaybackControl != null) {
            mPlaybackControl.setRotateControlsVisibility(visibility);
        }
    }

    @Override
    public void stopVideoPlayer() {
        // Closes both adapters and gives up audio focus, cancels the preroll, retry and tick work,
        // reports code 102 when the player was neither completed nor idle, and marks the state
        // idle. Status polling is left to destroyVideoPlayer.
        WelvanexLog.d(TAG, "(stopVideoPlayer) called");

        for (Integer i = 0; i < NUMBER_OF_EXO_PLAYERS; i++) {
            if (mPlayers[i] != null) {
                mPlayers[i].close();
            }
        }
        if (am != null) {
            am.abandonAudioFocus(afChangeListener);
        }
        haveAudioFocus(false);
        if (prerollStartDelayHandler != null) {
            prerollStartDelayHandler.removeCallbacks(prerollStartDelayEvent);
            prerollStartDelayHandler = null;
        }
        // remove all the pending jobs for cleaning up
        if (playbackRetryHdlr != null) {
            playbackRetryHdlr.removeCallbacksAndMessages(null);
            playbackRetryHdlr = null;
        }

        // reset tick events
        if (playbackTickEventHdlr != null) {
            playbackTickEventHdlr.removeCallbacksAndMessages(null);
        }

        // A stop report is skipped when playback had finished or never started.
        if (mMediaPlayerState != MEDIA_PLAYER_COMPLETED
                && mMediaPlayerState != MEDIA_PLAYER_IDLE) {
            ReportBus.dispatch(new ReportBuilders.StatusReportBuilder()
                    .setSeverity(0)
                    .setSource("player")
                    .setEventId(getEventId())
                    .setMessage("Player has Stopped.")
                    .setCode(102)
                    .build(getContext()));
        }
        updatePlayerState(MEDIA_PLAYER_IDLE);
    }

    /**
     * Event listener for 'jump to live' button clicked.
     */
    @Override
    public void onJumpToLive() {
        // Moves to the live edge: archives do nothing, RTA archive switches back to the live
        // stream, and live states seek to -1, resuming if paused. The controls are shown in every
        // case.
        WelvanexLog.d(TAG, "(onJumpToLive) called");
        ExoPlayerAdaptor exoPlayer = mPlayers[activePlayer];
        if (exoPlayer != null) {
            switch (mEventVideoState) {
                case EVENT_ARCHIVE:
                    // the end is only after all video streams are complete
                    break;

                // From RTA archive the live stream opens at offset 0 and the old adapter is
                // closed; a paused state is switched to playing first, both in the state and on
                // the control.
                case EVENT_RTA_ARCHIVE:
                    // Jump to live from RTA
                    if (mMediaPlayerState == MEDIA_PLAYER_PAUSED) {
                        //need to release UI Paused too.
                        mMediaPlayerState = MEDIA_PLAYER_PLAYING;
                        if (mPlaybackControl != null) {
                            mPlaybackControl.setPaused(false);
                        }
                    }
                    playVideoRta2Live(mStreamName, 0, false);
                    break;

                case EVENT_UNKNOWN:
                case EVENT_LIVE:
                case EVENT_RTA_LIVE:
                default:
                    exoPlayer.seekTo(-1);    // seek to the end
                    if (mMediaPlayerState == MEDIA_PLAYER_PAUSED) {
                        // play() reports, resumes the adapter and sets the state to playing.
                        play();
                        //need to release UI Paused too.
                        if (mPlaybackControl != null) {
                            mPlaybackControl.setPaused(false);
                        }
                    }
                    break;
            }
        }
        showPlaybackControls();
    }

    /**
     * Jumps forward by [stepTime] seconds from the playhead position.
     *
     * @param stepTime Forward step time in seconds
     */
    @Override
    public void onJumpForward(int stepTime) {
        adjustPlayhead(stepTime);
        showPlaybackControls();
    }

    /**
     * Jumps back by [stepTime] seconds from the playhead position.
     *
     * @param stepTime Rewind step time in seconds
     */
    @Override
    public void onJumpBack(int stepTime) {
        // Rewind is a negative adjustment.
        adjustPlayhead(0 - stepTime);
        showPlaybackControls();
    }

    /**
     * Called to notify that the user is moving the mouse from the playback
     * controls (i.e. user is moving the seekbar).
     */
    @Override
    public void onSeeking(int position) {
        showPlaybackControls();
    }

    /**
     * Sets the current playhead position to the new position.
     * This method is called after the user has completed a seek operation.
     *
     * @param position Seek position in seconds.
     */
    @Override
    public void onSeekTo(int position) {
        setPlayhead(position);
    }

    /**
     * Toggles playback pause state.
     */
    @Override
    public void onTogglePaused(boolean paused) {
        // Toolbar pause and play go through the same methods as appPause and appPlay.
        if (paused) {
            pause();
        }else {
            play();
        }
        showPlaybackControls();
    }

    @Override
    public void onChangePlaybackControlVisibility(boolean isVisible){
        WelvanexLog.d(TAG, "(onChangePlaybackControlVisibility) called");
    }

    @Override
    public void onChangePipsVisibility(boolean isVisible){
        // Shows or hides the PIP surface, then switches between "mix-" plus the name and the plain
        // name; setStream sets the PIP state again from the new name.
        WelvanexLog.d(TAG, "(onChangePipsVisibility) called");

        changeClickableViewState(isVisible);
        if (isVisible) {
            if (!mStreamName.startsWith(MIX_STREAM_PREFIX)) {
                setStream(MIX_STREAM_PREFIX + mStreamName);
            }
        } else {
            if (mStreamName.startsWith(MIX_STREAM_PREFIX)) {
                setStream(mStreamName.replaceFirst(MIX_STREAM_PREFIX, ""));
            }
        }
        showPlaybackControls();
    }

    @Override
    public void rotateScreen(){
        if (mOrientationRequestListener != null) {
            mOrientationRequestListener.onOrientationChangeRequested();
        }
    }

    @Override
    public void onClickableClick(View clickableView, int index){
        WelvanexLog.d(TAG, "(onClickableClick) called, id(" + index + ")");
        // The index selects a stream source name from the stream manager.
        setStream(mVideoStreamManager.getStreamSource(index));
    }


    @Override
    public void updateCurrentWidgetId(int widgetId) {
        // Recorded for diagnostics only.
        mCurrentWidgetId = widgetId;
    }

    @Override
    public void goToOpenUrl(String url) {
        if (mActionRequestListener != null){
            mActionRequestListener.startBroswer(url);
        }
    }

    @Override
    public void goToOpenUrlWithFullScreen(String url) {
        if (mActionRequestListener != null){
            mActionRequestListener.startBroswerWithFullScreen(url);
        }
    }

    @Override
    public void jsTouchEvent(MotionEvent event){
        // Touches from overlay widgets toggle the controls the same way as touches on the player.
        onTouch(this, event);
    }

    /**
     * Clock ticks do nothing here.
     */
    @Override
    public void tick(long elapsedMs) {
    }

    /**
     * Resolves the media server host address in the background.
     */
	private class GetHostIp extends AsyncTask<String, Void, InetAddress> {
		/**
		 * Resolves the media server host in the background; malformed URLs or unknown hosts are
		 * printed and yield null, which leaves vssAddrString unchanged.
		 */
		@Override
		protected InetAddress doInBackground(String... params) {
			URL url;
			InetAddress hostAddress = null;
			
			// extract this server ip address
			try {
				url = new URL(params[0]);
				hostAddress = InetAddress.getByName(url.getHost());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}

			return hostAddress;
		}

		@Override
		protected void onPostExecute(InetAddress result) {
			if (result != null)
			{
				vssAddrString = result.getHostAddress();
			}
		}
	}

    /**
     * Resets the error count and list between diagnostic samples.
     */
    private void initCstats() {
        mCstatsErrCount = 0;
        if (mCstatsErrList != null) {
            mCstatsErrList.clear();
        } else {
            mCstatsErrList = new ArrayList<Integer>();
        }
    }

    /**
     * Creates the two adapters on the two PlayerViews, links them as peers, hides them and
     * registers this class for success, failure and metadata callbacks. activePlayer starts at 1
     * so that playVideo, which opens on activePlayer^1, puts the first stream on adapter 0.
     */
    private void initExoPlayer() {
        WelvanexLog.d(TAG, "(initExoPlayer) called");

        mPlayers[0] = new ExoPlayerAdaptor(mContext, (PlayerView)findViewById(R.id.playerView1), 0);
        mPlayers[1] = new ExoPlayerAdaptor(mContext, (PlayerView)findViewById(R.id.playerView2), 1);

        // each one must know about the other
        mPlayers[0].setPeerPlayer(mPlayers[1]);
        mPlayers[1].setPeerPlayer(mPlayers[0]);

        // we need to configure each off the ExoPlayer instances
        for (Integer i = 0; i < NUMBER_OF_EXO_PLAYERS; i++) {
            if (mPlayers[i] != null) {
                mPlayers[i].setVisibility(View.INVISIBLE);

                // register all player event listeners (notifies udpates/events)
                mPlayers[i].setOnPlaySuccessfulListener(this);
                mPlayers[i].setOnPlayFailedListener(this);
                mPlayers[i].setOnRcvMetadataListener(this);
                mPlayers[i].setOnRcvPIPMetadataListener(this);
            }
        }

        // the first stream is opened on player 0
        activePlayer = 1;
    }

    /**
     * Initializes internal state.
     */
    private void initWelvanexPlayer() {
        // Resets event and player state, creates the retry and tick handlers and the focus
        // listener, wires the clickable surface and touch handling, and creates the detached
        // preroll view. startVideoPlayer and onPlayFailed rely on the handlers made here.
        WelvanexLog.d(TAG, "(initWelvanexPlayer) called");

        // Initialize the event state
        mEventVideoState = EVENT_UNKNOWN;
        mEventCompleted = false;
        mStreamName = "unknown";
        mMediaPlayerState = MEDIA_PLAYER_IDLE;
        mCheckRtaWaitTime = 0;
        // The failover counter starts at 1 and the RTA wait at 0, so the first live tick checks
        // RTA state right away.
        mFailoverTime = 1;
        playbackRetryHdlr = new Handler();
        playbackTickEventHdlr = new Handler();
        
        // request audio focus
        gotAudioFocus = false;
        am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                WelvanexLog.d(TAG, "(onAudioFocusChange) focusChange:" + focusChange + " mResumePlaying:" + mResumePlaying);
                // On any of the listed gains focus is marked held; if a focus loss had paused the
                // control and playback should resume, only the control's paused display and the
                // flag are reset, not the adapters. Losses pause the control's display and set
                // mResumePlaying. Other changes, such as a transient loss that allows ducking,
                // change nothing.
                if ((focusChange == AudioManager.AUDIOFOCUS_GAIN)
                        || (focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                        || (focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)) {
                    haveAudioFocus(true);
                    if (mPausedOnAudioFocus && mPlaybackControl != null && !isInPreroll()) {
                        if (mResumePlaying) {
                            mPlaybackControl.setPaused(false);
                            mPausedOnAudioFocus = false;
                        }
                    }
                } else if ((focusChange == AudioManager.AUDIOFOCUS_LOSS)
                        || (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)) {
                    haveAudioFocus(false);
                    if (mMediaPlayerState == MEDIA_PLAYER_PLAYING && mPlaybackControl != null && !isInPreroll()) {
                        mPausedOnAudioFocus = true;
                        mPlaybackControl.setPaused(true);
                        mResumePlaying = true;
                    }
                }
            }
        };
        
        mClickableSurfaceView = (ClickableSurfaceView) findViewById(R.id.welvanexVideoView_clickableSurfaceView);
        mClickableSurfaceView.setOnClickableClickListener(this);
        setOnTouchListener(this);
        setFocusable(true);

        // preroll video player
        mNativeVideoView = new VideoView(mContext);
        // Kept out of the layout until startPreroll adds it.
        mNativeVideoView.setVisibility(GONE);
    }

    /**
     * Builds the playback control widget and attaches it to the control
     * container.
     */
    private ToolbarUi buildPlaybackControl(int controlType, int startPos, int endPos) {
        // Builds a toolbar of the given type that starts hidden, restores the saved Bundle into
        // it, attaches it to the container when one was given and enables it according to
        // mEnablePlaybackControl.
        WelvanexLog.d(TAG, "(buildPlaybackControl) called");

        ToolbarUi controls = new PlaybackControlView(mContext, controlType);
        View controlView = (View)controls;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                                       LayoutParams.MATCH_PARENT);
        controlView.setLayoutParams(lp);
        controlView.setId(R.id.playbackControl_toolbar);
        controlView.setOnTouchListener(this);
        controlView.setFocusable(true);
        controlView.setVisibility(View.GONE);   // starts hidden
        controls.setUiListener(this);
        controls.restoreState(mToolbarState);

        // attach to specified android view context (may be null if UI control is intended elsewhere)
        if (mPlaybackControlContainer != null) {
            controls.attach(mContext, mPlaybackControlContainer);
        }
        controls.enableControls(mEnablePlaybackControl);

        return controls;
    }

    /**
     * Shows the player controls and sets the timer to hide the controls.
     */
    private void showPlaybackControls() {
        // The pending hide message is replaced, so each call restarts the six-second timer;
        // listeners hear VISIBLE even when the controls stay hidden during preroll or when
        // disabled.
        mHandler.removeMessages(PLAYER_HIDE_PLAYBACK_CONTROLS);

        if (!isInPreroll() && (mPlaybackControl != null) && (mEnablePlaybackControl)) {
            mPlaybackControl.setControlVisibility(true);
        }

        mHandler.sendEmptyMessageDelayed(PLAYER_HIDE_PLAYBACK_CONTROLS,
                HIDE_PLAYBACK_CONTROLS_TIMEOUT);

        for (WelvanexPlayerStatusListener listener : mPlayerStateUpdateListeners){
            listener.onUiVisibilityChanged(View.VISIBLE);
        }
    }

    /**
     * Hides the player controls.
     */
    private void hidePlaybackControls() {
        mHandler.removeMessages(PLAYER_HIDE_PLAYBACK_CONTROLS);
        if (mPlaybackControl != null) {
            mPlaybackControl.setControlVisibility(false);
        }
        for (WelvanexPlayerStatusListener listener : mPlayerStateUpdateListeners){
            listener.onUiVisibilityChanged(View.INVISIBLE);
        }
    }

    /**
     * Saves and detaches the toolbar; callers must build a new one, since mPlaybackControl is null
     * afterwards.
     */
    private void recyclePlaybackControls() {
        WelvanexLog.d(TAG, "(recyclePlaybackControls) called");
        if (mPlaybackControl == null) {
            return;
        }

        mPlaybackControl.saveState(mToolbarState);
        mPlaybackControl.detach();
        mPlaybackControl = null;
    }

    /**
     * Calculate the starting point of the seek bar when started the live video
     * 
     * @param renderPos - the current render position of the video
     * @param end       - The end position of the stream
     * @param vurl      - The video URL
     * @return          - returns the starting position in msec
     */
    private long calculateStartLiveStreamPosition(long renderPos, long end, String vurl) {
        // Returns the start value passed to an adapter's open. Live: end minus render, so end
        // 300000 and render 280000 give 20000, with negatives raised to 0. Archive: the render
        // position. RTA: the archive form when the URL contains "vod.m3u8", the live form
        // otherwise.
        WelvanexLog.d(TAG, "(calculateStartLiveStreamPosition) called");
        long startLiveStreamPosition = 0;
        
        switch (mEventVideoState) {
            case EVENT_LIVE:
                startLiveStreamPosition = (end - renderPos) + ADJUST_IN_MSEC;
                if(startLiveStreamPosition < ADJUST_IN_MSEC) startLiveStreamPosition = ADJUST_IN_MSEC;
                break;

            case EVENT_ARCHIVE:
                startLiveStreamPosition = (renderPos == 0 ? 0 : renderPos-ADJUST_IN_MSEC);
                if ( startLiveStreamPosition < 0) startLiveStreamPosition = 0;
                break;
                
            case EVENT_RTA_LIVE:
            case EVENT_RTA_ARCHIVE:     
                if (vurl.toLowerCase().contains("vod.m3u8")){ 
                   startLiveStreamPosition = (renderPos == 0 ? 0 : renderPos-ADJUST_IN_MSEC);
                   if ( startLiveStreamPosition < 0) startLiveStreamPosition = 0;
                } else {   
                    startLiveStreamPosition = (end - renderPos) + ADJUST_IN_MSEC;
                    if(startLiveStreamPosition < ADJUST_IN_MSEC) startLiveStreamPosition = ADJUST_IN_MSEC;
                }
                break;
                
            default:
                startLiveStreamPosition = (end - renderPos) + ADJUST_IN_MSEC;
                if(startLiveStreamPosition < ADJUST_IN_MSEC) startLiveStreamPosition = ADJUST_IN_MSEC;
                break;
        }
        
        return startLiveStreamPosition;
    }

    /**
     * Pips hide/show method
     * 
     * @param visible - TRUE=show, FALSE-hide
     */
    private void changeClickableViewState(boolean visible) {
        // The surface is reset before its visibility changes; INVISIBLE keeps its layout space.
        WelvanexLog.d(TAG, "(changeClickableViewState) called");
        
        // reset the state
        mClickableSurfaceView.reset();
        
        // set the screen visibility
        if (visible) {
            mClickableSurfaceView.setVisibility(VISIBLE);
        } else {
            mClickableSurfaceView.setVisibility(INVISIBLE);
        }
    }
    
    /**
     * change the state of the pip view
     * 
     * @param enable - shows the mix and the pip views 
     */
    private void changePipVisibilityState(boolean enable){
        WelvanexLog.d(TAG, "(changePipVisibilityState) called");
        changeClickableViewState(enable);
        if (mPlaybackControl != null) {
            mPlaybackControl.setPipsVisibility(enable);
        }
    }

    /**
     * Requests the RTA info of the current stream and updates the RTA start
     * position and the event duration.
     */
    private void checkRtaState() {
        // Polls RTA info for the current stream while the event runs; a response updates
        // rtaStartPosition and mEventDuration, promotes live states to RTA live and, when the end
        // has not moved, asks for the event status.
        if ((mEventVideoState != EVENT_ARCHIVE) && (!mEventCompleted)) {
            ApiClient.getClient(mRtaArchiveInfoUrlPrefix)
                    .create(VideoCDNApi.class)
                    .getRtaInfo(mEvent.getMediaId(), mStreamName)
                    .enqueue(new Callback<VideoCDNApi.RtaInfo>() {
                @Override
                public void onResponse(Call<VideoCDNApi.RtaInfo> call, Response<VideoCDNApi.RtaInfo> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        if ((response.body().begin != null) && (response.body().end != null)) {
                            String begin = response.body().begin;
                            String end = response.body().end;

                            // ignore the RTA info if begin or end has less than 7 digits
                            if (begin.length() < 7 || end.length() < 7) {
                                // Values under seven characters leave every RTA field unchanged.
                                return;
                            }

                            String rtaBegin = response.body().getBegin();
                            String rtaEnd = response.body().getEnd();
                            // Non-numeric or out-of-int-range values make parseInt throw inside
                            // the callback.
                            rtaStartPosition = Integer.parseInt(rtaBegin);
                            int endPos = Integer.parseInt(rtaEnd);
                            // A first response, or an end equal to the previous one, triggers an
                            // immediate status check.
                            if ((mLatestRtaEndPosition == 0) || (mLatestRtaEndPosition == endPos)){
                                // RTA end not moving, check the event status
                                mCheckEventStatusHandler.removeCallbacksAndMessages(null);
                                mCheckEventStatusHandler.post(checkEventStatus);
                            }
                            mLatestRtaEndPosition = endPos;
                            // Replaces the per-tick estimate: begin 1000000 and end 1600000 give
                            // 600 seconds.
                            mEventDuration = (endPos - Integer.parseInt(rtaBegin)) / 1000;
                            WelvanexLog.d(TAG, "(checkRtaState.callback) (mediaPlayer) begin(" + rtaBegin + ") end(" + rtaEnd + ") duration(" + mEventDuration + ")");
                            if ((mEventVideoState == EVENT_UNKNOWN) || (mEventVideoState == EVENT_LIVE)) {
                                mEventVideoState = EVENT_RTA_LIVE;
                            }
                        }
                    }
                }
                
                @Override
                public void onFailure(Call<VideoCDNApi.RtaInfo> call, Throwable t) {
                    WelvanexLog.e(TAG, "(playVideoRta.onFailure) Error while requesting RTAArchiveInfo: " + t);
                }
            });
        }
    }
    
    /**
     * Applies the start info to the playback controls and plays the initial
     * stream.
     */
    private void playInitialStream(EventStartInfo eventStartInfo) {
        // Applies the start info: a paused start marks the state paused, and controls are enabled,
        // or disabled and hidden; then the requested stream is set. mPlaybackControl must already
        // exist here.
        WelvanexLog.d(TAG, "(getInitialStream) called");
        if (eventStartInfo != null) {
            if (eventStartInfo.getIsPause()) {
                mMediaPlayerState = MEDIA_PLAYER_PAUSED;
                if (mPlaybackControl != null) {
                    mPlaybackControl.setPaused(true);
                }
            }
            if (eventStartInfo.getHasPlaybackControl()) {
                mEnablePlaybackControl = true;
                mPlaybackControl.enableControls(true);
            } else {
                mEnablePlaybackControl = false;
                mPlaybackControl.enableControls(false);
                mPlaybackControl.setControlVisibility(false);
            }
        }

        if ((eventStartInfo != null) && (eventStartInfo.getStartVideoStream() != null)) {
            // setStream skips a name equal to the current stream, so later calls from the
            // callbacks do not reopen a stream already opened under that name.
            setStream(eventStartInfo.getStartVideoStream());
        }
    }

    /**
     * Loads the 'loc.txt' file from the Video CDN based on the current domain.
     */
    private void getVssLocInfo() {
        WelvanexLog.d(TAG, "(getVssLocInfo) called");
        // Loads the location text into vssLocString, reset to "unknown" on failure, and resolves
        // the media server address; startNewVideo calls it on each fresh start.
        final String vssLocFile = mVideoStreamManager.getVSSLocInfoUrl();

        ApiClient.getStringClient(mVideoStreamManager.getVSSLocInfoUrlPrefix())
                .create(VideoCDNApi.class)
                .getVSSLocInfo()
                .enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful() && response.body() != null) {
                    vssLocString = response.body();
                    WelvanexLog.d(TAG, "(getVssLocInfo.get loc.txt) URL:" + vssLocFile +
                            ", response:" + vssLocString);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                vssLocString = "unknown";
                WelvanexLog.e(TAG, t.getMessage());
            }
        });

		new GetHostIp().execute(mVideoStreamManager.getMediaServer());
    }
    
    /**
     * Requests the RTA info and reports the clip information to the listener.
     */
    private void getRTAInfoForClip(final ClipEditorInformationListener listener, 
                                   final String URL, final String encKey, final long clipPosiiton) {

        // Stores the RTA info prefix for the current stream, which checkRtaState later reuses, and
        // requests info for the current stream rather than the name given to getClipEditorInfo.
        // The listener is called only when the request succeeds, the adapter has a timestamp and
        // the RTA length is positive; otherwise it is never called.
        mRtaArchiveInfoUrlPrefix = mVideoStreamManager.getRTAInfoURLPrefix(mStreamName);
        ApiClient.getClient(mRtaArchiveInfoUrlPrefix)
            .create(VideoCDNApi.class)
            .getRtaInfo(mEvent.getMediaId(), mStreamName)
            .enqueue(new Callback<VideoCDNApi.RtaInfo>() {
                @Override
                public void onResponse(Call<VideoCDNApi.RtaInfo> call, Response<VideoCDNApi.RtaInfo> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if ((response.body().begin != null) && (response.body().end != null)) {
                        String begin = response.body().getBegin();
                        String end = response.body().getEnd();

                        // make sure we have a player opened
                        ExoPlayerAdaptor player = mPlayers[activePlayer];
                        if ((player != null) && (player.currentVideoTimeStamp != 0)) {
                            // These RTA fields are shared with playback, so a clip request updates
                            // them too; begin 1000000 and end 1600000 give a length of 600000 ms.
                            rtaStartPosition = Integer.parseInt(begin);
                            rtaEndPosition = Integer.parseInt(end);
                            rtaDuration = rtaEndPosition - rtaStartPosition;
                            if (rtaDuration > 0) {
                                WelvanexLog.d(TAG, "(playVideoLive2Rta.callback) rtaDuration(" + rtaDuration + ") streamName(" + mStreamName + ")");
                                if (listener != null) {
                                    listener.onReceivedClipEditorInformation(URL, encKey, rtaDuration, clipPosiiton);
                                }
                            }

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<VideoCDNApi.RtaInfo> call, Throwable t) {
                WelvanexLog.e(TAG, "(playVideoLive2Rta.onFailure) Error while requesting RTAArchiveInfo: " + t);
            }
        });
    }
    
    private void haveAudioFocus(boolean have) {
        gotAudioFocus = have;
        return;
    }
    
    /**
     * Pauses and marks the control paused; the control must exist.
     */
    public void appPause() {
        WelvanexLog.d(TAG, "(appPause) called");
        pause();
        mPlaybackControl.setPaused(true);
    }
    
    public void appPlay() {
        WelvanexLog.d(TAG, "(appPlay) called");
        play();
        if (mPlaybackControl != null) {
            mPlaybackControl.setPaused(false);
        }
    }
    
    /**
     * Pauses only from playing and reports code 101; when the view is not visible a live or RTA
     * live adapter is also stopped, even if it was already paused.
     */
    public void pause() {
        WelvanexLog.d(TAG, "(pause) called");
        if (mMediaPlayerState == MEDIA_PLAYER_PLAYING) {
            mPlayers[activePlayer].pause();
            updatePlayerState(MEDIA_PLAYER_PAUSED);
            ReportBus.dispatch(new ReportBuilders.StatusReportBuilder()
                    .setSeverity(0)
                    .setSource("player")
                    .setEventId(getEventId())
                    .setMessage("Player has been paused.")
                    .setCode(101)
                    .build(getContext()));
        }
        if (!isVisible && ((mEventVideoState == EVENT_LIVE) || (mEventVideoState == EVENT_RTA_LIVE))) {
            mPlayers[activePlayer].stop(false);
        }
    }
    
    /**
     * Does nothing after completion. Otherwise reports code 100, requests audio focus if not held,
     * and resumes a paused player; a paused RTA live stream is first checked for how far behind
     * live it is. In other states the adapters are not touched.
     */
    public void play() {
        WelvanexLog.d(TAG, "(play) called");
        if (mMediaPlayerState == MEDIA_PLAYER_COMPLETED) {
            return;
        }
        onPlay();
        if (!gotAudioFocus) {
            int result = am.requestAudioFocus(afChangeListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                gotAudioFocus = true;
            }
        }
        if (mMediaPlayerState == MEDIA_PLAYER_PAUSED) {
            if (mEventVideoState == EVENT_RTA_LIVE) {
                long offsetFromEnd = mPlayers[activePlayer].getVideoPTime();
                // The live edge is rtaStartPosition plus the duration: start 1000000 and duration
                // 600 give 1600000; a presentation time of 1450000 is 150000 behind, over one
                // minute, so playVideoLive2Rta is asked to open at 450000. Within a minute the
                // adapter just resumes.
                if ((((rtaStartPosition + mEventDuration * 1000L) - offsetFromEnd + ADJUST_IN_MSEC) > (1 * 60 * 1000))) {  // more than 1 min behind live
                    offsetFromEnd = offsetFromEnd - rtaStartPosition - ADJUST_IN_MSEC;
                    playVideoLive2Rta(mStreamName, offsetFromEnd);
                } else {
                    mPlayers[activePlayer].play();
                }
            } else {
                mPlayers[activePlayer].play();
            }
            updatePlayerState(MEDIA_PLAYER_PLAYING);
        }
    }

    /**
     * Uses the current event video state as the target type.
     */
    private void playVideo(String streamName, long startPos, boolean forceStartPosition){
        playVideo(streamName, mEventVideoState, startPos, forceStartPosition, false);
    }
    
    /**
     * Plays a video (or switches RTA archives based on event state and type).
     *
     * @param streamName            Stream name.
     * @param targetStreamType      Event video state of the target stream
     * @param playPosition          Start play position
     * @param forceStartPosition    Force the player to start at given position
     * @param oldPlayerStays        Keep the previous player open
     */
    private void playVideo(String streamName, int targetStreamType, long playPosition, boolean forceStartPosition, boolean oldPlayerStays) {
    	// Resolves the URL for the stream type, picks a start position, opens the stream on the
    	// inactive adapter, optionally closes the old one and flips activePlayer, then reports the
    	// view. Offline it only shows a toast.
    	WelvanexLog.d(TAG, "(playVideo) called");
    	
    	// A null name or a missing inactive adapter returns without changes.
    	if ((streamName == null)
            || (mPlayers[activePlayer^1] == null)) {
    	    return; // invalid parameters, exit
    	}
	
    	// verify connectivity (notify observer)
    	if (NetworkConnection.isConnected(mContext)) {
            // Focus is requested only while not held.
            if (!gotAudioFocus) {
                int result = am.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    gotAudioFocus = true;
                }
            }
            ExoPlayerAdaptor activeExoPlayer = mPlayers[activePlayer];
            ExoPlayerAdaptor inActiveExoPlayer = mPlayers[activePlayer^1];
            long pos = playPosition;
            PlayerAdaptor.Position livePosition;
            
            // save stream name
            mPrevStreamName = mStreamName;
            // Names shift before the URL lookup, so a failed lookup still leaves mStreamName set
            // to the requested stream.
            mStreamName = streamName;
            
            // get stream url
            int streamType;
            // Live, unknown and RTA live use type 1, RTA archive 2, archive and anything else 0,
            // as the mode argument of getStreamUrl.
            switch (targetStreamType)
            {
                case EVENT_LIVE:
                case EVENT_UNKNOWN:
                case EVENT_RTA_LIVE:
                    streamType = 1;     // live
                    break;
                case EVENT_RTA_ARCHIVE:
                    streamType = 2;     // RTA archive
                    break;
                case EVENT_ARCHIVE:
                default:
                    streamType = 0;     // archive
                    break;
            }
            String streamUrl = mVideoStreamManager.getStreamUrl(streamName, streamType);
            if (streamUrl == null) {
                Toast.makeText(mContext, R.string.streamNotFoundError, Toast.LENGTH_LONG).show();
                return;
            }
            
            videoURL = streamUrl;
            WelvanexLog.d(TAG, "(playVideo) videoURL(" + videoURL + ")");
            WelvanexLog.d(TAG, "(playVideo) set SSL key");

            // get current livestream position
            livePosition = activeExoPlayer.getPlayerPosition();
            if (livePosition != null) {
                WelvanexLog.d(TAG, "(playVideo) RenderPosition (" + livePosition.getCurrent() + ")");
                WelvanexLog.d(TAG, "(playVideo) liveStreamPosition.getCurrent (" + livePosition.getCurrent() + "), liveStreamPosition.getLast(" + livePosition.getLast() + "), liveStreamPosition.getFirst(" + livePosition.getFirst() + ")");
            }

            // A forced start or a missing position uses playPosition as given.
            if (forceStartPosition || livePosition == null) {
                // caller forcing start position or there is no livePosition, use
                // specified playPosition
                WelvanexLog.d(TAG, "(playVideo) no position from getPlayerPosition (not VIDEOPAUSED), use (" + playPosition + ")");
            } else {
                WelvanexLog.d(TAG, "(playVideo) playing, liveStreamPosition.getCurrent (" + livePosition.getCurrent() + "), liveStreamPosition.getLast(" + livePosition.getLast() + "), liveStreamPosition.getFirst(" + livePosition.getFirst() + ")");

                // Zero current and last positions fall back to the adapter's last seek position.
                if ((livePosition.getLast() == 0) && (livePosition.getCurrent() == 0)) {
                    // the livePosition may return 0 for live and current
                    // positions (get current seekposition)
                    pos = activeExoPlayer.getLastSeekPosition();
                } else {
                    pos = calculateStartLiveStreamPosition(livePosition.getCurrent(), livePosition.getLast(), videoURL);
                    WelvanexLog.d(TAG, "(playVideo) setStartLiveStreamPosition (" + pos + ")");
                    // Archives add half the adapter's buffering time in whole seconds, at least
                    // one: buffering 5000 gives +2000 ms, while 1500 gives 0, raised to +1000 ms.
                    if (targetStreamType == EVENT_ARCHIVE) {
                        int buffSec = activeExoPlayer.getConnectionBufferingTime() / 2000;
                        if (buffSec == 0) {
                            buffSec = buffSec + 1;
                        }
                        pos = pos + (buffSec * 1000);
                    }
                }
            }
            
            // set the player state
            if (mMediaPlayerState == MEDIA_PLAYER_IDLE) {
                // Idle goes through updatePlayerState so listeners hear of playing; stopped
                // becomes playing silently; other states, such as paused, are kept.
                updatePlayerState(MEDIA_PLAYER_PLAYING);    // player should play (including archive which will be paused at end)
            } else if (mMediaPlayerState == MEDIA_PLAYER_STOPPED) {
                mMediaPlayerState = MEDIA_PLAYER_PLAYING;
            }
            
            // adjust playhead
            mAdjustPlayheadNewPositionSec = 0;
            // Queued seeks belong to the old stream and are dropped.
            mSetPlayheadNewPositionSec = -1;
            mSetPlayheadCompleted = true;

            // open the video with new stream
            activeExoPlayer.stop(true);
            // The old adapter is stopped before the new one opens; with oldPlayerStays it is
            // neither closed nor hidden here, otherwise it is closed and hidden. After the flip,
            // activePlayer names the newly opened adapter.
            inActiveExoPlayer.open(videoURL, media_encrypt_key, pos, mMediaPlayerState, targetStreamType);
            if (!oldPlayerStays) {
                activeExoPlayer.close();
                activeExoPlayer.setVisibility(View.INVISIBLE);
            }
            activePlayer = activePlayer ^ 1;

            // Thirty ticks of grace before stall recovery for the new stream.
            mPlayheadNotChangeCount = 3 * PLAYHEAD_NOT_CHANGE_THRESHOLD; // wait full iteration

            String domain = null;
            String mediaServer = mVideoStreamManager.getMediaServer();
            if (mediaServer != null) {
                domain = Uri.parse(mediaServer).getHost();
            } else {
                domain = "unknown";
            }

            // A viewer report goes out only on a name change; the first report, from "unknown",
            // omits the previous name.
            if (!mStreamName.equals(mPrevStreamName)) {
                if (mPrevStreamName.equals("unknown")) {
                    ReportBus.dispatch(new ReportBuilders.ViewerReportBuilder()
                            .setUrl(mVideoStreamManager.getVSSLocInfoUrl())
                            .setServerName(domain)
                            .setChanelId(mEvent.getChannelId())
                            .setEventId(mEvent.getId())
                            .setEventState((targetStreamType == EVENT_ARCHIVE) ? "archive" : "live")
                            .setStreamName(mStreamName)
                            .setStreamBitrate("high")
                            .setOrientation(
                                    getResources().getConfiguration().orientation)

                            .build(getContext()));
                } else {
                        ReportBus.dispatch(new ReportBuilders.ViewerReportBuilder()
                            .setUrl(mVideoStreamManager.getVSSLocInfoUrl())
                            .setServerName(domain)
                            .setChanelId(mEvent.getChannelId())
                            .setEventId(mEvent.getId())
                            .setEventState((targetStreamType == EVENT_ARCHIVE) ? "archive" : "live")
                            .setStreamName(mStreamName)
                            .setPrevStreamName(mPrevStreamName)
                            .setStreamBitrate("high")
                            .setOrientation(
                                    getResources().getConfiguration().orientation)
                            .build(getContext()));
                }
            }
            
        } else {
            Toast.makeText(mContext, R.string.networkWaiting, Toast.LENGTH_LONG).show();
        }
    }
    
    /**
     * Decides whether RTA info is needed before playing. States other than EVENT_UNKNOWN and
     * EVENT_RTA_ARCHIVE play at once; those two first fetch RTA info for the stream.
     */
    private void playVideo_preRTAProcess(String streamName, long playPosition, boolean forceStartPosition) {
        WelvanexLog.d(TAG, "(playVideo_preRTAProcess) called");
        
        if ((mEventVideoState != EVENT_RTA_ARCHIVE) && (mEventVideoState != EVENT_UNKNOWN)){
            playVideo(streamName, playPosition, forceStartPosition);
        } else {
            //  retrieve info to see if any RTA stream available
            mRtaArchiveInfoUrlPrefix = mVideoStreamManager.getRTAInfoURLPrefix(streamName);

            ApiClient.getClient(mRtaArchiveInfoUrlPrefix)
                .create(VideoCDNApi.class)
                .getRtaInfo(mEvent.getMediaId(), streamName)
                .enqueue(new Callback<VideoCDNApi.RtaInfo>() {
                    @Override
                    public void onResponse(Call<VideoCDNApi.RtaInfo> call, Response<VideoCDNApi.RtaInfo> response) {
                    if (response.isSuccessful() && response.body() != null
                            && (response.body().begin != null) && (response.body().end != null)) {
                        String begin = response.body().getBegin();
                        String end = response.body().getEnd();
                        // With RTA data the bounds are stored, live states become RTA live and the
                        // stream plays; missing data resets the duration to 60 and plays as is; a
                        // transport failure only logs, so nothing opens from this call.
                        if (mPlayers[activePlayer] != null){
                            rtaStartPosition = Integer.parseInt(begin);
                            rtaEndPosition = Integer.parseInt(end);
                            rtaDuration = rtaEndPosition - rtaStartPosition;
                            if ((mEventVideoState == EVENT_UNKNOWN) || (mEventVideoState == EVENT_LIVE)) {
                                mEventVideoState = EVENT_RTA_LIVE;
                            }
                            playVideo(streamName, playPosition, forceStartPosition);
                        }
                    } else {
                        // Start playing live
                        mEventDuration = 60;
                        playVideo(streamName, playPosition, forceStartPosition);
                    }
                }

                @Override
                public void onFailure(Call<VideoCDNApi.RtaInfo> call, Throwable t) {
                    WelvanexLog.e(TAG, "(playVideoRta.onFailure) Error while requesting RTAArchiveInfo: " + t);
                }
            });
        }
    }

    /**
     * Plays an RTA video.
     *
     * @param streamName            Stream name.
     * @param offsetFromEnd         Playhead offset in msec.
     */
    private void playVideoLive2Rta(String streamName, long offsetFromEnd) {
        // Switches to the RTA archive stream. offsetFromEnd is passed unchanged to playVideo as
        // the forced start, and callers supply it as milliseconds from RTA start. The old adapter
        // stays open, and nothing happens unless the adapter has a timestamp and the RTA length is
        // positive.
        WelvanexLog.d(TAG, "(playVideoLive2Rta) called");
        
        mRtaArchiveInfoUrlPrefix = mVideoStreamManager.getRTAInfoURLPrefix(streamName);
        ApiClient.getClient(mRtaArchiveInfoUrlPrefix)
            .create(VideoCDNApi.class)
            .getRtaInfo(mEvent.getMediaId(), streamName)
            .enqueue(new Callback<VideoCDNApi.RtaInfo>() {
            @Override
            public void onResponse(Call<VideoCDNApi.RtaInfo> call, Response<VideoCDNApi.RtaInfo> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if ((response.body().begin != null) && (response.body().end != null)) {
                        String begin = response.body().getBegin();
                        String end = response.body().getEnd();

                        // make sure we have a player opened
                        ExoPlayerAdaptor player = mPlayers[activePlayer];
                        if ((player != null) && (player.currentVideoTimeStamp != 0)) {
                            rtaStartPosition = Integer.parseInt(begin);
                            rtaEndPosition = Integer.parseInt(end);
                            rtaDuration = rtaEndPosition - rtaStartPosition;
                            if (rtaDuration > 0) {
                                WelvanexLog.d(TAG, "(playVideoLive2Rta.callback) offsetFromEnd(" + offsetFromEnd + ") rtaDuration(" + rtaDuration + ") streamName(" + streamName + ")");
                                playVideo(streamName, EVENT_RTA_ARCHIVE, offsetFromEnd, true, true);
                                // The state changes after playVideo, so the RTA archive type
                                // reaches playVideo as an explicit argument.
                                mEventVideoState = EVENT_RTA_ARCHIVE;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<VideoCDNApi.RtaInfo> call, Throwable t) {
                WelvanexLog.e(TAG, "(playVideoLive2Rta.onFailure) Error while requesting RTAArchiveInfo: " + t);
            }
        });
    }

    /**
     * Plays an RTA video for a stream.
     *
     * @param streamName            Stream name.
     * @param switchingInBetween    Is switching between RTA streams
     * @param playPosition          Position to play
     */
    private void playVideoRta(String streamName, boolean switchingInBetween, int playPosition) {
        // Plays an absolute RTA position in milliseconds, choosing the live stream when it is
        // within 50 seconds of the RTA end and the event is not over, and the RTA archive
        // otherwise.
        WelvanexLog.d(TAG, "(playVideoRta)" + "   (mediaPlayer) rtaInfoUrl(" + mVideoStreamManager.getRTAInfoUrl(streamName) + ")");
        WelvanexLog.d(TAG, "(playVideoRta)" + "   (mediaPlayer) streamName(" + streamName + ")");

        ApiClient.getClient(mVideoStreamManager.getRTAInfoURLPrefix(streamName))
            .create(VideoCDNApi.class)
            .getRtaInfo(mEvent.getMediaId(), streamName)
            .enqueue(new Callback<VideoCDNApi.RtaInfo>() {
            @Override
            public void onResponse(Call<VideoCDNApi.RtaInfo> call, final Response<VideoCDNApi.RtaInfo> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if ((response.body().begin != null) && (response.body().end != null)) {
                        String begin = response.body().getBegin();
                        String end = response.body().getEnd();

                        // make sure we have a player opened
                        ExoPlayerAdaptor player = mPlayers[activePlayer];
                        if ((player != null) && (player.currentVideoTimeStamp != 0)) {
                            rtaStartPosition = Integer.parseInt(begin);
                            rtaEndPosition = Integer.parseInt(end);
                            rtaDuration = rtaEndPosition - rtaStartPosition;
                            if (rtaDuration > 0) {
                                // With begin 1000000 and end 1600000, position 1200000 is 400000
                                // from the end, so the archive opens 200000 from its start;
                                // position 1580000 is 20000 from the end and switches to live at
                                // that offset. Positions past the end count as 0.
                                long offsetFromEnd = rtaEndPosition - playPosition;
                                if (offsetFromEnd < 0) {
                                    offsetFromEnd = 0;
                                }
                                if ((offsetFromEnd < 50000) && !mEventCompleted) {
                                    // Switch to live since the position is close to the live end
                                    playVideoRta2Live(streamName, offsetFromEnd, true);
                                    mEventVideoState = EVENT_RTA_LIVE;
                                } else {
                                    // Switch to RTA archive stream
                                    long offsetFromStart = rtaDuration - offsetFromEnd;
                                    // videoURL is set here and again by playVideo.
                                    String streamUrl = mVideoStreamManager.getStreamUrl(streamName, VideoStreamManager.STREAM_MODE_RTA);
                                    if (streamUrl == null) {
                                        Toast.makeText(mContext, R.string.streamNotFoundError, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    videoURL = streamUrl;
                                    WelvanexLog.d(TAG, "(playVideoRta.onResponse) offsetFromStart(" + offsetFromStart + ") playUrl(" + streamName + ")");
                                    playVideo(streamName, EVENT_RTA_ARCHIVE, offsetFromStart, true, switchingInBetween);
                                    mEventVideoState = EVENT_RTA_ARCHIVE;
                                }
                            }
                        }
                    }
                }
            }
            
            @Override
            public void onFailure(Call<VideoCDNApi.RtaInfo> call, Throwable t) {
                WelvanexLog.e(TAG, "(playVideoRta.onFailure) Error while requesting RTAArchiveInfo: " + t);
            }
        });
    }

    /**
     * Opens the live stream, forced to offsetFromEnd, and marks RTA live; when enableSeamless is
     * true the old adapter is not closed.
     */
    private void playVideoRta2Live(String streamName, long offsetFromEnd, boolean enableSeamless) {
        WelvanexLog.d(TAG, "(playVideoRta2Live) (mediaPlayer) offsetFromEnd(" + offsetFromEnd + ") streamName(" + streamName + ")");

        playVideo(streamName, EVENT_RTA_LIVE, offsetFromEnd, true, enableSeamless);
        mEventVideoState = EVENT_RTA_LIVE;
    }
    
    /**
     * Reloads the RTA position at the current presentation time plus loadAdditionalSeconds:
     * 1300000 plus 10 gives 1310000. Skipped until the adapter has a timestamp.
     */
    private void playVideoRta2Rta(String streamName, boolean switchingInBetween, int loadAdditionalSeconds){
        ExoPlayerAdaptor player = mPlayers[activePlayer];
        if ((player != null) && (player.currentVideoTimeStamp != 0)) {
            long currentTime = player.getVideoPTime() + loadAdditionalSeconds * 1000L;
            playVideoRta(streamName, switchingInBetween, (int)currentTime);
        }
    }

    /**
     * Status code 100 report, sent by startVideoPlayer, videoRestarted and play.
     */
    private void onPlay() {
        ReportBus.dispatch(new ReportBuilders.StatusReportBuilder()
                .setSeverity(0)
                .setSource("player")
                .setEventId(getEventId())
                .setMessage("Playback has started or resumed.")
                .setCode(100)
                .build(getContext()));
    }

    /**
     * Builds one CStats sample from playback, network, device and error data, dispatches it and
     * clears the error list. Without an event nothing is sent, though the counter is still reset.
     */
    private void sendDiagInfo(){
        // Send CSTATS every diaginfo_interval playhead updates
        mSendDiagInfoCounter = diaginfo_interval;
        Integer[] errList = new Integer[0];

        errList = mCstatsErrList.toArray(errList);
        String welvanexUserName = "";
        if (SessionManager.getInstance().isLoggedIn()){
            welvanexUserName = SessionManager.getInstance().getSession().getUsername();
        }
        String serverHostName = "";
        if (mEvent != null) {
            String appURL = mVideoStreamManager.getMediaServer();
            if (appURL != null) {
                // Scheme and the vendor domain suffix are stripped from the media server URL to
                // give a short host name.
                serverHostName = appURL.replace("http://", "").replace("https://", "").replace(".vendor.example", "");
            } else {
                serverHostName = "";
            }
            ConnectivityManager cm = (ConnectivityManager)(mContext.getSystemService(Context.CONNECTIVITY_SERVICE));
            String networkType = "UNKNOWN";
            // With no active network getActiveNetworkInfo returns null, and the caught exception
            // leaves "UNKNOWN"; any type other than Wi-Fi counts as WWAN.
            try {
                if (cm.getActiveNetworkInfo().getTypeName().equalsIgnoreCase("wifi")){
                    networkType = "WiFi";
                } else {
                    networkType = "WWAN";
                }
            } catch(NullPointerException ex){
            }
            long avgBandwidthBPS = mPlayers[activePlayer].getNetworkBitrate(true);

            // no bandwidth info is reported as zero
            if (avgBandwidthBPS == -1){
                avgBandwidthBPS = 0;
            }

            // Divided by 1000: 2500000 becomes 2500, which is what setAvgMbps receives.
            long avgbps = avgBandwidthBPS / 1000;

            WelvanexLog.d(TAG, "(sendDiagInfo) called, avgMbps: " + avgbps);

            int widgetId = NO_WIDGET;
            // The widget id is sent only in portrait; landscape sends NO_WIDGET.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait
                widgetId = mCurrentWidgetId;
            } else {
                // Landscape
                widgetId = NO_WIDGET;
            }

            mCStatsTracker.send(new CStatsSampleBuilder()
                    .setEventId(mEvent.getId())
                    .setChannelId(mEvent.getChannelId())
                    .setClientId(AndroidUtils.getDeviceId(mContext))
                    .setPlayerTime((float) (mPlayers[activePlayer].getVideoPTime() / 1000.0))
                    .setStreamName(mStreamName)
                    .setErrorCount(mCstatsErrCount)
                    .setErrors(errList)
                    .setWelvanexUser(welvanexUserName)
                    .setCountryCode(LocationUtils.getCountryCode(getContext()))
                    .setMediaServer(serverHostName)
                    .setMediaType(mEventVideoState)
                    .setWidgetId(widgetId)
                    .setNetworkType(networkType)
                    .setOrientation(getResources().getConfiguration().orientation)
                    .setManufacture(Build.MANUFACTURER)
                    .setModel(Build.MODEL)
                    .setAvgMbps(avgbps)
                    .setABR(mCurrentAbrIndex)
                    .setPlayerState(mMediaPlayerState)
                    .build());
            
            mCStatsTracker.dispatch();
            // Clears the error count and list so the next sample starts empty.
            initCstats();
        }
    }

    /**
     * Reports the current playhead position.
     */
    private void sendPlayerStats() {
        // Sent on every tick that reaches the playback branch once the adapter reports a nonzero
        // epoch time.
        if (getVideoEpochTime() != 0) {
            ReportBus.dispatch(new ReportBuilders.StatsReportBuilder()
                    .setSource("player")
                    .setEventId(getEventId())
                    .setMessage("Current playhead position.")
                    .setPlayheadPos(mPlayerOffset)
                    .setPlayheadEpoch(TimeUtil.parseEpochToDateTime(getVideoEpochTime() * 1000))
                    .build(getContext()));
        }
    }

    /**
     * Seeks an absolute millisecond position clamped to the window: below first goes to first, and
     * archives stop three seconds before last, so last 600000 and request 599000 give 597000. An
     * adapter in ExoPlayer's idle state is reopened instead, from calculateStartLiveStreamPosition
     * applied to the unclamped request.
     */
    private void setNewPlayhead(int position) {
        WelvanexLog.d(TAG, "(setNewPlayhead) called, newPosition: " + position);
        ExoPlayerAdaptor player = mPlayers[activePlayer];
        if (player != null) {
            PlayerAdaptor.Position livePosition = null;
            long newPosition = (long) position;
            long seekToPosition = newPosition;
            livePosition = player.getPlayerPosition();
            if (livePosition != null) {
                if (newPosition < livePosition.getFirst()) {
                    seekToPosition = livePosition.getFirst();
                } else if ((mEventVideoState == EVENT_ARCHIVE) && (newPosition > (livePosition.getLast() - 3000))) {
                    seekToPosition = livePosition.getLast() - 3000;
                }
            }
            if (player.getPlayerState() == Player.STATE_IDLE) {
                long startPos = newPosition;
                if (livePosition != null){
                    startPos = calculateStartLiveStreamPosition(newPosition, livePosition.getLast(), videoURL);   
                }
                player.open(videoURL, media_encrypt_key, startPos, mMediaPlayerState, mEventVideoState);
            } else {
                player.seekTo(seekToPosition);
            }
        }
    }

    /**
     * Sets the text and fades the banner in.
     */
    private void showMessageBanner(String message) {
        WelvanexLog.d(TAG, "(showMessageBanner) called");
        TextView playbackMessageTextView = (TextView) findViewById(R.id.videoView_messageBanner);
        playbackMessageTextView.setText(message);
        View playbackMsg = findViewById(R.id.videoView_messageBannerLayout);
        playbackMsg.setVisibility(View.VISIBLE);
        playbackMsg.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
    }

    private void hideMessageBanner() {
        findViewById(R.id.videoView_messageBannerLayout).setVisibility(GONE);
    }

    /**
     * Starts playing a stream on the next player instance.
     */
    private void startNewVideo(String streamName) {   
        // Starts a stream on the other adapter. A fresh start, when idle or without a render
        // position, uses mResumePosition forced, with 0 becoming -1, the live edge, and 245000
        // staying 245000, and fetches location info; otherwise the current position carries over.
        // Non-archive states go through RTA pre-processing. Exceptions are logged and swallowed.
        WelvanexLog.d(TAG, "(startNewVideo) called " + streamName);
        if (streamName != null) {
            try {
                long livePos = -1;
                WelvanexLog.d(TAG, "(startNewVideo) currentCameraView(" + streamName + ")");
                media_encrypt_key = mEvent.getMediaEncryptionKey();
                WelvanexLog.d(TAG, "(startNewVideo) mStreamName(" + streamName + ") mEventVideoState(" + mEventVideoState + ")");

                livePos = mPlayers[activePlayer].getRenderPosition();
                boolean forceStartPosition = false;
                if ((mMediaPlayerState == MEDIA_PLAYER_IDLE) || (livePos <= 0) || (mPlayers[activePlayer].getPlayerState() == Player.STATE_IDLE)) {
                    livePos = mResumePosition == PLAYLIVE ? -1 : mResumePosition;
                    getVssLocInfo();
                    forceStartPosition = true;
                }

                // Ensure we take extra care of RTA-enabled events
                if (mEventVideoState != EVENT_ARCHIVE) {
                    playVideo_preRTAProcess(streamName, livePos, forceStartPosition);
                } else {
                    playVideo(streamName, livePos, forceStartPosition);
                }

            } catch (Exception e) {
                WelvanexLog.e(TAG, e.getMessage());
                e.printStackTrace();
            }
        } else {
            WelvanexLog.d(TAG, "(startNewVideo) missing url");
        }
    }

    /**
     * Starts the preroll event using a native Android VideoView.
     */
    private void startPreroll() {
        // Starts only when not already in preroll. It moves the view into the native player
        // layout, plays the bundled event-starting clip in a loop, and hides the controls and
        // spinner.
        if (mNativeVideoView != null && !isInPreroll()) {
            if (mNativeVideoView.getParent() != null) {
                ((ViewGroup) mNativeVideoView.getParent()).removeView(mNativeVideoView);
            }
            FrameLayout nativeVideoLayout = (FrameLayout) findViewById(R.id.playerView_nativePlayerLayout);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            nativeVideoLayout.addView(mNativeVideoView, lp);
            mPrerollInProgress = true;
            mNativeVideoView.setVideoURI(Uri.parse("android.resource://"
                    + getContext().getPackageName() + "/" + R.raw.event_starting));
            mNativeVideoView.requestFocus();
            mNativeVideoView.start();
            mNativeVideoView.setVisibility(View.VISIBLE);
            mNativeVideoView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
            mNativeVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Restarting on completion loops the clip until stopPreroll.
                    mNativeVideoView.start();
                }
            });

            hidePlaybackControls();
            
            // remove progress bar
            mProgressBar.setVisibility(View.GONE);
       }
    }

    /**
     * Stops the displaying the preroll event video.
     */
    private void stopPreroll(boolean isSuccessful) {
        // Stops and detaches the clip if it is playing, then shows the controls in either case.
        if (mNativeVideoView != null && isInPreroll()) {
            mPrerollInProgress = false;
            mNativeVideoView.stopPlayback();
            mNativeVideoView.setVisibility(View.GONE);
            mNativeVideoView.clearFocus();
            if (mNativeVideoView.getParent() != null) {
                ((ViewGroup) mNativeVideoView.getParent()).removeView(mNativeVideoView);
            }
        }
        showPlaybackControls();
    }
    
    private boolean isInPreroll() {
        return mPrerollInProgress;
    }

    /**
     * Switches playback to the given stream.
     */
    private void switchNewStream(String streamName) {
        // Chooses how to reopen a stream from the current mode: RTA archive reloads at the current
        // presentation time, completed RTA live moves to the RTA archive at 0, paused RTA live
        // more than a minute behind live moves to the RTA archive at the paused position, and
        // anything else starts normally. Overlay widgets then follow the stream.
        WelvanexLog.d(TAG, "(switchNewStream) called");
        if (streamName != null) {
            if (mEventVideoState == EVENT_RTA_ARCHIVE) {
                playVideoRta2Rta(streamName, false, 0);
            } else if ((mEventVideoState == EVENT_RTA_LIVE) && (mEventCompleted)) {
                playVideoLive2Rta(streamName, 0);
            } else if ((mEventVideoState == EVENT_RTA_LIVE) && (mMediaPlayerState == MEDIA_PLAYER_PAUSED)){
                int currentUsedTime = (int) mPlayers[activePlayer].getVideoPTime();
                long curtime = rtaStartPosition + mEventDuration * 1000;
                // With rtaStartPosition 1000000, duration 600 and presentation time 1500000, live
                // is 100000 ahead, over a minute, so the archive opens at 500000.
                if ( (curtime - currentUsedTime + ADJUST_IN_MSEC) > (1 * 60 * 1000) ) {  // more than 1 min behind live
                    playVideoLive2Rta(streamName, (currentUsedTime - rtaStartPosition - ADJUST_IN_MSEC));
                } else {
                    startNewVideo(streamName);
                }            
            } else {
                startNewVideo(streamName);                
            }

            showOverlayWidgets(streamName);
        }
    }
    
    /**
     * Updates the number of cstats errors during this playback session.
     */
    private void updateCstats() {
        // Runs at the end of every tick; while the health code is non-zero the count grows by one
        // per tick, but only the first nine codes are stored, since the tenth increment reaches
        // the cap.
        if (mCurrentCstatsErr != 0) {
            mCstatsErrCount++;
            if (mCstatsErrCount < CSTATS_ERROR_MAX_COUNT) {
                if (mCstatsErrList != null) {
                    mCstatsErrList.add(mCurrentCstatsErr);
                }
            }
        }
    }

    /**
     * Updates the current player state.
     */
    private void updatePlayerState(@MediaPlayerState int state) {
        // Sets the state at once but notifies listeners later through mHandler; direct assignments
        // to mMediaPlayerState elsewhere skip that notification.
        mMediaPlayerState = state;
        // pass the current state to the state listeners
        mHandler.obtainMessage(PLAYER_STATE_UPDATE, state).sendToTarget();
    }
    
    /**
     * Updates the UI once the video has ended.
     */
    private void videoEnded() {
        // Runs once per completion: banner, completed state, report 103 and the end mark on the
        // control.
        if (mMediaPlayerState != MEDIA_PLAYER_COMPLETED) {
            showMessageBanner(mContext.getString(R.string.video_ended));
            updatePlayerState(MEDIA_PLAYER_COMPLETED);
            
            ReportBus.dispatch(new ReportBuilders.StatusReportBuilder()
                    .setSeverity(0)
                    .setSource("player")
                    .setEventId(getEventId())
                    .setMessage("Player has completed.")
                    .setCode(103)
                    .build(getContext()));
            
            mPlaybackControl.setAtEnd(true);
        }
    }

    /**
     * Reverses videoEnded when a completed video is played or sought again.
     */
    private void videoRestarted() {
        if (mMediaPlayerState == MEDIA_PLAYER_COMPLETED) {
            hideMessageBanner();
            updatePlayerState(MEDIA_PLAYER_PLAYING);
            onPlay();
            mPlaybackControl.setAtEnd(false);
        }
    }

    /**
     * Notifies the player that the playback has failure playing content.
     */
    private void reportPlayerFailure() {
        // Marks the stream stopped, which makes the tick reopen it when connected, and sets the
        // failure code; a completed video is left as is.
        if (mMediaPlayerState != MEDIA_PLAYER_COMPLETED) {
            mMediaPlayerState = MEDIA_PLAYER_STOPPED;
            mCurrentCstatsErr = CSTATS_ERROR_MEDIAPLAYER_FAILED;
        }
    }

    /**
     * Notifies the player that the playback is okay.
     */
    private void reportPlayerOkay() {
        // Stopped becomes playing again, and the health code returns to okay.
        if (mMediaPlayerState == MEDIA_PLAYER_STOPPED) {
            mMediaPlayerState = MEDIA_PLAYER_PLAYING;
        }
        mCurrentCstatsErr = CSTATS_ERROR_MEDIAPLAYER_OKAY;
    }

    private void reportPlayerPaused() {
        // A paused code does not overwrite a failure code.
        if ((mMediaPlayerState != MEDIA_PLAYER_COMPLETED) && (mCurrentCstatsErr != CSTATS_ERROR_MEDIAPLAYER_FAILED)){
            mCurrentCstatsErr = CSTATS_ERROR_MEDIAPLAYER_PAUSED;
        }
    }

    /**
     * OverlayWidget related methods - START
     */
    private void createOverlayWidgets() {
        // Collects widgets of type "overlay", creates a view per widget in the overlay container
        // with this class as listener, and shows the touch surface so touches reach the clickable
        // surface view.
        List<Event.Widget> widgets = mEvent.getWidgets();
          if (widgets != null) {
            Iterator<Event.Widget> it = widgets.iterator();
            while (it.hasNext()) {
                Event.Widget widget = it.next();
                if (widget.type.matches("overlay")) {
                    addOverlayWidget(widget);
                }
            }
            if (mOverlayWidgetList != null && !mOverlayWidgetList.isEmpty()) {
                it = mOverlayWidgetList.iterator();

                if (mOverlayWidgetViewList == null) {
                    mOverlayWidgetViewList = new ArrayList<OverlayWidget>();
                }

                RelativeLayout overlayWidgetContainer = (RelativeLayout) findViewById(R.id.overlay_widgets_container);

                while (it.hasNext()) {
                    Event.Widget w = it.next();
                    OverlayWidget widgetView = OverlayWidget.newInstance(getContext(), overlayWidgetContainer, mEvent, w, mServerConfig);
                    widgetView.setListener(this);
                    mOverlayWidgetViewList.add(widgetView);
                }
                overlayWidgetContainer.setVisibility(View.VISIBLE);

                mTouchSurface = findViewById(R.id.touchSurface);
                mTouchSurface.setVisibility(View.VISIBLE);
                mTouchSurface.setOnTouchListener(new SurfaceTouchListener());
                
            }
        }
    }

    /**
     * Forwards touches on the overlay surface to the clickable surface view.
     */
    private class SurfaceTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            WelvanexLog.d(TAG, "(SurfaceTouchListener.onTouch) " + event.toString());
            // The clickable view decides whether the touch is consumed.
            return mClickableSurfaceView.onTouchEvent(event);
        }
    }

    private void addOverlayWidget(Event.Widget watermark) {
        if (mOverlayWidgetList == null) {
            mOverlayWidgetList = new ArrayList<Event.Widget>();
        }

        if (mOverlayWidgetList != null) {
            mOverlayWidgetList.add(watermark);
        }
    }
    
    /**
     * Loads "about:blank" into each overlay view and empties the view list; the widget definitions
     * are kept.
     */
    private void deleteOverlayWidget() {
        if (mOverlayWidgetViewList != null) {
            for (OverlayWidget wv: mOverlayWidgetViewList){
                wv.loadUrl("about:blank");
            }
            mOverlayWidgetViewList.clear();
        }
    }


    private void restoreOverlayWidgets(){
        if ((mOverlayWidgetViewList != null) && (!mOverlayWidgetViewList.isEmpty())) {
            for (OverlayWidget wv: mOverlayWidgetViewList){
                wv.sizeOverlayWidget();
            }
        }
    }
    
    /**
     * Shows each overlay widget whose show-on list matches the stream name and hides the rest,
     * pairing definitions and views by position and stopping at the shorter list; visibility is
     * set only when it changes. matches uses streamName as a regular expression.
     */
    private void showOverlayWidgets(String streamName) {
        if (mOverlayWidgetList != null) {
            Iterator<Event.Widget> itWidget = mOverlayWidgetList.iterator();
            Iterator<OverlayWidget> itWidgetView = mOverlayWidgetViewList.iterator();

            while (itWidget.hasNext() && itWidgetView.hasNext()) {
                Event.Widget w = itWidget.next();
                OverlayWidget wv = itWidgetView.next();
                if ((w != null) && (wv != null)) {
                    int visibility = View.INVISIBLE;
                    for (String mStream : w.addons.getShowonStream()) {
                        if (mStream.matches(streamName)) {
                            visibility = View.VISIBLE;
                            break;
                        }
                    }
                    if (visibility != wv.getVisibility()) {
                        wv.setVisibility(visibility);
                    }
                }
            }            
        }
    }

    /**
     * Reschedules itself at the end of each run, after one second or after two following a
     * reconnect attempt, until stopVideoPlayer or destroyVideoPlayer remove its callbacks.
     */
    private Runnable playbackTickEvent = new Runnable() {   // handler used for playback tick events
        @Override
        public void run() {
            PlayerAdaptor.Position livePosition = null;
            float currentPos = 0;           // playhead offset in seconds
            long livePos = 0;
            int nextTick = 1000;

            // not visible? return quickly
            if (!isVisible) {
                // While hidden, the stall counter is reset and the run goes straight to
                // updateCstats and rescheduling.
                mPlayheadNotChangeCount = PLAYHEAD_NOT_CHANGE_THRESHOLD;
            } else if (mMediaPlayerState == MEDIA_PLAYER_STOPPED) {
                // reopen the stream when the network is back
                WelvanexLog.d(TAG, "(playbackTickEvent) (mediaPlayer) player stopped ");
                // A stopped stream is reopened while connected, and the next tick waits two
                // seconds; offline, it checks again after one.
                if (NetworkConnection.isConnected(mContext)) {
                    switchNewStream(mStreamName);
                    nextTick = 2000;
                }
            } else if (mMediaPlayerState != MEDIA_PLAYER_IDLE) {
                ExoPlayerAdaptor activeExoPlayer = mPlayers[activePlayer];
                livePosition = activeExoPlayer.getPlayerPosition();
                if (livePosition != null) {
                    // ABR changes are only logged and recorded for diagnostics.
                    int abrIndex = activeExoPlayer.getAbrIndex();
                    if (abrIndex != mCurrentAbrIndex) {
                        WelvanexLog.d(TAG, "(playbackTickEvent) (mediaPlayer) ABR index: current(" + mCurrentAbrIndex +") new(" + abrIndex + ")");
                        mCurrentAbrIndex = abrIndex;
                    }

                    livePos = activeExoPlayer.getRenderPosition();
                    WelvanexLog.i(TAG, "(playbackTickEvent) (mediaPlayer) (" + activePlayer + ") current(" + livePosition.getCurrent() + ":" + activeExoPlayer.currentVideoTimeStamp + ") render(" + (livePos) + ") end(" + livePosition.getLast() + ") length(" + livePosition.getDuration() + ")");
                    if (mEventVideoState == EVENT_ARCHIVE) {
                        // Archive positions come from the window: first 0, last 600000 and render
                        // 250500 give 250.5 s; within ten seconds of last the full duration is
                        // shown, so the seek bar reaches the end.
                        mEventDuration = (int) (livePosition.getDuration() / 1000);
                        if (livePos + 10000 > livePosition.getLast()) {
                            currentPos = livePosition.getDuration() / 1000.0f;
                        } else if (livePos < livePosition.getFirst()) {
                            currentPos = 0;
                        } else {
                            currentPos = (livePos - livePosition.getFirst()) / 1000.0f;
                        }
                    } else {
                        // increment duration for live streams only
                        if (!mEventCompleted) {
                            // While the event runs, RTA duration grows one second per tick, RTA
                            // info is checked every ten ticks, and the live edge in RTA
                            // milliseconds is passed to the adapter once RTA start is known.
                            if (mEventVideoState == EVENT_RTA_LIVE || mEventVideoState == EVENT_RTA_ARCHIVE) {
                                mEventDuration++;
                            }                        
                            mCheckRtaWaitTime--;
                            if (mCheckRtaWaitTime <= 0) {
                                checkRtaState();
                                mCheckRtaWaitTime = MAX_CHECK_RTA_WAIT_TIME;
                            }

                            // update live player info so that prefetch streams can use it
                            if ((activeExoPlayer != null) && (rtaStartPosition != -1)) {
                                activeExoPlayer.setLivePlayerInfo(rtaStartPosition + mEventDuration * 1000);
                            }
                        }
                        if (mEventVideoState == EVENT_RTA_ARCHIVE) { // archive
                            // RTA archive counts from the window start; live counts back from the
                            // end: duration 600, last 300000 and render 290000 give 590, and past
                            // last gives 600.
                            currentPos = (livePos - livePosition.getFirst()) / 1000.0f;
                        } else {  // Live
                            if (livePos > livePosition.getLast()) {
                                currentPos = mEventDuration;
                            } else {
                                currentPos = mEventDuration - ((livePosition.getLast() - livePos) / 1000.0f);
                            }
                        }
                    }

                    // Failover is checked on the eleventh tick with a position after each reset; a
                    // failover answer resets the counter to 0, which adds one tick.
                    if (mFailoverTime++ > EVENT_FAILOVER_POLL_TIME) {
                        // Check to see if there is failover replacement.
                        ApiClient.getClient(dataURLPrefix).create(VideoCDNApi.class)
                                .getFailoverInfo(mEvent.getId())
                                .enqueue(new FailoverInfoCallback());
                        mFailoverTime = 1;
                    }

                    mPlayerOffset = currentPos;
                    // Stall check while playing: an unchanged render position more than two
                    // seconds before the end counts down and marks paused; movement resets the
                    // count and marks okay. Comparing with EVENT_UNKNOWN means a non-zero status.
                    if (currentOpstatus != EVENT_UNKNOWN) {
                        if (mMediaPlayerState == MEDIA_PLAYER_PLAYING) {
                            if ((mLastRenderPosition == livePos) && (currentPos < (mEventDuration - 2))) {
                                mPlayheadNotChangeCount--;
                                reportPlayerPaused();
                            } else {
                                mPlayheadNotChangeCount = PLAYHEAD_NOT_CHANGE_THRESHOLD;
                                reportPlayerOkay();
                            }
                        }
                    }
                    mLastRenderPosition = livePos;

                    // update UI
                    if ((no_seekbar_update--) <= 0) {
                        // After the hold-off, the seek bar and length go to handleMessage, which
                        // ignores zeros.
                        mSeekbarOffset = (int) currentPos;

                        // emulate a delayed update to UI components
                        Bundle pbdata = new Bundle();
                        pbdata.putInt("duration", mEventDuration);
                        pbdata.putInt("playhead", mSeekbarOffset);
                        pbdata.putInt("state", mMediaPlayerState);
                        Message msg = Message.obtain(mHandler, PLAYER_STATUS_UPDATE);
                        msg.setData(pbdata);
                        msg.sendToTarget();
                    }

                    // switch to the next RTA archive when close to its end
                    if ((mEventVideoState == EVENT_RTA_ARCHIVE)
                            && ((((livePosition.getLast() - livePos) < 10000) && !mEventCompleted && (((mEventDuration - (rtaDuration / 1000)) > 20))) 
                                || ((activeExoPlayer.getPlayerState() == Player.STATE_IDLE) && ((!mEventCompleted) || ((rtaStartPosition + mEventDuration * 1000) > rtaEndPosition)))
                               )
                       ) {
                        // An RTA archive moves on when it is within ten seconds of its end while
                        // the event runs and the live duration exceeds the archive length by over
                        // 20 s (duration 700 and rtaDuration 600000 give 100), or when the adapter
                        // is idle while the event runs or the live edge is beyond rtaEndPosition.
                        playVideoRta2Rta(mStreamName, true, 0);
                    }
                }

                // no position reported
                else {
                    // if it was playing, decrement it
                    if (mMediaPlayerState == MEDIA_PLAYER_PLAYING && mEventVideoState != EVENT_UNKNOWN) {
                        // Without a position, a playing stream in a known state counts as stalled;
                        // otherwise it counts as okay.
                        mPlayheadNotChangeCount--;
                        reportPlayerPaused();
                    } else {
                        mPlayheadNotChangeCount = PLAYHEAD_NOT_CHANGE_THRESHOLD;
                        reportPlayerOkay();
                    }
                }

                // At zero: an idle adapter counts as a failure and reopens at the live edge; live
                // states jump to live; archives seek back to the seek bar offset. The counter then
                // allows twenty ticks before the next recovery.
                if (mPlayheadNotChangeCount <= 0) {
                    if (mPlayers[activePlayer].getPlayerState() == Player.STATE_IDLE) {
                        // open video again because stuck in queue without reporting position
                        reportPlayerFailure();
                        mResumePosition = 0;
                        switchNewStream(mStreamName);
                    } else if ((mEventVideoState == EVENT_RTA_LIVE)
                                   || (mEventVideoState == EVENT_LIVE)) {
                        onJumpToLive();
                    } else {
                        setPlayhead(mSeekbarOffset);
                    }

                    // reset counter
                    mPlayheadNotChangeCount = PLAYHEAD_NOT_CHANGE_THRESHOLD * 2;
                }

                // Post-decrement: a counter of 1 sends, so with an interval of 10 a sample goes
                // out every ten such ticks, and the initial 0 sends on the first one.
                if (mSendDiagInfoCounter-- <= 1) {
                    sendDiagInfo();
                }
                
                sendPlayerStats();

                // ensure we have completed the setPlayhead position event
                if ((mSetPlayheadCompleted == false)) {
                    // Without onSeekCompleted the guard is released on the third tick, and queued
                    // seeks are dropped.
                    if (mWaitForSeekCompleteCount > 0) {
                        mWaitForSeekCompleteCount--;
                    } else {
                        mSetPlayheadCompleted = true;
                        mSetPlayheadNewPositionSec = -1;
                        mAdjustPlayheadNewPositionSec = 0;
                    }
                }
            }

            // update the metrics
            updateCstats();

            // reinitialize the tick event
            playbackTickEventHdlr.postDelayed(playbackTickEvent, nextTick);
        }
    };

    /**
     * Applies the event status from game info: pregame ending starts the initial stream, live
     * reopens a stopped stream, and archiving, archived or completed marks the event over and ends
     * a stopped stream. Pregame keeps polling every ten seconds; HTTP 403 marks the player out of
     * region.
     */
    private class GameInfoCallback implements Callback<VideoCDNApi.GameInfo> {
        @Override
        public void onResponse(Call<VideoCDNApi.GameInfo> call, Response<VideoCDNApi.GameInfo> response) {
            if (response.isSuccessful() && response.body() != null && response.body().opstatus != null) {
                // Double quotes wrapping the value are removed before the status is parsed.
                String status = response.body().opstatus.replaceAll("^\"|\"$", "");

                mEvent.updateStatus(status);
                newOpstatus = mEvent.getStatus();

                if (currentOpstatus == Event.STATUS_PREGAME && newOpstatus != Event.STATUS_PREGAME) {
                    // pregame is over, start playing
                    playInitialStream(mEventStartInfo);
                } else if (newOpstatus == Event.STATUS_LIVE) {
                    if (mMediaPlayerState == MEDIA_PLAYER_STOPPED) {
                        reportPlayerFailure();
                        // After reportPlayerFailure the state is set to playing right away, so the
                        // failure health code stays until reportPlayerOkay.
                        mMediaPlayerState = MEDIA_PLAYER_PLAYING;
                        switchNewStream(mStreamName);
                    }
                    
                // event has finished
                } else if ((newOpstatus == Event.STATUS_ARCHIVING) || (newOpstatus == Event.STATUS_ARCHIVED) || (newOpstatus == Event.STATUS_COMPLETED)) {
                    mEventCompleted = true;
                    if (mPlaybackControl != null) {
                        mPlaybackControl.setEnded(true);
                    }
                    if (mMediaPlayerState == MEDIA_PLAYER_STOPPED) {
                        videoEnded();
                    } 
                }

                currentOpstatus = newOpstatus;
                if (currentOpstatus == Event.STATUS_PREGAME) {
                    mCheckEventStatusHandler.postDelayed(checkEventStatus, 10000);
                }
            } else {
                WelvanexLog.d(TAG, "(GameInfoCallback.onResponse) " +
                        "Error while requesting GameInfo: " + response.message());
                // A 403 reaches listeners as MEDIA_PLAYER_OUTREGION and ends polling; other errors
                // retry only during pregame.
                if (response.code() == 403){
                    // out of regions
                    WelvanexLog.d(TAG, "(GameInfoCallback.onResponse) out of region " + gameInfoUrl);
                    updatePlayerState(MEDIA_PLAYER_OUTREGION);
                    hideMessageBanner();
                } else {
                    WelvanexLog.d(TAG, "(GameInfoCallback.onResponse) can't retrieve " + gameInfoUrl);
                    if (currentOpstatus == Event.STATUS_PREGAME) {
                        // Retry
                        mCheckEventStatusHandler.postDelayed(checkEventStatus, 10000);
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<VideoCDNApi.GameInfo> call, Throwable t) {
            WelvanexLog.e(TAG, "(GameInfoCallback.onFailure) Error while requesting GameInfo: " + t);
            // Transport failures retry only during pregame.
            if (currentOpstatus == Event.STATUS_PREGAME) {
                mCheckEventStatusHandler.postDelayed(checkEventStatus, 10000);
            }
        }
    }

    /**
     * A failover id is passed to the action listener, and the counter restarts only when that
     * listener exists; without an id, or on an error response, an idle player tries the initial
     * stream again. Transport failures only log.
     */
    private class FailoverInfoCallback implements Callback<VideoCDNApi.FailoverInfo> {
        @Override
        public void onResponse(Call<VideoCDNApi.FailoverInfo> call, Response<VideoCDNApi.FailoverInfo> response){
            if (response.isSuccessful() && response.body() != null && response.body().failoverEventId != null) {
                String FailoverEventId_UUID = response.body().failoverEventId;
                
                if (mActionRequestListener != null) {
                    mActionRequestListener.onFailover(FailoverEventId_UUID);
                    mFailoverTime = 0;
                }
            } else {
                WelvanexLog.d(TAG,"(FailoverInfoCallback.onResponse) Error while requesting FailoverInfo: "
                        + response.message());
                if (mMediaPlayerState == MEDIA_PLAYER_IDLE) {
                    playInitialStream(mEventStartInfo);
                }
            }
        }

        @Override
        public void onFailure(Call<VideoCDNApi.FailoverInfo> call, Throwable t) {
            WelvanexLog.e(TAG, "(FailoverInfoCallback.onFailure)" +
                    " Error while requesting FailoverInfo: " + t);
        }
    }

}
