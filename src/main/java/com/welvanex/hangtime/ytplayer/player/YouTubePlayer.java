package com.welvanex.hangtime.ytplayer.player;

/**
 * The commands a YouTube player takes. Times are in seconds. The results come back to the
 * listeners added on the player view.
 */
public interface YouTubePlayer
{
    /**
     * Loads the video and starts playing it at startSeconds.
     */
    void loadVideo(String videoId, float startSeconds);

    /**
     * Loads the video and stops at startSeconds without playing.
     */
    void cueVideo(String videoId, float startSeconds);

    void play();

    void pause();

    void seekTo(float time);
}
