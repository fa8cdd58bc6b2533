/*
 * Contract for an event player's lifecycle. It is started from a stream manager, an event, start
 * info and server config, and later stopped and destroyed. In between, callers query the stream,
 * URL, event id, state and position. They can also move or adjust the playhead, switch streams,
 * register a status listener, and pass widget and foreground changes.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.mediaplayer;

import com.welvanex.kmsdkcorekit.sdkinternal.api.ServerConfig;
import com.welvanex.kmsdkcorekit.sdkinternal.data.Event;
import com.welvanex.kmsdkcorekit.sdkinternal.internal.VideoStreamManager;

public interface WelvanexPlayerInterface {
    void startVideoPlayer(VideoStreamManager stm, Event event, EventStartInfo esi, ServerConfig serverConfig, boolean isResume);
    void stopVideoPlayer();
    void destroyVideoPlayer();

    String getStreamName();
    String getVideoUrl();
    String getEventId();

    int getPlayerState();
    long getVideoEpochTime();
    int getPosition();
    void setPlayhead(int playhead);
    void adjustPlayhead(int playheadAdjustmentValue);
    void setStream(String stream);

    int getVideoState();
    void setOnStateUpdateListener(WelvanexPlayerStatusListener listener);

    int getArchiveEventExitPosition();
    void updateCurrentWidgetId(int widgetId);
    void onWindowFocusChanged(boolean isAppOnForeground);
}
