/*
 * Callbacks to open a URL, optionally full screen, or to fail over to a stream.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.mediaplayer;

public interface WelvanexPlayerActionListener {
	void startBroswer(String url);
	void startBroswerWithFullScreen(String url);
	void onFailover(String stream);
}
