package com.welvanex.hangtime.ytplayer.player;

/**
 * States and errors a YouTubePlayer reports to its listeners. They follow the YouTube player's own
 * values.
 */
public class PlayerConstants
{
    public enum PlayerState
    {
        UNKNOWN, UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, VIDEO_CUED
    }

    public enum PlayerError
    {
        UNKNOWN, INVALID_PARAMETER_IN_REQUEST, HTML_5_PLAYER, VIDEO_NOT_FOUND, VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER
    }

    private PlayerConstants()
    {
    }
}
