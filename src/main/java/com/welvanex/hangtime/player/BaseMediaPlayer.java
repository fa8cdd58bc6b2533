/*
 * Contract for a video player shown in a Fragment. It creates or restores that fragment, pauses
 * and resumes playback, loads a ScheduledVideo together with its PlayerSync state, and reports
 * events to a SyncMediaPlayer listener.
 */
package com.welvanex.hangtime.player;

import androidx.fragment.app.Fragment;

import com.welvanex.hangtime.model.PlayerSync;
import com.welvanex.hangtime.model.ScheduledVideo;

public interface BaseMediaPlayer {

    public Fragment getFragment();

    Fragment createFragment();

    void restoreFragment(Fragment fragment);

    void pausePlayer();

    void pausePlayer(boolean preserveResumeState);

    void resumePlayer();

    boolean isVideoLive();

    boolean isPaused();

    boolean isVideoBeingFetched();

    void setVideo(ScheduledVideo mVideo, PlayerSync playerSync);

    String getVideoSourceIdWhenPlayerFragmentStarted();

    // An entry point for player sync events
    void processPlayerSync(PlayerSync playerSync);

    void setIsOwner(boolean isOwner);

    void destroy();

    void setListener(SyncMediaPlayer.SyncMediaPlayerListener listener);

}
