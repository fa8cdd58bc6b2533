package com.welvanex.kmsdkcorekit.sdkinternal.internal;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.welvanex.kmsdkcorekit.sdkinternal.data.Event;
import com.welvanex.kmsdkcorekit.sdkinternal.util.UriBuilder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds stream and info URLs for one loaded event; every getter depends on state set by
 * loadEvent.
 */
public class VideoStreamManager {

    private static final String TAG = VideoStreamManager.class.getSimpleName();

    public static final String VIDEO_PATH_NORMAL = "media";
    private static final String VIDEO_STREAM_FILE_EXTENSION = ".m3u8";
    private static final String VIDEO_LIVE_HIGH_RES_PATH = "";
    private static final String VIDEO_PATH_RTA = "vod";
    private static final String VIDEO_RTA_HIGH_RES_PATH = "high/vod";

    private Map<Integer, String> mIdStreamNameMap;
    private ArrayList<String> mStreamList;
    private String mEventMediaId;

    // set on loadEvent based on the event data for mediaServers
    private String mMediaServer;

    /**
     * The map is null until loadEvent has run; an unknown id returns null.
     */
    public String getStreamSource(int streamId) {
        return mIdStreamNameMap.get(streamId);
    }

    // The source of the first video tab in the Event, to use when loading a new event without any pre-defined channel.
    private String mInitialStream;

    public String getInitialStream() {
        return mInitialStream;
    }

    /**
     * Load the stream source and id into the video stream manager
     * this must be called and successful when an event is loaded successfully
     * otherwise the manager SHOULD not be used
     *
     * @param event loaded event
     */
    public boolean loadEvent(@NonNull Event event) {
        // initialize the clickable id/streamsource map
        mIdStreamNameMap = new HashMap<>();
        // Both collections are reset before the null check, so a failed load never keeps the
        // previous event's streams; mMediaServer and mInitialStream keep earlier values on a false
        // return.
        mStreamList = new ArrayList<>();

        if (event == null) {
            return false;
        }

        mEventMediaId = event.getMediaId();

        for (String key : event.getClickables().keySet()) {
            // Clickable keys must be decimal integers, or Integer.valueOf throws
            // NumberFormatException.
            mIdStreamNameMap.put(Integer.valueOf(key), event.getClickables().get(key).src);
        }
        for (Event.VideoSource videoSource : event.getVideoSources()) {
            mStreamList.add(videoSource.src);
        }
        // Success needs at least one clickable, one video source and one media server; the event
        // must also have a video tab for get(0) below.
        if (mIdStreamNameMap.isEmpty() || mStreamList.isEmpty() || event.getMediaServers().isEmpty()
                || event.getVideoTabs().isEmpty()) {
            return false;
        } else {
            // Only the first media server is used.
            mMediaServer = event.getMediaServers().get(0).p;
            mInitialStream = event.getVideoTabs().get(0).src;
            return true;
        }
    }

    public String getStreamUrl(int streamId, @StreamMode int streamMode) {
        return getStreamUrl(mIdStreamNameMap.get(streamId), streamMode);
    }

    /**
     * Get the stream url for the given streamName and mode
     *
     * @param streamName the name of the stream for the requested URL
     * @param streamMode the requested mode for the URL 0, 1 or 2. {@link StreamMode}
     * @return the URL string to the requested stream
     */
    public String getStreamUrl(@NonNull String streamName, @StreamMode int streamMode) {
        // for all stream modes, we need an already loaded event
        return (mEventMediaId == null || mStreamList == null) ? null :
                buildStreamUrl(streamName, streamMode);
    }

    /**
     * Safe wrapper for getting a stream url, when there is a need to protect access to the manager
     *
     * @param streamName the name of the stream for the request URL
     * @param streamMode the requested mode for the URL 0, 1 or 2. {@link StreamMode}
     * @return the URL string to the requested stream
     */
    public String getSafeStreamUrl(@NonNull String streamName, @StreamMode int streamMode) {
        // Unlike getStreamUrl, only names listed in the event's video sources get a URL; any other
        // name returns null.
        return mEventMediaId == null || mStreamList == null ? null :
                mStreamList.contains(streamName) ? buildStreamUrl(streamName, streamMode) : null;
    }

    // VSS Info File
    public static final String RTA_INFO_FILE = "high/archiveinfo.json";
    public static final String VSS_INFO_FILE = "loc.txt";

    /**
     * Get the RTA Info url for the specific streamName
     *
     * @param streamName the name of the stream for the request url
     * @return the URL string to the RTA Info file
     */
    public String getRTAInfoUrl(@NonNull String streamName) {
        // The info file name is concatenated straight onto the built string, with no separator
        // added here.
        return (mEventMediaId == null) ? null :
                new UriBuilder(mMediaServer)
                        .appendPath(VIDEO_PATH_NORMAL)
                        .appendPath(mEventMediaId)
                        .appendPath(streamName)
                        .build() + RTA_INFO_FILE;
    }

