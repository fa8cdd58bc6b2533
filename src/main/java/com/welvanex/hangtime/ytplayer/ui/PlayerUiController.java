/*
 * Binds the player page's title, play/pause button, seek bar and time labels to a YouTubePlayer
 * and keeps them in step with it. Taps and seek-bar drags call the player directly, and each is
 * stamped with SystemClock.elapsedRealtime() into mLastUserAction, which isUserAction later checks
 * against the state the player reports. The player's state, position and duration come back only
 * through mPlayerListener. The owner must fetch it with getPlayerListener and register it on the
 * player, or the controls never update.
 */
package com.welvanex.hangtime.ytplayer.ui;

import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.util.TimeUtil;
import com.welvanex.hangtime.ytplayer.player.PlayerConstants;
import com.welvanex.hangtime.ytplayer.player.YouTubePlayer;
import com.welvanex.hangtime.ytplayer.player.listeners.AbstractYouTubePlayerListener;

/**
 * The controls over the player page: the video title, and for the remote holder a play/pause
 * button and a seek bar. Each tap is kept as a UserAction, so the player can tell a state change
 * the user asked for from one the player made by itself.
 */
public class PlayerUiController
{
    private final YouTubePlayer mPlayer;
    private final View mControls;
    private final TextView mTitle;
    private final ImageButton mPlayPauseButton;
    private final SeekBar mSeekBar;
    private final TextView mCurrentTime;
    private final TextView mDuration;
    /**
     * Bottom padding for the controls in landscape, read once from resources in pixels.
     */
    private final int mLandscapeSeekbarMargin;

    /**
     * Mirrors the last state the player reported, not the last tap, so it stays false until a
     * PLAYING state arrives.
     */
    private boolean mIsPlaying = false;
    /**
     * True while a finger is on the seek bar. Position updates from the player are dropped
     * meanwhile, so the thumb does not jump back under the finger.
     */
    private boolean mIsSeeking = false;
    /**
     * Stays null until the first tap or seek, which keeps isUserAction false until then.
     */
    private UserAction mLastUserAction = null;

    private final AbstractYouTubePlayerListener mPlayerListener = new AbstractYouTubePlayerListener()
    {
        @Override
        public void onStateChange(YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerState state)
        {
            // Any state other than PLAYING counts as not playing, so the button then offers play.
            mIsPlaying = (state == PlayerConstants.PlayerState.PLAYING);
            showPlayPause();
        }

        @Override
        public void onCurrentSecond(YouTubePlayer youTubePlayer, float second)
        {
            if (!mIsSeeking)
            {
                showPosition(second);
            }
        }

        @Override
        public void onVideoDuration(YouTubePlayer youTubePlayer, float duration)
        {
            showDuration(duration);
        }
    };

    public PlayerUiController(View playerView, YouTubePlayer player)
    {
        mPlayer = player;
        mControls = playerView.findViewById(R.id.ytplayer_controls);
        mTitle = (TextView) playerView.findViewById(R.id.ytplayer_title);
        mPlayPauseButton = (ImageButton) playerView.findViewById(R.id.ytplayer_play_pause);
        mSeekBar = (SeekBar) playerView.findViewById(R.id.ytplayer_seekbar);
        mCurrentTime = (TextView) playerView.findViewById(R.id.ytplayer_current_time);
        mDuration = (TextView) playerView.findViewById(R.id.ytplayer_duration);
        mLandscapeSeekbarMargin = playerView.getResources().getDimensionPixelSize(R.dimen.ytplayer_seekbar_landscape_margin);

        mPlayPauseButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (mIsPlaying)
                {
                    // The action is stamped before the player call, so a state change that the
                    // call triggers finds it already recorded.
                    mLastUserAction = new UserAction(SystemClock.elapsedRealtime(), UserAction.UserActionType.PAUSE);
                    mPlayer.pause();
                }
                else
                {
                    mLastUserAction = new UserAction(SystemClock.elapsedRealtime(), UserAction.UserActionType.PLAY);
                    mPlayer.play();
                }
            }
        });

        // The seek bar counts whole seconds, because showDuration sets its max and showPosition
        // its progress from truncated second values.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                if (fromUser)
                {
                    // Only drags update the label here. When the player moves the bar,
                    // showPosition has already written the same text.
                    mCurrentTime.setText(TimeUtil.getDurationAsString(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
                mIsSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                mIsSeeking = false;
                mLastUserAction = new UserAction(SystemClock.elapsedRealtime(), UserAction.UserActionType.SEEK);
                // Seeks once on release rather than on every step of the drag. The player's next
                // onCurrentSecond then moves the bar again.
                mPlayer.seekTo(seekBar.getProgress());
            }
        });

        // mIsPlaying starts false, so the button first shows the play icon. The controls stay
        // hidden until the owner calls showUi(true).
        showPlayPause();
        showUi(false);
    }

    public AbstractYouTubePlayerListener getPlayerListener()
    {
        return mPlayerListener;
    }

    /**
     * Shows the play/pause button and the seek bar, for the remote holder only. The title stays.
     */
    public void showUi(boolean visible)
    {
        mControls.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setVideoTitle(String title)
    {
        mTitle.setText(title);
        // A null or empty title hides the view, so it takes no room.
        mTitle.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * In landscape the video fills the screen, so the seek bar is lifted off the bottom edge.
     */
    public void setSeekbarPosition(int orientation)
    {
        int bottom = (orientation == Configuration.ORIENTATION_LANDSCAPE) ? mLandscapeSeekbarMargin : 0;
        // Only the bottom padding changes. Portrait or any other orientation resets it to 0.
        mControls.setPadding(mControls.getPaddingLeft(), mControls.getPaddingTop(), mControls.getPaddingRight(), bottom);
    }

    /**
     * Shows where a cued video will start, before it plays.
     */
    public void showCuedPosition(float second, float duration)
    {
        showDuration(duration);
        showPosition(second);
    }

    /**
     * True when the last tap matches the state the player reports: a pause within 0.5 s, a play
     * or seek within 5 s.
     */
    public boolean isUserAction(boolean isPaused)
    {
        return mLastUserAction != null && mLastUserAction.isUserAction(isPaused);
    }

    private void showPlayPause()
    {
        mPlayPauseButton.setImageResource(mIsPlaying ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        mPlayPauseButton.setContentDescription(mPlayPauseButton.getResources().getString(
                mIsPlaying ? R.string.ytplayer_pause : R.string.ytplayer_play));
    }

    private void showPosition(float second)
    {
        // The cast truncates, so 12.9 s shows as 12 on both the bar and the label.
        mSeekBar.setProgress((int) second);
        mCurrentTime.setText(TimeUtil.getDurationAsString((int) second));
    }

    private void showDuration(float duration)
    {
        // A zero or negative duration is ignored and leaves the previous max and text in place, so
        // an unknown duration does not shrink the bar.
        if (duration > 0.0f)
        {
            mSeekBar.setMax((int) duration);
            mDuration.setText(TimeUtil.getDurationAsString((int) duration));
        }
    }
}
