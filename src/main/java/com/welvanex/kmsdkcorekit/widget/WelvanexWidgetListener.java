package com.welvanex.kmsdkcorekit.widget;

import android.view.MotionEvent;

import com.welvanex.kmsdkcorekit.sdkinternal.clipeditor.ClipEditorInformationListener;
import com.welvanex.kmsdkcorekit.sdkinternal.mediaplayer.WelvanexPlayerStatusListener;

/**
 * An Interface to pass the information and the actions in the MediaPlayerFragment to the WelvanexWidgetFragment.
 */
public interface WelvanexWidgetListener {
    /**
     * Sets the stream to be played.
     * @param streamName The stream name.
     */
    void setStream(final String streamName);

    /**
     * Sets the listener that receives player status updates.
     * @param listener Pass the player status to the WelvanexWidgetListener with the Interface.
     */
    void setOnMetadataUpdateListener(WelvanexPlayerStatusListener listener);

    /**
     * Sets the Position (playhead) of the MediaPlayerFragment.
     * @param ms Playhead value. (milliseconds)
     */
    void setPlayhead(final int ms);

    /**
     * Provides the current streamName of the MediaPlayerFragment.
     * @return The streamName.
     */
    String getStreamName();

    /**
     *  Provides the Position (playhead) of the MediaPlayerFragment.
     * @return The playhead value. (milliseconds)
     */
    int getPosition();

    /**
     * Requests the ClipEditor information.
     * The result is delivered through the ClipEditorInformationListener.
     * @param PIN               The PIN # of the current event.
     * @param clipEditorListener ClipEditorInformationListener
     */
    void getClipEditorInfo(String PIN,
                           ClipEditorInformationListener clipEditorListener);

    /**
     * JsInterface layer : jsTouchEvent
     * <p>
     * Passes a touch event from the WebView to the MediaPlayerFragment.
     *
     * @param event The touch event.
     */
    void jsTouchEvent(MotionEvent event);

    /**
     * JsInterface layer : jsPlaybackControlState
     * <p>
     * This is used to show/hide the Play controls inside the MediaPlayerFragment.
     */
    void jsTogglePlaybackControls();

    /**
     * Opens the given url.
     *
     * @param url The url to open.
     */
    void goToOpenUrl(String url);

    /**
     * Opens the given url in full screen.
     *
     * @param url The url to open.
     */
    void goToOpenUrlWithFullScreen(String url);

    /**
     * Get the current time of the Video (epoch).
     */
    long getVideoEpochTime();
}
