/*
 * Turns parsed clickable records into ClickableInfo objects, taken from a shared pool and placed
 * in screen coordinates. notifyScreenChange works out a scale and offset for each version from the
 * screen size, and process then maps each record through them, so notifyScreenChange must be
 * called first. Until then every scale and offset is zero and every edge rounds to 0. The
 * full-frame main video record is dropped. Version 3 records get a fixed size and an ellipse,
 * while version 4 records keep their own size and take their shape from the id.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.pips;

import android.content.Context;

import androidx.annotation.NonNull;

import com.welvanex.kmsdkcorekit.sdkinternal.util.ScaleInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ClickablePresenter {

    private static final int VERSION_3 = 3;
    private static final int VERSION_4 = 4;

    /**
     * A record at exactly 0,0 with width 6400 and height 3600 is the main video area; process
     * skips it rather than turning it into a clickable.
     */
    private static final int MAIN_VIDEO_HEIGHT = 3600;
    private static final int MAIN_VIDEO_WIDTH = 6400;
    private static final int MAIN_VIDEO_X = 0;
    private static final int MAIN_VIDEO_Y = 0;

    //V3 original sizes
    private static final int V3_HEIGHT = 18;
    /**
     * Version 3 records are always placed at this fixed 40 by 18 before scaling, whatever size the
     * record holds.
     */
    private static final int V3_WIDTH = 40;

    //V3 original offsets
    private static final int V3_X_OFFSET = -13;
    /**
     * These are added to the raw position before scaling, but the x offset is subtracted, so a raw
     * x of 100 becomes 113 and a raw y of 100 becomes 138.
     */
    private static final int V3_Y_OFFSET = 38;

    //V4 specific ellipse flag
    private static final int V4_ID_ELLIPSE_OFFSET = 8192;

    /**
     * Cached by notifyScreenChange and read by processItem for every record of the matching
     * version.
     */
    private float mV3Scale;
    private float mV3XOffset;
    private float mV3YOffset;

    private float mV4Scale;
    private float mV4XOffset;
    private float mV4YOffset;

    private Context mContext;
    private ClickableInfoPool mPool;

    public ClickablePresenter(Context context, ClickableInfoPool pool) {
        mContext = context;
        mPool = pool;
    }

    /**
     * Recomputes the mapping for both versions from the screen size; clickables already returned
     * keep the positions they were given, so call this before the next process.
     */
    public void notifyScreenChange(float screenWidth, float screenHeight) {
        ScaleInfo v3 = new ScaleInfo(VERSION_3, screenWidth, screenHeight);
        ScaleInfo v4 = new ScaleInfo(VERSION_4, screenWidth, screenHeight);

        mV3Scale = v3.getScale();
        mV3XOffset = v3.getXOffset();
        mV3YOffset = v3.getYOffset();

        mV4Scale = v4.getScale();
        mV4XOffset = v4.getXOffset();
        mV4YOffset = v4.getYOffset();

    }

    public List<ClickableInfo> process(
        @NonNull Collection<RawClickableInfo> rawClickables) {

        List<ClickableInfo> list = new ArrayList<>();
        for (RawClickableInfo rawclickable : rawClickables) {
            if (rawclickable.x == MAIN_VIDEO_X &&
                rawclickable.y == MAIN_VIDEO_Y &&
                rawclickable.height == MAIN_VIDEO_HEIGHT &&
                rawclickable.width == MAIN_VIDEO_WIDTH) {
                continue;
            }
            ClickableInfo clickable = processItem(rawclickable);
            list.add(clickable);
        }
        return list;
    }


    private ClickableInfo processItem(RawClickableInfo rawclickable) {
        if (rawclickable == null) {
            return null;
        }
        // A version other than 3 or 4 matches no case below, so only id and frameOffset are set on
        // the pooled object.
        ClickableInfo clickable = mPool.get();

        clickable.id = rawclickable.id;
        clickable.frameOffset = rawclickable.frameOffset;

        switch (rawclickable.version) {
            case VERSION_3:

                position(clickable,
                    rawclickable.x - V3_X_OFFSET,
                    rawclickable.y + V3_Y_OFFSET,
                    V3_WIDTH,
                    V3_HEIGHT,
                    mV3Scale,
                    mV3XOffset,
                    mV3YOffset);

                clickable.shape = ShapeClickable.SHAPE_ELLIPSE;
                break;

            case VERSION_4:
                position(clickable,
                    rawclickable.x,
                    rawclickable.y,
                    rawclickable.width,
                    rawclickable.height,
                    mV4Scale,
                    mV4XOffset,
                    mV4YOffset);

                // Version 4 ids at or above 8192 mark ellipses: id 8200 gives an ellipse, id 100 a
                // rectangle.
                if (rawclickable.id < V4_ID_ELLIPSE_OFFSET) {
                    clickable.shape = ShapeClickable.SHAPE_RECTANGLE;
                }
                else {
                    clickable.shape = ShapeClickable.SHAPE_ELLIPSE;
                }
                break;
        }
        return clickable;
    }

    /**
     * Scales each edge, adds the offset and rounds it on its own, so width and height are
     * differences of rounded edges rather than rounded scaled sizes.
     */
    private void position(ClickableInfo clickable,
                          int x,
                          int y,
                          int width,
                          int height,
                          float scale,
                          float xOffset,
                          float yOffset) {

        //horizontal edges get an extra 1/640 of their value added
        int left = Math.round(x * scale + xOffset);
        // This is integer division, so any edge below 640 is unchanged, and an edge of 1300
        // becomes 1302.
        left += left / 640;

        int right = Math.round((x + width) * scale + xOffset);
        right += right / 640;

        int top = Math.round(y * scale + yOffset);
        // Unlike the horizontal edges, top and bottom are used as rounded, with no extra fraction
        // added.
        int bottom = Math.round((y + height) * scale + yOffset);

        clickable.x = left;
        clickable.y = top;
        clickable.width = right - left;
        clickable.height = bottom - top;
    }
}
