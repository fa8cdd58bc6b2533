/*
 * Base class for a rectangular, clickable element drawn on a canvas. It keeps an id, its bounds, a
 * frame offset and enabled, selected and pressed flags, and turns the flags into an Android
 * drawable-state array lazily. Flag setters mark the state dirty, and getState rebuilds it through
 * onCreateDrawableState only when it is dirty; subclasses that add states override that method and
 * call super. Moving keeps the size and resizing keeps the origin. Subclasses supply draw and can
 * switch off pressing or selecting through isPressable and isSelectable.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.pips;

import android.graphics.Canvas;
import android.graphics.Rect;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

/**
 *
 * The clickable class is an implementation of a clickable,
 * you can inherit the clickable class and modify it the way you like.
 *
 */
public abstract class Clickable implements Interactable, Renderable {

    /**
     * Room for enabled, selected and pressed at the same time, the most this class can report.
     */
    private static final int STATE_COUNT = 3;
    private static final int STATE_ENABLED = android.R.attr.state_enabled;
    private static final int STATE_SELECTED = android.R.attr.state_selected;
    private static final int STATE_PRESSED = android.R.attr.state_pressed;

    private Rect mBounds;
    private int mId;
    private int mFrameOffset;
    private int[] mState;

    private boolean mIsEnabled;
    private boolean mIsSelected;
    private boolean mIsPressed;

    private boolean mIsStateDirty;
    private OnInteractableClickedListener mOnInteractableClickedListener;

    public Clickable() { this(-1); }
    public Clickable(int id) {
        mId = id;
        mState = new int[STATE_COUNT];
        // Starts as a 1x1 rectangle at the origin until set, moveTo or resize is called.
        mBounds = new Rect(0, 0, 1, 1);
        mFrameOffset = -1;
        mIsEnabled = true;
        mIsPressed = false;
        mIsSelected = false;
        // Dirty from the start, so the first getState builds the array.
        mIsStateDirty = true;
    }