    /**
     * Get the RTA Info url prefix, the section of the URL up to the streamName value
     *
     * @param streamName the name of the stream for the request url
     * @return the RTA info file url prefix
     */
    public String getRTAInfoURLPrefix(@NonNull String streamName) {
        // The stream name is not used; the prefix is the media server alone.
        return (mEventMediaId == null) ? null : mMediaServer;
    }

    /**
     * Get the failover url prefix, the section of the URL up to the streamName value
     *
     * @return the failover url prefix
     */
    public String getFailoverURLPrefix() {
        return (mEventMediaId == null) ? null : mMediaServer;
    }

    /**
     * Get the RTA Info url postfix
     *
     * @param streamName the name of the stream for the request url
     * @return the RTA info file url postfix
     */
    public String getRTAInfoURLPostfix(@NonNull String streamName) {
        // The path alone, as in VideoCDNApi: prefix + postfix gives getRTAInfoUrl.
        return (mEventMediaId == null) ? null :
                "/" + VIDEO_PATH_NORMAL + "/" + mEventMediaId + "/" + streamName + "/" + RTA_INFO_FILE;
    }

    public String getRTAInfoFilename() {
        return RTA_INFO_FILE;
    }

    /**
     * Given the stream source, go through the logic to determine the source name, used as the streamName
     * in the URI building methods
     */
    public static String getStreamName(@NonNull String streamSrc) {
        // Every occurrence is removed. Example: "x/ev1/cam1/high/mystream.m3u8" gives "cam1";
        // "x/ev1/cam2/high/vod.m3u8" ends in "vod", so the third-from-last segment "cam2" is
        // returned.
        String path = streamSrc.replace("/high/mystream", "").replace(VIDEO_STREAM_FILE_EXTENSION, "");
        String[] array = path.split("/");
        String lastParam = array[array.length - 1];
        // A full regex match on "vod"; with fewer than three segments this throws
        // ArrayIndexOutOfBoundsException.
        return lastParam.matches(VIDEO_PATH_RTA) ? array[array.length - 3] : lastParam;
    }

    /**
     * Get the VSS loc.txt info file
     *
     * @return the URL string of the VSS loc.txt info file
     */
    public String getVSSLocInfoUrl() {
        // No loaded-event check here; before a successful load this yields "null/loc.txt".
        return mMediaServer + '/' + VSS_INFO_FILE;
    }

    /**
     * Get the portion of the loc.txt info file which represents the URL prefix
     *
     * @return the URL prefix of the VSS loc.txt info file
     */
    public String getVSSLocInfoUrlPrefix() {
        return mMediaServer;
    }

    public String getVSSLocInfoFilename() {
        return VSS_INFO_FILE;
    }

    public static final int MEDIA_SERVER_PRIMARY = 0;
    public static final int MEDIA_SERVER_SECONDARY = 1;

    public String getMediaServer() { return mMediaServer; }

    public static final int STREAM_MODE_ARCHIVED = 0;
    public static final int STREAM_MODE_LIVE = 1;
    public static final int STREAM_MODE_RTA = 2;

    @IntDef({STREAM_MODE_ARCHIVED, STREAM_MODE_LIVE, STREAM_MODE_RTA})
    @Retention(RetentionPolicy.SOURCE)
    public @interface StreamMode {}

    @IntDef({MEDIA_SERVER_PRIMARY, MEDIA_SERVER_SECONDARY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaServer {}

    private String buildStreamUrl(@NonNull String streamName, @StreamMode int streamMode) {
        if (mEventMediaId == null) {
            return null;
        }

        String subPath;
        String mediaServer = mMediaServer;
        // RTA streams live under "vod", archived and live ones under "media".
        String streamPath = (streamMode == STREAM_MODE_RTA) ? VIDEO_PATH_RTA : VIDEO_PATH_NORMAL;
        switch (streamMode) {
            case STREAM_MODE_LIVE:
                subPath = VIDEO_LIVE_HIGH_RES_PATH;
                break;
            case STREAM_MODE_RTA:
                subPath = VIDEO_RTA_HIGH_RES_PATH;
                break;
            case STREAM_MODE_ARCHIVED:
            default:
                subPath = "";
                break;
        }

        String streamUrl = new UriBuilder(mediaServer)
                .appendPath(streamPath)
                .appendPath(mEventMediaId)
                .appendPath(streamName)
                .appendPath(subPath)
                .build();
        // Exactly one trailing slash is dropped so the extension attaches to the last segment, as
        // in ".../cam2/high/vod.m3u8" for RTA.
        streamUrl = streamUrl.endsWith("/") ? streamUrl.substring(0, streamUrl.length() - 1) : streamUrl;

        return streamUrl + VIDEO_STREAM_FILE_EXTENSION;
    }
}
