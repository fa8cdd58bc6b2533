/*
 * Redraws an image through a clamped shader onto a same-size bitmap, as a rounded rectangle inset
 * by the margin. Corners that are not chosen are filled back in as squares. A key string built
 * from all six settings drives equals, hashCode and the disk cache key, so Glide treats transforms
 * with the same settings as one.
 */
package com.welvanex.hangtime.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the chosen corners of an image, in pixels, and insets it by a
 * margin. Corners that are not chosen stay square.
 */
public class RoundedCornerGlideTransform extends BitmapTransformation {

    /**
     * Starts the key, so this transform's cache entries cannot match another transformation's.
     */
    private static final String ID = "com.welvanex.hangtime.view.RoundedCornerGlideTransform";

    /**
     * Inset on all four sides; the band outside it is left transparent.
     */
    private final int mMargin;
    private final int mRadius;
    private final boolean mTopLeft;
    private final boolean mTopRight;
    private final boolean mBottomLeft;
    private final boolean mBottomRight;

    public RoundedCornerGlideTransform(int margin, int radius, boolean topLeft, boolean topRight,
                                       boolean bottomLeft, boolean bottomRight) {
        mMargin = margin;
        mRadius = radius;
        mTopLeft = topLeft;
        mTopRight = topRight;
        mBottomLeft = bottomLeft;
        mBottomRight = bottomRight;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The result matches the source's size; outWidth and outHeight are not used.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Alpha is needed so the margin band and the cut-off corners can be transparent.
        result.setHasAlpha(true);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Because of the shader, every shape drawn with this paint shows the source pixels at the
        // same spot. The squares below therefore restore the image itself rather than a flat
        // color.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        float left = mMargin;
        float top = mMargin;
        float right = width - mMargin;
        float bottom = height - mMargin;
        // For a 100 by 100 image with a margin of 4 and a radius of 10, the rectangle spans 4 to
        // 96 on each axis, with 10-pixel arcs at each corner.
        canvas.drawRoundRect(new RectF(left, top, right, bottom), mRadius, mRadius, paint);
        // The round rect rounds all four corners; the unchosen ones are squared off again.
        if (!mTopLeft) {
            // A radius-sized square at this corner covers the arc, making the corner square again.
            canvas.drawRect(left, top, left + mRadius, top + mRadius, paint);
        }
        if (!mTopRight) {
            canvas.drawRect(right - mRadius, top, right, top + mRadius, paint);
        }
        if (!mBottomLeft) {
            canvas.drawRect(left, bottom - mRadius, left + mRadius, bottom, paint);
        }
        if (!mBottomRight) {
            canvas.drawRect(right - mRadius, bottom - mRadius, right, bottom, paint);
        }
        // The canvas lets go of the bitmap before the bitmap is handed back to Glide.
        canvas.setBitmap(null);
        return result;
    }

    /**
     * Holds every setting, so two transforms are equal exactly when all six values match.
     */
    private String key() {
        return ID + "(" + mMargin + "," + mRadius + "," + mTopLeft + "," + mTopRight + ","
                + mBottomLeft + "," + mBottomRight + ")";
    }

    @Override
    public boolean equals(Object o) {
        // Glide compares transforms when matching its memory cache, so equals must follow the same
        // key.
        return o instanceof RoundedCornerGlideTransform && ((RoundedCornerGlideTransform) o).key().equals(key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key's UTF-8 bytes go into the disk cache key, so changing the key's format makes
        // earlier cached results unreachable.
        messageDigest.update(key().getBytes(Charset.forName("UTF-8")));
    }
}
