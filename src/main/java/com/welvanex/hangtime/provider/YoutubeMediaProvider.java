package com.welvanex.hangtime.provider;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;
import android.util.SparseArray;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.manager.ServerConfigManager;
import com.welvanex.hangtime.model.YoutubePlaylist;
import com.welvanex.hangtime.model.YoutubeVideo;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.TimeUtil;
import com.welvanex.hangtime.ytplayer.playlist.GetChartAsyncTask;
import com.welvanex.hangtime.ytplayer.playlist.SearchVideoAsyncTask;
import com.welvanex.hangtime.ytplayer.playlist.VideoListRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the YouTube lists the hang's video picker shows (trending and search results) and loads
 * them a page at a time through the YouTube Data API. Consumers registered for a list type are told
 * when it is cleared, updated or failed to load, on the main thread.
 */
public class YoutubeMediaProvider {
    public static final String TAG = YoutubeMediaProvider.class.getSimpleName();

    public static final int PLAYLIST_TYPE_TRENDING = 2;
    public static final int PLAYLIST_TYPE_SEARCH = 3;

    public static final int ERROR_LOAD = -1;

    private static final String CHART_MOST_POPULAR = "mostPopular";

    private static final HttpTransport sTransport = AndroidHttp.newCompatibleTransport();
    private static final GsonFactory sJsonFactory = new GsonFactory();

    /**
     * One shared instance, so the lists outlive the picker fragment.
     */
    private static YoutubeMediaProvider sProvider;

    private final Context mContext;
    private final int mPageSize;
    private final SparseArray<YoutubePlaylist> mPlaylists = new SparseArray<>();
    private final SparseArray<List<YoutubeDataConsumer>> mConsumers = new SparseArray<>();
    /**
     * The page load in flight per list type, cancelled when its list is cleared.
     */
    private final SparseArray<AsyncTask<String, Void, Pair<String, List<Video>>>> mLoads = new SparseArray<>();
    private int mCurrentPlaylistType = PLAYLIST_TYPE_TRENDING;

    public interface YoutubeDataConsumer {
        void onPlaylistUpdated(int playlistType, int start, int count);

        void onPlaylistCleared(int playlistType);

        void onPlaylistLoadError(int playlistType, int errorCode, String errMsg);
    }

    public interface DurationConsumer {
        /**
         * The duration in seconds, or 0 when it can't be had.
         */
        void onDuration(float seconds);
    }

    private YoutubeMediaProvider(Context context, int pageSize) {
        mContext = context.getApplicationContext();
        mPageSize = pageSize;
    }

    /**
     * pageSize applies only when the shared instance is created.
     */
    public static YoutubeMediaProvider getProvider(Context context, int pageSize) {
        if (sProvider == null) {
            sProvider = new YoutubeMediaProvider(context, pageSize);
        }
        return sProvider;
    }

    /**
     * Where every YouTube client of the app reaches the Data API: the app's own server when the
     * build's setting points it at a local one.
     */
    public static String getRootUrl() {
        return ServerConfigManager.isLocalServer()
                ? ServerConfigManager.getInstance().getConfig().getFullApiServer() : YouTube.DEFAULT_ROOT_URL;
    }

    public static YouTube newYouTubeDataApi(Context context) {
        return new YouTube.Builder(sTransport, sJsonFactory, null)
                .setApplicationName(context.getString(R.string.app_name))
                .setRootUrl(getRootUrl())
                .build();
    }

    public YoutubePlaylist getCurrentPlaylist() {
        YoutubePlaylist playlist = getPlaylist(mCurrentPlaylistType);
        if (playlist == null) {
            playlist = new YoutubePlaylist(mCurrentPlaylistType);
            mPlaylists.put(mCurrentPlaylistType, playlist);
        }
        return playlist;
    }

    /**
     * Null while no list of this type was made.
     */
    public YoutubePlaylist getPlaylist(int playlistType) {
        return mPlaylists.get(playlistType);
    }

    public void setCurrentPlaylistType(int playlistType) {
        mCurrentPlaylistType = playlistType;
    }

    public void addConsumer(int playlistType, YoutubeDataConsumer consumer) {
        List<YoutubeDataConsumer> consumers = mConsumers.get(playlistType);
        if (consumers == null) {
            consumers = new ArrayList<>();
            mConsumers.put(playlistType, consumers);
        }
        if (!consumers.contains(consumer)) {
            consumers.add(consumer);
        }
    }

    public void removeConsumerFromAllPlaylists(YoutubeDataConsumer consumer) {
        for (int i = 0; i < mConsumers.size(); i++) {
            mConsumers.valueAt(i).remove(consumer);
        }
    }

    /**
     * Empties the list of this type (making it if needed), drops a page load still in flight for
     * it and tells its consumers.
     */
    public YoutubePlaylist getEmptyPlaylist(int playlistType) {
        AsyncTask<String, Void, Pair<String, List<Video>>> load = mLoads.get(playlistType);
        if (load != null) {
            load.cancel(false);
            mLoads.remove(playlistType);
        }

        YoutubePlaylist playlist = getPlaylist(playlistType);
        if (playlist == null) {
            playlist = new YoutubePlaylist(playlistType);
            mPlaylists.put(playlistType, playlist);
        }
        playlist.clear();
        playlist.setClearPending(false);

        for (YoutubeDataConsumer consumer : consumersOf(playlistType)) {
            consumer.onPlaylistCleared(playlistType);
        }
        return playlist;
    }

