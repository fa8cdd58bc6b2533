package com.welvanex.kmsdkcorekit.sdkinternal.ui;

import androidx.annotation.NonNull;

/**
 * Interface representing the basic UI operations for a video player UI
 *
 */
public interface VideoPlayerUi {

    /**
     * Open the player with a videoId
     *
     * @param videoId
     */
    void open(@NonNull String videoId);

    /**
     * Open the player with the videoId with an optional start time
     *
     * @param videoId
     */
    void open(@NonNull String videoId, long startTimeMs);

    /**
     * Call to play the video
     */
    void play();

    /**
     * Call to pause play of the video
     */
    void pause();

    /**
     * Call to stop the video
     */
    void stop();

    /**
     * Called to close the interface
     */
    void close();

    /**
     * Sets a temporary Media Key on the underlying player
     *
     * @param mediaKey - Key used for decryption
     */
    void setKey(@NonNull String mediaKey);

    /**
     * Sets the current player ui listener to listen to events
     *
     * @param listener - listener to be set
     */
    void setUiListener(VideoPlayerUiListener listener);

    /**
     * Gets currently active listener
     *
     * @return currently active UiListener
     */
    VideoPlayerUiListener getUiListener();
}
