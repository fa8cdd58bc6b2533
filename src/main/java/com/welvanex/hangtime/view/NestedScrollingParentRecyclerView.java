package com.welvanex.hangtime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical RecyclerView that holds horizontal lists. A drag that is mostly sideways is left to
 * the row under the finger instead of scrolling this list.
 */
public class NestedScrollingParentRecyclerView extends RecyclerView {

    // A drag is sideways when its horizontal distance times this value passes the vertical one.
    private int mHorizSensitivity = 1;
    private float mDownX;
    private float mDownY;

    public NestedScrollingParentRecyclerView(Context context) {
        super(context);
    }

    public NestedScrollingParentRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizSensitivity(int horizSensitivity) {
        mHorizSensitivity = horizSensitivity;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - mDownX);
                float dy = Math.abs(event.getY() - mDownY);
                if (dx * mHorizSensitivity > dy) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
