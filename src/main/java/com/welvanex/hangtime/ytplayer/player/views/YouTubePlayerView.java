package com.welvanex.hangtime.ytplayer.player.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.provider.YoutubeMediaProvider;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.ytplayer.player.PlayerConstants;
import com.welvanex.hangtime.ytplayer.player.YouTubePlayer;
import com.welvanex.hangtime.ytplayer.player.listeners.AbstractYouTubePlayerListener;
import com.welvanex.hangtime.ytplayer.player.listeners.YouTubePlayerCallback;
import com.welvanex.hangtime.ytplayer.ui.PlayerUiController;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's YouTube player view: a WebView with the app's player page (res/raw/ytplayer_page.html),
 * the remote holder's controls over it (PlayerUiController) and the YouTubePlayer that drives them.
 *
 * YouTube's own player can't be loaded here, so the page only shows which video is loaded, its
 * state and its position; the view tells it through the page's show() function. The playback state
 * is kept by this view: a command changes it at once, and its report (video id, current second,
 * state) reaches the listeners a moment later on the main thread, the way the page's events would.
 * While playing, the position runs on SystemClock.elapsedRealtime(). The duration comes from the
 * YouTube Data API (YoutubeMediaProvider), and the video ends when the position reaches it. Network
 * changes are not reported.
 */
public class YouTubePlayerView extends FrameLayout
{
    public static final String TAG = "YouTubePlayerView";

    /**
     * How long a command's report takes to reach the listeners, in milliseconds.
     */
    private static final long REPORT_DELAY_MS = 50;
    /**
     * How often the current second is reported while playing, in milliseconds.
     */
    private static final long TICK_INTERVAL_MS = 100;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<AbstractYouTubePlayerListener> mListeners = new ArrayList<>();
    private final List<YouTubePlayerCallback> mReadyCallbacks = new ArrayList<>();
    private final ViewPlayer mPlayer = new ViewPlayer();

    private WebView mWebView;
    private PlayerUiController mPlayerUiController;
    private boolean mReady = false;
    private boolean mReleased = false;

    public YouTubePlayerView(@NonNull Context context)
    {
        this(context, null);
    }

