package com.welvanex.kmsdkcorekit.sdkinternal.pips;

import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.welvanex.kmsdkcorekit.sdkinternal.util.WelvanexLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Detects which element best represents the user's interaction with the touch screen.
 */
public class InteractionDetector {

    private static final String TAG = "InteractionDetector";

    /**
     * Distance from the touch point to each pressed item's center, keyed by id.
     */
    private final Map<Integer, Float> mScores;
    /**
     * Ids currently under the finger, kept ordered by sortPressed.
     */
    private final List<Integer> mPressedIds;
    /**
     * Ids to show as unpressed on the next refresh. It is cleared on every move.
     */
    private final List<Integer> mReleasedIds;

    private final RectF mBoundsBox;

    /**
     * -1 means no click in this gesture. Only finish sets it.
     */
    private int mClickedId;
    /**
     * Id of the item that was selected when the gesture began, or -1 if none.
     */
    private int mPreviouslySelected;

    //track of whether a user is finished, should no longer track
    //movement since a touch has ended
    private boolean mWasCanceled;

    public InteractionDetector() {
        mScores = new HashMap<>();
        mPressedIds = new ArrayList<>();
        mReleasedIds = new ArrayList<>();
        mBoundsBox = new RectF();
        mClickedId = -1;
        mPreviouslySelected = -1;
    }

    /**
     * Processes the touch event, returning true if the event should no longer be passed onto the
     * parent view.
     *
     * @param event        The touch event to process.
     * @param interactable The collection of {@code Interactable} to be fed by the touch event.
     * @return False if this {@code InteractionDetector} wants to cancel these touch events, allowing
     * the user touches to proceed to other possible views. Otherwise returns true.
     */
    public boolean processTouchEvent(@NonNull MotionEvent event,
                                     @NonNull Collection<? extends Interactable> interactable) {

        float x = event.getX();
        float y = event.getY();

        //track whether the interactables need their pressed/selected state refreshed
        boolean update = false;

        //track if this event initiates a user wanting to have this user's event cancelled
        boolean cancel = false;

        // Only ACTION_DOWN clears mWasCanceled. A second finger cancels the rest of the gesture.
        switch (event.getActionMasked()) {

            case MotionEvent.ACTION_DOWN:
                // A down that hits no enabled, unselected item cancels right away.
                if (!begin(interactable, x, y)) {
                    cancel();
                    cancel = true;
                }
                update = true;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mWasCanceled) {
                    cancel();
                    cancel = true;
                    update = true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                update(interactable, x, y);
                // After a cancel, moves and ups still arrive but skip the refresh.
                update = !mWasCanceled;
                break;

            case MotionEvent.ACTION_UP:
                finish(interactable, x, y);
                update = !mWasCanceled;
                break;
        }

        if (update) {
            refresh(interactable);
        }

        // True on the event that triggers a cancel and on every event of a live gesture. False
        // only for later events of a canceled gesture.
        return !mWasCanceled || cancel;
    }

    /**
     * Gets if this interaction detector wants the current event to be ignored.
     *
     * @return True if it wants to be ignored, otherwise false.
     */
    public boolean wasCanceled() {
        return mWasCanceled;
    }

    /**
     * Begins the touch event for the collection of {@code Interactable}.
     *
     * @param interactable the collection to be fed by a touch event.
     * @param x            the x-coordinate of the relative to canvas.
     * @param y            the y-coordinate relative to canvas.
     * @return True if at least one enabled, unselected interactable contains the touch point.
     * Otherwise returns false.
     */
    private boolean begin(Collection<? extends Interactable> interactable, float x, float y) {

        //reset internal state
        mScores.clear();
        mPressedIds.clear();
        mReleasedIds.clear();

        mClickedId = -1;
        mPreviouslySelected = -1;
        mWasCanceled = false;

        for (Interactable child : interactable) {
            if (child == null) {
                continue;
            }

            // The item already selected never becomes pressed, so tapping it again cannot click
            // it.
            if (child.isSelected()) {
                if (mPreviouslySelected == -1) {
                    mPreviouslySelected = child.getId();
                }
                else {
                    WelvanexLog.e(TAG, "(begin) Multiple items are selected!");
                }
            }
            else if (child.isEnabled() && doesContain(child, x, y)) {
                mScores.put(child.getId(), getScore(child, x, y));
                mPressedIds.add(child.getId());
            }
        }

        if (mPressedIds.isEmpty()) {
            return false;
        }

        sortPressed();

        return true;

    }

