/*
 * An ImageButton that acts as a checkable toggle. Each accepted click flips the checked flag, adds
 * android state_checked to its drawable state so selectors can swap the image, and reports the
 * change to an OnCheckedChangeListener. An optional timeout in milliseconds throttles toggles. The
 * button installs itself as its own click listener and forwards clicks to any listener set from
 * outside after toggling. Timeout, checked and enabled flags survive save and restore.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageButton;

import com.welvanex.kmsdkcorekit.R;

public class ToggleImageButton extends ImageButton implements Checkable, View.OnClickListener {

    /**
     * Merged into the drawable state while checked.
     */
    private static final int[] STATE_CHECKED = { android.R.attr.state_checked };

    /**
     * Minimum milliseconds between accepted toggles; 0 means no throttling.
     */
    private long mTimeout;
    private boolean mIsChecked;
    /**
     * Wall-clock time of the last accepted toggle, compared against mTimeout in onClick.
     */
    private long mLastToggled;

    private OnClickListener mOnClickListener;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public ToggleImageButton(Context context) {
        super(context);
        parseAttrs(context, null, 0, 0);
        // Calls the superclass directly because the overridden setOnClickListener only stores the
        // caller's listener.
        super.setOnClickListener(this);
    }

    public ToggleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttrs(context, attrs, 0, 0);
        super.setOnClickListener(this);
    }

    public ToggleImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttrs(context, attrs, defStyleAttr, 0);
        super.setOnClickListener(this);
    }

    @TargetApi(21)
    public ToggleImageButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        parseAttrs(context, attrs, defStyleAttr, defStyleRes);
        super.setOnClickListener(this);
    }

    public void setTimeout(long timeout) {
        mTimeout = timeout;
    }

    public long getTimeout() {
        return mTimeout;
    }

    @Override
    public void setChecked(boolean checked) {
        // Unchanged values return early, so the listener fires only on real changes, for
        // programmatic calls as well as clicks. During parseAttrs no listener is set yet, so
        // nothing is reported.
        if (mIsChecked == checked) {
            return;
        }

        mIsChecked = checked;
        refreshDrawableState();

        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, mIsChecked);
        }
    }

    @Override
    public boolean isChecked() {
        return mIsChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mIsChecked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Reserves one extra slot for state_checked, which mergeDrawableStates writes into.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (mIsChecked) {
            mergeDrawableStates(drawableState, STATE_CHECKED);
        }
        return drawableState;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // make sure our click listener gets called
        mOnClickListener = l;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener l) {
        mOnCheckedChangeListener = l;
    }

    @Override
    public void onClick(View v) {
        // Prevent tapping too fast
        if (System.currentTimeMillis() >= mLastToggled + mTimeout) {
            // With timeout 500 and the last toggle at 1000, a click at 1300 does not toggle but
            // one at 1500 does. Clicks inside the window still reach the outside listener.
            mLastToggled = System.currentTimeMillis();
            toggle();
        }

        // call the real click listener
        if (mOnClickListener != null) {
            // Passes this button, not v, although the two are the same here.
            mOnClickListener.onClick(this);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        ss.timeout = this.mTimeout;
        ss.isChecked = isChecked();
        // Stored inverted, so the default false means enabled.
        ss.isDisabled = !isEnabled();

        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState)state;
        super.onRestoreInstanceState(ss.getSuperState());

        this.mTimeout = ss.timeout;
        // Assigned directly rather than through setChecked, so restoring never fires the change
        // listener; refreshDrawableState below updates the image.
        this.mIsChecked = ss.isChecked;
        setEnabled(!ss.isDisabled);

        refreshDrawableState();
    }

    private void parseAttrs(Context context, AttributeSet attrs, int defAttrs, int styleRes) {
        Resources.Theme theme = context.getTheme();
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.ToggleImageButton, defAttrs, styleRes);

        try {
            // Timeout defaults to 0 and the initial checked value comes from android:checked,
            // defaulting to false.
            setTimeout(a.getInteger(R.styleable.ToggleImageButton_timeout, 0));
            setChecked(a.getBoolean(R.styleable.ToggleImageButton_android_checked, false));
        } finally {
            a.recycle();
        }

        // Runs even when setChecked returned early, so the drawable state matches mIsChecked after
        // construction.
        refreshDrawableState();
    }

    /**
     * Interface definition for a callback to be invoked when the checked state of a compound button changes.
     */
    public interface OnCheckedChangeListener {
        /**
         * Called when the checked state of a compound button has changed.
         *
         * @param buttonView The compound button view whose state has changed.
         * @param isChecked The new checked state of buttonView.
         */
        void onCheckedChanged(ToggleImageButton buttonView, boolean isChecked);
    }

    /**
     * Class for maintaining the state of a ToggleImageButton
     */
    public static class SavedState extends BaseSavedState {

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

        long timeout;
        boolean isChecked;
        boolean isDisabled;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Reads the fields in the same order writeToParcel writes them: long timeout, then the
            // checked and disabled bytes.
            this.timeout = in.readLong();
            this.isChecked = in.readByte() != 0;
            this.isDisabled = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeLong(this.timeout);
            out.writeByte((byte)(this.isChecked ? 0x01 : 0x00));
            out.writeByte((byte)(this.isDisabled ? 0x01 : 0x00));
        }
    }
}
