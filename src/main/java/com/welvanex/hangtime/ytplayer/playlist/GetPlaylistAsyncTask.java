/*
 * Runs on AsyncTask's background thread to turn a playlist id and an optional page token into one
 * page of videos. It lists the page's playlist items, collects the video id from each, and hands
 * those ids to VideoListRequest.fetchByIds for the video records. The next page token from the
 * playlist response comes back with them, so a caller passes it as the second parameter to get the
 * following page.
 */
package com.welvanex.hangtime.ytplayer.playlist;

import android.os.AsyncTask;
import android.util.Pair;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.Video;
import com.welvanex.hangtime.util.AppLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Gets one page of a YouTube playlist (playlistItems.list, then videos.list by id for the
 * details).
 * Parameters: playlist id, page token (null or empty for the first page). The result is the next
 * page token (null on the last page) with the videos, or null when the request failed.
 */
public class GetPlaylistAsyncTask extends AsyncTask<String, Void, Pair<String, List<Video>>>
{
    private static final String TAG = "GetPlaylistAsyncTask";

    private final YouTube mYouTubeDataApi;
    /**
     * Sent as maxResults on the playlist request; the one-argument constructor uses
     * VideoListRequest.DEFAULT_PAGE_SIZE.
     */
    private final long mPageSize;

    public GetPlaylistAsyncTask(YouTube youTubeDataApi)
    {
        this(youTubeDataApi, VideoListRequest.DEFAULT_PAGE_SIZE);
    }

    public GetPlaylistAsyncTask(YouTube youTubeDataApi, long pageSize)
    {
        mYouTubeDataApi = youTubeDataApi;
        mPageSize = pageSize;
    }

    @Override
    protected Pair<String, List<Video>> doInBackground(String... params)
    {
        String playlistId = VideoListRequest.param(params, 0);
        String pageToken = VideoListRequest.param(params, 1);

        try
        {
            // Only contentDetails is asked for, because the video id is the only field read from
            // each item.
            YouTube.PlaylistItems.List request = mYouTubeDataApi.playlistItems().list("contentDetails")
                    .setKey(VideoListRequest.apiKey())
                    .setPlaylistId(playlistId)
                    .setMaxResults(mPageSize);
            if (pageToken != null)
            {
                request.setPageToken(pageToken);
            }

            PlaylistItemListResponse response = request.execute();

            List<String> videoIds = new ArrayList<>();
            // Items with no contentDetails or no video id are skipped. The id list can therefore
            // be shorter than the page, or empty.
            if (response.getItems() != null)
            {
                for (PlaylistItem item : response.getItems())
                {
                    if (item.getContentDetails() != null && item.getContentDetails().getVideoId() != null)
                    {
                        videoIds.add(item.getContentDetails().getVideoId());
                    }
                }
            }

            // The token comes from the playlist response rather than the video lookup, so paging
            // follows the playlist even when some items were skipped.
            return new Pair<>(response.getNextPageToken(), VideoListRequest.fetchByIds(mYouTubeDataApi, videoIds));
        }
        catch (IOException e)
        {
            // A failed request gives null instead of a pair, which a caller must tell apart from
            // an empty page.
            AppLog.e(TAG, "(doInBackground) playlist " + playlistId + ": " + e);
            return null;
        }
    }
}
