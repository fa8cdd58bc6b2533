package com.welvanex.kmsdkcorekit.sdkinternal.ui;

/**
 * Actions taken on the playback toolbar. Positions and steps are in seconds.
 */
public interface ToolbarUiListener {
    void onJumpToLive();
    void onJumpForward(int stepTime);
    void onJumpBack(int stepTime);
    void onSeeking(int position);
    void onSeekTo(int position);
    void onTogglePaused(boolean paused);
    void onChangePlaybackControlVisibility(boolean isVisible);
    void onChangePipsVisibility(boolean isVisible);
    void rotateScreen();
}
