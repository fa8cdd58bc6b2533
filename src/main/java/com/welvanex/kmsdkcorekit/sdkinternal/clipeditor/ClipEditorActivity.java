/*
 * Lets the user choose a clip range on a video timeline, with a looping preview and a name field,
 * then either returns the range to the caller or creates or edits the clip on a server. A
 * newIntent overload packs the extras, converting seconds to milliseconds where it takes seconds.
 * onCreate reads them and configureTimelineVariables clamps the range and picks the visible
 * timeline window. Once layout is done, setupInitialTimelinePositions turns milliseconds into
 * pixel margins for the highlight, the two handles and the playhead. The drag listeners move those
 * margins and convert them back into mClipStartTime and mClipEndTime, which both the polling
 * runnable and the save path read.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.clipeditor;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ui.PlayerView;
import com.welvanex.kmsdkcorekit.R;
import com.welvanex.kmsdkcorekit.data.Clip;
import com.welvanex.kmsdkcorekit.sdkinternal.api.ApiClient;
import com.welvanex.kmsdkcorekit.sdkinternal.api.ClipApi;
import com.welvanex.kmsdkcorekit.sdkinternal.api.ServerConfig;
import com.welvanex.kmsdkcorekit.sdkinternal.data.Session;
import com.welvanex.kmsdkcorekit.sdkinternal.internal.SessionManager;
import com.welvanex.kmsdkcorekit.sdkinternal.mediaplayer.PlayerAdaptorListener;
import com.welvanex.kmsdkcorekit.sdkinternal.mediaplayer.WelvanexVideoPlayer;
import com.welvanex.kmsdkcorekit.sdkinternal.mediaplayer.exoplayer.ExoPlayerAdaptor;
import com.welvanex.kmsdkcorekit.sdkinternal.model.ClipCreateRequest;
import com.welvanex.kmsdkcorekit.sdkinternal.model.ClipEditRequest;
import com.welvanex.kmsdkcorekit.sdkinternal.util.WelvanexLog;
import com.welvanex.kmsdkcorekit.sdkinternal.util.ScreenUtils;
import com.welvanex.kmsdkcorekit.sdkinternal.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own preview-player listener and the click listener for the save button.
 */
