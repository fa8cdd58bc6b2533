package com.welvanex.hangtime.ytplayer.player.listeners;

import androidx.annotation.NonNull;

import com.welvanex.hangtime.ytplayer.player.PlayerConstants;
import com.welvanex.hangtime.ytplayer.player.YouTubePlayer;

/**
 * Player events, all delivered on the main thread. Every method does nothing here, so a subclass
 * overrides only the events it needs. Times are in seconds.
 */
public abstract class AbstractYouTubePlayerListener
{
    public void onReady(YouTubePlayer youTubePlayer)
    {
    }

    public void onStateChange(YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerState state)
    {
    }

    public void onError(YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerError error)
    {
    }

    public void onCurrentSecond(YouTubePlayer youTubePlayer, float second)
    {
    }

    public void onVideoDuration(YouTubePlayer youTubePlayer, float duration)
    {
    }

    public void onVideoLoadedFraction(YouTubePlayer youTubePlayer, float loadedFraction)
    {
    }

    public void onVideoId(YouTubePlayer youTubePlayer, @NonNull String videoId)
    {
    }

    public void onNetworkAvailable(YouTubePlayer youTubePlayer)
    {
    }

    public void onNetworkUnavailable(YouTubePlayer youTubePlayer)
    {
    }

    public void onPlayingFromCellularNetwork(YouTubePlayer youTubePlayer)
    {
    }
}
