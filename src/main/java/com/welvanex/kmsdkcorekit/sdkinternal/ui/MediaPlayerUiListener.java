package com.welvanex.kmsdkcorekit.sdkinternal.ui;

/**
 * Listener of a MediaPlayerUi; no events are defined yet.
 */
public interface MediaPlayerUiListener {
}
