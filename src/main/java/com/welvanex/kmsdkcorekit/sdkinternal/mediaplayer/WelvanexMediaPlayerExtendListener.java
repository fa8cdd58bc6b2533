package com.welvanex.kmsdkcorekit.sdkinternal.mediaplayer;

/**
 * Extended callbacks from WelvanexMediaPlayer: playhead (UTC string), stream and UI visibility.
 */
public interface WelvanexMediaPlayerExtendListener {
    void onPlayheadChanged(String playheadUtc);
    void onStreamChanged(String streamName);
    void onUiVisibilityChanged(int visibility);
}
