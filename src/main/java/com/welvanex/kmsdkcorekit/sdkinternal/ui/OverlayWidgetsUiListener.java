package com.welvanex.kmsdkcorekit.sdkinternal.ui;

/**
 * Listener of an OverlayWidgetsUi; no events are defined yet.
 */
public interface OverlayWidgetsUiListener {
}
