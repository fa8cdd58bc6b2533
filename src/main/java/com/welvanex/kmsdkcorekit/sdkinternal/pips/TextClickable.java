package com.welvanex.kmsdkcorekit.sdkinternal.pips;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvanex.kmsdkcorekit.sdkinternal.util.Pool;
import com.welvanex.kmsdkcorekit.sdkinternal.util.Utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A {@link TextClickable} is a clickable instance that will render a {@link CharSequence} and
 * optional {@link Drawable}s, when drawn on a givven canvas.
 * <p>
 *
 * The implementer must pass a valid absolute x and y position to draw the clickable at.All
 * measurements are done based o the passed {@link #getBounds} absolute position.
 * A {@link Drawable} may be defined as  the background display to render the textual clickable as needed
 * <p>
 * Extra {@link Drawable} may be optionally added to the text to rendered on either the {@link #setBeforeDrawable(Drawable)} and {@link #setAfterDrawable(Drawable)}
 * respective area's on the clickable surface
 */
public class TextClickable extends Clickable {

    /**
     * This is outside the Typeface style values and selects "no style change" in setTypeface.
     */
    private static final int STYLE_UNSPECIFIED  = -1;

    // == Style == //
    public static final int STYLE_NORMAL       = Typeface.NORMAL;
    public static final int STYLE_BOLD         = Typeface.BOLD;
    public static final int STYLE_ITALIC       = Typeface.ITALIC;
    public static final int STYLE_BOLD_ITALIC  = Typeface.BOLD_ITALIC;

    /** @hide **/
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STYLE_BOLD, STYLE_NORMAL, STYLE_ITALIC, STYLE_BOLD_ITALIC})
    public @interface Style {}



    // == Alignment == //
    public static final int ALIGN_LEFT      = 0;
    public static final int ALIGN_CENTER    = 1;
    public static final int ALIGN_RIGHT     = 2;


    /** @hide**/
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT})
    public @interface Alignment {}


    private Drawable mBackground;
    private Paint mPaint;


    // Dimensions and size for each attached elements
    private final Rect              mBeforeIntrinsicBounds;
    private final Rect              mAfterIntrinsicBounds;
    private RectPool                mRectPool;
    private final Point             mTextPos;           /*abs position of the text content bounds*/
    private final PointF            mTrueTextPos;
    private boolean                 mIsDirty;           /* If true, changes where applied and the clickable need to recalculate all display members/sizes*/

    // Elements
    private CharSequence            mText;
    private Drawable                mBefore;
    private Drawable                mAfter;
    private int                     mTextAlignment;

    /**
     * Create a new {@link TextClickable} instance with no text to render.
     * @see #TextClickable(int, CharSequence)
     */
    public TextClickable() {
        this(-1);
    }

    /**
     * Create a new {@link TextClickable} instance with no text to render.
     * @see #TextClickable(int, CharSequence)
     * @param id the clickable id
     */
    public TextClickable(int id) {
        this(id, null);
    }


    /**
     * Create a new {@link TextClickable} instance, with the given {@link CharSequence}
     * to render.
     * Because the clickable instance only tackle text rendition, an {@code id} is not required to differentiate
     * it from other textual clickable instance.
     *
     * @see #TextClickable(int, CharSequence)
     * @param text the clickable text to render
     */
    public TextClickable(CharSequence text) {
        this(-1, text);
    }


    /**
     * Create a new {@link TextClickable} instance, with the given {@link CharSequence}
     * to render.
     *
     * @see #TextClickable(int, CharSequence)
     * @param id Optional id to differentiate clickable from each other
     * @param text the clickable text to render
     */
    public TextClickable(int id, CharSequence text) {
        super(id);

        mText = text;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRectPool = new RectPool();
        mBeforeIntrinsicBounds = new Rect();
        mAfterIntrinsicBounds = new Rect();
        mTextPos = new Point();
        mTrueTextPos = new PointF();
        mIsDirty = true;


        // The text is always drawn from the left edge of its rect. Alignment is applied by
        // shifting the bounds in refresh().
        mPaint.setTextAlign(Paint.Align.LEFT);

    }



    /** Get the containing text of this clicakble.**/
    public CharSequence getText() {
        return mText;
    }


    @NonNull
    @Override
    public Rect getBounds() {

        // Setters only raise the dirty flag. The layout is recomputed lazily, here and in draw().
        if(mIsDirty)
            refresh();

        return super.getBounds();
    }


    public int getTextAlignment() {
        return mTextAlignment;
    }

    /**
     * The position setters move the text anchor, not the bounds. The bounds are derived from this
     * anchor and the alignment in refresh().
     */
    @Override
    public void setX(int x) {
        mTextPos.x = x;
        mIsDirty = true;
    }

    @Override
    public void setY(int y) {
        mTextPos.y = y;
        mIsDirty = true;
    }

    @Override
    public void offset(int x, int y) {
        mTextPos.offset(x, y);
        mIsDirty = true;
    }

    @Override
    public void moveTo(int x, int y) {
        mTextPos.set(x, y);
        mIsDirty = true;
    }


    /** Not supported**/
    @Override
    public void setHeight(int height) {
        // The size is always derived from the text and drawables, so it cannot be set directly.
        throw new UnsupportedOperationException();
    }


    /** Not supported**/
    @Override
    public void setWidth(int width) {
        throw new UnsupportedOperationException();
    }


    /** Not supported**/
    @Override
    public void set(int left, int top, int right, int bottom) {
        throw new UnsupportedOperationException();
    }


    /** Not supported**/
    @Override
    public void resize(int width, int height) {
        throw new UnsupportedOperationException();
    }


    public void setTextAlignment(@Alignment int align) {
        mTextAlignment = align;
        mIsDirty =true;
    }


    public void setTextColor(@ColorInt int color) {
        // Color does not affect any measurement, so the layout is not marked dirty.
        mPaint.setColor(color);
    }



    public void setTextSize(float textSize) {
        setRawTextSize(textSize);
    }


    /** Set the typface of the text. **/
    public void setTypeface(Typeface typeface) {
        setTypeface(typeface, STYLE_UNSPECIFIED);
    }


    public void setTypeface(Typeface typeface, @Style int style) {
        // This compares against the typeface as passed in. A styled typeface stored earlier is a
        // different instance, so it is styled again.
        if(mPaint.getTypeface() == typeface)
            return;

        // No style spec
        if(typeface == null) {
            mPaint.setTypeface(null);
            mIsDirty = true;
            return;
        }

        switch (style) {
            case STYLE_BOLD:
                typeface = Typeface.create(typeface, Typeface.BOLD);
                break;
            case STYLE_BOLD_ITALIC:
                typeface = Typeface.create(typeface, Typeface.BOLD_ITALIC);
                break;
            case STYLE_ITALIC:
                typeface = Typeface.create(typeface, Typeface.ITALIC);
                break;
            case STYLE_NORMAL:
                typeface = Typeface.create(typeface, Typeface.NORMAL);
                break;
            // STYLE_UNSPECIFIED and any other value keep the typeface as given.
            default:
                break;
        }



        mPaint.setTypeface(typeface);
        mIsDirty = true;
    }



    /**
     * Set the background display to use for this clickable.
     * @param d the new background to use
     */
    public void setBackgroundDrawable(Drawable d) {
        if(mBackground != d) {
            mBackground = d;
            mIsDirty = true;
        }
    }



    /**
     * Set the drawable to display before the clickable text.
     * The bounds for the drawable will be computed automatically based on the drawable size.
     *
     * @param before The drawable to use for rendition.
     */
    public void setBeforeDrawable(Drawable before) {
        // An all-zero rect makes the layout fall back to the drawable's minimum size.
        setBeforeDrawableWithIntrinsicSize(before, 0, 0, 0 ,0);
    }


    /**
     * Set the drawable to display before the clickable text.
     * The bounds for the drawable will computer automatically based on the drawable size.
     *
     * @param before The drawable to use for rendition
     * @param intrinsicBounds The intisic drawable size o nwhich to render. Will fit the
     *                        intrinsic bound by default.
     */
    public void setBeforeDrawableWithIntrinsicSize(Drawable before, @NonNull Rect intrinsicBounds) {
        setBeforeDrawableWithIntrinsicSize(before, intrinsicBounds.left, intrinsicBounds.top, intrinsicBounds.right, intrinsicBounds.bottom);
    }


    /**
     * Set the drawable to display before the clickable text.
     * The bounds for the drawable will computer automatically based on the drawable size.
     *
     * @param before The drawable to use for rendition
     * @param left The drawable intrinsic absolute left bound
     * @param top THe drawable intrinsic aboslute top bound
     * @param right The drawable intrisic right bound
     * @param bottom The anchor o the rendering & clickable bad of the given intrisic bounds
     */
    public void setBeforeDrawableWithIntrinsicSize(Drawable before, int left, int top, int right, int bottom) {
        mBefore = before;
        mBeforeIntrinsicBounds.set(left, top, right, bottom);
        // Only the width and height are kept, because the position is assigned during layout. For
        // example, (10,20,34,44) becomes (0,0,24,24).
        mBeforeIntrinsicBounds.offsetTo(0, 0);
        mIsDirty = true;
    }



    public void setAfterDrawable(Drawable after) {
        setAfterDrawableWithIntrinsicSize(after, 0, 0, 0, 0);
    }


    /**
     * Set the drawable to display after the clickable text.
     * The bounds for the drawable will computer automatically based on the drawable size.
     *
     * @param drawable The drawable to use for rendition
     * @param intrinsicBounds The intisic absolute drawable size o nwhich to render.Will fit the
     *                        intrinsic bound by default.
     */
    public void setAfterDrawableWithIntrinsicSize(Drawable drawable, @NonNull Rect intrinsicBounds) {
        setAfterDrawableWithIntrinsicSize(drawable, intrinsicBounds.left, intrinsicBounds.top, intrinsicBounds.right, intrinsicBounds.bottom);
    }


    /**
     * Set the drawable to display after the clickable text.
     * The bounds for the drawable will computer automatically based on the drawable size.
     *
     * @param drawable The drawable to use for rendition
     * @param left The drawable intrinsic absolute left bound
     * @param top THe drawable intrinsic aboslute top bound
     * @param right The drawable intrisic right bound
     * @param bottom The anchor o the rendering & clickable bad of the given intrisic bounds
     */
    public void setAfterDrawableWithIntrinsicSize(Drawable drawable, int left, int top, int right, int bottom) {
        mAfter = drawable;
        mAfterIntrinsicBounds.set(left, top, right, bottom);
        mBeforeIntrinsicBounds.offsetTo(0, 0);
        mIsDirty =true;
    }


    public void setText(CharSequence text) {
        final CharSequence old = mText;
        // The identity check comes first. A null-to-null change is skipped, and any other change
        // to or from null marks the layout dirty.
        if(mText != text && (text == null || !text.equals(old))){
            mText = text;
            mIsDirty = true;
        }
    }


    @Override
    public void draw(@NonNull Canvas c) {


        if(mIsDirty)
            refresh();

        // A null text renders as an empty string.
        final CharSequence txt = mText == null ? "" : mText;

        if(mBackground != null) {
            // The state is pushed just before drawing, so stateful drawables follow the
            // clickable's current state.
            if(mBackground.isStateful())
                mBackground.setState(getState());

            mBackground.draw(c);
        }


        // The text is drawn after the background and before the side drawables, so the drawables
        // paint over it where they overlap.
        c.drawText(txt.toString(), mTrueTextPos.x, mTrueTextPos.y, mPaint);

        if(mBefore != null) {
            if(mBefore.isStateful())
                mBefore.setState(getState());

            mBefore.draw(c);
        }


        if(mAfter != null) {
            if(mAfter.isStateful())
                mAfter.setState(getState());

            mAfter.draw(c);
        }


    }


    /**
     * Check if the {@link TextClickable} clickable is equal to the given reference [o].
     * While the mehtod will first perform a super.checi on the underlying {@link Clickable} class, the rest of the checks is tackled independantly.
     *
     * A {@link TextClickable} is equal to another one iff :
     * <ul>
     *     <li>the both are {@link Clickable} equivalent </li>
     *     <li>both have the same rendered text </li>
     *     <li>both have the same layout position </li>
     * </ul>
     * Probably an incomplete list yet cheap nonetheless.
     *
     * @param o the reference to check for equality
     * @return true whether the instance and o match the required checks, false otherwise
     */
    @Override
    public boolean equals(Object o) {

        boolean eq = false;

        // instanceof is already false for null.
        if(null != o && o instanceof TextClickable) {

            TextClickable t = (TextClickable) o;
            eq = super.equals(o)
                    && (mText == null ? t.mText == null : mText.equals(t.mText))
                    && mTrueTextPos.equals(t.mTrueTextPos);

        }

        return eq;
    }


    protected final void refresh() {
        // Uses super.getBounds() rather than this class's getBounds(), which would call back into
        // refresh() while the flag is still set and recurse. The flag is cleared only after the
        // layout has been written.
        refresh(super.getBounds(), mTrueTextPos);
        mIsDirty = false;
    }

    /**
     * Refresh the clickable content.
     * First it will query the displaying metrics with the current set {@link Paint} and {@link #mText}.
     * Then, it will compute, using the given {@link Drawable}s set, the size of the underlying element to display.
     * This size is :
     * [minBounds; max(textBound + drawableBefore + drawableAfter, minBounds)]
     *
     * @param outBounds the new bounds of the clickable element
     * @param outTexPosition the new text position to draw the text from
     */
    protected void refresh(@NonNull Rect outBounds, @NonNull PointF outTexPosition) {


        final CharSequence charSequence = mText == null ? "" : mText;
        final Paint.FontMetrics metrics = mPaint.getFontMetrics();

        // Six rects are borrowed per refresh, and every one is released at the end. Any new early
        // return must release them as well.
        Rect padding = mRectPool.get();
        Rect out = mRectPool.get();
        Rect computedText = mRectPool.get();
        Rect backgroundRect = mRectPool.get();
        Rect beforeRect = mRectPool.get();
        Rect afterRect = mRectPool.get();

        queryMinimumSize(charSequence,
                metrics,
                out, computedText,
                backgroundRect, padding,
                beforeRect, afterRect);

        // Now we size the minimum bounds in respect to the content
        int left = 0;
        int top = mTextPos.y;


        // The anchor x is the left edge, center or right edge of the bounds, depending on
        // alignment. With x = 100 and a width of 40, left gives 100, center gives 80 and right
        // gives 60. The anchor y is always the top.
        switch (mTextAlignment) {
            case ALIGN_CENTER:
                left = mTextPos.x - out.width() / 2;
                break;
            case ALIGN_RIGHT:
                left = mTextPos.x - out.width();
                break;
            default:
                left = mTextPos.x;
                break;
        }

        out.offsetTo(left, top);

        outBounds.set(out);

        // Update position now (all canvas ref points are aboslute)
        backgroundRect.set(out);
        // The child rects are moved to the bounds' top-left so that the later offsets are relative
        // to the clickable.
        alignBoundsWith(computedText, out);
        alignBoundsWith(beforeRect, out);
        alignBoundsWith(afterRect, out);

        if(mBackground != null) {
            mBackground.setBounds(backgroundRect);
        }



        // APply the computed padding to the padding members.
        // This takes place once all internal bounds are calcuated and properly positioende
        applyPadding(out, padding);
        // Each offset reads the right edge of the element placed before it, so the order before,
        // text, after must be kept. Each element is centered vertically in the padded height.
        beforeRect.offset(padding.left, padding.top + (out.height() - beforeRect.height()) / 2);
        computedText.offset(beforeRect.right - backgroundRect.left, padding.top + (out.height() - computedText.height()) / 2);
        afterRect.offset(computedText.right - backgroundRect.left,  padding.top + (out.height() - afterRect.height()) / 2);

        if(mBefore != null)
            mBefore.setBounds(beforeRect);

        if(mAfter != null)
            mAfter.setBounds(afterRect);


        // Done, we now only need to align the final text position (text baseline)
        outTexPosition.set(computedText.left, computedText.bottom - Math.abs(metrics.descent));

        mRectPool.release(padding);
        mRectPool.release(out);
        mRectPool.release(computedText);
        mRectPool.release(backgroundRect);
        mRectPool.release(beforeRect);
        mRectPool.release(afterRect);

    }


    private void queryMinimumSize(CharSequence charSequence, Paint.FontMetrics metrics, Rect in, Rect textRect, Rect backgroundRect, Rect padding, Rect beforeRect, Rect afterRect) {

        mPaint.getTextBounds(charSequence.toString(), 0, charSequence.length(), textRect);

        // Fill the background drawble first
        // Since the later is used a s premultiplier for the padding :
        // BG drawables usually have their padding specified
        getIntrinsicSize(mBackground, null, padding, backgroundRect);
        getIntrinsicSize(mBefore, mBeforeIntrinsicBounds, null, beforeRect);
        getIntrinsicSize(mAfter, mAfterIntrinsicBounds, null, afterRect);

        // The size is given by the metric's bounds
        // The internal text descent and ascent must be taken into account here in order to
        // Generate proper bounds
        final float downSum = Math.abs(metrics.ascent) + Math.abs(metrics.descent);

        // The rect holds now holds the whole text-rende bounds.
        // We neet to compute eventual other drawable
        textRect.offsetTo(0, 0);
        // Height comes from the font metrics, not the glyph bounds, so it does not change with the
        // characters drawn. Only the width comes from getTextBounds. For example, |-30.5| + |7.8|
        // = 38.3 is truncated to 38.
        textRect.set(0, 0, textRect.width(), (int) downSum);

        // Now we have all sizes , we compute the maximum minimum bounds between the background
        // size and what the clickable content need
        int width = backgroundRect.width();
        int height = backgroundRect.height();


        final int bW =beforeRect.width();
        final int aW =afterRect.width();
        final int tW = textRect.width();
        final int padding_w = padding.left + padding.right;


        final int dynWidth  = bW + aW + tW + padding_w;
        final int dynHeight = padding.top + padding.bottom + Utils.max(afterRect.height(), beforeRect.height(), textRect.height());

        // The size is the larger of the background's minimum size and the content size. A 120x48
        // background around 90x30 of content stays 120x48, while 150x30 of content gives 150x48.
        width = Math.max(width, dynWidth);
        height = Math.max(height, dynHeight);

        in.set(0, 0, width, height);
    }


    private void getIntrinsicSize(@Nullable Drawable d, @Nullable Rect intrinsic, @Nullable Rect padding, @Nullable Rect out) {

        // A null drawable leaves out and padding as they came from the pool, so a missing element
        // adds no size.
        if(d == null)
            return;

        int width = 0;
        int height = 0;


        if(padding != null) {
            d.getPadding(padding);
            width += padding.width();
            height += padding.height();
        }

        if(out != null) {

            // Without explicit intrinsic bounds, the drawable minimum size is used as is
            if(intrinsic == null || (intrinsic.width() == 0 && intrinsic.height() == 0)) {
                width = d.getMinimumWidth();
                height = d.getMinimumHeight();
            }
            else {
                width += intrinsic.width();
                height += intrinsic.height();
            }


            out.set(0, 0, width, height);
        }

    }


    /**
     * Move the given {@link Rect} to the position of the given target.
     *
     * @param bounds the bounds to change
     * @param target the bounds holding the needed position
     */
    private void alignBoundsWith(Rect bounds, Rect target) {
        bounds.offsetTo(target.left, target.top);
    }


    private void applyPadding(Rect in, Rect padding) {
        in.left += padding.left;
        in.top += padding.top;
        in.right -= padding.right;
        in.bottom -= padding.bottom;
    }

    private void setRawTextSize(float textSize) {
        // Setting the same size does not trigger a relayout.
        if(textSize != mPaint.getTextSize()) {
            mPaint.setTextSize(textSize);
            mIsDirty = true;
        }
    }


    /** Not supported**/
    @Override
    public boolean isSelectable() {
        // Text clickables never report themselves as selectable.
        return false;
    }




    /**
     * This pool reuses Rects across refreshes. reset() zeroes a rect for its next use.
     */
    private static class RectPool extends Pool<Rect> {

        @Override
        protected Rect getNewInstance() {
            return new Rect();
        }

        @Override
        protected Rect reset(Rect rect) {
            rect.set(0, 0, 0, 0);
            return rect;
        }
    }

}
