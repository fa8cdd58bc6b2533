package com.welvanex.kmsdkcorekit.sdkinternal.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

/**
 * Interface representing the playback toolbar of the video player. Positions and lengths are in
 * seconds.
 */
public interface ToolbarUi {

    void setUiListener(ToolbarUiListener listener);

    ToolbarUiListener getUiListener();

    /**
     * Attaches the toolbar to a container
     */
    void attach(Context context, ViewGroup parent);

    /**
     * Removes the toolbar from its container
     */
    void detach();

    void setPosition(int position);

    void setLength(int length);

    void setPaused(boolean isPaused);

    void setAtEnd(boolean isAtEnd);

    void setEnded(boolean ended);

    boolean isControlVisible();

    boolean isPipsVisible();

    void setControlVisibility(boolean visible);

    void setPipsVisibility(boolean visible);

    int getRotateControlsVisibility();

    void setRotateControlsVisibility(int visibility);

    void enableControls(boolean enable);

    boolean isControlEnabled();

    void saveState(Bundle savedInstanceState);

    void restoreState(Bundle savedInstanceState);
}
