package com.welvanex.hangtime.ytplayer.playlist.model;

import com.google.api.services.youtube.model.Video;

import java.util.ArrayList;

/**
 * This class represents an array of videos returned in one page from the server.
 *
 */
public class PlaylistVideos extends ArrayList<Video> {
    /**
     * Token for requesting the next page. It stays null until setNextPageToken is called.
     */
    private String mNextPageToken;
    /**
     * Videos can be loaded from the server:
     * - by searching with a keyword
     * - from a play list
     * - from a trending chart.
     * For query: is a combination of query & eventType
     */
    public String query = null;
    public String eventType = null;

    //For Trending
    public String chart = null;
    public String region = null;
    public String category = null;
    //For PlayList
    public String playlistId = null;

    /**
     * Only playlistId is set here. query, eventType, chart, region and category all stay null.
     */
    public PlaylistVideos(String playlistId) {
        // (1) check playlistId = null or empty string for PlayList.
        // (2) use the other constructor for Trending: chart, region, category.
        this.playlistId = playlistId;
    }

    /**
     * Only query and eventType are set. playlistId, chart, region and category stay null.
     */
    public PlaylistVideos(String query, String eventType) {
        // (1) check query = null or empty string for Search.
        // (2) eventType: reference from here: https://developers.google.com/youtube/v3/docs/search/list
        //    setEventType can be one of: null (default), "completed", "live" or "upcoming".
        // (3) use the other constructor for Trending: chart, region, category.
        this.query = query;
        this.eventType = eventType;
    }

    /**
     * Only chart, region and category are set. playlistId, query and eventType stay null.
     */
    public PlaylistVideos(String chart, String region, String category) {
        // (1) check chart = null or empty string for Trending.
        // (2) use the other constructor for Search & PlayList.
        this.chart = chart;
        this.region = region;
        this.category = category;
    }

    /**
     * Stores the token as given, null included.
     */
    public void setNextPageToken(String mNextPageToken) {
        this.mNextPageToken = mNextPageToken;
    }
    public String getNextPageToken() {
        return this.mNextPageToken;
    }
}
