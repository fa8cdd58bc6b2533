package com.welvanex.hangtime.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose touch scrolling can be switched off. The rows still get their own touches;
 * only the list stops taking drags. Scrolling is on until setIsScrollEnabled(false).
 */
public class RecyclerViewUnscrollable extends RecyclerView {

    private boolean mIsScrollEnabled = true;

    public RecyclerViewUnscrollable(Context context) {
        super(context);
    }

    public RecyclerViewUnscrollable(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsScrollEnabled(boolean isScrollEnabled) {
        mIsScrollEnabled = isScrollEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return mIsScrollEnabled && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mIsScrollEnabled && super.onTouchEvent(event);
    }
}
