package com.welvanex.kmsdkcorekit.sdkinternal.listener;

/**
 * Player information and control asked for through the JS interface. Positions are in ms.
 */
public interface JSInterfaceMediaPlayerListener {
    String getStreamName();
    long getVideoEpochTime();
    long getPosition();
    void setPlayhead(int playhead);
    void setStream(String stream);
    void jsTogglePlaybackControls();
}
