/*
 * Draws a divider after each row of a list except the last, inset by a start and an end padding.
 * getItemOffsets reserves the divider's thickness below or to the right of every row, and onDraw
 * paints the drawable into that space using each row's decorated bounds.
 */
package com.welvanex.hangtime.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider between the rows of a list, like DividerItemDecoration, but inset by a padding
 * on each side (left and right for a vertical list, top and bottom for a horizontal one).
 */
public class PaddedDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Compared only with RecyclerView.VERTICAL; any other value is drawn as horizontal.
     */
    private final int mOrientation;
    /**
     * Applied at the left of a vertical list's divider, or at the top of a horizontal one's.
     */
    private final int mPaddingStart;
    private final int mPaddingEnd;
    /**
     * Null when the theme has no list divider; then nothing is drawn and no space is reserved.
     */
    private Drawable mDivider;
    /**
     * Reused for every child, so drawing allocates nothing per frame.
     */
    private final Rect mBounds = new Rect();

    public PaddedDividerItemDecoration(Context context, int orientation, int padding) {
        this(context, orientation, padding, padding);
    }

    public PaddedDividerItemDecoration(Context context, int orientation, int paddingStart, int paddingEnd) {
        mOrientation = orientation;
        mPaddingStart = paddingStart;
        mPaddingEnd = paddingEnd;
        // The theme's list divider is used until setDrawable is called.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    public void setDrawable(@NonNull Drawable drawable) {
        mDivider = drawable;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mDivider == null || parent.getLayoutManager() == null) {
            return;
        }
        int childCount = parent.getChildCount();
        // No divider after the last row.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // getItemOffsets still reserves space below the last row; only its drawing is skipped.
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            // These bounds include the offsets set below, so the divider lands in the space
            // reserved for it.
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            if (mOrientation == RecyclerView.VERTICAL) {
                // The translation moves the divider along with a row that is being animated.
                int bottom = mBounds.bottom + Math.round(child.getTranslationY());
                // For a 400-pixel-wide list with no padding of its own and a padding of 16, the
                // divider runs from x 16 to x 384, sitting just above the row's decorated bottom.
                mDivider.setBounds(parent.getPaddingLeft() + mPaddingStart, bottom - mDivider.getIntrinsicHeight(),
                        parent.getWidth() - parent.getPaddingRight() - mPaddingEnd, bottom);
            } else {
                int right = mBounds.right + Math.round(child.getTranslationX());
                mDivider.setBounds(right - mDivider.getIntrinsicWidth(), parent.getPaddingTop() + mPaddingStart,
                        right, parent.getHeight() - parent.getPaddingBottom() - mPaddingEnd);
            }
            mDivider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mDivider == null) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == RecyclerView.VERTICAL) {
            // Math.max turns the -1 that a drawable with no intrinsic size reports into 0.
            outRect.set(0, 0, 0, Math.max(mDivider.getIntrinsicHeight(), 0));
        } else {
            outRect.set(0, 0, Math.max(mDivider.getIntrinsicWidth(), 0), 0);
        }
    }
}
