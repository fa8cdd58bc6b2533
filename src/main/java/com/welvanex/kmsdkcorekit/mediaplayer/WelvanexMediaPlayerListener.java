package com.welvanex.kmsdkcorekit.mediaplayer;

/**
 * Status callbacks from WelvanexMediaPlayer to the host app.
 */
public interface WelvanexMediaPlayerListener {
    void onVideoUnavailable();
    void onPlayingFromCellularNetwork();
    void onNoNetworkConnection();
    void onVideoOutOfRegion();
    void onPlayerUpdateState(int state);
    void onFailover(String streamName);
}
