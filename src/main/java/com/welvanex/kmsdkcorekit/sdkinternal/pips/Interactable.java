package com.welvanex.kmsdkcorekit.sdkinternal.pips;

import android.graphics.Rect;

/**
 * Something on the surface that a touch can press, select and click, fed by InteractionDetector.
 */
public interface Interactable {
    int getId();
    Rect getBounds();

    boolean isEnabled();
    boolean isPressed();
    boolean isSelected();

    void setEnabled(boolean enabled);
    void setPressed(boolean pressed);
    void setSelected(boolean selected);

    boolean isClickable();
    boolean isPressable();
    boolean isSelectable();

    /**
     * Tells the click listener, if any, that this was clicked.
     */
    void notifyClick();
    void setOnClickListener(OnInteractableClickedListener listener);
}
