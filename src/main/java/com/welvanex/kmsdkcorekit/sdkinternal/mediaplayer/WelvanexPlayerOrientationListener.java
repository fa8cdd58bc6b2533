package com.welvanex.kmsdkcorekit.sdkinternal.mediaplayer;

/**
 * Asked by the video player to rotate the screen.
 */
public interface WelvanexPlayerOrientationListener {
    void onOrientationChangeRequested();
}
