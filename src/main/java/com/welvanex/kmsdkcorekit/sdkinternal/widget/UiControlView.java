package com.welvanex.kmsdkcorekit.sdkinternal.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvanex.kmsdkcorekit.R;

/**
 * The UI Control View.
 * It is responsible for creating the control buttons and visibility control.
 */
public class UiControlView extends LinearLayout implements ToggleImageButton.OnCheckedChangeListener {

    /**
     * Listener interface for when ui toggle event triggered.
     */
    public interface OnUiToggleListener {
        /**
         * Called when the Viewer tries to toggle the PIPS.
         * @param visible True if the PIPS is to be visible.
         */
        void onChangePipsVisibility(boolean visible);

        /**
         * Called when the Viewer tries to toggle the control buttons.
         * @param visible True if the control gets visible.
         */
        void onChangePlaybackControlVisibility(boolean visible);
    }

    /**
     * Bundle key shared by saveState and restoreState; both must use the same value, or restore
     * finds nothing and returns early.
     */
    private static final String KEY_STATE = "com_welvanex_mediaplayerfragment_uicontrolview_state";

    private InvertibleToggleImageButton mControlsButton;
    private InvertibleToggleImageButton mPipsButton;
    private OnUiToggleListener mOnUiToggleListener;

    /**
     * Set just before a programmatic setChecked so that the next onCheckedChanged, from either
     * button, is dropped instead of reaching the listener.
     */
    private boolean mShouldIgnoreCallback;

    public UiControlView(Context context) {
        this(context, null);
    }

    public UiControlView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UiControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        prepare(context, attrs, defStyleAttr, 0);
    }

    /**
     * Uses the four-argument LinearLayout constructor, which exists only from API 21.
     */
    @TargetApi(21)
    public UiControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        prepare(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Set an OnUiToggleListener.
     * @param onUiToggleListener callback
     */
    public void setOnUiToggleListener(OnUiToggleListener onUiToggleListener) {
        mOnUiToggleListener = onUiToggleListener;
    }

    /**
     * Returns whether or not the PIP is visible.
     * @return visibility
     */
    public boolean isPipsVisible() {
        // A checked button means hidden, so visibility is the inverse of the checked state.
        return !mPipsButton.isChecked();
    }

    /**
     * Returns whether or not the ui control is visible.
     * @return visibility
     */
    public boolean isControlVisible() {
        return !mControlsButton.isChecked();
    }

    /**
     * Sets the visibility of the PIPS. This method does not trigger the OnUiToggleListener.
     * @param visible True to show, false to hide.
     */
    public void setPipsVisibility(boolean visible) {
        // The flag must be set before setChecked so that the callback it raises is suppressed.
        mShouldIgnoreCallback = true;
        mPipsButton.setChecked(!visible);
    }

    /**
     * Sets whether the control buttons use their inverted appearance.
     * @param inverted True to invert.
     */
    public void setInverted(boolean inverted) {
        mPipsButton.setInverted(inverted);
        mControlsButton.setInverted(inverted);
    }

    /**
     * Saves the button state.
     * @param outState bundle to Save
     */
    public void saveState(@NonNull Bundle outState) {
        SparseArray<Parcelable> viewStates = new SparseArray<>();
        // Saves this view and its children into the array keyed by view id, so the buttons are
        // restored only if their ids stay the same.
        dispatchSaveInstanceState(viewStates);
        outState.putSparseParcelableArray(KEY_STATE, viewStates);
    }

    /**
     * Restores the button state.
     * @param state restore state
     */
    public void restoreState(@NonNull Bundle state) {
        // A bundle without the key yields null; the current button states are then kept.
        final SparseArray<Parcelable> viewStates = state.getSparseParcelableArray(KEY_STATE);
        if (viewStates == null) {
            return;
        }
        dispatchRestoreInstanceState(viewStates);
    }

    @Override
    public void onCheckedChanged(ToggleImageButton view, boolean checked) {
        // One-shot: the flag is cleared here even when no listener is set.
        if (mShouldIgnoreCallback) {
            mShouldIgnoreCallback = false;
            return;
        }
        if (mOnUiToggleListener == null) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.playbackControl_togglePipsButton) {
            // Checked means hidden, so the listener receives the inverse; views with other ids are
            // ignored.
            mOnUiToggleListener.onChangePipsVisibility(!checked);
        } else if (viewId == R.id.playbackControl_toggleControlsButton) {
            mOnUiToggleListener.onChangePlaybackControlVisibility(!checked);
        }
    }

    private void prepare(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // attachToRoot is true, so the layout's children become children of this view; the layout
        // must hold both button ids as InvertibleToggleImageButton, or the casts below fail.
        LayoutInflater.from(context).inflate(R.layout.view_ui_control, this, true);

        mControlsButton = (InvertibleToggleImageButton) findViewById(R.id.playbackControl_toggleControlsButton);
        mPipsButton = (InvertibleToggleImageButton) findViewById(R.id.playbackControl_togglePipsButton);

        mControlsButton.setOnCheckedChangeListener(this);
        mPipsButton.setOnCheckedChangeListener(this);

        Resources.Theme theme = context.getTheme();
        // Reads the inverted attribute from XML, the default style attribute or the style
        // resource; the TypedArray is recycled even if reading throws.
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.UiControlView, defStyleAttr, defStyleRes);
        boolean inverted = false;
        try {
            inverted = a.getBoolean(R.styleable.UiControlView_inverted, false);
        } finally {
            a.recycle();
        }

        // Only true is applied; false leaves the buttons at their own default appearance.
        if (inverted) {
            mControlsButton.setInverted(true);
            mPipsButton.setInverted(true);
        }
    }

}
