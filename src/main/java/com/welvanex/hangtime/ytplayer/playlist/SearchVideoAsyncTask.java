package com.welvanex.hangtime.ytplayer.playlist;

import android.os.AsyncTask;
import android.util.Pair;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Video;
import com.welvanex.hangtime.util.AppLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Gets one page of videos found by a search (search.list for videos, then videos.list by id for
 * their details).
 * Parameters: query, event type ("completed", "live", "upcoming" or null/empty for any), page
 * token. The result is the next page token (null on the last page) with the videos, or null when
 * the request failed.
 */
public class SearchVideoAsyncTask extends AsyncTask<String, Void, Pair<String, List<Video>>>
{
    private static final String TAG = "SearchVideoAsyncTask";

    private final YouTube mYouTubeDataApi;
    private final long mPageSize;

    public SearchVideoAsyncTask(YouTube youTubeDataApi)
    {
        this(youTubeDataApi, VideoListRequest.DEFAULT_PAGE_SIZE);
    }

    public SearchVideoAsyncTask(YouTube youTubeDataApi, long pageSize)
    {
        mYouTubeDataApi = youTubeDataApi;
        mPageSize = pageSize;
    }

    @Override
    protected Pair<String, List<Video>> doInBackground(String... params)
    {
        String query = VideoListRequest.param(params, 0);
        String eventType = VideoListRequest.param(params, 1);
        String pageToken = VideoListRequest.param(params, 2);

        try
        {
            YouTube.Search.List request = mYouTubeDataApi.search().list("id")
                    .setKey(VideoListRequest.apiKey())
                    .setQ(query)
                    .setType("video")
                    .setMaxResults(mPageSize);
            if (eventType != null)
            {
                request.setEventType(eventType);
            }
            if (pageToken != null)
            {
                request.setPageToken(pageToken);
            }

            SearchListResponse response = request.execute();

            List<String> videoIds = new ArrayList<>();
            if (response.getItems() != null)
            {
                for (SearchResult result : response.getItems())
                {
                    if (result.getId() != null && result.getId().getVideoId() != null)
                    {
                        videoIds.add(result.getId().getVideoId());
                    }
                }
            }

            return new Pair<>(response.getNextPageToken(), VideoListRequest.fetchByIds(mYouTubeDataApi, videoIds));
        }
        catch (IOException e)
        {
            AppLog.e(TAG, "(doInBackground) query " + query + ": " + e);
            return null;
        }
    }
}
