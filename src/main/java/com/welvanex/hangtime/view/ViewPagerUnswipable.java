package com.welvanex.hangtime.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swipe gesture can be switched off, so pages change only through
 * setCurrentItem. Swiping is off until setIsSwipeEnabled(true).
 */
public class ViewPagerUnswipable extends ViewPager {

    private boolean mIsSwipeEnabled;

    public ViewPagerUnswipable(Context context) {
        super(context);
    }

    public ViewPagerUnswipable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsSwipeEnabled(boolean isSwipeEnabled) {
        mIsSwipeEnabled = isSwipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When swiping is off the touches go to the page's own views untouched.
        return mIsSwipeEnabled && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mIsSwipeEnabled && super.onTouchEvent(event);
    }
}
