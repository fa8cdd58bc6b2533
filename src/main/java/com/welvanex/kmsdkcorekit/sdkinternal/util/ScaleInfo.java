/*
 * Computes a uniform scale and centering offsets that fit a fixed base canvas, 640x360 for
 * VERSION_3 or 6400x3600 for VERSION_4, inside an output size. Every constructor and setter stores
 * its inputs and then calls recalculate, so the getters reflect the latest size and version.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.util;

import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@SuppressWarnings("unused")
public class ScaleInfo {
    public static final int VERSION_3 = 3;
    public static final int VERSION_4 = 4;

    @Retention (RetentionPolicy.SOURCE)
    public @interface Version {}

    private static final float BASE_WIDTH_V3 = 640.0f;
    private static final float BASE_HEIGHT_V3 = 360.0f;
    private static final float BASE_WIDTH_V4 = 6400.0f;
    private static final float BASE_HEIGHT_V4 = 3600.0f;

    private float mScale;
    private float mXOffset;
    private float mYOffset;
    private float mOutWidth;
    private float mOutHeight;
    private int mVersion;

    public ScaleInfo (@Version int version, @NonNull Rect rect) {
        this (version, rect.width (), rect.height ());
    }

    public ScaleInfo (@Version int version, int outWidth, int outHeight) {
        this (version, (float) outWidth, (float) outHeight);
    }

    public ScaleInfo (@Version int version, @NonNull RectF rect) {
        this (version, rect.width (), rect.height ());
    }

    public ScaleInfo (@Version int version, float outWidth, float outHeight) {
        mOutWidth = outWidth;
        mOutHeight = outHeight;
        mVersion = version;
        recalculate ();
    }

    public float getScale () {
        return mScale;
    }

    public float getXOffset () {
        return mXOffset;
    }

    public float getYOffset () {
        return mYOffset;
    }

    public float getOutWidth () {
        return mOutWidth;
    }

    public float getOutHeight () {
        return mOutHeight;
    }

    @Version
    public int getVersion () {
        return mVersion;
    }

    public void setSize (Rect rect) {
        setSize (rect.width (), rect.height ());
    }

    public void setSize (int outWidth, int outHeight) {
        setSize ((float) outWidth, (float) outHeight);
    }

    public void setSize (RectF rect) {
        setSize (rect.width (), rect.height ());
    }

    public void setSize (float outWidth, float outHeight) {
        mOutWidth = outWidth;
        mOutHeight = outHeight;
        recalculate ();
    }

    public void setVersion (@Version int version) {
        mVersion = version;
        recalculate ();
    }

    /**
     * An unknown version matches no case and leaves scale and offsets as they were, which is zero
     * when the version is set in the constructor.
     */
    private void recalculate () {
        switch (mVersion) {
            case VERSION_3:
                recalculate (mOutWidth, mOutHeight, BASE_WIDTH_V3, BASE_HEIGHT_V3);
                break;
            case VERSION_4:
                recalculate (mOutWidth, mOutHeight, BASE_WIDTH_V4, BASE_HEIGHT_V4);
                break;
        }
    }

    private void recalculate (float outWidth, float outHeight, float baseWidth, float baseHeight) {
        float outWidthT = outWidth;
        float outHeightT = outHeight;
        float scale = 1.0f;
        float xOffset = 0.0f;
        float yOffset = 0.0f;

        // A portrait output is swapped to landscape, so the offsets are in the swapped frame:
        // 720x1280 is treated as 1280x720.
        if (outHeightT > outWidthT) {
            float tmp = outHeightT;
            outHeightT = outWidthT;
            outWidthT = tmp;
        }

        float widthScale = outWidthT / baseWidth;
        float heightScale = outHeightT / baseHeight;

        double result = Math.abs (widthScale - heightScale);
        // For example, 1280x720 on VERSION_3 gives 2.0 and 2.0, so the scale is 2.0 with no
        // offsets; the 0.001 tolerance treats near-equal scales as equal and averages them.
        if (result < 0.001) {
            // ~ width and height scale(s) are roughly equal
            scale = (widthScale + heightScale) / 2.0f;
        } else if (widthScale < heightScale) {
            // Width is the tighter side: 1920x1200 on VERSION_3 gives 3.0 against 3.33, so the
            // scale is 3.0 and the 1080-high content is centered with yOffset (1200 - 1080) / 2 =
            // 60.
            scale = widthScale;
            yOffset = (outHeightT - (baseHeight * scale)) / 2.0f;
        } else {
            // Height is the tighter side: 2400x1080 on VERSION_3 gives 3.75 against 3.0, so the
            // scale is 3.0 and the 1920-wide content gets xOffset (2400 - 1920) / 2 = 240.
            scale = heightScale;
            xOffset = (outWidthT - (baseWidth * scale)) / 2.0f;
        }

        mScale = scale;
        mXOffset = xOffset;
        mYOffset = yOffset;
    }
}
