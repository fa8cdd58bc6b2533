package com.welvanex.hangtime.ytplayer.player.listeners;

import com.welvanex.hangtime.ytplayer.player.YouTubePlayer;

/**
 * Receives the player once the player view is ready.
 */
public interface YouTubePlayerCallback
{
    void onYouTubePlayer(YouTubePlayer youTubePlayer);
}
