package com.welvanex.kmsdkcorekit.sdkinternal.pips;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one drawable per shape, shared by every ShapeClickable that uses this provider.
 */
public class ShapeProvider {

    private Context mContext;

    private Map<Integer, Drawable> mDrawables;

    public ShapeProvider(Context context) {
        // Keeps the application context, so a long-lived provider does not hold on to an Activity.
        mContext = context.getApplicationContext();
        mDrawables = new HashMap<>();
    }

    @Nullable
    public Drawable getShape(@ShapeClickable.Shape int shape) {
        // Null when no drawable was set for the shape, or when it was set to null.
        return mDrawables.get(shape);
    }

    public void setShapeDrawable(@ShapeClickable.Shape int shape, @Nullable Drawable drawable) {
        //Drawables cache their state in an unexpected ways due to the nature of how
        //drawables are managed via Android for efficiency. "mutate()" is resolution
        //to this problem, the object will be copied at a memory level and will
        //have it's own state.
        if (drawable != null) {
            drawable = drawable.mutate();
        }
        mDrawables.put(shape, drawable);
    }

    public void setShapeResource(@ShapeClickable.Shape int shape, @DrawableRes int resId) {
        // A resId of 0 stores null, which clears that shape.
        mDrawables.put(shape, getDrawable(resId));
    }

    private Drawable getDrawable(@DrawableRes int resId) {
        if (resId == 0) {
            return null;
        }

        Resources resources = mContext.getResources();

        Drawable overlay;
        // The themed getDrawable overload exists from Lollipop. Older versions use the unthemed
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            overlay = resources.getDrawable(resId, mContext.getTheme());
        }
        else {
            overlay = resources.getDrawable(resId);
        }

        //Drawables cache their state in an unexpected ways due to the nature of how
        //drawables are managed via Android for efficiency. "mutate()" is resolution
        //to this problem, the object will be copied at a memory level and will
        //have it's own state.
        if (overlay != null) {
            overlay = overlay.mutate();
        }

        return overlay;
    }
}