public class ClipEditorActivity extends AppCompatActivity
        implements PlayerAdaptorListener, View.OnClickListener {

    private static final String TAG = "ClipEditorActivity";

    // Extras in
    private static final String EXTRA_PRESET_NAME = "extra_clip_preset_editor_name";
    private static final String EXTRA_PRESET_STREAM_NAME = "extra_clip_preset_stream_name";
    private static final String EXTRA_PRESET_START_TIME = "extra_clip_preset_editor_start_time";
    private static final String EXTRA_PRESET_END_TIME = "extra_clip_preset_editor_end_time";
    private static final String EXTRA_ORIGIN_PLAYHEAD_TIME = "extra_clip_editor_origin_playhead";
    private static final String EXTRA_EVENT_URL = "extra_clip_editor_event_url";
    private static final String EXTRA_EVENT_ID = "extra_event_id";
    private static final String EXTRA_EVENT_START_UTC = "extra_event_start_utc";
    private static final String EXTRA_ENCRYPT_KEY = "extra_clip_editor_encrypt_key";
    private static final String EXTRA_VIDEO_DURATION = "extra_clip_editor_video_duration";
    private static final String EXTRA_MINIMAL_CLIP_DURATION = "extra_minimal_clip_duration";
    private static final String EXTRA_CLIP_START_BOUNDARY = "extra_clip_start_boundary";
    private static final String EXTRA_CLIP_END_BOUNDARY = "extra_clip_end_boundary";
    private static final String EXTRA_NATIVE_EDITOR = "extra_native_editor";
    private static final String EXTRA_SERVER_CONFIG = "extra_server_config";
    private static final String EXTRA_CLIP_ID = "extra_clip_id";

    // Extras out
    public static final String EXTRA_CLIP_NAME = "extra_clip_editor_new_name";
    public static final String EXTRA_CLIP_STREAM_NAME = "extra_clip_editor_stream_name";
    public static final String EXTRA_CLIP_START_TIME = "extra_clip_editor_new_start_time";
    public static final String EXTRA_CLIP_END_TIME = "extra_clip_editor_new_end_time";

    /**
     * Puts the times in unchanged, so callers pass milliseconds. No boundaries, minimum duration
     * or server config are set, so onCreate falls back to resource defaults. The native flag is
     * false, so saving only returns a result and makes no request.
     */
    public static Intent newIntent(Context context, String clipName, String streamName, int startTime, int endTime, int videoDuration, int playheadTime, String eventUrl, String encryptionKey) {
        Intent intent = new Intent(context, ClipEditorActivity.class);
        intent.putExtra(EXTRA_PRESET_NAME, clipName);
        intent.putExtra(EXTRA_PRESET_STREAM_NAME, streamName);
        intent.putExtra(EXTRA_PRESET_START_TIME, startTime);
        intent.putExtra(EXTRA_PRESET_END_TIME, endTime);
        intent.putExtra(EXTRA_ORIGIN_PLAYHEAD_TIME, playheadTime);
        intent.putExtra(EXTRA_EVENT_URL, eventUrl);
        intent.putExtra(EXTRA_ENCRYPT_KEY, encryptionKey);
        intent.putExtra(EXTRA_VIDEO_DURATION, videoDuration);
        intent.putExtra(EXTRA_NATIVE_EDITOR, false);
        intent.putExtra(EXTRA_EVENT_ID, "");
        intent.putExtra(EXTRA_EVENT_START_UTC, "");
        return intent;
    }

    /**
     * Takes times in seconds and stores them as milliseconds. With no clip id, a save in native
     * mode creates a new clip. The preview playhead starts at the clip start.
     */
    public static Intent newIntent(Context context, String clipName, String streamName, String eventUrl, String encryptionKey, int clipStartTime, int clipEndTime, int startBoundary, int endBoundary, int minClipDuration, boolean nativeFlag, ServerConfig serverConfig, String eventId, int eventStartUTC) {
        Intent intent = new Intent(context, ClipEditorActivity.class);
        intent.putExtra(EXTRA_PRESET_NAME, clipName);
        intent.putExtra(EXTRA_PRESET_STREAM_NAME, streamName);
        clipStartTime *= 1000;
        intent.putExtra(EXTRA_PRESET_START_TIME, clipStartTime);
        clipEndTime *= 1000;
        intent.putExtra(EXTRA_PRESET_END_TIME, clipEndTime);
        intent.putExtra(EXTRA_EVENT_URL, eventUrl);
        intent.putExtra(EXTRA_ENCRYPT_KEY, encryptionKey);
        minClipDuration *= 1000;
        intent.putExtra(EXTRA_MINIMAL_CLIP_DURATION, minClipDuration);
        startBoundary *= 1000;
        intent.putExtra(EXTRA_CLIP_START_BOUNDARY, startBoundary);
        endBoundary *= 1000;
        intent.putExtra(EXTRA_CLIP_END_BOUNDARY, endBoundary);
        intent.putExtra(EXTRA_NATIVE_EDITOR, nativeFlag);
        intent.putExtra(EXTRA_SERVER_CONFIG, Parcels.wrap(serverConfig));
        intent.putExtra(EXTRA_EVENT_ID, eventId);
        intent.putExtra(EXTRA_EVENT_START_UTC, eventStartUTC);

        // This yields the larger of the span and the end boundary. For example, boundaries of 10 s
        // and 70 s give 60000 < 70000, so the duration becomes 70000 ms.
        int videoDuration = endBoundary - startBoundary;
        if (videoDuration < endBoundary)
            videoDuration = endBoundary;

        intent.putExtra(EXTRA_VIDEO_DURATION, videoDuration);
        intent.putExtra(EXTRA_ORIGIN_PLAYHEAD_TIME, clipStartTime);
        return intent;
    }

    /**
     * Same as the overload above, plus a clip id. A nonzero id makes a native save edit that clip
     * rather than create one. Note that clipId comes before eventStartUTC in the parameter list.
     */
    public static Intent newIntent(Context context, String clipName, String streamName, String eventUrl, String encryptionKey, int clipStartTime, int clipEndTime, int startBoundary, int endBoundary, int minClipDuration, boolean nativeFlag, ServerConfig serverConfig, String eventId, int clipId, int eventStartUTC) {
        Intent intent = new Intent(context, ClipEditorActivity.class);
        intent.putExtra(EXTRA_PRESET_NAME, clipName);
        intent.putExtra(EXTRA_PRESET_STREAM_NAME, streamName);
        clipStartTime *= 1000;
        intent.putExtra(EXTRA_PRESET_START_TIME, clipStartTime);
        clipEndTime *= 1000;
        intent.putExtra(EXTRA_PRESET_END_TIME, clipEndTime);
        intent.putExtra(EXTRA_EVENT_URL, eventUrl);
        intent.putExtra(EXTRA_ENCRYPT_KEY, encryptionKey);
        minClipDuration *= 1000;
        intent.putExtra(EXTRA_MINIMAL_CLIP_DURATION, minClipDuration);
        startBoundary *= 1000;
        intent.putExtra(EXTRA_CLIP_START_BOUNDARY, startBoundary);
        endBoundary *= 1000;
        intent.putExtra(EXTRA_CLIP_END_BOUNDARY, endBoundary);
        intent.putExtra(EXTRA_NATIVE_EDITOR, nativeFlag);
        intent.putExtra(EXTRA_SERVER_CONFIG, Parcels.wrap(serverConfig));
        intent.putExtra(EXTRA_EVENT_ID, eventId);
        intent.putExtra(EXTRA_CLIP_ID, clipId);
        intent.putExtra(EXTRA_EVENT_START_UTC, eventStartUTC);

        int videoDuration = endBoundary - startBoundary;
        if (videoDuration < endBoundary)
            videoDuration = endBoundary;

        intent.putExtra(EXTRA_VIDEO_DURATION, videoDuration);
        intent.putExtra(EXTRA_ORIGIN_PLAYHEAD_TIME, clipStartTime);
        return intent;
    }

    /**
     * Preview player states kept in mMediaPlayerState. The shown code assigns only IDLE and
     * PLAYING.
     */
    private static final int MEDIA_PLAYER_IDLE = 0;
    private static final int MEDIA_PLAYER_PLAYING = 1;
    private static final int MEDIA_PLAYER_PAUSED = 2;
    private static final int MEDIA_PLAYER_COMPLETED = 3;
    private static final int MEDIA_PLAYER_STOPPED = 4;
    private static final int MEDIA_PLAYER_OUTREGION = 5;
    /**
     * Passed to the player adaptor and matched in onPlaySuccessful, so callbacks from other
     * players are ignored.
     */
    private static final int PLAYER_ID = 42;
    /**
     * Polling period of the playhead runnable, in milliseconds.
     */
    private static final int PLAYHEAD_POLL_FREQUENCY = 500;
    /**
     * 500 + 150 = 650 ms.
     */
    private final int PLAYHEAD_CHANGE_INTERVAL_THRESHOLD = PLAYHEAD_POLL_FREQUENCY + 150;

    private FrameLayout mMediaPlayerLayout;
    private View mTimelineBackground;
    private EditText mNameEditText;
    private ImageView mTimelineHighlightView;
    private RelativeLayout mTimelineControlStart;
    private RelativeLayout mTimelineControlEnd;
    private TextView mHighlightDurationText;
    private View mPlayheadView;
    private ProgressBar mProgressBar;
    private Button mSaveClipButton;

    /**
     * All times below are in milliseconds, measured from the start of the video.
     */
    private int mVideoDuration;
    private int mMaximumClipTime;
    private int mMinimumClipTime;
    private int mClipStartTime;
    private int mClipEndTime;
    private int mOriginalPlayheadTime;

    private String mStreamName;
    private String mEventUrl;
    private String mEncryptionKey;
    private AudioManager mAudioManager;
    private AudioManager.OnAudioFocusChangeListener mAudioFocusListener;

    /**
     * Milliseconds spanned by the full timeline background width. It is the divisor of every
     * pixel/time conversion.
     */
    private int mTotalAvailableClip;
    /**
     * Width of a handle in pixels. The timeline's x origin sits this far from the frame's start.
     */
    private int mTimelineSideMargin;
    /**
     * The time shown at the left edge of the timeline, nonzero when the clip lies beyond the first
     * mMaximumClipTime of the video.
     */
    private int mTimelineStartOffset;

    /**
     * Null until the post in onCreate runs setupInitialTimelinePositions. The tick runnable checks
     * it for that reason.
     */
    private FrameLayout.LayoutParams mHighlightViewParams;
    /**
     * Pixel widths of the maximum and minimum clip durations, used to bound the handle drags.
     */
    private int mMaximumHighlightWidth;
    private int mMinimumHighlightWidth;

    private ExoPlayerAdaptor mMediaPlayer;
    private int mMediaPlayerState;
    private Handler mPlaybackTickHandler;
    /**
     * Stamped by onTimelineEndChanged when more than the threshold has passed since the last
     * stamp.
     */
    private long mLastPlayheadChangeTimestamp = 0;

    private boolean mHasAudioFocus = false;
    private boolean mIsStartControlDragging = false;
    private boolean mIsEndControlDragging = false;
    private boolean mNativeClipEditorFlag = false;

    private ServerConfig mServerConfig = null;
    private String mEventId = null;
    private int mEventStartUTC = 0;
    private int mClipId;
    /**
     * Set just before a request is queued and not cleared. Every response path finishes the
     * activity, so repeated save presses cannot send a second request.
     */
    private boolean mSaveRequestPending = false;

    /**
     * Runs every PLAYHEAD_POLL_FREQUENCY ms while the preview plays. It keeps the preview inside
     * the clip: past the clip end the player goes back to the clip start. Otherwise the playhead
     * follows the player, unless a handle is being dragged.
     */
    private Runnable mPlaybackTickEvent = new Runnable() {
        @Override
        public void run() {
            // Not reposting here is what ends the loop once playback stops.
            if (mMediaPlayerState != MEDIA_PLAYER_PLAYING) {
                return;
            }

            long position = mMediaPlayer.getRenderPosition();
            // Loops the preview: reaching the clip end seeks back to the clip start.
            if (position >= mClipEndTime) {
                mMediaPlayer.seekTo(mClipStartTime);
            } else if (position > 0 && mHighlightViewParams != null
                    && !mIsStartControlDragging && !mIsEndControlDragging) {
                updatePlayheadPositionToMillisecond((int) position);
            }

            // Reposts itself, so the runnable keeps polling for as long as the state stays
            // PLAYING.
            mPlaybackTickHandler.postDelayed(this, PLAYHEAD_POLL_FREQUENCY);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_clip_editor);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Falls back to empty extras, so every get below returns its default (null, 0 or false)
        // when launched without extras.
        Intent intent = getIntent() != null ? getIntent() : new Intent();
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();

        String clipName = extras.getString(EXTRA_PRESET_NAME);
        mStreamName = extras.getString(EXTRA_PRESET_STREAM_NAME);
        mEventUrl = extras.getString(EXTRA_EVENT_URL);
        mEncryptionKey = extras.getString(EXTRA_ENCRYPT_KEY);
        mClipStartTime = extras.getInt(EXTRA_PRESET_START_TIME);
        mClipEndTime = extras.getInt(EXTRA_PRESET_END_TIME);
        mVideoDuration = extras.getInt(EXTRA_VIDEO_DURATION);
        mOriginalPlayheadTime = extras.getInt(EXTRA_ORIGIN_PLAYHEAD_TIME);
        // The extra is already in milliseconds. The resource default is in seconds, hence the ×
        // 1000.
        mMinimumClipTime = extras.getInt(EXTRA_MINIMAL_CLIP_DURATION, getResources().getInteger(R.integer.clipEditor_minimumClipTimeSeconds) * 1000);
        mServerConfig = Parcels.unwrap(extras.getParcelable(EXTRA_SERVER_CONFIG));
        mEventId = extras.getString(EXTRA_EVENT_ID);
        mClipId = extras.getInt(EXTRA_CLIP_ID, 0);
        mEventStartUTC = extras.getInt(EXTRA_EVENT_START_UTC);

        int startBoundary = extras.getInt(EXTRA_CLIP_START_BOUNDARY);
        int endBoundary = extras.getInt(EXTRA_CLIP_END_BOUNDARY);

        // The first newIntent overload sets no boundaries, so both read as 0 and the maximum comes
        // from resources. Otherwise the maximum is the boundary span.
        if (startBoundary == 0 && endBoundary == 0) {
            mMaximumClipTime = getResources().getInteger(R.integer.clipEditor_maximumClipTimeSeconds) * 1000;
        } else {
            mMaximumClipTime = (endBoundary - startBoundary);
        }

        debugClipEditor("onCreate");
        mNativeClipEditorFlag = extras.getBoolean(EXTRA_NATIVE_EDITOR, false);

        mMediaPlayerLayout = findViewById(R.id.clipEditor_videoFrameLayout);
        mTimelineBackground = findViewById(R.id.clipEditor_timelineBackground);
        mNameEditText = findViewById(R.id.clipEditor_nameEditText);
        mTimelineHighlightView = findViewById(R.id.clipEditor_timelineHighlight);
        mTimelineControlStart = findViewById(R.id.clipEditor_timelineControlStart);
        mTimelineControlEnd = findViewById(R.id.clipEditor_timelineControlEnd);
        mHighlightDurationText = findViewById(R.id.clipEditor_timeHighlightText);
        mPlayheadView = findViewById(R.id.clipEditor_playHead);
        mProgressBar = findViewById(R.id.clipEditor_progressBar);
        mSaveClipButton = findViewById(R.id.clipEditor_saveClipButton);

        // The timeline initially spans the maximum clip time. configureTimelineVariables may
        // shrink both when the video is shorter.
        mTotalAvailableClip = mMaximumClipTime;

        mTimelineSideMargin = (int) getResources().getDimension(R.dimen.clipEditor_timelineControlWidth);

        mTimelineControlStart.setOnTouchListener(new ControlStartDragListener());
        mTimelineControlEnd.setOnTouchListener(new ControlEndDragListener());
        mSaveClipButton.setOnClickListener(this);

        // Puts the cursor after the preset name and focuses the field so typing continues the
        // name.
        mNameEditText.setText(clipName == null ? "" : clipName);
        // Move the cursor to end of text
        mNameEditText.setSelection(mNameEditText.getText().length());
        mNameEditText.requestFocus();
        // Caps the name length at a resource-defined character count.
        mNameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getResources().getInteger(R.integer.clip_name_max_character))});
        mNameEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Any editor action, including Done, saves. Returning true consumes the action.
        mNameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                onSaveClipPressed();
                return true;
            }
        });

        // media player
        mMediaPlayerState = MEDIA_PLAYER_IDLE;
        PlayerView playerView = findViewById(R.id.clipEditor_mediaPlayer);
        // Binds the preview player adaptor to the layout's PlayerView under PLAYER_ID.
        mMediaPlayer = new ExoPlayerAdaptor(this, playerView, PLAYER_ID);

        // hide media player view
        mMediaPlayerLayout.setVisibility(View.INVISIBLE);

        mMediaPlayer.setOnPlaySuccessfulListener(this);
        mMediaPlayer.setOnPlayFailedListener(this);
        mMediaPlayer.setOnRcvMetadataListener(this);
        mMediaPlayer.setOnRcvPIPMetadataListener(this);

        mPlaybackTickHandler = new Handler();
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Gain kinds set the focus flag and full or transient loss clears it. Any other value,
        // such as a duckable loss, leaves the flag as it was.
        mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                WelvanexLog.d(TAG, "(onAudioFocusChange) focusChange:" + focusChange);
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    case AudioManager.AUDIOFOCUS_GAIN:
                        setHasAudioFocus(true);
                        break;

                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    case AudioManager.AUDIOFOCUS_LOSS:
                        setHasAudioFocus(false);
                        break;
                }
            }
        };

        // The range and window must be clamped before the post below converts them to pixels.
        configureTimelineVariables();
        setupInitialMediaPlayerConfig();

        // Posting defers sizing and positioning until the views are laid out. The pixel
        // conversions divide by the timeline background width, which is not known before layout.
        mTimelineHighlightView.post(new Runnable() {
            @Override
            public void run() {
                setupPlayerViewSize();
                setupInitialTimelinePositions();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the preview on first resume and again after onStop, because stopVideo returns the
        // state to idle.
        if (mMediaPlayerState == MEDIA_PLAYER_IDLE) {
            playVideo();
        }
    }

    @Override
    public void onStop() {
        // Releases the player and audio focus while the screen is not visible. The next onResume
        // reopens at the current clip start.
        stopVideo();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In native mode the result is set to canceled before finishing.
        if (mNativeClipEditorFlag) {
            setResult(RESULT_CANCELED);
            finish();
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The action-bar up arrow finishes without setting a result, so the caller receives
            // RESULT_CANCELED.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPlayFailed(int playerId) {
        WelvanexLog.w(TAG, "(onPlayFailed) PLAYER FAILED");
    }

    @Override
    public void onPlaySuccessful(int playerId) {
        if (playerId == PLAYER_ID) {
            // Swaps the progress bar for the video frame once the preview player reports success.
            mProgressBar.setVisibility(View.GONE);
            mMediaPlayerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSeekCompleted(){}

    @Override
    public void onRcvMetadata(String s){}

    @Override
    public void onRcvPIPMetadata(byte[] bytes){}

    @Override
    public void onVideoEOS(int i){}

    @Override
    public void onVideoErrorDisc(int i) {
        WelvanexLog.w(TAG, "(onVideoErrorDisc) VIDEO ERROR DISC");
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mSaveClipButton)) {
            onSaveClipPressed();
        }
    }

    /**
     * The order of checks matters: a pending request, then an empty trimmed name, then the mode.
     * Only after both checks pass does anything leave the screen.
     */
    private void onSaveClipPressed() {
        if (mSaveRequestPending) {
            return;
        }
        String clipName = getClipName();
        // if ClipName is empty, show a toast
        if (clipName.isEmpty()) {
            Toast.makeText(this, R.string.clip_editor_enter_name_is_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        // In non-native mode the caller gets the name, stream and range in milliseconds as the
        // result, and no request is sent.
        if (!mNativeClipEditorFlag) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_CLIP_NAME, clipName);
            intent.putExtra(EXTRA_CLIP_STREAM_NAME, mStreamName);
            intent.putExtra(EXTRA_CLIP_START_TIME, mClipStartTime);
            intent.putExtra(EXTRA_CLIP_END_TIME, mClipEndTime);

            setResult(RESULT_OK, intent);
            finish();
        } else {
            // A clip id from the last newIntent overload means edit; a zero id means create.
            if (mClipId != 0) {
                postEditClipRequest(clipName);
            } else {
                postClipRequest(clipName);
            }
        }
    }

    /**
     * Sends a create request and finishes once any response or failure arrives. RESULT_OK carries
     * the returned clip under "extraClipObj". Every other outcome sets RESULT_CANCELED.
     */
    private void postClipRequest(String clipName) {
        // Without a server config the method shows a toast and returns, leaving the editor open
        // and mSaveRequestPending false, so the user can retry.
        if (mServerConfig == null) {
            WelvanexLog.e(TAG, "(postClipRequest) " + "can't post clipCreateRequest, missing server configuration information");
            Toast.makeText(this, "can't post clipCreateRequest, missing server configuration information", Toast.LENGTH_SHORT).show();
            return;
        }

        ClipCreateRequest clipCreateRequest = new ClipCreateRequest();
        Session session = SessionManager.getInstance().getSession();
        // Uses the session's username when there is a session, otherwise a fixed name.
        if (session != null) {
            clipCreateRequest.username = session.getUsername();
        } else {
            clipCreateRequest.username = "trekker";
        }

        clipCreateRequest.eventId = mEventId;
        clipCreateRequest.presetText = clipName;
        // Request timestamp is the current time in UTC, with milliseconds and a literal Z suffix.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        clipCreateRequest.time = sdf.format(new Date());
        // The event start is in seconds and the clip offsets are in milliseconds. For example,
        // 1000 s and 95000 ms give 1095000 ms since the epoch. The long cast keeps seconds × 1000
        // from overflowing int.
        clipCreateRequest.clipStartTime = TimeUtil.parseEpochToDateTime((((long) mEventStartUTC * 1000) + mClipStartTime));
        clipCreateRequest.clipEndTime = TimeUtil.parseEpochToDateTime((((long) mEventStartUTC * 1000) + mClipEndTime));
        clipCreateRequest.clipStream = mStreamName;
        clipCreateRequest.rank = 1;

        mSaveRequestPending = true;
        ApiClient.getClient(mServerConfig).create(ClipApi.class).createClipRequest(clipCreateRequest).enqueue(new Callback<ClipApi.CreateClipResponse>() {
            @Override
            public void onResponse(Call<ClipApi.CreateClipResponse> call, Response<ClipApi.CreateClipResponse> response) {
                ClipApi.CreateClipResponse body = response.body();

                // A successful status with an empty body counts as invalid.
                final boolean isValidResponse = (response.isSuccessful() && body != null);

                if (isValidResponse) {
                    Clip clip = body.clip;
                    // A valid response without a clip falls through to the canceled result with no
                    // toast.
                    if (clip != null) {
                        Intent intent = new Intent();
                        intent.putExtra("extraClipObj", clip);
                        setResult(RESULT_OK, intent);
                        finish();
                        return;
                    }
                } else {
                    // Only an unsuccessful or empty response shows this toast before the canceled
                    // result below.
                    Toast.makeText(getApplicationContext(), "bad clips post response", Toast.LENGTH_SHORT).show();
                }

                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void onFailure(Call<ClipApi.CreateClipResponse> call, Throwable t) {
                // Network or parsing failure: the failure is logged and the editor closes as
                // canceled.
                WelvanexLog.e(TAG, "(postClipRequest.onFailure) Error while requesting Event: " + t.toString());
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * Mirrors postClipRequest for an existing clip, but sends only the name, modification time and
     * absolute range, addressed by mClipId.
     */
    private void postEditClipRequest(String clipName) {
        if (mServerConfig == null) {
            WelvanexLog.e(TAG, "(postEditClipRequest) " + "can't post clipCreateRequest, missing server configuration information");
            Toast.makeText(this, "can't post clipCreateRequest, missing server configuration information", Toast.LENGTH_SHORT).show();
            return;
        }

        ClipEditRequest clipEditRequest = new ClipEditRequest();
        clipEditRequest.presetText = clipName;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        clipEditRequest.modified = sdf.format(new Date());
        // The absolute range is computed the same way as in the create request: event start in
        // seconds × 1000 plus the clip offset in milliseconds.
        clipEditRequest.clipStartTime = TimeUtil.parseEpochToDateTime((((long) mEventStartUTC * 1000) + mClipStartTime));
        clipEditRequest.clipEndTime = TimeUtil.parseEpochToDateTime((((long) mEventStartUTC * 1000) + mClipEndTime));

        mSaveRequestPending = true;
        ApiClient.getClient(mServerConfig).create(ClipApi.class).editClipRequest(mClipId, clipEditRequest).enqueue(new Callback<ClipApi.EditClipResponse>() {
            @Override
            public void onResponse(Call<ClipApi.EditClipResponse> call, Response<ClipApi.EditClipResponse> response) {
                ClipApi.EditClipResponse body = response.body();

                final boolean isValidResponse = (response.isSuccessful() && body != null);

                if (isValidResponse) {
                    Clip clip = body.clip;
                    if (clip != null) {
                        Intent intent = new Intent();
                        intent.putExtra("extraClipObj", clip);
                        setResult(RESULT_OK, intent);
                        finish();
                        return;
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "bad clips post response", Toast.LENGTH_SHORT).show();
                }

                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void onFailure(Call<ClipApi.EditClipResponse> call, Throwable t) {
                WelvanexLog.e(TAG, "(postEditClipRequest.onFailure) Error while requesting Event: " + t.toString());
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    private String getClipName() {
        // Trimmed, so a name of only spaces counts as empty in onSaveClipPressed.
        return mNameEditText.getText().toString().trim();
    }

    private void debugClipEditor(String logStr) {
    }

    /**
     * Opens the clip's video at the clip start. The recording is opened as an archive that starts
     * playing on its own; the view shows once the player is ready (onPlaySuccessful).
     */
    private void playVideo() {
        WelvanexLog.d(TAG, "(playVideo) called");
        // Without a URL nothing opens and the state stays idle.
        if (mEventUrl == null) {
            WelvanexLog.e(TAG, "(playVideo) missing video url");
            return;
        }

        // The focus result only updates the flag. Playback opens whether or not focus is granted.
        int result = mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        setHasAudioFocus(result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);

        // Opens at the current clip start, so after a drag and a stop/resume the preview restarts
        // at the new start.
        mMediaPlayer.open(mEventUrl, mEncryptionKey, mClipStartTime, 0, WelvanexVideoPlayer.EVENT_ARCHIVE);
        // The state is set to playing before the player confirms. The tick runnable relies on this
        // state to keep looping.
        mMediaPlayerState = MEDIA_PLAYER_PLAYING;

        // Removing first ensures only one polling chain runs after repeated calls.
        mPlaybackTickHandler.removeCallbacks(mPlaybackTickEvent);
        mPlaybackTickHandler.postDelayed(mPlaybackTickEvent, PLAYHEAD_POLL_FREQUENCY);
    }

    /**
     * Releases the player and the audio focus. The state goes back to idle, so onResume plays
     * the preview again.
     */
    private void stopVideo() {
        WelvanexLog.d(TAG, "(stopVideo) called");
        mPlaybackTickHandler.removeCallbacks(mPlaybackTickEvent);
        if (mMediaPlayerState != MEDIA_PLAYER_IDLE) {
            mMediaPlayer.close();
            mMediaPlayerState = MEDIA_PLAYER_IDLE;
        }
        mAudioManager.abandonAudioFocus(mAudioFocusListener);
        setHasAudioFocus(false);
    }

    private void onTimelineStartChanged(int newStartTime) {
        Log.d(TAG, "(onTimelineStartChanged) " + newStartTime);
        // Only stores the new start. Unlike the end handle, moving the start handle does not move
        // the playhead.
        mClipStartTime = newStartTime;
    }

    private void onTimelineEndChanged(int newEndTime) {
        Log.d(TAG, "(onTimelineEndChanged) " + newEndTime);
        mClipEndTime = newEndTime;
        // While the start handle is also being dragged, the time is stored but the playhead is not
        // moved.
        if (mIsStartControlDragging) {
            return;
        }
        // Moves the playhead to the new end. updatePlayheadPositionToMillisecond ignores positions
        // outside the handles.
        updatePlayheadPositionToMillisecond(mClipEndTime);
        long currTime = System.currentTimeMillis();

        if (currTime - mLastPlayheadChangeTimestamp > PLAYHEAD_CHANGE_INTERVAL_THRESHOLD){
            mLastPlayheadChangeTimestamp = currTime;
        }
    }

    private int getTimelineWidthRelativeToMillisecond(int time) {
        // Converts a duration to pixels. With a 1000 px background and a 60000 ms span, 5000 ms
        // gives 83 px after truncation.
        return (mTimelineBackground.getWidth() * (time)) / mTotalAvailableClip;
    }

    private int getTimelinePositionRelativeToSecond(int time) {
        // Converts an absolute time to an x margin in the frame. With a 40 px margin, 30000 ms
        // offset, 1000 px width and 60000 ms span, 50000 ms gives 40 + 333 = 373.
        return (mTimelineSideMargin + (mTimelineBackground.getWidth() * (time - mTimelineStartOffset)) / mTotalAvailableClip);
    }

    private int getTimelineDurationRelativeToWidth(int width) {
        // Converts a highlight width back to milliseconds, clamped to the minimum and maximum clip
        // times.
        int time = (mTotalAvailableClip * width) / mTimelineBackground.getWidth();
        if (time < mMinimumClipTime) time = mMinimumClipTime;
        else if (time > mMaximumClipTime) time = mMaximumClipTime;
        return time;
    }

    private int getCurrentStartTime() {
        // Inverse of the position mapping for the highlight's left edge. In the example above, 373
        // px gives 30000 + 60000 × 333 / 1000 = 49980 ms, because integer division drops 20 ms.
        return mTimelineStartOffset + (mTotalAvailableClip * (mHighlightViewParams.getMarginStart() - mTimelineSideMargin)) / mTimelineBackground.getWidth();
    }

    private int getCurrentEndTime() {
        // Same inverse mapping, applied to the highlight's right edge (start margin plus width).
        return mTimelineStartOffset + (mTotalAvailableClip * ((mHighlightViewParams.getMarginStart() + mHighlightViewParams.width) - mTimelineSideMargin)) / mTimelineBackground.getWidth();
    }
    public void setupPlayerViewSize() {
        WelvanexLog.d(TAG, "(adjustPlayerViewSize) called");

        ScreenUtils.ScreenSize screenSize = ScreenUtils.getScreenSize(this);
        // Sizes the video frame to the full screen width at 16:9. A 1080 px width gives 1080 / 16
        // = 67, × 9 = 603 px, because of integer division.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenSize.width, (screenSize.width / 16)* 9);
        mMediaPlayerLayout.setLayoutParams(layoutParams);
    }

    private void configureTimelineVariables() {
        // A missing or nonpositive duration is treated as exactly the maximum clip time.
        if (mVideoDuration <= 0) mVideoDuration = mMaximumClipTime;

        // For a video shorter than the maximum, both the maximum and the timeline span shrink to
        // the video length.
        if (mVideoDuration < mMaximumClipTime) {
            mMaximumClipTime = mVideoDuration;
            mTotalAvailableClip = mVideoDuration;
        }

        // Keeps minimum ≤ maximum so the clamps below cannot contradict each other.
        if (mMinimumClipTime > mMaximumClipTime)
            mMinimumClipTime = mMaximumClipTime;

        boolean currentPosition = false;
        // With no usable preset range, the clip becomes a minimum-length window ending at the
        // original playhead. For example, playhead 100000 and minimum 5000 give 95000–100000. The
        // flag records this for the window choice below.
        if (mClipEndTime == 0 || mClipEndTime <= mClipStartTime) {
            currentPosition = true;
            mClipStartTime = (mOriginalPlayheadTime - mMinimumClipTime);
            mClipEndTime = (mClipStartTime + mMinimumClipTime);
        }

        // Lengthens a too-short range by moving its end. The start stays put.
        if (mClipEndTime - mClipStartTime < mMinimumClipTime)
            mClipEndTime = (mClipStartTime + mMinimumClipTime);

        // A too-long range is replaced by the minimum-length window ending at the maximum clip
        // time.
        if (mClipEndTime - mClipStartTime > mMaximumClipTime) {
            mClipStartTime = (mMaximumClipTime - mMinimumClipTime);
            mClipEndTime = mMaximumClipTime;
        }

        // A negative start, for instance from a playhead earlier than the minimum, moves the
        // window to 0. The window keeps the minimum length.
        if (mClipStartTime < 0) {
            mClipStartTime = 0;
            mClipEndTime = mClipStartTime + mMinimumClipTime;
        }

        // A range past the video end becomes the last minimum-length window of the video.
        if (mClipEndTime > mVideoDuration) {
            mClipStartTime = (mVideoDuration - mMinimumClipTime);
            mClipEndTime = mVideoDuration;
        }

        // shift the visible timeline window when the clip lies beyond the maximum clip time
        if (mClipStartTime + (mClipEndTime - mClipStartTime) > mMaximumClipTime) {
            // A clip derived from the playhead is pinned to the right edge of the window. With
            // maximum 60000 and clip 95000–100000, the offset is 95000 − 55000 = 40000, so the
            // timeline shows 40000–100000.
            if (currentPosition) {
                mTimelineStartOffset = (mClipStartTime - (mMaximumClipTime - (mClipEndTime - mClipStartTime)));
            } else {
                // A preset clip is centered in the window. With maximum 60000 and clip
                // 50000–70000, the leftover is 20000 on each side, so the offset is 30000. The
                // check below pulls the window back if its end would pass the video duration.
                int difference = (mMaximumClipTime - (mClipEndTime - mClipStartTime)) / 2;
                mTimelineStartOffset = (mClipStartTime - difference);
                if (mTimelineStartOffset + difference * 2 + (mClipEndTime - mClipStartTime) > mVideoDuration) {
                    mTimelineStartOffset -= ((mTimelineStartOffset + difference * 2 + (mClipEndTime - mClipStartTime)) - mVideoDuration);
                }
            }
        } else {
            mTimelineStartOffset = 0;
        }

    }

    private void setupInitialMediaPlayerConfig() {

    }

    private void setupInitialTimelinePositions() {
        // Needs the laid-out background width, which is why this runs from the post in onCreate.
        mMaximumHighlightWidth = getTimelineWidthRelativeToMillisecond(mMaximumClipTime);
        mMinimumHighlightWidth = getTimelineWidthRelativeToMillisecond(mMinimumClipTime);

        mHighlightViewParams = (FrameLayout.LayoutParams) mTimelineHighlightView.getLayoutParams();
        mHighlightViewParams.setMarginStart(getTimelinePositionRelativeToSecond(mClipStartTime));
        // The highlight keeps its layout width when there is no positive end time.
        if (mClipEndTime > 0) {
            mHighlightViewParams.width = getTimelineWidthRelativeToMillisecond(mClipEndTime - mClipStartTime);
        }
        mTimelineHighlightView.setLayoutParams(mHighlightViewParams);

        FrameLayout.LayoutParams paramsControlStart = (FrameLayout.LayoutParams) mTimelineControlStart.getLayoutParams();
        // The start handle sits one handle width left of the highlight, and the end handle starts
        // at the highlight's right edge. The drag listeners and the playhead check assume this
        // arrangement.
        paramsControlStart.setMarginStart(mHighlightViewParams.getMarginStart() - mTimelineSideMargin);
        mTimelineControlStart.setLayoutParams(paramsControlStart);

        FrameLayout.LayoutParams paramsControlEnd = (FrameLayout.LayoutParams) mTimelineControlEnd.getLayoutParams();
        paramsControlEnd.setMarginStart(mHighlightViewParams.getMarginStart() + mHighlightViewParams.width);
        mTimelineControlEnd.setLayoutParams(paramsControlEnd);

        updateHighlightDurationText();
        // The playhead starts at the clip start, matching where playVideo opens the video.
        updatePlayheadPositionToMillisecond(mClipStartTime);
    }

    private void updateHighlightPosition(int leftMargin, int rightMargin) {
        // The arguments are handle margins. The highlight begins just past the start handle and
        // ends where the end handle begins.
        mHighlightViewParams.setMarginStart(mTimelineSideMargin + leftMargin);
        mHighlightViewParams.width = rightMargin - (leftMargin + mTimelineSideMargin);
        mTimelineHighlightView.setLayoutParams(mHighlightViewParams);
    }

    private void updateHighlightDurationText() {
        int duration = getTimelineDurationRelativeToWidth(mHighlightViewParams.width);
        // Rounds to whole seconds, with halves rounding down: 12600 ms shows "13s" but 12500 ms
        // shows "12s". The duration comes from the highlight width and is clamped by
        // getTimelineDurationRelativeToWidth.
        boolean round = duration % 1000 > 500;
        int seconds = (duration / 1000) + (round ? 1 : 0);
        String durationText = Integer.toString(seconds) + "s";
        mHighlightDurationText.setText(durationText);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mHighlightDurationText.getLayoutParams();
        // Centres the label over the highlight, using the label's layout width.
        params.setMarginStart(mTimelineSideMargin + mHighlightViewParams.getMarginStart() + mHighlightViewParams.width / 2 - params.width / 2);
        mHighlightDurationText.setLayoutParams(params);
    }

    private void updatePlayheadPositionToMillisecond(int time) {
        // Maps the time into the visible window, then to an x margin, as
        // getTimelinePositionRelativeToSecond does.
        time = (time - mTimelineStartOffset);
        int x = mTimelineSideMargin + (mTimelineBackground.getWidth() * time) / mTotalAvailableClip;
        FrameLayout.LayoutParams currParams = (FrameLayout.LayoutParams) mTimelineControlStart.getLayoutParams();
        int startBorderX = currParams.getMarginStart();
        currParams = (FrameLayout.LayoutParams) mTimelineControlEnd.getLayoutParams();
        int endBorderX = currParams.getMarginStart();
        // Leaves the playhead where it is if the position falls outside the handles, compared by
        // their start margins.
        if (x < startBorderX || x > endBorderX) return;

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mPlayheadView.getLayoutParams();
        params.setMarginStart(x);
        mPlayheadView.setLayoutParams(params);
    }

    /**
     * Drags the start handle horizontally and keeps the highlight between the minimum and maximum
     * pixel widths, never past the timeline's left edge. It then updates the label and the clip
     * start time.
     */
    private class ControlStartDragListener implements View.OnTouchListener {

        /**
         * These are the handles' own layout params objects, so changes here and changes made
         * through getLayoutParams elsewhere act on the same objects.
         */
        FrameLayout.LayoutParams paramsStart;
        FrameLayout.LayoutParams paramsEnd;

        private float initialTouchMargin;
        private int initialMargin;

        public ControlStartDragListener() {
            paramsStart = (FrameLayout.LayoutParams) mTimelineControlStart.getLayoutParams();
            paramsEnd = (FrameLayout.LayoutParams) mTimelineControlEnd.getLayoutParams();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The flag pauses playhead following in the tick runnable until the finger
                    // lifts.
                    mIsStartControlDragging = true;
                    initialMargin = paramsStart.getMarginStart();
                    initialTouchMargin = event.getRawX();
                    return true;
                case MotionEvent.ACTION_UP:
                    mIsStartControlDragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // New margin = margin at touch down plus finger travel in raw screen pixels,
                    // so dragging 50 px right from 300 gives 350.
                    int diff = initialMargin + (int) (event.getRawX() - initialTouchMargin);
                    // The highlight starts one handle width after this margin. Bounding the margin
                    // by end − width − handle width keeps the highlight width between the minimum
                    // and maximum. For example, with end 800, a handle width of 40 and a 83 px
                    // minimum, the margin may not exceed 677.
                    int maxWidth = paramsEnd.getMarginStart() - mMinimumHighlightWidth - mTimelineSideMargin;
                    int minWidth = paramsEnd.getMarginStart() - mMaximumHighlightWidth - mTimelineSideMargin;

                    if (diff > maxWidth) {
                        diff = maxWidth;
                    } else if (diff < minWidth) {
                        diff = minWidth;
                    }

                    // Applied after the width bounds, so at the left edge the highlight can exceed
                    // the maximum width.
                    if (diff < 0) diff = 0;
                    paramsStart.setMarginStart(diff);
                    mTimelineControlStart.setLayoutParams(paramsStart);
                    updateHighlightPosition(paramsStart.getMarginStart(), paramsEnd.getMarginStart());
                    updateHighlightDurationText();
                    // The clip start is taken from the updated highlight, not from the touch
                    // position.
                    onTimelineStartChanged(getCurrentStartTime());
                    return true;
            }
            return false;
        }
    }

    /**
     * Drags the end handle, keeping the highlight between the minimum and maximum widths and
     * within the timeline's right edge. It then updates the label, the clip end time and the
     * playhead.
     */
    private class ControlEndDragListener implements View.OnTouchListener {
        FrameLayout.LayoutParams paramsStart;
        FrameLayout.LayoutParams paramsEnd;

        private float initialTouchMargin;
        private int initialMargin;

        public ControlEndDragListener() {
            paramsStart = (FrameLayout.LayoutParams) mTimelineControlStart.getLayoutParams();
            paramsEnd = (FrameLayout.LayoutParams) mTimelineControlEnd.getLayoutParams();
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mIsEndControlDragging = true;
                    initialMargin = paramsEnd.getMarginStart();
                    initialTouchMargin = event.getRawX();
                    return true;
                case MotionEvent.ACTION_UP:
                    mIsEndControlDragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    int diff = initialMargin + (int) (event.getRawX() - initialTouchMargin);
                    // The bounds are measured from the start handle's right edge, using its layout
                    // width, plus the maximum or minimum highlight width in pixels.
                    int maxWidth = paramsStart.getMarginStart() + paramsStart.width + mMaximumHighlightWidth;
                    int minWidth = paramsStart.getMarginStart() + paramsStart.width + mMinimumHighlightWidth;

                    if (diff > maxWidth) {
                        diff = maxWidth;
                    } else if (diff < minWidth) {
                        diff = minWidth;
                    }

                    // Applied after the width bounds: the end may never pass the background's
                    // right edge, even if that leaves the highlight narrower than the minimum.
                    if (diff > mTimelineSideMargin + mTimelineBackground.getWidth())
                        diff = mTimelineSideMargin + mTimelineBackground.getWidth();
                    paramsEnd.setMarginStart(diff);
                    mTimelineControlEnd.setLayoutParams(paramsEnd);
                    updateHighlightPosition(paramsStart.getMarginStart(), paramsEnd.getMarginStart());
                    updateHighlightDurationText();
                    // The clip end is converted from the highlight's right edge after the move.
                    onTimelineEndChanged(getCurrentEndTime());
                    return true;
            }
            return false;
        }
    }

    /**
     * Only records the focus state. Playback is neither paused nor resumed here.
     */
    private void setHasAudioFocus(boolean hasAudioFocus) {
        mHasAudioFocus = hasAudioFocus;
    }
}
