/*
 * A clickable drawn as a rectangle or an ellipse, using the Drawable that a ShapeProvider holds
 * for the current shape code. Drawing first clears the area just inside the bounds to transparent,
 * then draws the shape at the bounds with the clickable's state. copy and equals extend the base
 * class so that they also cover the shape code.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.pips;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ShapeClickable extends Clickable {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SHAPE_RECTANGLE, SHAPE_ELLIPSE})
    public @interface Shape {
    }

    /**
     * These shape codes are the keys used with ShapeProvider; the field defaults to 0, so a new
     * clickable is a rectangle.
     */
    public static final int SHAPE_RECTANGLE = 0;
    public static final int SHAPE_ELLIPSE = 1;

    /**
     * Inset applied to each side of the bounds when clearing the area beneath the shape.
     */
    private static final float BOUNDS_INSET_FIX = 2.0f;

    private ShapeProvider mProvider;
    private int mShape;

    private final Rect mClipBounds;

    @Shape
    public int getShape() {
        return mShape;
    }

    public ShapeClickable(@NonNull ShapeProvider provider) {
        this(-1, provider);
    }

    public ShapeClickable(int id, @NonNull ShapeProvider provider) {
        super(id);
        mProvider = provider;
        mClipBounds = new Rect();
    }

    public void setShape(@Shape int shape) {
        mShape = shape;
    }


    @Override
    public void draw(@NonNull Canvas canvas) {

        //consume any alpha or colors
        canvas.getClipBounds(mClipBounds);
        canvas.save();
        // Clears only a rectangle 2 pixels inside each edge, so bounds of 10,10,50,30 clear
        // 12,12,48,28; the save and restore around it undo the clip afterwards.
        canvas.clipRect(
                getBounds().left + BOUNDS_INSET_FIX,
                getBounds().top + BOUNDS_INSET_FIX,
                getBounds().right - BOUNDS_INSET_FIX,
                getBounds().bottom - BOUNDS_INSET_FIX,
                Region.Op.INTERSECT);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.restore();


        Drawable shape = mProvider.getShape(mShape);
        // If no drawable is registered for the shape, the area stays cleared and nothing more is
        // drawn.
        if (shape == null) {
            return;
        }
        if (shape.isStateful()) {
            // A stateful drawable is given the clickable's current state before drawing, so its
            // look follows that state.
            shape.setState(getState());
        }
        shape.setBounds(getBounds());
        shape.draw(canvas);
    }

    @Override
    public void copy(Clickable clickable) {
        if(clickable == null) {
            return;
        }
        // The shape code is copied only from another ShapeClickable; for any other Clickable, only
        // the base fields are copied.
        if(clickable instanceof ShapeClickable) {
            mShape = ((ShapeClickable) clickable).mShape;
        }
        super.copy(clickable);
    }


    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ShapeClickable)) {
            return false;
        }

        ShapeClickable that = (ShapeClickable) obj;
        // Two ShapeClickables are equal only when the base class finds them equal and they share a
        // shape code.
        return super.equals(obj) && this.mShape == (that.mShape);
    }
}