    public void fetchFirstMostPopularPage(String countryCode) {
        YoutubePlaylist playlist = getEmptyPlaylist(PLAYLIST_TYPE_TRENDING);
        playlist.setRegionCode(countryCode);
        fetchPage(playlist);
    }

    public void fetchFirstSearchPage(String query) {
        YoutubePlaylist playlist = getEmptyPlaylist(PLAYLIST_TYPE_SEARCH);
        playlist.setSearchQuery(query);
        fetchPage(playlist);
    }

    /**
     * Does nothing while a page of this list is loading or when it has no further page.
     */
    public void fetchNextPage(int playlistType) {
        YoutubePlaylist playlist = getPlaylist(playlistType);
        if (playlist == null || playlist.isLoading() || !playlist.hasMorePages()) {
            return;
        }
        fetchPage(playlist);
    }

    private void fetchPage(final YoutubePlaylist playlist) {
        final int playlistType = playlist.getPlaylistType();
        YouTube youTubeDataApi = newYouTubeDataApi(mContext);
        AsyncTask<String, Void, Pair<String, List<Video>>> load;

        switch (playlistType) {
            case PLAYLIST_TYPE_TRENDING:
                load = new GetChartAsyncTask(youTubeDataApi, mPageSize) {
                    @Override
                    protected void onPostExecute(Pair<String, List<Video>> page) {
                        onPageLoaded(playlist, this, page);
                    }
                };
                break;
            case PLAYLIST_TYPE_SEARCH:
                load = new SearchVideoAsyncTask(youTubeDataApi, mPageSize) {
                    @Override
                    protected void onPostExecute(Pair<String, List<Video>> page) {
                        onPageLoaded(playlist, this, page);
                    }
                };
                break;
            default:
                AppLog.e(TAG, "(fetchPage) Unexpected playlist type: " + playlistType);
                return;
        }

        playlist.setLoading(true);
        mLoads.put(playlistType, load);

        // An empty token asks for the first page.
        String pageToken = playlist.getNextPageToken();
        if (playlistType == PLAYLIST_TYPE_TRENDING) {
            load.execute(CHART_MOST_POPULAR, playlist.getRegionCode(), playlist.getVideoCategoryId(), pageToken);
        } else {
            load.execute(playlist.getSearchQuery(), null, pageToken);
        }
    }

    private void onPageLoaded(YoutubePlaylist playlist, AsyncTask<String, Void, Pair<String, List<Video>>> load,
                              Pair<String, List<Video>> page) {
        int playlistType = playlist.getPlaylistType();
        if (mLoads.get(playlistType) == load) {
            mLoads.remove(playlistType);
        }
        playlist.setLoading(false);

        if (page == null) {
            for (YoutubeDataConsumer consumer : consumersOf(playlistType)) {
                consumer.onPlaylistLoadError(playlistType, ERROR_LOAD, "YouTube request failed");
            }
            return;
        }

        List<YoutubeVideo> videos = new ArrayList<>();
        for (Video video : page.second) {
            videos.add(new YoutubeVideo(video));
        }

        int start = playlist.getVideoList().size();
        if (start == 0) {
            playlist.setVideoList(videos);
        } else {
            playlist.getVideoList().addAll(videos);
        }
        // No token means this was the last page.
        playlist.setNextPageToken(page.first);

        for (YoutubeDataConsumer consumer : consumersOf(playlistType)) {
            consumer.onPlaylistUpdated(playlistType, start, videos.size());
        }
    }

    private List<YoutubeDataConsumer> consumersOf(int playlistType) {
        List<YoutubeDataConsumer> consumers = mConsumers.get(playlistType);
        if (consumers == null) {
            return Collections.emptyList();
        }
        // A copy, so a consumer may register or unregister while being told.
        return new ArrayList<>(consumers);
    }

    /**
     * The duration of a video in seconds, taken from the lists already loaded, else asked of the
     * YouTube Data API by id. Answers on the main thread; 0 when it can't be had.
     */
    public static void fetchVideoDuration(Context context, final String videoId, final DurationConsumer consumer) {
        if (sProvider != null) {
            for (int i = 0; i < sProvider.mPlaylists.size(); i++) {
                for (YoutubeVideo video : sProvider.mPlaylists.valueAt(i).getVideoList()) {
                    if (video.getContentId().equals(videoId)) {
                        consumer.onDuration(durationOf(video));
                        return;
                    }
                }
            }
        }

        final YouTube youTubeDataApi = newYouTubeDataApi(context);
        new AsyncTask<Void, Void, Float>() {
            @Override
            protected Float doInBackground(Void... voids) {
                try {
                    List<Video> videos = VideoListRequest.fetchByIds(youTubeDataApi, Collections.singletonList(videoId));
                    return videos.isEmpty() ? 0.0f : durationOf(new YoutubeVideo(videos.get(0)));
                } catch (Exception e) {
                    AppLog.e(TAG, "(fetchVideoDuration) " + videoId + ": " + e);
                    return 0.0f;
                }
            }

            @Override
            protected void onPostExecute(Float seconds) {
                consumer.onDuration(seconds);
            }
        }.execute();
    }

    private static float durationOf(YoutubeVideo video) {
        try {
            return TimeUtil.parseIsoPeriodStringToJodaPeriod(video.getISODuration())
                    .toStandardSeconds().getSeconds();
        } catch (Exception e) {
            // A missing duration, or one in months or years, has no length in seconds.
            return 0.0f;
        }
    }
}
