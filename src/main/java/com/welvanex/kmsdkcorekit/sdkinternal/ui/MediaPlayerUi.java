package com.welvanex.kmsdkcorekit.sdkinternal.ui;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * Interface representing the basic UI
 *
 **/

public interface MediaPlayerUi {
    /**
     * Start the player UI and playback using a media id
     *
     * @param mediaId
     */
    void start(@NonNull String mediaId);

    /**
     * Start the player UI and playback using a media id and position to start playback from
     *
     * @param mediaId
     * @param startPos
     */
    void start(@NonNull String mediaId, long startPos);

    /**
     * Requests the ui start opens the player with a media id
     *
     * @param mediaId
     */
    void open(@NonNull String mediaId);

    /**
     * Requests the ui to close the player
     */
    void close();

    /**
     * Attaches the player ui to a container
     *
     * @param container
     */
    void attach(ViewGroup container);

    /**
     * Notifies the ui to start/resume playback
     */
    void play();

    /**
     * Notifies the ui to pause playback
     */
    void pause();

    /**
     * Notifies the ui to stop playback
     */
    void stop();

    /**
     * Initialize and inject a cue event
     *
     * @param event
     */
    void loadEvent(@NonNull String event);

    /**
     * Returns the ui listener that is currently set
     *
     * @return {@link MediaPlayerUiListener}
     */
    MediaPlayerUiListener getUiListener();

    /**
     * Sets a listener for events
     *
     * @param listener to listen
     *                 to user created events
     */
    void setUiListener(MediaPlayerUiListener listener);

}
