package com.welvanex.kmsdkcorekit.sdkinternal.ui;

/**
 * Listener of a VideoPlayerUi; no events are defined yet.
 */
public interface VideoPlayerUiListener {
}