    private void update(Collection<? extends Interactable> collection, float x, float y) {
        if (mWasCanceled) {
            return;
        }

        mReleasedIds.clear();

        // Nothing is pressed, so there is nothing to recheck.
        if (mPressedIds.isEmpty()) {
            return;
        }

        //Ideally, we want to cull our entire list to those relevant to the
        //user's actions. Linear search (assuming the object is always valid).
        //is slower than creating a quick hash map.
        Map<Integer, Interactable> interactableMap = new HashMap<>(collection.size());
        for (Interactable interactable : collection) {
            if (interactable == null) {
                continue;
            }
            interactableMap.put(interactable.getId(), interactable);
        }

        for (Integer id : mPressedIds) {
            Interactable interactable = interactableMap.get(id);

            //released if it no longer exists, is disabled or no longer contains the touch
            if (interactable == null || !interactable.isEnabled() || !doesContain(interactable, x, y)) {
                mReleasedIds.add(id);
                continue;
            }

            mScores.put(id, getScore(interactable, x, y));
        }

        // Removed after the loop because removing while iterating mPressedIds would throw
        // ConcurrentModificationException. Removal goes by index found with indexOf.
        for (Integer id : mReleasedIds) {
            int index = mPressedIds.indexOf(id);
            mPressedIds.remove(index);
            mScores.remove(id);
        }

        sortPressed();
    }

    private void finish(Collection<? extends Interactable> collection, float x, float y) {
        if (mWasCanceled) {
            return;
        }

        // A last update drops items the finger has left. Only an item still under the finger can
        // be clicked.
        update(collection, x, y);

        if (mPressedIds.isEmpty()) {
            return;
        }

        //first entry after sorting is the one clicked
        mClickedId = mPressedIds.get(0);

        //Even though we want to use this as a tracking of true clicks, this is used for animation
        //of depressing. Transferring it here so we don't have to track the wildly adding/releasing
        //children
        mReleasedIds.addAll(mPressedIds);
        mPressedIds.clear();
    }


    private void refresh(Collection<? extends Interactable> collection) {
        // An empty collection returns early and leaves every item's state untouched.
        if (collection.isEmpty()) {
            return;
        }

        //Maps the interactables by id for quick lookup
        Map<Integer, Interactable> interactableMap = new HashMap<>(collection.size());
        for (Interactable interactable : collection) {
            if (interactable == null) {
                continue;
            }
            interactableMap.put(interactable.getId(), interactable);
        }

        for (Integer id : mPressedIds) {
            if (id == null) {
                continue;
            }
            Interactable interactable = interactableMap.get(id);
            if (interactable == null || !interactable.isPressable()) {
                continue;
            }
            interactable.setPressed(true);
        }

        for (Integer id : mReleasedIds) {
            if (id == null) {
                continue;
            }
            Interactable interactable = interactableMap.get(id);
            if (interactable == null || !interactable.isPressable()) {
                continue;
            }
            interactable.setPressed(false);
        }

        //not a valid interactable object
        if (mClickedId == -1) {
            return;
        }

        Interactable clicked = interactableMap.get(mClickedId);

        //not a valid interactable object
        if (clicked == null) {
            return;
        }

        //if the object is selectable and not already selected, select it
        if (clicked.isSelectable() && mPreviouslySelected != clicked.getId()) {
            clicked.setSelected(true);

            Interactable previous = interactableMap.get(mPreviouslySelected);
            if (previous != null) {
                previous.setSelected(false);
            }
        }

        //if the object is clickable, notify it to receive the click
        if (clicked.isClickable()) {
            clicked.notifyClick();
        }

    }

    /**
     * Euclidean distance from the touch to the bounds center. For example, center (50,50) and
     * touch (53,54) give 5.
     */
    private float getScore(Interactable interactable, float x, float y) {
        float centerX = interactable.getBounds().exactCenterX();
        float centerY = interactable.getBounds().exactCenterY();

        return (float) Math.sqrt(Math.pow(centerX - x, 2) + Math.pow(centerY - y, 2));
    }


    private boolean doesContain(Interactable interactable, float x, float y) {
        // Copies the bounds into one reused RectF, avoiding an allocation on every hit test.
        mBoundsBox.set(interactable.getBounds());
        return mBoundsBox.contains(x, y);
    }

    /**
     * Ids without a score sort ahead of scored ones.
     */
    private void sortPressed() {
        Collections.sort(mPressedIds, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                Float f1 = mScores.get(o1);
                Float f2 = mScores.get(o2);

                //handle missing scores
                if (f1 == null || f2 == null) {
                    if (f1 == null && f2 == null) {
                        return 0;
                    }
                    return (f1 == null) ? -1 : 1;
                }

                //want to sort ascending, so the item nearest the touch
                //comes first
                return f1.compareTo(f2);
            }
        });

    }

    /**
     * Pressed ids move to the released list so the next refresh shows them unpressed. No click or
     * selection change follows.
     */
    private void cancel() {
        mScores.clear();

        mReleasedIds.addAll(mPressedIds);
        mPressedIds.clear();

        mClickedId = -1;
        mPreviouslySelected = -1;
        mWasCanceled = true;
    }

}
