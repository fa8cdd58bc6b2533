package com.welvanex.hangtime.ytplayer.playlist;

import android.os.AsyncTask;
import android.util.Pair;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.welvanex.hangtime.util.AppLog;

import java.io.IOException;
import java.util.List;

/**
 * Gets one page of a chart (videos.list with chart, e.g. "mostPopular").
 * Parameters: chart, region code, video category id, page token; the last three may be null or
 * empty. The result is the next page token (null on the last page) with the videos, or null when
 * the request failed.
 */
public class GetChartAsyncTask extends AsyncTask<String, Void, Pair<String, List<Video>>>
{
    private static final String TAG = "GetChartAsyncTask";

    private final YouTube mYouTubeDataApi;
    private final long mPageSize;

    public GetChartAsyncTask(YouTube youTubeDataApi)
    {
        this(youTubeDataApi, VideoListRequest.DEFAULT_PAGE_SIZE);
    }

    public GetChartAsyncTask(YouTube youTubeDataApi, long pageSize)
    {
        mYouTubeDataApi = youTubeDataApi;
        mPageSize = pageSize;
    }

    @Override
    protected Pair<String, List<Video>> doInBackground(String... params)
    {
        String chart = VideoListRequest.param(params, 0);
        String region = VideoListRequest.param(params, 1);
        String category = VideoListRequest.param(params, 2);
        String pageToken = VideoListRequest.param(params, 3);

        try
        {
            YouTube.Videos.List request = mYouTubeDataApi.videos().list(VideoListRequest.VIDEO_PARTS)
                    .setKey(VideoListRequest.apiKey())
                    .setChart(chart)
                    .setMaxResults(mPageSize);
            if (region != null)
            {
                request.setRegionCode(region);
            }
            if (category != null)
            {
                request.setVideoCategoryId(category);
            }
            if (pageToken != null)
            {
                request.setPageToken(pageToken);
            }

            VideoListResponse response = request.execute();
            return new Pair<>(response.getNextPageToken(), VideoListRequest.itemsOf(response));
        }
        catch (IOException e)
        {
            AppLog.e(TAG, "(doInBackground) chart " + chart + ": " + e);
            return null;
        }
    }
}
