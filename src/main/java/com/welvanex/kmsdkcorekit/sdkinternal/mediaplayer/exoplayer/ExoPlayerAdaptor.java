/*
 * Wraps an ExoPlayer instance to play HLS streams behind the PlayerAdaptor interface, and turns
 * player, bandwidth and ID3 metadata callbacks into messages for registered listeners. open()
 * stores the URL and key, builds a data source factory, then either creates a SimpleExoPlayer or
 * reuses the current one and prepares an HlsMediaSource. Callbacks post message codes to a Handler
 * on the main looper, and handleMessage() fans each code out to the matching listener list on that
 * thread. Positions come from two sources: the player clock for non-dynamic (VoD) windows, and
 * timestamps parsed from binary ID3 frames for dynamic (live) windows. Two adaptors can be paired
 * as peers, so the one that starts playing shows its view, then hides and releases the other.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.mediaplayer.exoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.metadata.id3.BinaryFrame;
import com.google.android.exoplayer2.metadata.id3.Id3Frame;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.VideoSize;
import com.welvanex.kmsdkcorekit.R;
import com.welvanex.kmsdkcorekit.sdkinternal.mediaplayer.PlayerAdaptor;
import com.welvanex.kmsdkcorekit.sdkinternal.mediaplayer.PlayerAdaptorListener;
import com.welvanex.kmsdkcorekit.sdkinternal.util.AndroidUtils;
import com.welvanex.kmsdkcorekit.sdkinternal.util.CipherUtils;
import com.welvanex.kmsdkcorekit.sdkinternal.util.WelvanexLog;
import com.welvanex.kmsdkcorekit.sdkinternal.util.ScreenUtils;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class ExoPlayerAdaptor
        implements Handler.Callback,
        BandwidthMeter.EventListener,
        MetadataOutput,
        PlayerAdaptor {

    private static final String TAG = "ExoPlayerAdaptor";

    /**
     * Handler message codes; together with the codes 1 to 4 declared below they form one id space,
     * so each value must stay distinct or handleMessage() will dispatch to the wrong listeners.
     */
    private static final int VIDEO_EOS = 5;
    private static final int ERROR_DISCONNECTED = 6;
    private static final int SEEK_COMPLETED = 7;
    private SimpleExoPlayer mPlayer;

    /**
     * Created once per adaptor and shared by the player and the data source factory, so downloads
     * made through the factory report samples to onBandwidthSample().
     */
    private DefaultBandwidthMeter BANDWIDTH_METER = null;

    /**
     * The eventMode passed to open(); modes 1 and 3 select the live configuration for track
     * selection and startup.
     */
    private int mEventVideoState;

    /**
     * Selected track index within the group at renderer 0; stays -1 until the first track
     * selection is seen.
     */
    private int mABRIndex = -1;
    /**
     * Presentation time parsed from the last binary ID3 frame (bytes 2 to 5), seeded with the
     * start position by initializePlayer(); it serves as the render position for dynamic windows.
     */
    public long currentVideoTimeStamp = 0;
    private TrackSelectionArray mTrackSelections;
    private DefaultTrackSelector mTrackSelector;
    private Handler mHandler;
    private Context mContext = null;
    private boolean mShouldAutoPlay;
    private PlayerView mExoPlayerView = null;
    private boolean mInErrorState;
    /**
     * Last requested position in the caller's units; -1 means no explicit position. For a live
     * open it holds the offset back from the window end that the first READY state seeks to.
     */
    private long mLastSeekTo = -1;

    private WelvanexEventLogger mEventLogger;

    private DataSource.Factory mMediaDataSourceFactory;

    private String mMediaUrl;
    private String mMediaEncryptKey;
    /**
     * Most recent bandwidth estimate in bits per second; 0 after a clearing read, until the next
     * sample arrives.
     */
    private long mBitrate = 0;
    /**
     * Set by onSeekProcessed() and consumed by onMetadata(), so SEEK_COMPLETED is reported only
     * once a frame with fresh timing arrives after the seek.
     */
    private boolean mSendOnSeekCompleted = false;
    /**
     * Epoch value from the last metadata frame whose timing changed; 0 after each
     * initializePlayer() so the first frame always counts as new.
     */
    private long mPrevEpochTime = 0;
    private int mPlayerId;
    private long mDebugStartTime = 0;
    private long mDebugDuration = 0;
    /**
     * True from initializePlayer() until the first STATE_READY is handled, so the startup work in
     * onPlayerStateChanged() runs once per open.
     */
    private boolean mStartNewPlayer = false;
    /**
     * Live window bounds in the caller's time base, set by setLivePlayerInfo(); both stay -1 until
     * it is called.
     */
    private long mLivefirstPos = -1;
    private long mLiveLastPos = -1;

    /**
     * Each list is appended to by its setOn...Listener method and never cleared, so registering
     * the same listener twice delivers every event to it twice.
     */
    private ArrayList<PlayerAdaptorListener> mPlayFailedListeners = new ArrayList<>();
    private ArrayList<PlayerAdaptorListener> mPlaySuccessfulListeners = new ArrayList<>();
    private ArrayList<PlayerAdaptorListener> mRcvMetadataListeners = new ArrayList<>();
    private ArrayList<PlayerAdaptorListener> mRcvPIPMetadataListeners = new ArrayList<>();
    /**
     * The paired adaptor that is hidden and closed when this one reports PLAY_SUCCESSFUL.
     */
    ExoPlayerAdaptor mPeerAdaptor;

    /**
     * Cookie manager that accepts cookies from the original server only; installed as the process default.
     */
    private final CookieManager DEFAULT_COOKIE_MANAGER;

    /**
     * Passed to AdaptiveTrackSelection as the fraction of the estimated bandwidth a track may use;
     * at 0.5, a 4000 kbps estimate allows tracks up to about 2000 kbps.
     */
    public static final float WELVANEX_BANDWIDTH_FRACTION = 0.5f;
    /**
     * Added to every presentation time parsed in onMetadata(); at 0 the parsed value is used
     * unchanged.
     */
    public static final int MPEG_TS_OFFSET = 0;

    /**
     * True while a live open with an explicit offset waits for its first READY seek; cleared in
     * onSeekProcessed() once that seek completes.
     */
    private boolean mOpenLiveStream = false;

    private static final int PLAY_SUCCESSFUL = 1;
    private static final int PLAY_FAILED = 2;
    private static final int RCV_METADATA = 3;
    private static final int RCV_PIPDATA = 4;

    /**
     * The handler runs on the main looper with this adaptor as its callback, so every posted
     * message and every bandwidth event is handled on the UI thread, whatever thread raised it.
     */
    public ExoPlayerAdaptor(Context context, PlayerView exoPlayerView, int playerId) {
        mContext = context;
        mExoPlayerView = exoPlayerView;
        mPlayerId = playerId;
        mShouldAutoPlay = true;
        mHandler = new Handler(Looper.getMainLooper(), this);
        // Initial estimate of 800000 bps is used until real samples arrive, which caps the first
        // variant chosen for adaptive playback.
        BANDWIDTH_METER = new DefaultBandwidthMeter.Builder(context).setInitialBitrateEstimate(800000 /* max initial bitrate */).build();
        BANDWIDTH_METER.addEventListener(mHandler, this);

        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);

        // Install this instance's cookie manager as the default cookie handler.
        CookieHandler currentHandler = CookieHandler.getDefault();
        // Each adaptor creates its own manager, so the adaptor constructed last replaces the
        // process-wide handler that earlier ones installed.
        if (currentHandler != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }

        // The view's built-in controls are disabled; playback is driven only through this
        // adaptor's methods.
        mExoPlayerView.setUseController(false);
        mExoPlayerView.requestFocus();
    }

    @Override
    public void setVisibility(final int visibility) {
        WelvanexLog.d(TAG, "(setVisibility " + mPlayerId + ") visibility: " + visibility);
        if ( mExoPlayerView != null ) {
            // View calls must happen on the main thread; off it, the change is posted to the
            // main-looper handler and runs later, not before this method returns.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                mExoPlayerView.setVisibility(visibility);
            } else {
                mHandler.post(new Runnable() {
                    public void run() {
                        mExoPlayerView.setVisibility(visibility);
                    }
                });
                WelvanexLog.e(TAG, "(setVisibility " + mPlayerId + ") called from non-UI thread");
            }
        }
    }

    /**
     * Only stores the source and builds the data source factory with metering on; the player is
     * not touched until initializePlayer() runs.
     */
    public void initializeMediaSource(String mediaSrc, String mediaEncryptKey) {
        WelvanexLog.d(TAG,"(initializeMediaSource " + mPlayerId + ")");

        mMediaUrl = mediaSrc;
        mMediaEncryptKey = mediaEncryptKey;

        mMediaDataSourceFactory = buildWelvanexDataSourceFactory(true, mMediaEncryptKey);
    }

    /**
     * Accepts the concrete type, so callers holding an ExoPlayerAdaptor reference reach this
     * overload; a call through a PlayerAdaptor-typed reference resolves to the empty override
     * below.
     */
    public void setPeerPlayer(ExoPlayerAdaptor peer) {
        WelvanexLog.d(TAG,"(setPeerPlayer " + mPlayerId + ")");
        mPeerAdaptor = peer;
    }

    @Override
    public void close() {
        WelvanexLog.d(TAG,"(close " + mPlayerId + ")");
        // Releases and nulls the player, so a later open() builds a fresh one and every query
        // method returns its default until then.
        releasePlayer();
    }

    @Override
    public void open(String mediaSrc, String mediaEncryptKey, long startPosition, int playMode, int eventMode) {
        WelvanexLog.d(TAG,"(open " + mPlayerId + ")");
        initializeMediaSource(mediaSrc, mediaEncryptKey);

        // play mode 2: manual start
        if ( playMode == 2 ) {
            mShouldAutoPlay = false;
        } else {
            mShouldAutoPlay = true;
        }

        mEventVideoState = eventMode;

        WelvanexLog.d(TAG,"(open " + mPlayerId + ") startPosition " + startPosition);
        // In live modes (1 or 3), a start position other than 0 or -1 is an offset from the window
        // end, applied after the first READY state rather than by seeking now.
        if ( (eventMode == 3 || eventMode == 1) &&
             (startPosition != 0 && startPosition != -1) ) {
            mOpenLiveStream = true;
        } else {
            mOpenLiveStream = false;
        }
        // Live mode with start 0 becomes -1, so initializePlayer() skips the seek and the player
        // begins at its default live position; e.g. open(url, key, 0, 1, 1) calls
        // initializePlayer(-1).
        if ((eventMode == 3 || eventMode == 1) &&
                startPosition == 0) {
            initializePlayer(-1);
        } else {
            initializePlayer(startPosition);
        }
    }

    @Override
    public void play() {
        WelvanexLog.d(TAG,"(play " + mPlayerId + ")");
        if ( mPlayer != null ) {
            mPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    public void stop(Boolean resetPosition) {
        WelvanexLog.d(TAG,"(stop " + mPlayerId + ") reset: " +  resetPosition);
        if ( mPlayer != null ) {
            // A true argument asks ExoPlayer to reset its position as well as stop; the player
            // object is kept and can be prepared again.
            mPlayer.stop(resetPosition);
        }
    }

    @Override
    public void pause() {
        WelvanexLog.d(TAG,"(pause " + mPlayerId + ")");
        if ( mPlayer != null ) {
            mPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * Must be called after the window duration is known; e.g. currentVideoTime 1000000 with
     * duration 60000 gives first 940000 and last 1000000.
     */
    public void setLivePlayerInfo(long currentVideoTime) {
        if ( mPlayer != null ) {
            // Assuming livefirstPos = livelastPos - player.getDuration
            // livelastPos(currentVideoTime) is provided by the caller
            mLiveLastPos = currentVideoTime;
            mLivefirstPos = currentVideoTime - mPlayer.getDuration();
        }
    }

    @Override
    public void seekTo(long msec) {
        WelvanexLog.d(TAG,"(seekTo " + mPlayerId + ") position(" +  msec + " msec)");
        if ( mPlayer != null ) {
            mLastSeekTo = msec;
            // VoD positions pass straight through, and -1 is ignored. For live, -1 maps to
            // C.TIME_UNSET (the window's default position), and any other value is converted from
            // the caller's time base by subtracting mLivefirstPos; e.g. 970000 - 940000 seeks to
            // 30000 ms into the window.
            if (isVodStream()) {
                if (msec != -1) {
                    mPlayer.seekTo(msec);
                }
            } else {
                if ( msec == -1 )
                    mPlayer.seekTo(C.TIME_UNSET);
                else
                    mPlayer.seekTo(msec - mLivefirstPos);
            }
        }
    }

    // Callback methods for message handler - start

    @Override
    public boolean handleMessage(Message msg) {

        // Runs on the main looper, so every listener callback below is invoked on the UI thread in
        // the order the messages were posted.
        switch ( msg.what ) {
            case PLAY_SUCCESSFUL:
                if ( mHandler != null ) {
                    if ( mExoPlayerView != null ) {
                        // Already on the main thread here, yet the visibility change is posted
                        // again, so it runs after the peer has been hidden and closed below.
                        mHandler.post(new Runnable() {
                            public void run() {
                                mExoPlayerView.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
                // Handing over to the new stream: the peer's view is hidden and its player
                // released once this player has started.
                if ( mPeerAdaptor != null ) {
                    mPeerAdaptor.setVisibility(View.INVISIBLE);
                    mPeerAdaptor.close();
                }
                if ( mPlaySuccessfulListeners != null ) {
                    for (PlayerAdaptorListener listener : mPlaySuccessfulListeners)
                        listener.onPlaySuccessful(mPlayerId);
                }
                break;
            case PLAY_FAILED:
                if ( mPlayFailedListeners != null ) {
                    for (PlayerAdaptorListener listener : mPlayFailedListeners)
                        listener.onPlayFailed(mPlayerId);
                }
                break;
            case RCV_METADATA:
                // RCV_METADATA carries the Base64 text of the whole ID3 frame built in
                // onMetadata().
                String metadata = msg.obj.toString();
                if ( mRcvMetadataListeners != null ) {
                    for (PlayerAdaptorListener listener : mRcvMetadataListeners)
                        listener.onRcvMetadata(metadata);
                }
                break;
            case RCV_PIPDATA:
                // RCV_PIPDATA carries the raw frame bytes, not only the PIP value byte.
                byte[] pipData = (byte[])msg.obj;
                if ( mRcvPIPMetadataListeners != null ) {
                    for (PlayerAdaptorListener listener : mRcvPIPMetadataListeners)
                        listener.onRcvPIPMetadata(pipData);
                }
                break;
            // End of stream and disconnect events go to the play-failed listeners, so a single
            // listener registered there receives all three failure-type callbacks.
            case VIDEO_EOS:
                if ( mPlayFailedListeners != null ) {
                    for (PlayerAdaptorListener listener : mPlayFailedListeners)
                        listener.onVideoEOS(mPlayerId);
                }
                break;
            case ERROR_DISCONNECTED:
                if ( mPlayFailedListeners != null ) {
                    for (PlayerAdaptorListener listener : mPlayFailedListeners)
                        listener.onVideoErrorDisc(mPlayerId);
                }
                break;
            case SEEK_COMPLETED:
                if ( mPlaySuccessfulListeners != null ) {
                    for (PlayerAdaptorListener listener : mPlaySuccessfulListeners)
                        listener.onSeekCompleted();
                }
                break;
            default:
                String b_msg = String.format("(handleMessage) invalid message id (msgId:0x%04x)", msg.what);
                Log.e(TAG, b_msg);
        }

        // Returning false lets the Handler's own handleMessage() run too, which does nothing for a
        // plain Handler.
        return false;
    }

    // Callback methods for message handler - end

    // PlayerAdaptor implementation - start

    @Override
    public boolean isPlayerBusy() {
        return false;
    }

    @Override
    public void setPeerPlayer(PlayerAdaptor adaptor) {
    }

    @Override
    public boolean isPaused() {
        // Both state checks require STATE_READY, so while buffering or idle the player is reported
        // as neither paused nor playing.
        return mPlayer != null && !mPlayer.getPlayWhenReady() && mPlayer.getPlaybackState() == Player.STATE_READY;
    }

    @Override
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.getPlayWhenReady() && mPlayer.getPlaybackState() == Player.STATE_READY;
    }

    @Override
    public boolean isLiveStream() {
        // Both return false without a player, so before open() a stream is neither live nor VoD.
        return (mPlayer != null) ? mPlayer.isCurrentWindowDynamic() : false;
    }

    @Override
    public boolean isVodStream() {
        return (mPlayer != null) ? !mPlayer.isCurrentWindowDynamic() : false;
    }

    @Override
    public long getLastSeekPosition() {
        return mLastSeekTo;
    }

    @Override
    public int getAbrIndex() {
        return mABRIndex;
    }

    @Override
    public int getNetworkBitrate(boolean clear) {
        // Converts bits per second to kbps by integer division, e.g. 2500000 becomes 2500; with
        // clear set, later reads return 0 until the next bandwidth sample.
        int bitrate = (int)(mBitrate/1000); // in Kbps
        if ( clear ) mBitrate = 0;
        return bitrate;
    }

    @Override
    public Position getPlayerPosition() {

        Position position = new Position();
        // Returns null unless the player exists and is READY, so callers must handle null during
        // startup and buffering.
        if ( mPlayer != null && getPlayerState() == Player.STATE_READY) {
            Timeline.Window window = new Timeline.Window();
            Timeline timeline = mPlayer.getCurrentTimeline();
            if (timeline != null) {
                timeline.getWindow(mPlayer.getCurrentWindowIndex(), window);
                if ( !window.isDynamic ) {
                    // VoD or VOO
                    position.setCurrent(mPlayer.getCurrentPosition());
                    position.setFirst(0);
                    position.setLast(mPlayer.getDuration());
                    position.setDuration(mPlayer.getDuration());
                } else {
                    // For livestream
                    position.setCurrent(currentVideoTimeStamp);
                    position.setFirst(mLivefirstPos);
                    position.setLast(mLiveLastPos);
                    position.setDuration(mPlayer.getDuration());
                    WelvanexLog.d(TAG,"(getPlayerPosition " + mPlayerId + ") current: " + mPlayer.getCurrentPosition() + " windowStartTimeMs: " + window.windowStartTimeMs
                            + " presentationStartTimeMs: " + window.presentationStartTimeMs
                            + " duration: " + mPlayer.getDuration());

                    WelvanexLog.d(TAG,"(getPlayerPosition " + mPlayerId + ") current: " + position.getCurrent() + " first: " + position.getFirst()
                            + " last: " + position.getLast() + " duration: " + position.getDuration());
                }
                return position;
            }
        }

        return null;
    }

    @Override
    public int getPlayerState() {
        if ( mPlayer != null ) {
            return mPlayer.getPlaybackState();
        }
        return Player.STATE_IDLE;
    }

    @Override
    public long getRenderPosition() {
        // Uses the same window test as getPlayerPosition(), but returns 0 instead of null when no
        // position is available.
        if ( mPlayer != null && getPlayerState() == Player.STATE_READY ) {
            Timeline.Window window = new Timeline.Window();
            Timeline timeline = mPlayer.getCurrentTimeline();
            if (timeline != null) {
                timeline.getWindow(mPlayer.getCurrentWindowIndex(), window);
                if (!window.isDynamic) {
                    // VoD or VoO
                    return mPlayer.getCurrentPosition();
                } else {
                    // livestreams
                    return currentVideoTimeStamp;
                }
            }
        }
        return 0;
    }

    @Override
    public long getVideoPTime() {
        if ( mPlayer == null ) {
            return 0;
        }
        // Both getters return values parsed from ID3 metadata, not values queried from the player;
        // the null check only forces 0 before open() or after close().
        return currentVideoTimeStamp;
    }

    @Override
    public long getVideoEpochTime() {
        if ( mPlayer == null ) {
            return 0;
        }
        return mPrevEpochTime;
    }

    public long getExoPlayerRenderPosition() {
        if ( mPlayer == null ) {
            return 0;
        }
        return mPlayer.getCurrentPosition();
    }

    public int getConnectionBufferingTime() {
        if ( mPlayer == null ) {
            return 0;
        }
        // Returns 0 whether or not a player exists.
        return 0;
    }

    @Override
    public void setOnPlaySuccessfulListener(PlayerAdaptorListener listener) {
        if ( mPlaySuccessfulListeners != null )
            mPlaySuccessfulListeners.add(listener);
    }

    @Override
    public void setOnPlayFailedListener(PlayerAdaptorListener listener) {
        if ( mPlayFailedListeners != null )
            mPlayFailedListeners.add(listener);
    }

    @Override
    public void setOnRcvMetadataListener(PlayerAdaptorListener listener) {
        if ( mRcvMetadataListeners != null )
            mRcvMetadataListeners.add(listener);
    }

    @Override
    public void setOnRcvPIPMetadataListener(PlayerAdaptorListener listener) {
        if ( mRcvPIPMetadataListeners != null )
            mRcvPIPMetadataListeners.add(listener);
    }

    // PlayerAdaptor implementation - end

    @Override
    public void onBandwidthSample(int elapsedMs, long bytes, long bitrate) {

        WelvanexLog.d(TAG,"(onBandwidthSample " + mPlayerId + ") elapsedMs: " + elapsedMs + ", bytes: " + bytes + ", bitrate: " + bitrate);

        // A bitrate of -1 is skipped so the last valid estimate is kept.
        if (bitrate != -1)
            mBitrate = bitrate;
    }

    @Override
    public void onMetadata(Metadata metadata) {

        // Only BinaryFrame entries are read; other ID3 frame types are ignored.
        for (int i=0; i< metadata.length(); i++)
        {
            Metadata.Entry entry = metadata.get(i);

            if (entry instanceof BinaryFrame) {
                BinaryFrame kframe = (BinaryFrame) entry;

                // A frame needs at least 19 bytes because byte 18 is read below; shorter frames
                // are logged as hex and dropped.
                if (kframe.data.length > 18) {
                    // Read currentVideoTimeStamp(Ptime) from the metadata
                    currentVideoTimeStamp = 0;
                    for (int j = 2; j <= 5; j++) {
                        // Bytes 2 to 5 form a big-endian unsigned 32-bit value; e.g. 00 01 86 A0
                        // gives 100000. The 0xffL mask stops sign extension of bytes 0x80 and
                        // above.
                        currentVideoTimeStamp = currentVideoTimeStamp | ((kframe.data[j] & 0xffL) << ((5 - j) * 8));
                    }
                    currentVideoTimeStamp += MPEG_TS_OFFSET;

                    // Read currentTime(epoch time) from the metadata
                    long epochTime = 0;
                    // Bytes 6 to 9 are read the same way; this value is compared with
                    // mPrevEpochTime to detect new timing.
                    for (int j = 6; j <= 9; j++) {
                        epochTime = epochTime | ((kframe.data[j] & 0xffL) << ((9 - j) * 8));
                    }

                    // Every qualifying frame is forwarded as Base64 text, whether or not its
                    // timing changed; line breaks added by Base64.DEFAULT are stripped.
                    String str = Base64.encodeToString(kframe.data, 0, kframe.data.length, Base64.DEFAULT);
                    str = str.replaceAll("(\\r|\\n)", "");
                    Message mdMessage = mHandler.obtainMessage(RCV_METADATA, str);
                    mdMessage.sendToTarget();

                    // Check Data
                    Integer pipData = (int) kframe.data[18];
                    // This block runs when the marker is present or the epoch changed; the
                    // seek-completed report is sent at most once, on the first such frame after
                    // onSeekProcessed().
                    if (pipData == -1 || mPrevEpochTime != epochTime) {
                        if (pipData == -1) {  // 0xFF marker: the value follows a length-prefixed block
                            if (kframe.data.length > 18 + 1) {
                                // The byte after the marker is a length; e.g. data[19] = 4 gives
                                // index 4 + 20 = 24. A negative length byte or an index past the
                                // end leaves pipData at -1.
                                int pipIndex = kframe.data[18 + 1] + 18 + 2;
                                if (pipIndex >= 0 && pipIndex < kframe.data.length) {
                                    pipData = (int) kframe.data[pipIndex];
                                }
                            }
                        }
                        mPrevEpochTime = epochTime;
                        if ( mSendOnSeekCompleted ) {
                            mHandler.obtainMessage(SEEK_COMPLETED, mPlayerId).sendToTarget();
                            mSendOnSeekCompleted = false;
                        }
                    }
                    // The PIP message goes out only when the final value is 0 or greater, so a
                    // marker frame without a valid indirect value sends nothing.
                    if ( pipData >= 0 ) {
                        Message pipdMessage = mHandler.obtainMessage(RCV_PIPDATA, kframe.data);
                        pipdMessage.sendToTarget();
                    }
                } else {
                    WelvanexLog.e(TAG, "(onMetadata " + mPlayerId + ") unexpected data detected:" + ScreenUtils.bytesToHex(kframe.data));
                }
            }
        }
    }

    private void initializePlayer(long startPosition) {

        // A player is built only on the first call or after releasePlayer(); later calls reuse it
        // and keep its listeners and previous play-when-ready setting.
        boolean needNewPlayer = (mPlayer == null);
        currentVideoTimeStamp = (int) startPosition;

        if (needNewPlayer ) {
            final int minDurationForQualityIncreaseMs = 10000;
            final int maxDurationForQualityDecreaseMs = 25000;
            final int minDurationToRetainAfterDiscardMs = 25000;

            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = null;
            // Live modes use 10000 ms for all three adaptation intervals, so quality can drop and
            // buffered media be discarded sooner than with the VoD values of 25000 ms.
            if ( mEventVideoState == 3 || mEventVideoState == 1) {
                videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(
                        minDurationForQualityIncreaseMs /* min duration for quality increase */,
                        minDurationForQualityIncreaseMs /* max duration for quality decrease */,
                        minDurationForQualityIncreaseMs /* min duration to retain after discard */,
                        WELVANEX_BANDWIDTH_FRACTION,
                        0.75f /* buffered fraction to live edge for quality increase */,
                        Clock.DEFAULT);
            } else {
                videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(
                        minDurationForQualityIncreaseMs /* min duration for quality increase */,
                        maxDurationForQualityDecreaseMs /* max duration for quality decrease */,
                        minDurationToRetainAfterDiscardMs /* min duration to retain after discard */,
                        WELVANEX_BANDWIDTH_FRACTION,
                        0.75f /* buffered fraction to live edge for quality increase */,
                        Clock.DEFAULT);
            }

            mTrackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            mEventLogger = new WelvanexEventLogger(mTrackSelector);

            // Buffers 15 to 30 s of media, starts after 2.5 s and resumes after a rebuffer at 5 s;
            // with no byte target and time prioritized, only these durations limit loading.
            DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                    .setAllocator(new DefaultAllocator(true, 65536))
                    .setBufferDurationsMs(
                            15000, // min buffer ms
                            30000, // max buffer ms
                            2500, // buffer for playback ms
                            5000) // buffer for playback after rebuffer ms
                    .setTargetBufferBytes(-1) // target buffer bytes
                    .setPrioritizeTimeOverSizeThresholds(true)
                    .build();

            mPlayer = new SimpleExoPlayer.Builder(mContext, new DefaultRenderersFactory(mContext))
                    .setTrackSelector(mTrackSelector)
                    .setLoadControl(loadControl)
                    .setBandwidthMeter(BANDWIDTH_METER)
                    .build();

            // Player, video and metadata callbacks all feed this adaptor's state; metadata arrives
            // through onMetadata() above.
            mPlayer.addListener(new PlayerEventListener());
            mPlayer.addVideoListener(new PlayerVideoListener());
            mPlayer.addMetadataOutput(this);
            mPlayer.setPlayWhenReady(mShouldAutoPlay);

            mExoPlayerView.setPlayer(mPlayer);
        }

        // A live open with an offset stays paused and does not seek yet; the seek happens once the
        // window duration is known at STATE_READY. Any other open seeks now unless the start is
        // -1.
        if ( mOpenLiveStream )
            mPlayer.setPlayWhenReady(false);
        else {
            if (startPosition != -1)
                mPlayer.seekTo(startPosition);
        }

        // Stored so the READY handler can compute the live seek target, and returned by
        // getLastSeekPosition().
        mLastSeekTo = startPosition;
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        mDebugStartTime = calendar.getTimeInMillis();
        // Arms the one-time READY handling and clears the epoch so the first metadata frame of
        // this stream counts as new timing.
        mStartNewPlayer = true;
        mPrevEpochTime = 0;
        // Without a URL nothing is prepared, so the player stays idle and no success or failure
        // message is posted.
        if (mMediaUrl == null) {
            WelvanexLog.e(TAG,"(initializePlayer "+ mPlayerId + ") missing Media Source");
        } else {
            WelvanexLog.d(TAG,"(initializePlayer "+ mPlayerId + ") Media Source: " + mMediaUrl);
            WelvanexLog.d(TAG,"(initializePlayer "+ mPlayerId + ") Media Encryption Key : " + (mMediaEncryptKey != null ? "<set>" : "null"));
            String encEnabled = "WhatIsThat";
            WelvanexLog.e(TAG,"(initializePlayer "+ mPlayerId + ") Media Encryption Key : " + encEnabled);
            Uri mediaUri = Uri.parse(mMediaUrl);

            // Built from the factory made in initializeMediaSource(), so open() must set it before
            // this runs.
            HlsMediaSource mediaSource = new HlsMediaSource.Factory(
                    mMediaDataSourceFactory)
                    .setExtractorFactory(new WelvanexHlsExtractorFactory())
                    .createMediaSource(MediaItem.fromUri(mediaUri));
            mediaSource.addEventListener(mHandler, mEventLogger);

            WelvanexLog.d(TAG,"(initializePlayer "+ mPlayerId + ") current position: " + mPlayer.getCurrentPosition() +
                    " start position: " + startPosition);

            // Prepares without resetting position or state, so the seek issued above is kept.
            mPlayer.prepare(mediaSource, /* reset position */false, false);
            mInErrorState = false;
        }
    }

    private void releasePlayer() {
        if ( mPlayer != null ) {
            // Nulls the player and its helpers so the next initializePlayer() builds all three
            // again.
            mPlayer.stop(true);
            mPlayer.release();
            mPlayer = null;
            mTrackSelector = null;
            mEventLogger = null;
        }
    }

    private void showToast(int messageId) {
    }

    private void showToast(String message) {
    }

    ////////////////////////////////////////////////////////////////////////////////
    // DataSource.Factory
    ////////////////////////////////////////////////////////////////////////////////

    private DataSource.Factory buildWelvanexDataSourceFactory(boolean wantMeter, String encryKey) {

        // If CipherUtils.getKey() returns a value, that value replaces the key passed on to the
        // HTTP factory; otherwise the given key is used as is.
        if ( encryKey != null ) {
            String keyFile = CipherUtils.getKey(mContext, encryKey);
            if ( keyFile != null )
                encryKey = keyFile;
        }
        // With metering on, the shared meter receives transfer events from every data source the
        // factory creates.
        return buildWelvanexDataSourceFactory(wantMeter ? BANDWIDTH_METER : null, encryKey);
    }

    private DataSource.Factory buildWelvanexDataSourceFactory(DefaultBandwidthMeter bandwidthMeter, String encryKey) {

        // DefaultDataSourceFactory uses the Welvanex HTTP factory for network URIs.
        return new DefaultDataSourceFactory(
                mContext,
                bandwidthMeter,
                buildWelvanexHttpDataSourceFactory(bandwidthMeter, encryKey));
    }

    private HttpDataSource.Factory buildWelvanexHttpDataSourceFactory(
            DefaultBandwidthMeter bandwidthMeter, String encryKey) {
        // The user agent combines the app label via Util.getUserAgent().
        return new WelvanexHttpDataSourceFactory(
                Util.getUserAgent(mContext, AndroidUtils.getAppLabel(mContext)),
                bandwidthMeter, encryKey);
    }


    ////////////////////////////////////////////////////////////////////////////////
    // BehindLiveWindowException
    ////////////////////////////////////////////////////////////////////////////////

    private static boolean isBehindLiveWindow(ExoPlaybackException e) {
        // Only source errors are checked; the cause chain is walked until a
        // BehindLiveWindowException is found or it ends.
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // player event listener
    ////////////////////////////////////////////////////////////////////////////////

    private class PlayerEventListener implements Player.EventListener {

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            if ( trackSelections != null ) {
                mTrackSelections = trackSelections;
                // Reads the selection at renderer index 0 and records its chosen track index; a
                // null entry leaves the previous index in place.
                if (mTrackSelections.get(0) != null) {
                    mABRIndex = ((ExoTrackSelection) mTrackSelections.get(0)).getSelectedIndex();
                }
            }
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            // Do nothing.
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            WelvanexLog.d(TAG,"(onPlayerStateChanged "+ mPlayerId + ") playWhenReady: " + playWhenReady + ", playbackState: " + playbackState);
            switch (playbackState) {
                case Player.STATE_READY:
                    if ( mPlayer != null ) {
                        // This handling runs once per open: a normal open reports success now,
                        // while a live open with an offset seeks and success is reported later
                        // from onSeekProcessed().
                        if ( mStartNewPlayer ) {
                            if ( !mOpenLiveStream ) {
                                mHandler.obtainMessage(PLAY_SUCCESSFUL, mPlayerId).sendToTarget();
                                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                                mDebugDuration = calendar.getTimeInMillis() - mDebugStartTime;
                                WelvanexLog.d(TAG, "(onPlayerStateChanged " + mPlayerId + ") player takes " + mDebugDuration + "ms to start");
                                Position position = getPlayerPosition();
                                if ( position != null ) {
                                    WelvanexLog.d(TAG, "(onPlayerStateChanged " + mPlayerId + ") player position, " +
                                            " first(" + position.getFirst() +
                                                    ") last(" + position.getLast() +
                                                    ") duration(" + position.getDuration() + ")");
                                } else {
                                    WelvanexLog.e(TAG, "(onPlayerStateChanged " + mPlayerId + ") Player.STATE_READY (" +
                                            mPlayerId + ") can't get player position");
                                }
                            } else {
                                // Seeks back from the window end by the stored offset; e.g.
                                // duration 60000 with offset 10000 seeks to 50000, then applies
                                // the deferred auto-play choice.
                                mPlayer.seekTo(mPlayer.getDuration() - mLastSeekTo);
                                mPlayer.setPlayWhenReady(mShouldAutoPlay);
                            }
                            mStartNewPlayer = false;
                        }
                    }
                    break;
                case Player.STATE_ENDED:
                    // Reports end of stream on every STATE_ENDED transition.
                    if ( mHandler != null )
                        mHandler.obtainMessage(VIDEO_EOS, mPlayerId).sendToTarget();
                    break;
                case Player.STATE_BUFFERING: // fall through
                case Player.STATE_IDLE:
                default:
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            // Do nothing.
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            // Do nothing.
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            WelvanexLog.e(TAG,"(onPlayerError "+ mPlayerId + ") error type: " + e.type);
            String errorString = null;
            // Only decoder initialization failures get a descriptive string; other error types are
            // logged by type alone.
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception cause = e.getRendererException();
                if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    // Special case for decoder initialization failures.
                    MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                            (MediaCodecRenderer.DecoderInitializationException) cause;
                    // A null codecInfo means no decoder was created; the cause decides between a
                    // query failure, a missing secure decoder and a missing decoder for the MIME
                    // type.
                    if (decoderInitializationException.codecInfo == null) {
                        if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                            errorString = mContext.getString(R.string.error_querying_decoders);
                        } else if (decoderInitializationException.secureDecoderRequired) {
                            errorString = mContext.getString(R.string.error_no_secure_decoder,
                                    decoderInitializationException.mimeType);
                        } else {
                            errorString = mContext.getString(R.string.error_no_decoder,
                                    decoderInitializationException.mimeType);
                        }
                    } else {
                        errorString = mContext.getString(R.string.error_instantiating_decoder,
                                decoderInitializationException.codecInfo.name);
                    }
                }
            }
            if (errorString != null) {
                showToast(errorString);
                WelvanexLog.e(TAG,"(onPlayerError "+ mPlayerId + ") " + errorString);
            }
            // Every error posts PLAY_FAILED, and the error flag makes onPositionDiscontinuity()
            // call updateResumePosition().
            mInErrorState = true;
            isBehindLiveWindow(e);
            mHandler.obtainMessage(PLAY_FAILED, mPlayerId).sendToTarget();

        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            WelvanexLog.d(TAG,"(onPositionDiscontinuity "+ mPlayerId + ")");
            if (mInErrorState) {
                updateResumePosition();
            }
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            // Do nothing.
        }

        @Override
        public void onSeekProcessed() {
            // Every processed seek arms the seek-completed report, which onMetadata() sends on the
            // next frame with new timing.
            mSendOnSeekCompleted = true;
            // Completes the deferred live open: the seek from the READY handler is done, so
            // success is reported here and the flag is cleared so later seeks do not report it
            // again.
            if ( mOpenLiveStream ) {
                mOpenLiveStream = false;
                mHandler.obtainMessage(PLAY_SUCCESSFUL, mPlayerId).sendToTarget();
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                mDebugDuration = calendar.getTimeInMillis() - mDebugStartTime;
                WelvanexLog.d(TAG, "(onSeekProcessed " + mPlayerId + ") player takes " + mDebugDuration + "ms to seek");
                Position position = getPlayerPosition();
                if ( position != null ) {
                    WelvanexLog.d(TAG, "(onSeekProcessed " + mPlayerId + ") player position, " +
                            " first(" + position.getFirst() +
                                    ") last(" + position.getLast() +
                                    ") duration(" + position.getDuration() + ")");
                } else {
                    WelvanexLog.e(TAG, "(onSeekProcessed " + mPlayerId + ") can't get player position");
                }
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////
    // player video listener
    ////////////////////////////////////////////////////////////////////////////////

    private class PlayerVideoListener implements VideoRendererEventListener, VideoListener {

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            // Refreshes the ABR index from the stored selection when the video size changes, as
            // the adaptive selection may have switched tracks.
            if ( mTrackSelections != null ) {
                if (mTrackSelections.get(0) != null) {
                    mABRIndex = ((ExoTrackSelection) mTrackSelections.get(0)).getSelectedIndex();
                }
            }
        }

        @Override
        public void onRenderedFirstFrame() {

        }

        @Override
        public void onVideoEnabled(DecoderCounters counters) {

        }

        @Override
        public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

        }

        @Override
        public void onVideoInputFormatChanged(Format format) {
            // Same refresh as above, driven by a change of video input format.
            if ( mTrackSelections != null ) {
                if (mTrackSelections.get(0) != null) {
                    mABRIndex = ((ExoTrackSelection) mTrackSelections.get(0)).getSelectedIndex();
                }
            }
        }

        @Override
        public void onDroppedFrames(int count, long elapsedMs) {
            // do nothing.
        }

        @Override
        public void onVideoDisabled(DecoderCounters counters) {

        }
    }

    private void updateResumePosition() {
    }

    private void clearResumePosition() {
    }
}
