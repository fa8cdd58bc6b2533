/*
 * Maps coordinates between a fixed design space and device pixels, and also provides small
 * display, color and hex helpers. getScreenSize reads the real display size from an Activity.
 * getScreenScaleInfo fits a 640x360 or 6400x3600 base area inside that size, giving one uniform
 * scale plus centering offsets. xyScale2Actual and size720ToScreen apply that scale and those
 * offsets, while xyActual2JS inverts a similar fit against a fixed 1280x720 base. No state is kept
 * between calls: every conversion re-reads the display, so results follow rotation and the current
 * configuration.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;

public class ScreenUtils {
    private static final String TAG     = "ScreenUtils";

    /**
     * Base design areas: versions below ScaleInfo.VERSION_4 use 640x360, later versions use
     * 6400x3600; both are 16:9.
     */
    private static final float  SCALE_BASE_WIDTH_V_3  = 640f;
    private static final float  SCALE_BASE_HEIGHT_V_3 = 360f;
    private static final float  SCALE_BASE_WIDTH_V_4  = 6400f;
    private static final float  SCALE_BASE_HEIGHT_V_4  = 3600f;


    private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();

    /**
     * Returns only a path prefix for the given type, "/media/" or "/vod/", and leaves host and
     * scheme to the caller.
     */
    public static String getServerURL (Context ctx, provisionType pType) {
        String provisioningURL = null;

        switch (pType) {
            case VSS_FILEPATH :
                provisioningURL = "/media/";
                break;
            case VOD_FILEPATH:
                provisioningURL = "/vod/";
        }

        WelvanexLog.d(TAG, "(getServerURL) provisioningURL(" + provisioningURL + ")");

        return provisioningURL;
    }

    /**
     * Convert a byte array to a hex string.
     *
     * @param bytes The input byte
     * @return A string that represent the input byte.
     */
    public static String bytesToHex(byte[] bytes) {
        // Each byte becomes two uppercase hex characters, high nibble first. Masking with 0xFF
        // turns byte -1 into 255, giving "FF"; an empty array yields "".
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static void resetLastRunTime(Context ctx) {
        Utils.resetLastRunTime(ctx);
    }

    /**
     * ctx must be an Activity, otherwise the cast throws ClassCastException. The result is a Rect
     * anchored at 0,0 spanning the same width and height that getScreenSize reports.
     */
    public static Rect getScreenBounds(Context ctx) {
        WelvanexLog.d(TAG, "(getScreenSize) called");
        Display display = ((Activity) ctx).getWindowManager().getDefaultDisplay();
        Point size = new Point();


        int width = 0;
        int height = 0;

        // On API 17 and later, getRealSize reports the full display, including areas taken by
        // system decorations.
        if ( android.os.Build.VERSION.SDK_INT >= 17 ) {
            display.getRealSize(size);
            height = size.y;
            width = size.x;
        }
        else {
            // Below API 17 the raw size is read through reflection; if that fails, width and
            // height stay 0 and a 0x0 rect is returned.
            try {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                width = (Integer) mGetRawW.invoke(display);
                height = (Integer) mGetRawH.invoke(display);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return new Rect(0, 0 , width,height);
    }

    /**
     * Uses the same size logic as getScreenBounds and the same Activity requirement, but returns
     * it as a ScreenSize instead of a Rect.
     */
    @TargetApi(17)
    public static ScreenSize getScreenSize(Context ctx) {
        WelvanexLog.d(TAG, "(getScreenSize) called");
        Display display = ((Activity) ctx).getWindowManager().getDefaultDisplay();
        Point size = new Point();


        int width = 0;
        int height = 0;

        if ( android.os.Build.VERSION.SDK_INT >= 17 ) {
            display.getRealSize(size);
            height = size.y;
            width = size.x;
        }
        else {
            try {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                width = (Integer) mGetRawW.invoke(display);
                height = (Integer) mGetRawH.invoke(display);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return new ScreenSize(width,height);
    }

    /**
     * Takes the orientation from the current resource configuration and delegates to the
     * three-argument overload.
     */
    public static ScreenScale getScreenScaleInfo(Context ctx, int tvPortalVersion) {
        int orientation = ctx.getResources().getConfiguration().orientation;

        return getScreenScaleInfo(ctx, tvPortalVersion, orientation);
    }

    /**
     * Fits the base area inside the screen without distortion by taking the smaller of the two
     * axis ratios and centering the leftover on the other axis. Example, landscape 1920x1200 with
     * version 3: scaleX=3 and scaleY=3.333, so scale=3 and yOffset=(1200-1080)/2=60.
     */
    public static ScreenScale getScreenScaleInfo(Context ctx, int tvPortalVersion, int orientation) {
        ScreenSize mScreenSize = ScreenUtils.getScreenSize(ctx);
        float screenHeight = mScreenSize.height;
        float screenWidth = mScreenSize.width;

        // In portrait the height is replaced by a 16:9 band across the width. A 1080x1920 screen
        // becomes 1080x607.5, which gives scale 1.6875 for version 3 and no offsets.
        if(orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenHeight = (screenWidth / 16) * 9;
        }

        float height;
        float width;

        // The longer side is treated as the width
        if(screenHeight > screenWidth) {
            width = screenHeight;
            height = screenWidth;
        } else {
            width = screenWidth;
            height = screenHeight;
        }

        WelvanexLog.d(TAG, "(getScreenScaleInfo) height=" + height + ", width=" + width);
        float base_width = SCALE_BASE_WIDTH_V_4;
        float base_height = SCALE_BASE_HEIGHT_V_4;
        if (tvPortalVersion < ScaleInfo.VERSION_4) {
            base_width = SCALE_BASE_WIDTH_V_3;
            base_height = SCALE_BASE_HEIGHT_V_3;
        }
        float mScaleX = width / base_width;
        float mScaleY = height / base_height;
        float mOffsetX = 0;
        float mOffsetY = 0;
        float mScale;

        // When the two ratios match within 0.001, the screen is treated as exactly 16:9: their
        // average is used and both offsets stay 0.
        if (Math.abs(mScaleX - mScaleY) < 0.001) {
            mScale = ((mScaleX+mScaleY)/2);
        } else if (mScaleX < mScaleY) {
            mScale = mScaleX;
            mOffsetY = ((height - (base_height * mScale)) / 2);
        } else {
            mScale = mScaleY;
            mOffsetX = ((width - (base_width * mScale)) / 2);
        }

        return new ScreenScale(mScale, mOffsetX, mOffsetY);
    }

    /**
     * Converts a point in base coordinates to screen pixels as value*scale+offset, rounded to
     * whole pixels. With the 1920x1200 example, (100,50) becomes (300,210).
     */
    @TargetApi(17)
    public static PositionFloat xyScale2Actual(Context ctx, float x, float y, int tvPortalVersion ) {
        WelvanexLog.d(TAG, "(xyScale2Actual) called");
        ScreenScale mInfo = getScreenScaleInfo(ctx, tvPortalVersion);
        float mNewX = (float) Math.round((x * mInfo.scale) + mInfo.xOffset);
        float mNewY = (float) Math.round((y * mInfo.scale) + mInfo.yOffset);

        return new PositionFloat(mNewX, mNewY);
    }

    /**
     * Inverse mapping from screen pixels to a 1280x720 space, using the same fit-and-center rule
     * but without the portrait adjustment. On 1920x1080 the scale is 1.5, so (300,150) maps to
     * (200,100).
     */
    @TargetApi(17)
    public static PositionFloat xyActual2JS(Context ctx, float x, float y ) {
        WelvanexLog.d(TAG, "(xyActual2JS) called");
        ScreenSize mScreenSize = ScreenUtils.getScreenSize(ctx);
        float screenHeight = mScreenSize.height;
        float screenWidth = mScreenSize.width;

        float height;
        float width;

        // The longer side is treated as the width
        if(screenHeight > screenWidth) {
            width = screenHeight;
            height = screenWidth;
        } else {
            width = screenWidth;
            height = screenHeight;
        }

        WelvanexLog.d(TAG, "(xyActual2JS) height=" + height + ", width=" + width);
        float mScaleX = width / 1280.0F;
        float mScaleY = height / 720.0F;
        float mOffsetX = 0;
        float mOffsetY = 0;
        float mScale;

        if (Math.abs(mScaleX - mScaleY) < 0.001) {
            mScale = ((mScaleX+mScaleY)/2);
        } else if (mScaleX < mScaleY) {
            mScale = mScaleX;
            mOffsetY = ((height - (720.0F * mScale)) / 2);
        } else {
            mScale = mScaleY;
            mOffsetX = ((width - (1280.0F * mScale)) / 2);
        }

        // Offsets are subtracted before dividing by the scale, which undoes the forward mapping
        // value*scale+offset.
        float mNewX = (float) Math.round((x - mOffsetX) / mScale);
        float mNewY = (float) Math.round((y - mOffsetY) / mScale);

        return new PositionFloat(mNewX, mNewY);
    }

    /**
     * Adding 0.5 before truncation rounds non-negative results to the nearest pixel. For example,
     * 10dp at density 2.625 gives 26.25+0.5, which truncates to 26.
     */
    public static int dp2pxi(Fragment fragment, int dp) {
        float scale = fragment.getResources().getDisplayMetrics().density;
        return (int)((float)dp * scale + 0.5F);
    }

    public static int dp2pxi(Context ctx, int dp) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        return (int)((float)dp * scale + 0.5F);
    }

    /**
     * The one-argument getColor is used up to API 22; newer levels use the overload that takes a
     * theme, passed here as null.
     */
    public static int getColorUtil(Context context, int colorId) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            //noinspection deprecation
            return context.getResources().getColor(colorId);
        } else {
            return context.getResources().getColor(colorId, null);
        }
    }

    /**
     * Applies weighted luminance with weights 299/587/114, which sum to 1000, so luma falls in
     * 0..255; the alpha byte is masked out. Pure green gives 149 and counts as light, while pure
     * red gives 76 and counts as dark.
     */
    public static boolean isLightColor(int color) {
        boolean lightColor = false;
        // Counting the perceptive luminance - human eye favors green color...
        int luma = (((color&0x00FF0000) >> 16) * 299 + ((color&0x0000FF00) >> 8) * 587 +
                           (color&0x000000FF) * 114) / 1000;
        if(luma >= 128) {
            lightColor = true;
        }

        return lightColor;
    }

    /**
     * Inputs are in a 1280x720 space: the scale is computed for the 640x360 version-3 base and
     * then halved, while the offsets are kept. On 1920x1080 the scale is 3, halved to 1.5, so
     * (100,100,200,50) becomes (150,150,300,75).
     */
    @TargetApi(17)
    public static ObjDimensions size720ToScreen(Context ctx, int x, int y, int width, int height) {
        WelvanexLog.d(TAG, "(sizeToScreen) called");
        ScreenScale mInfo = getScreenScaleInfo(ctx, ScaleInfo.VERSION_3);
        // Halving changes only the freshly created ScreenScale, so later calls are not affected.
        mInfo.scale = mInfo.scale / 2;
        ObjDimensions dims = null;
        // Any negative coordinate or size returns null instead of dimensions.
        if(x < 0 || y < 0 || width < 0 || height < 0)
            return dims;

        int mNewX = Math.round((x * mInfo.scale) + mInfo.xOffset);
        int mNewY = Math.round((y * mInfo.scale) + mInfo.yOffset);
        int mNewWidth = Math.round(width * mInfo.scale);
        int mNewHeight = Math.round(height * mInfo.scale);

        return new ObjDimensions(mNewX, mNewY, mNewWidth, mNewHeight);
    }

    public enum provisionType {
        VSS_FILEPATH, VOD_FILEPATH
    }

    /**
     * Uniform scale factor, with pixel offsets that center the scaled base area on the screen.
     */
    public static class ScreenScale {
        public float scale;
        public float xOffset;
        public float yOffset;
        public ScreenScale(float scale, float xOffset, float yOffset) {
            this.scale  = scale;
            this.xOffset = xOffset;
            this.yOffset = yOffset;
        }
    }

    /**
     * The constructor takes width first, even though height is declared first.
     */
    public static class ScreenSize {
        public int height;
        public int width;
        public ScreenSize(int width, int height) {
            this.width  = width;
            this.height = height;
        }
    }
    public static class PositionFloat {
        public float xpos;
        public float ypos;
        public PositionFloat(float xpos, float ypos) {
            this.xpos  = xpos;
            this.ypos = ypos;
        }
    }

    public static class ObjDimensions {
        public int xpos;
        public int ypos;
        public int width;
        public int height;
        public ObjDimensions(int xpos, int ypos, int w, int h) {
            this.xpos   = xpos;
            this.ypos   = ypos;
            this.width  = w;
            this.height = h;
        }
    }


}
