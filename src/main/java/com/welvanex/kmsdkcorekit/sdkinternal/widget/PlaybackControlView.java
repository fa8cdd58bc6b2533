/*
 * A FrameLayout playback toolbar that inflates either an archive or a live layout and connects its
 * seek bar, time labels and buttons to a ToolbarUiListener. The host adds it to a parent with
 * attach() and then pushes position and length through setPosition and setLength, which are
 * ignored until attached and while the user drags the seek bar. User input goes the other way:
 * clicks, toggle changes and seek gestures become listener calls. mIsAttached and mIsSeeking gate
 * the updates. State survives recreation through the nested SavedState and through
 * saveState/restoreState, which bundle the whole child hierarchy.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.welvanex.kmsdkcorekit.R;
import com.welvanex.kmsdkcorekit.sdkinternal.ui.ToolbarUi;
import com.welvanex.kmsdkcorekit.sdkinternal.ui.ToolbarUiListener;
import com.welvanex.kmsdkcorekit.sdkinternal.util.WelvanexLog;

import java.util.concurrent.TimeUnit;

public class PlaybackControlView extends FrameLayout implements ToolbarUi, View.OnClickListener, ToggleImageButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Layout selectors, passed to a constructor or read from the config styleable attribute;
     * getLayout maps any value other than CONFIG_LIVE to the archive layout.
     */
    public static final int CONFIG_ARCHIVE = 0;
    public static final int CONFIG_LIVE = 1;

    /**
     * Amount passed unchanged to onJumpForward and onJumpBack by the forward and replay buttons.
     */
    private static final int JUMP_INTERVAL = 10;
    /**
     * Bundle key under which saveState stores the sparse array of child view states.
     */
    private static final String KEY_STATE = "com_welvanex_mediaplayerfragment_playbackcontrolview_hierarchy_state";
    private static final String TAG = "PlaybackControls";

    private TextView mCurTimeView;
    private TextView mTotalTimeView;
    private SeekBar mSeekBar;
    private LiveButton mLiveButton;
    private ToggleImageButton mPauseButton;
    private ToggleImageButton mPipsButton;

    /**
     * Set by attach and cleared by detach; position, length, visibility and pips updates are
     * dropped while it is false.
     */
    private boolean mIsAttached;
    private boolean mEnableControl = true;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch, so that playback pushes do not
     * move the thumb under the user's finger; detach also clears it.
     */
    private boolean mIsSeeking;
    /**
     * Last progress the user dragged to, reported through onSeekTo when the drag ends.
     */
    private int mSeekToPosition;

    private ToolbarUiListener mUiListener;

    public PlaybackControlView(Context context) {
        super(context);
        prepare(context, CONFIG_ARCHIVE);
    }

    public PlaybackControlView(Context context, int config) {
        super(context);
        prepare(context, config);
    }

    public PlaybackControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout choice comes from the config attribute and defaults to archive when the
        // attribute is absent.
        prepare(context, getConfig(context, attrs, 0, 0));
    }

    public PlaybackControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        prepare(context, getConfig(context, attrs, defStyleAttr, 0));
    }

    @TargetApi(21)
    public PlaybackControlView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        prepare(context, getConfig(context, attrs, defStyleAttr, defStyleRes));
    }

    @Override
    public void setUiListener(ToolbarUiListener listener) {
        mUiListener = listener;
    }

    @Override
    public ToolbarUiListener getUiListener() {
        return mUiListener;
    }

    @Override
    public void attach(Context context, ViewGroup parent) {
        // A second attach is a no-op, so the view is not added to a parent twice, which addView
        // would reject.
        if (mIsAttached) {
            return;
        }

        parent.addView(this);
        mIsAttached = true;
    }

    @Override
    public void setPosition(int position) {
        if (!mIsAttached || mIsSeeking) {
            return;
        }

        // Negative positions are clamped to zero so the label never shows a negative time.
        if (position < 0) {
            position = 0;
        }

        mSeekBar.setProgress(position);
        // Progress and label share units that formatInterval treats as seconds, e.g. 3725 shows as
        // 01:02:05.
        mCurTimeView.setText(formatInterval(position));

        // The live button exists only in some layouts. It is refreshed on every position change
        // because isAtLive compares progress against max.
        if (mLiveButton != null) {
            mLiveButton.setLive(isAtLive());
        }
    }

    @Override
    public void setLength(int length) {
        if (!mIsAttached || mIsSeeking) {
            return;
        }

        // The new max also changes the live test, so the live button is refreshed below as well.
        mSeekBar.setMax(length);

        if (mTotalTimeView != null) {
            mTotalTimeView.setText(formatInterval(length));
        }

        if (mLiveButton != null) {
            mLiveButton.setLive(isAtLive());
        }
    }

    @Override
    public void setPaused(boolean isPaused) {
        // setChecked fires onCheckedChanged only if the value changes, and that in turn calls
        // onTogglePaused back on the listener.
        mPauseButton.setChecked(isPaused);
    }

    @Override
    public void setAtEnd(boolean isAtEnd) {
        WelvanexLog.d(TAG, "(setAtEnd) " + isAtEnd);
        // At the end of playback the pause and pips toggles are disabled but keep their checked
        // state.
        mPauseButton.setEnabled(!isAtEnd);
        mPipsButton.setEnabled(!isAtEnd);
    }

    @Override
    public void setEnded(boolean ended) {
        if (mLiveButton == null) {
            return;
        }
        mLiveButton.setEnabled(!ended);
    }

    @Override
    public boolean isControlVisible() {
        return mIsAttached && getVisibility() == VISIBLE;
    }

    @Override
    public boolean isPipsVisible() {
        // The pips toggle has inverted meaning: pips are shown while the button is unchecked.
        return mIsAttached && !mPipsButton.isChecked();
    }

    @Override
    public void setControlVisibility(final boolean visible) {
        final int visibility = visible ? VISIBLE : GONE;

        // Returns early when detached or already in the target state. A request to show at partial
        // alpha goes on, so a fade-out that has not finished (still VISIBLE, alpha 0.4) is
        // reversed back to 1.
        if (!mIsAttached || (visibility == getVisibility() && (!visible || getAlpha() == 1f))) {
            return;
        }

        clearAnimation();
        // Fades in over 100 ms and out over 200 ms; the requested visibility is applied only when
        // the animation ends.
        animate()
            .alpha(visible ? 1f : 0f)
            .setDuration(visible ? 100 : 200)
            .setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setVisibility(visibility);
                }
            });
        // Forced VISIBLE first so a fade-in can be seen and a fade-out plays before GONE is
        // applied at the end.
        setVisibility(VISIBLE);

        // The listener hears about the change at once, before the animation finishes.
        mUiListener.onChangePlaybackControlVisibility(visible);
    }

    @Override
    public void setPipsVisibility(boolean visible) {
        if (!mIsAttached) {
            return;
        }
        // Inverted: checked means pips hidden, which matches isPipsVisible.
        mPipsButton.setChecked(!visible);
    }

    @Override
    public int getRotateControlsVisibility() {
        View rotateButton = findViewById(R.id.playbackControl_rotateButton);
        if (rotateButton != null) {
            return rotateButton.getVisibility();
        } else {
            // The rotate button is optional, so GONE is reported when the layout lacks it.
            return GONE;
        }
    }

    @Override
    public void setRotateControlsVisibility(int visibility) {
        View rotateButton = findViewById(R.id.playbackControl_rotateButton);
        if (rotateButton != null) {
            rotateButton.setVisibility(visibility);
        }
    }

    @Override
    public void enableControls(boolean enable) {
        // The flag is recorded even when detached. Replay and forward are looked up each time
        // because they are not held in fields.
        mEnableControl = enable;

        View replayBtn = findViewById(R.id.playbackControl_replayButton);
        View forwardBtn = findViewById(R.id.playbackControl_forwardButton);

        if (enable) {
            if (mPipsButton != null) {
                mPipsButton.setClickable(true);
                mPipsButton.setVisibility(VISIBLE);
            }
            if (mPauseButton != null) {
                mPauseButton.setClickable(true);
                mPauseButton.setVisibility(VISIBLE);
            }
            if (replayBtn != null) {
                replayBtn.setClickable(true);
                replayBtn.setVisibility(VISIBLE);
            }
            if (forwardBtn != null) {
                forwardBtn.setClickable(true);
                forwardBtn.setVisibility(VISIBLE);
            }
            if (mLiveButton != null)
                mLiveButton.setClickable(true);

            if (mSeekBar != null) {
                mSeekBar.setEnabled(true);
            }
        } else {
            // When disabled, pause and pips become INVISIBLE in landscape, keeping their space,
            // and GONE in other orientations. Replay and forward are always GONE, the live button
            // stays visible but not clickable, and the seek bar is disabled.
            final int orientation = getResources().getConfiguration().orientation;
            if (mPipsButton != null) {
                mPipsButton.setClickable(false);
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mPipsButton.setVisibility(INVISIBLE);
                } else {
                    mPipsButton.setVisibility(GONE);
                }
            }
            if (mPauseButton != null) {
                mPauseButton.setClickable(false);
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mPauseButton.setVisibility(INVISIBLE);
                } else {
                    mPauseButton.setVisibility(GONE);
                }
            }
            if (replayBtn != null) {
                replayBtn.setClickable(false);
                replayBtn.setVisibility(GONE);
            }
            if (forwardBtn != null) {
                forwardBtn.setClickable(false);
                forwardBtn.setVisibility(GONE);
            }
            if (mLiveButton != null)
                mLiveButton.setClickable(false);

            if (mSeekBar != null) {
                mSeekBar.setEnabled(false);
            }
        }
    }

    @Override
    public boolean isControlEnabled() {
        return mEnableControl;
    }

    @Override
    public void detach() {
        if (!mIsAttached) {
            return;
        }

        // Removes itself from whatever parent it currently has, not necessarily the one passed to
        // attach.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        mIsAttached = false;
        // Clears a drag cut short by detach so it does not keep blocking updates after the next
        // attach.
        mIsSeeking = false;
    }

    @Override
    public void saveState(Bundle savedInstanceState) {
        SparseArray<Parcelable> hierarchyState = new SparseArray<>();
        // Collects the state of this view and its ID-bearing descendants, keyed by view ID,
        // including this view's own SavedState.
        dispatchSaveInstanceState(hierarchyState);
        savedInstanceState.putSparseParcelableArray(KEY_STATE, hierarchyState);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        SparseArray<Parcelable> hierarchyState = savedInstanceState.getSparseParcelableArray(KEY_STATE);
        // A bundle without the key restores nothing.
        if (hierarchyState == null) {
            return;
        }
        dispatchRestoreInstanceState(hierarchyState);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.playbackControl_liveButton) {
            // Rotate and the other click targets call the listener without a null check, unlike
            // onCheckedChanged.
            mUiListener.onJumpToLive();
        } else if (viewId == R.id.playbackControl_forwardButton) {
            mUiListener.onJumpForward(JUMP_INTERVAL);
        } else if (viewId == R.id.playbackControl_replayButton) {
            mUiListener.onJumpBack(JUMP_INTERVAL);
        } else if (viewId == R.id.playbackControl_rotateButton){
            mUiListener.rotateScreen();
        }
    }

    @Override
    public void onCheckedChanged(ToggleImageButton button, boolean checked) {
        if (mUiListener == null) {
            return;
        }

        int viewId = button.getId();
        if (viewId == R.id.playbackControl_pauseButton) {
            mUiListener.onTogglePaused(checked);
        } else if (viewId == R.id.playbackControl_togglePipsButton) {
            // Passes the inverted checked value, so true means pips visible.
            mUiListener.onChangePipsVisibility(!button.isChecked());
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic setProgress calls from setPosition are ignored here, so only user drags
        // update mSeekToPosition and trigger onSeeking.
        if (!fromUser) {
            return;
        }
        mSeekToPosition = progress;

        mCurTimeView.setText(formatInterval(progress));
        // onSeeking fires for every intermediate step of the drag, while onSeekTo fires once at
        // the end.
        mUiListener.onSeeking(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Seeded with the current progress so a touch without movement still seeks to the current
        // spot.
        mSeekToPosition = seekBar.getProgress();
        mIsSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mLiveButton != null) {
            // The live button is refreshed before mIsSeeking clears, because setPosition skipped
            // those refreshes during the drag.
            mLiveButton.setLive(isAtLive());
        }
        mIsSeeking = false;
        if (mUiListener != null)
            mUiListener.onSeekTo(mSeekToPosition);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        // Saves the label texts, seek bar max and visibility. totalTimeText stays null when the
        // layout has no total label.
        ss.curTimeText = mCurTimeView.getText().toString();
        if (mTotalTimeView != null) {
            ss.totalTimeText = mTotalTimeView.getText().toString();
        }
        ss.seekBarMax = mSeekBar.getMax();

        // Reports false when detached as well as when hidden.
        ss.areControlsVisible = isControlVisible();

        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State that is not this class's SavedState goes straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState)state;
        super.onRestoreInstanceState(ss.getSuperState());

        if (ss.curTimeText != null) {
            mCurTimeView.setText(ss.curTimeText);
        }
        if (ss.totalTimeText != null && mTotalTimeView != null) {
            mTotalTimeView.setText(ss.totalTimeText);
        }

        // Max is restored before any later setPosition, so the progress fits the range.
        mSeekBar.setMax(ss.seekBarMax);

        // Only hides; a saved visible state leaves the current visibility alone.
        if (!ss.areControlsVisible) {
            setVisibility(GONE);
        }
    }

    private int getConfig(Context context, AttributeSet attrs, int def, int defStyle) {
        int result = CONFIG_ARCHIVE;
        Resources.Theme theme = context.getTheme();
        // The TypedArray is recycled in finally, even if reading the attribute throws.
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.PlaybackControlView, def, defStyle);
        try {
            result = a.getInt(R.styleable.PlaybackControlView_config, CONFIG_ARCHIVE);
        } finally {
            a.recycle();
        }
        return result;
    }

    private void prepare(Context context, int config) {
        // Inflates into this view, so the layout's views become direct children that findViewById
        // can reach.
        inflate(context, getLayout(config), this);

        mCurTimeView = (TextView)findViewById(R.id.playbackControl_curTimeText);
        mTotalTimeView = (TextView)findViewById(R.id.playbackControl_totalTimeText);

        mSeekBar = (SeekBar)findViewById(R.id.playbackControl_seekBar);
        // A missing seek bar is logged instead of thrown; isAtLive and enableControls check it for
        // null.
        if (mSeekBar == null) {
            WelvanexLog.e(TAG, "(prepare) The seek bar was not found!");
        } else {
            mSeekBar.setOnSeekBarChangeListener(this);
        }

        mPauseButton = (ToggleImageButton)findViewById(R.id.playbackControl_pauseButton);
        // The pause and pips buttons are used without null checks, so every layout has to provide
        // them.
        mPauseButton.setOnCheckedChangeListener(this);

        mLiveButton = (LiveButton) findViewById(R.id.playbackControl_liveButton);
        if (mLiveButton != null) {
            mLiveButton.setOnClickListener(this);
        }

        mPipsButton = (ToggleImageButton) findViewById(R.id.playbackControl_togglePipsButton);
        mPipsButton.setOnCheckedChangeListener(this);

        // All three are marked required, so a missing one is logged; the view is still built
        // without it.
        configureButton(R.id.playbackControl_replayButton, true);
        configureButton(R.id.playbackControl_forwardButton, true);
        configureButton(R.id.playbackControl_rotateButton, true);
    }

    private void configureButton(@IdRes int id, boolean isRequired) {
        View button = findViewById(id);
        if (button == null) {
            if (isRequired) {
                WelvanexLog.e(TAG, "(configureButton) required button not found!");
            }
            return;
        }

        button.setOnClickListener(this);
    }

    private @LayoutRes
    int getLayout(int config) {
        // default shares the archive branch, so unknown config values fall back to the archive
        // layout.
        switch (config) {
            case CONFIG_ARCHIVE:
            default:
                return R.layout.view_playback_control_archive;
            case CONFIG_LIVE:
                return R.layout.view_playback_control_live;
        }
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds. For 3725, hours is 1, minutes is
     * 125/60 = 2 and seconds is 3725 - 3720 = 5, giving 01:02:05. %02d pads but does not truncate,
     * so 360000 gives 100:00:00.
     */
    private String formatInterval(long duration) {
        long hours = TimeUnit.SECONDS.toHours(duration);
        long minutes = TimeUnit.SECONDS.toMinutes(duration - TimeUnit.HOURS.toSeconds(hours));
        long seconds = duration - (TimeUnit.HOURS.toSeconds(hours) + TimeUnit.MINUTES.toSeconds(minutes));
        return  String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    private boolean isAtLive() {
        // Counts as live within 15 units of the end: with max 600, progress 585 is live and 584 is
        // not. With max below 15, any non-negative progress is live.
        return mSeekBar != null && mSeekBar.getProgress() >= mSeekBar.getMax() - 15;
    }

    /**
     * Parcel layout: superclass state, a presence byte and string for each label text, the int
     * max, then a visibility byte.
     */
    public static class SavedState extends View.BaseSavedState {

        public static final Parcelable.Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        String curTimeText;
        String totalTimeText;
        int seekBarMax;

        boolean areControlsVisible;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);

            // Reads in the same order writeToParcel writes; each string is read only when its
            // presence byte is non-zero.
            if (in.readByte() != 0) {
                this.curTimeText = in.readString();
            }
            if (in.readByte() != 0) {
                this.totalTimeText = in.readString();
            }
            this.seekBarMax = in.readInt();

            this.areControlsVisible = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);

            // Presence bytes let null label texts round-trip as null rather than as an empty
            // string.
            out.writeByte((byte)(this.curTimeText != null ? 0x01 : 0x00));
            if (this.curTimeText != null) {
                out.writeString(this.curTimeText);
            }
            out.writeByte((byte)(this.totalTimeText != null ? 0x01 : 0x00));
            if (this.totalTimeText != null) {
                out.writeString(this.totalTimeText);
            }
            out.writeInt(this.seekBarMax);

            out.writeByte((byte)(this.areControlsVisible ? 0x01 : 0x00));
        }
    }
}
