package com.welvanex.kmsdkcorekit.sdkinternal.mediaplayer;

/**
 * Player state, playhead, stream, metadata and UI visibility updates from the video player.
 */
public interface WelvanexPlayerStatusListener {
    void onPlayerStateUpdate(int state);
    void onPlayheadChanged(String playhead);
    void onStreamChanged(String stream);
    void onRcvMetadata(String data);
    void onUiVisibilityChanged(int visibility);
}