    /**
     * Copies the values into this object's own Rect rather than sharing the other's, so moving one
     * later does not move the other. The click listener is not copied. The state is marked dirty
     * because the flags may have changed.
     */
    @CallSuper
    public void copy(Clickable clickable) {
        Rect bounds = clickable.mBounds;
        mBounds.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
        mId = clickable.mId;
        mFrameOffset = clickable.mFrameOffset;
        mIsSelected = clickable.mIsSelected;
        mIsPressed = clickable.mIsPressed;
        mIsEnabled = clickable.mIsEnabled;
        mIsStateDirty = true;
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public boolean isEnabled() {
        return mIsEnabled;
    }

    @Override
    public boolean isPressed() {
        return mIsPressed;
    }

    @Override
    public boolean isSelected() {
        return mIsSelected;
    }

    public int getFrameOffset() {
        return mFrameOffset;
    }

    /**
     * Returns the cached array itself, not a copy.
     */
    public int[] getState() {
        if(mIsStateDirty)
            refreshDrawableState();
        return mState;
    }

    public int getX() {
        return getBounds().left;
    }

    public int getY() {
        return getBounds().top;
    }

    public int getWidth() {
        return getBounds().width();
    }

    public int getHeight() {
        return getBounds().height();
    }

    @Override
    public Rect getBounds() {
        return mBounds;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setFrameOffset(int frameOffset) {
        mFrameOffset = frameOffset;
    }

    @Override
    public void setEnabled(boolean enabled) {
        mIsEnabled = enabled;
        mIsStateDirty = true;
    }

    @Override
    public void setPressed(boolean pressed) {
        // Ignored when isPressable() is false, so a subclass that disables pressing keeps its
        // previous pressed value.
        if(isPressable()) {
            mIsPressed = pressed;
            mIsStateDirty = true;
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // Ignored when isSelectable() is false, in the same way as setPressed.
        if(isSelectable()) {
            mIsSelected = selected;
            mIsStateDirty = true;
        }
    }

    /**
     * Shifts right by the same amount, so the width is kept. For example, left 10 and right 40
     * with x=25 become left 25 and right 55.
     */
    public void setX(int x) {
        mBounds.right = mBounds.right - mBounds.left + x;
        mBounds.left = x;
    }

    public void setY(int y) {
        mBounds.bottom = mBounds.bottom - mBounds.top + y;
        mBounds.top = y;
    }

    /**
     * Only the right edge moves; left stays put.
     */
    public void setWidth(int width) {
        mBounds.right = mBounds.left + width;
    }

    public void setHeight(int height) {
        mBounds.bottom = mBounds.top + height;
    }

    /**
     * Same arithmetic as setX followed by setY: the origin moves and the width and height are
     * kept.
     */
    public void moveTo(int x, int y) {
        mBounds.right = mBounds.right - mBounds.left + x;
        mBounds.left = x;
        mBounds.bottom = mBounds.bottom - mBounds.top + y;
        mBounds.top = y;
    }

    public void offset(int dx, int dy) {
        mBounds.offset(dx, dy);
    }

    public void resize(int width, int height) {
        mBounds.right = mBounds.left + width;
        mBounds.bottom = mBounds.top + height;
    }

    public void set(int x, int y, int width, int height) {
        mBounds.set(x, y, x + width, y + height);
    }

    /**
     * Sets only the bounds; id, flags and listener are untouched.
     */
    public void copy(Rect bounds) {
        mBounds.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    public boolean contains(int x, int y) {
        return mBounds.contains(x, y);
    }

    @Override
    public void notifyClick() {
        if(mOnInteractableClickedListener != null) {
            mOnInteractableClickedListener.onInteractableClicked(this);
        }
    }

    @Override
    public void setOnClickListener(OnInteractableClickedListener listener) {
        mOnInteractableClickedListener = listener;
    }

    @Override
    public abstract void draw(@NonNull Canvas canvas);

    @Override
    public final boolean isClickable() {
        return true;
    }

    @Override
    public boolean isPressable() {
        return true;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    /**
     * Uses only the id. Objects that are equal share an id, so the hashCode contract holds even
     * though equals compares more fields.
     */
    @Override
    public int hashCode() {
        return mId;
    }

    /**
     * Compares id, bounds, frame offset and the three flags; the listener is not compared. Two
     * clickables with the same id but different bounds are therefore unequal.
     */
    @Override
    public boolean equals(Object other) {
        if(other == null || !(other instanceof Clickable))
            return false;

        Clickable clickable = (Clickable) other;

        return mId == clickable.mId
                && mBounds.equals(clickable.mBounds)
                && mFrameOffset == clickable.mFrameOffset
                && mIsEnabled == clickable.mIsEnabled
                && mIsPressed == clickable.mIsPressed
                && mIsSelected == clickable.mIsSelected;
    }

    /**
     * Replaces mState with a new array, so arrays returned earlier by getState keep their old
     * values.
     */
    protected final void refreshDrawableState() {
        mState = onCreateDrawableState(STATE_COUNT);
        mIsStateDirty = false;
    }

    /**
     * Builds an array of length extraSpace and fills it from the front. For example, enabled and
     * pressed but not selected with extraSpace 3 gives [enabled, pressed, 0]. A disabled clickable
     * gives all zeros.
     */
    @CallSuper
    protected int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState = new int[extraSpace];

        // state set mask
        int[] stateSet = new int[STATE_COUNT];
        int placeHolder = 0;

        // Selected and pressed are only reported while enabled.
        if(mIsEnabled) {
            stateSet[placeHolder++] = STATE_ENABLED;
            if(mIsSelected) {
                stateSet[placeHolder++] = STATE_SELECTED;
            }
            if (mIsPressed) {
                stateSet[placeHolder++] = STATE_PRESSED;
            }
        }

        mergeDrawableStates(drawableState, stateSet);
        return drawableState;
    }

    /**
     * Finds the last non-zero entry of baseState and copies all of additionalState right after it,
     * trailing zeros included. For example, base [A,0,0,0,0] with additional [B,C,0] finds i=0 and
     * writes indices 1..3, giving [A,B,C,0,0]. If baseState lacks room for the whole additional
     * array, arraycopy throws.
     */
    protected static int[] mergeDrawableStates(int[] baseState, int[] additionalState) {
        int i = baseState.length - 1;

        while(i >= 0 && baseState[i] == 0)
            --i;

        System.arraycopy(additionalState, 0, baseState, i + 1, additionalState.length);
        return baseState;
    }
}
