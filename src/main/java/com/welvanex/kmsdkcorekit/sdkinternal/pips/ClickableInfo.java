package com.welvanex.kmsdkcorekit.sdkinternal.pips;

/**
 * One clickable after scaling, in view pixels, with the shape to draw it with
 * (ShapeClickable.SHAPE_RECTANGLE or SHAPE_ELLIPSE).
 */
public class ClickableInfo {

    public int id;
    public int frameOffset;
    public int x;
    public int y;
    public int width;
    public int height;
    public int shape;
}
