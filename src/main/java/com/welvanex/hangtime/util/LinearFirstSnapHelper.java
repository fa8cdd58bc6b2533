/*
 * Snap helper for a RecyclerView with a LinearLayoutManager that lines up the snapped item's start
 * with the list's start padding, instead of centring it. findSnapView picks the first visible item
 * when at least half of it is still in view, and otherwise the next one.
 * calculateDistanceToFinalSnap returns the scroll needed to bring that item's start to the padding
 * edge. The orientation and its OrientationHelper are read lazily from the first layout manager
 * passed in and kept afterwards, and the casts mean any other layout manager type throws
 * ClassCastException.
 */
package com.welvanex.hangtime.util;

import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LinearFirstSnapHelper extends LinearSnapHelper {

    @IntDef({UNKNOWN, HORIZONTAL, VERTICAL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Orientation { }

    public static final String TAG = LinearFirstSnapHelper.class.getSimpleName();

    /**
     * These values match LinearLayoutManager's HORIZONTAL (0) and VERTICAL (1), so
     * getOrientation() results can be stored directly.
     */
    public static final int UNKNOWN = -1;
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    @Orientation
    private int mOrientation = UNKNOWN;
    private OrientationHelper mOrientationHelper;

    @SuppressWarnings("unused")
    public LinearFirstSnapHelper() {
        super();
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        switch (mOrientation) {
            // On the first call the orientation is only recorded and {0, 0} is returned, so that
            // call causes no snap scroll.
            case UNKNOWN:
                setOrientation((LinearLayoutManager) layoutManager);
                break;
            case HORIZONTAL: {
                // Example: an item whose decorated start is at 40 px, with 16 px of start padding,
                // gives 24, which scrolls it 24 px toward the start.
                out[0] = mOrientationHelper.getDecoratedStart(targetView) - mOrientationHelper.getStartAfterPadding();
                out[1] = 0;
                break;
            }
            case VERTICAL:
                out[0] = 0;
                out[1] = mOrientationHelper.getDecoratedStart(targetView) - mOrientationHelper.getStartAfterPadding();
                break;
            default:
                out[0] = 0;
                out[1] = 0;
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        if (mOrientation == UNKNOWN) {
            setOrientation(linearLayoutManager);
        }
        int findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int findLastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        // No snapping when nothing is visible or the last item is already fully shown
        if (findFirstVisibleItemPosition == -1 || findLastCompletelyVisibleItemPosition == linearLayoutManager.getItemCount() - 1) {
            return null;
        }

        View itemAtFirstVisibleItemPosition = linearLayoutManager.findViewByPosition(findFirstVisibleItemPosition);
        // Keeps the first item while its end is still at least half its size into the list. A 200
        // px item ending at 120 is kept (120 >= 100), while one ending at 80 passes the snap to
        // the next item.
        if (mOrientationHelper.getDecoratedEnd(itemAtFirstVisibleItemPosition) >= mOrientationHelper.getDecoratedMeasurement(itemAtFirstVisibleItemPosition) / 2 && mOrientationHelper.getDecoratedEnd(itemAtFirstVisibleItemPosition) > 0) {
            return itemAtFirstVisibleItemPosition;
        }

        // findViewByPosition returns null when that item is not laid out, which means no snap.
        return linearLayoutManager.findViewByPosition(findFirstVisibleItemPosition + 1);
    }

    private void setOrientation(LinearLayoutManager layoutManager) {
        mOrientation = layoutManager.getOrientation();
        mOrientationHelper = OrientationHelper.createOrientationHelper(layoutManager, mOrientation);
    }
}
