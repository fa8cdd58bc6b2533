package com.welvanex.kmsdkcorekit.sdkinternal.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ToggleImageButton whose drawable can show the opposite of its checked state. Only the look
 * is inverted; isChecked and the checked listener keep the real state.
 */
public class InvertibleToggleImageButton extends ToggleImageButton {

    private static final int STATE_CHECKED = android.R.attr.state_checked;

    private boolean mIsInverted;

    public InvertibleToggleImageButton(Context context) {
        super(context);
    }

    public InvertibleToggleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InvertibleToggleImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInverted(boolean inverted) {
        if (mIsInverted == inverted) {
            return;
        }
        mIsInverted = inverted;
        refreshDrawableState();
    }

    public boolean isInverted() {
        return mIsInverted;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (!mIsInverted) {
            return drawableState;
        }

        if (isChecked()) {
            // Drops state_checked. The unused slots at the end stay 0, which ends the state list.
            int[] uncheckedState = new int[drawableState.length];
            int count = 0;
            for (int state : drawableState) {
                if (state != STATE_CHECKED) {
                    uncheckedState[count++] = state;
                }
            }
            return uncheckedState;
        }

        return mergeDrawableStates(drawableState, new int[] { STATE_CHECKED });
    }
}
