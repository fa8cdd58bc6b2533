package com.welvanex.hangtime.ytplayer.playlist;

import android.text.TextUtils;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.welvanex.hangtime.provider.AppInfoProvider;
import com.welvanex.hangtime.ytplayer.fragment.YouTubePlaylistFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * What the playlist tasks share: the API key, the parts of a video that the app reads, and the
 * videos.list call by id that follows a search or a playlist page (those only give ids).
 */
public class VideoListRequest
{
    public static final String VIDEO_PARTS = "snippet,contentDetails,statistics,status";
    public static final long DEFAULT_PAGE_SIZE = 25;

    private VideoListRequest()
    {
    }

    /**
     * The key stored from R.string.youtube_key, or the playlist fragment's key while none is set.
     */
    public static String apiKey()
    {
        String key = AppInfoProvider.getsAppInfoProvider().getYouTubeApiKey();
        if (TextUtils.isEmpty(key))
        {
            key = YouTubePlaylistFragment.WELVANEX_YOUTUBE_API_KEY;
        }
        return key;
    }

    /**
     * The videos with the given ids, in the order the server returns them. No ids gives an empty
     * list without a request.
     */
    public static List<Video> fetchByIds(YouTube youTubeDataApi, List<String> videoIds) throws IOException
    {
        if (videoIds.isEmpty())
        {
            return new ArrayList<>();
        }

        VideoListResponse response = youTubeDataApi.videos().list(VIDEO_PARTS)
                .setKey(apiKey())
                .setId(TextUtils.join(",", videoIds))
                .execute();

        return itemsOf(response);
    }

    static List<Video> itemsOf(VideoListResponse response)
    {
        if (response == null || response.getItems() == null)
        {
            return new ArrayList<>();
        }
        return response.getItems();
    }

    /**
     * The parameter at index, or null when it is missing or empty.
     */
    static String param(String[] params, int index)
    {
        if (params == null || params.length <= index || TextUtils.isEmpty(params[index]))
        {
            return null;
        }
        return params[index];
    }
}