    public YouTubePlayerView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public YouTubePlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.ytplayer_view, this);

        mWebView = (WebView) findViewById(R.id.ytplayer_page);
        initPage();

        mPlayerUiController = new PlayerUiController(this, mPlayer);
        mListeners.add(mPlayerUiController.getPlayerListener());

        // Ready once the code that inflated this view has added its listeners.
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                onPlayerReady();
            }
        });
    }

    public void addYouTubePlayerListener(AbstractYouTubePlayerListener listener)
    {
        if (!mListeners.contains(listener))
        {
            mListeners.add(listener);
        }
    }

    /**
     * Calls back at once when the player is ready, otherwise as soon as it is.
     */
    public void getYouTubePlayerWhenReady(YouTubePlayerCallback callback)
    {
        if (mReady)
        {
            callback.onYouTubePlayer(mPlayer);
        }
        else
        {
            mReadyCallbacks.add(callback);
        }
    }

    public PlayerUiController getPlayerUiController()
    {
        return mPlayerUiController;
    }

    /**
     * Stops the player and drops its listeners. The view plays nothing afterwards.
     */
    public void release()
    {
        mReleased = true;
        mHandler.removeCallbacksAndMessages(null);
        mListeners.clear();
        mReadyCallbacks.clear();

        if (mWebView != null)
        {
            removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initPage()
    {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setBackgroundColor(0xFF000000);
        mWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                // Calls made before the page loaded were lost, so it is shown the current state.
                mPlayer.showOnPage();
            }
        });

        mWebView.loadDataWithBaseURL(null, readPage(), "text/html", "utf-8", null);
    }

    private String readPage()
    {
        try (InputStream in = getResources().openRawResource(R.raw.ytplayer_page))
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        }
        catch (IOException e)
        {
            AppLog.e(TAG, "(readPage) " + e);
            return "";
        }
    }

    private void onPlayerReady()
    {
        if (mReleased || mReady)
        {
            return;
        }

        mReady = true;

        for (AbstractYouTubePlayerListener listener : new ArrayList<>(mListeners))
        {
            listener.onReady(mPlayer);
        }

        for (YouTubePlayerCallback callback : new ArrayList<>(mReadyCallbacks))
        {
            callback.onYouTubePlayer(mPlayer);
        }
        mReadyCallbacks.clear();
    }

    private interface ListenerCall
    {
        void call(AbstractYouTubePlayerListener listener);
    }

    private void notifyListeners(ListenerCall call)
    {
        // A copy, so a listener may add or remove listeners while being called.
        for (AbstractYouTubePlayerListener listener : new ArrayList<>(mListeners))
        {
            call.call(listener);
        }
    }

    /**
     * The player this view hands out. Times are in seconds.
     */
    private class ViewPlayer implements YouTubePlayer
    {
        private String mVideoId = null;
        private PlayerConstants.PlayerState mState = PlayerConstants.PlayerState.UNSTARTED;
        /**
         * The position when the state last changed; while playing, time runs on from there.
         */
        private float mPosition = 0.0f;
        private long mPlayingSince = 0;
        /**
         * 0 while not known.
         */
        private float mDuration = 0.0f;
        /**
         * Counts the videos set, so a duration that arrives for an earlier video is dropped.
         */
        private int mVideoCount = 0;

        private final Runnable mTick = new Runnable()
        {
            @Override
            public void run()
            {
                tick();
            }
        };

        @Override
        public void loadVideo(String videoId, float startSeconds)
        {
            setVideo(videoId, startSeconds);
            startPlaying();
            report(PlayerConstants.PlayerState.PLAYING);
        }

        @Override
        public void cueVideo(String videoId, float startSeconds)
        {
            setVideo(videoId, startSeconds);
            mState = PlayerConstants.PlayerState.VIDEO_CUED;
            report(PlayerConstants.PlayerState.VIDEO_CUED);
        }

        @Override
        public void play()
        {
            // As YouTube's player: nothing to play, or already playing, gives no event.
            if (mVideoId == null || mState == PlayerConstants.PlayerState.PLAYING)
            {
                return;
            }

            // A video that ended starts again from the beginning.
            if (mState == PlayerConstants.PlayerState.ENDED)
            {
                mPosition = 0.0f;
            }

            startPlaying();
            report(PlayerConstants.PlayerState.PLAYING);
        }

        @Override
        public void pause()
        {
            if (mState != PlayerConstants.PlayerState.PLAYING)
            {
                return;
            }

            mPosition = currentSecond();
            mState = PlayerConstants.PlayerState.PAUSED;
            mHandler.removeCallbacks(mTick);
            report(PlayerConstants.PlayerState.PAUSED);
        }

        @Override
        public void seekTo(float time)
        {
            if (mVideoId == null)
            {
                return;
            }

            mPosition = clamp(time);
            if (mState == PlayerConstants.PlayerState.PLAYING)
            {
                // A seek while playing reports PLAYING again once the new position plays.
                startPlaying();
                report(PlayerConstants.PlayerState.PLAYING);
            }
            else
            {
                report(null);
            }
        }

        private void setVideo(final String videoId, float startSeconds)
        {
            mHandler.removeCallbacks(mTick);
            mVideoId = videoId;
            mDuration = 0.0f;
            mPosition = Math.max(0.0f, startSeconds);

            mHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    notifyListeners(new ListenerCall()
                    {
                        @Override
                        public void call(AbstractYouTubePlayerListener listener)
                        {
                            listener.onVideoId(ViewPlayer.this, videoId);
                        }
                    });
                }
            }, REPORT_DELAY_MS);

            final int videoCount = ++mVideoCount;
            YoutubeMediaProvider.fetchVideoDuration(getContext(), videoId, new YoutubeMediaProvider.DurationConsumer()
            {
                @Override
                public void onDuration(final float seconds)
                {
                    // Reported like the other events: a moment later, and only for this video.
                    mHandler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (mReleased || videoCount != mVideoCount || seconds <= 0.0f)
                            {
                                return;
                            }

                            mDuration = seconds;
                            notifyListeners(new ListenerCall()
                            {
                                @Override
                                public void call(AbstractYouTubePlayerListener listener)
                                {
                                    listener.onVideoDuration(ViewPlayer.this, seconds);
                                }
                            });
                            showOnPage();
                        }
                    }, REPORT_DELAY_MS);
                }
            });

        }

        private void startPlaying()
        {
            mState = PlayerConstants.PlayerState.PLAYING;
            mPlayingSince = SystemClock.elapsedRealtime();
            mHandler.removeCallbacks(mTick);
            mHandler.postDelayed(mTick, TICK_INTERVAL_MS);
        }

        /**
         * Reports the current second and then the state, if one is given. Both are read when the
         * report is delivered.
         */
        private void report(@Nullable final PlayerConstants.PlayerState state)
        {
            showOnPage();

            mHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    reportCurrentSecond();
                    if (state != null)
                    {
                        notifyListeners(new ListenerCall()
                        {
                            @Override
                            public void call(AbstractYouTubePlayerListener listener)
                            {
                                listener.onStateChange(ViewPlayer.this, state);
                            }
                        });
                    }
                }
            }, REPORT_DELAY_MS);
        }

        private void reportCurrentSecond()
        {
            final float second = currentSecond();
            notifyListeners(new ListenerCall()
            {
                @Override
                public void call(AbstractYouTubePlayerListener listener)
                {
                    listener.onCurrentSecond(ViewPlayer.this, second);
                }
            });
        }

        private void tick()
        {
            if (mState != PlayerConstants.PlayerState.PLAYING)
            {
                return;
            }

            float second = currentSecond();
            if (mDuration > 0.0f && second >= mDuration)
            {
                mPosition = mDuration;
                mState = PlayerConstants.PlayerState.ENDED;
                reportCurrentSecond();
                showOnPage();
                notifyListeners(new ListenerCall()
                {
                    @Override
                    public void call(AbstractYouTubePlayerListener listener)
                    {
                        listener.onStateChange(ViewPlayer.this, PlayerConstants.PlayerState.ENDED);
                    }
                });
                return;
            }

            reportCurrentSecond();
            mHandler.postDelayed(mTick, TICK_INTERVAL_MS);
        }

        private float currentSecond()
        {
            if (mState != PlayerConstants.PlayerState.PLAYING)
            {
                return mPosition;
            }

            return clamp(mPosition + (SystemClock.elapsedRealtime() - mPlayingSince) / 1000.0f);
        }

        private float clamp(float second)
        {
            if (second < 0.0f)
            {
                return 0.0f;
            }

            if (mDuration > 0.0f && second > mDuration)
            {
                return mDuration;
            }

            return second;
        }

        /**
         * The one call into the page: show(videoId, state, second, duration).
         */
        private void showOnPage()
        {
            if (mWebView == null)
            {
                return;
            }

            String script = "show(" + JSONObject.quote(mVideoId == null ? "" : mVideoId)
                    + "," + JSONObject.quote(mState.name())
                    + "," + currentSecond()
                    + "," + mDuration + ");";
            mWebView.evaluateJavascript(script, null);
        }
    }
}
