/*
 * Shows a scrolling list of YouTube videos and loads it page by page through a YouTube Data API
 * client. Three reload paths, for a playlist, a chart and a search, each build a
 * PlaylistCardAdapter over a shared PlaylistVideos and start the matching async task, and
 * onActivityCreated uses only the search path. The adapter gets a LastItemReachedListener that
 * starts the same task with the stored page token. Every task result goes through
 * handleGetPlaylistResult, which appends the page and notifies the adapter. Because the fragment
 * is retained, the accumulated PlaylistVideos survives recreation and is shown again without a new
 * request.
 */
package com.welvanex.hangtime.ytplayer.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.provider.YoutubeMediaProvider;
import com.welvanex.hangtime.ytplayer.playlist.GetChartAsyncTask;
import com.welvanex.hangtime.ytplayer.playlist.GetPlaylistAsyncTask;
import com.welvanex.hangtime.ytplayer.playlist.PlaylistCardAdapter;
import com.welvanex.hangtime.ytplayer.playlist.SearchVideoAsyncTask;
import com.welvanex.hangtime.ytplayer.playlist.model.PlaylistVideos;
import com.squareup.picasso.Picasso;

import java.util.List;

public class YouTubePlaylistFragment extends Fragment
{
    public static final String           WELVANEX_YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";

    private static final String []       YOUTUBE_PLAYLISTS     = { "RDCnAmeh0-E-U", "PL5j8RirTTnK5rfAPFJFwaqJvLweQynhjq" };

    private static final boolean TEST_YOUTUBE_SEARCH     = true;
    private static final boolean TEST_YOUTUBE_TRENDING   = false;
    private static final boolean TEST_YOUTUBE_PLAYLIST   = false;


    private RecyclerView                  mRecyclerView;
    private PlaylistCardAdapter           mPlaylistCardAdapter;
    private RecyclerView.LayoutManager    mLayoutManager;
    /**
     * Holds the videos fetched so far and the next page token. It is also the adapter's data, so
     * appending here and notifying the adapter is how the list grows.
     */
    private PlaylistVideos                mPlaylistVideos;
    private YouTube                       mYouTubeDataApi;
    private ProgressDialog                mProgressDialog;

    /**
     * Implemented only by the anonymous classes in this fragment. Each of them ignores both
     * arguments and reads the next page token from its PlaylistVideos instead.
     */
    public interface LastItemReachedListener
    {
        void onLastItem(int nextPageToken, String nextPage);
    }

    public static YouTubePlaylistFragment newInstance()
    {
        return new YouTubePlaylistFragment();
    }

    public YouTubePlaylistFragment()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setRetainInstance(true);

        // Built only when no client is held yet. Because the instance is retained, onCreate is
        // not rerun on rotation and the client is kept.
        if (mYouTubeDataApi == null)
        {
            mYouTubeDataApi = YoutubeMediaProvider.newYouTubeDataApi(getContext());
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState)
    {
        // Turns off Picasso's debug colour indicators on loaded images.
        Picasso.with(getActivity()).setIndicatorsEnabled(false);

        View view = inflater.inflate(R.layout.fragment_youtube_playlist, container, false);
        
        mRecyclerView = (RecyclerView)view.findViewById(R.id.youtube_recycler_view);
        // Tells the RecyclerView that content changes do not alter its own size, so inserting a
        // page does not make it measure itself again.
        mRecyclerView.setHasFixedSize(true);
        
        // A new layout manager is made each time because the inflated view is new on every
        // onCreateView.
        mLayoutManager = new LinearLayoutManager(getActivity());

        mProgressDialog = new ProgressDialog(getContext());

        mRecyclerView.setLayoutManager(mLayoutManager);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // On a recreated view the retained list is rebound without fetching. Only the first run
        // builds a search PlaylistVideos with "news" as its first argument and loads its first
        // page.
        if (mPlaylistVideos != null)
        {
            reloadUiSearch(mPlaylistVideos, false);
        }
        else
        {
            mPlaylistVideos = new PlaylistVideos("news", "");

            reloadUiSearch(mPlaylistVideos, true);
        }
    }

    /**
     * Playlist path: binds the adapter first so results can be inserted into it, then, when
     * fetchPage is true, requests the page at the current token of playlistVideos.playlistId.
     */
    private void reloadUi(final PlaylistVideos playlistVideos, boolean fetchPage)
    {
        initCardAdapter(playlistVideos);

        if (fetchPage == true)
        {
            // Get the videos for this playlist
            new GetPlaylistAsyncTask(mYouTubeDataApi)
            {
                @Override
                public void onPostExecute(Pair<String,List<Video>> nextPageVideos)
                {
                    handleGetPlaylistResult(playlistVideos, nextPageVideos);
                }
            }.execute(playlistVideos.playlistId, playlistVideos.getNextPageToken());
        }
    }

    /**
     * The adapter and its listener both capture playlistVideos, so every later page lands in the
     * same object the adapter displays.
     */
    private void initCardAdapter(final PlaylistVideos playlistVideos)
    {
        mPlaylistCardAdapter = new PlaylistCardAdapter(playlistVideos, new LastItemReachedListener()
        {
            @Override
            public void onLastItem(int id, String nextPage)
            {
                new GetPlaylistAsyncTask(mYouTubeDataApi)
                {
                    @Override
                    public void onPostExecute(Pair<String,List<Video>> nextPageVideos)
                    {
                        handleGetPlaylistResult(playlistVideos, nextPageVideos);
                    }
                }.execute(playlistVideos.playlistId, playlistVideos.getNextPageToken());
            }
        });

        mRecyclerView.setAdapter(mPlaylistCardAdapter);
    }

    /**
     * Chart path: same order as reloadUi, but the task is given chart, region, category and the
     * page token.
     */
    private void reloadUiMostPopular(final PlaylistVideos playlistVideos, boolean fetchPage)
    {
        initCardAdapterMostPopular(playlistVideos);

        if (fetchPage == true)
        {
            // Get the videos for this chart
            new GetChartAsyncTask(mYouTubeDataApi)
            {
                @Override
                public void onPostExecute(Pair<String,List<Video>> nextPageVideos)
                {
                    handleGetPlaylistResult(playlistVideos, nextPageVideos);
                }
            }.execute(playlistVideos.chart, playlistVideos.region, playlistVideos.category, playlistVideos.getNextPageToken());
        }
    }

    private void initCardAdapterMostPopular(final PlaylistVideos playlistVideos)
    {
        mPlaylistCardAdapter = new PlaylistCardAdapter(playlistVideos, new LastItemReachedListener()
        {
            @Override
            public void onLastItem(int id, String nextPage)
            {
                new GetChartAsyncTask(mYouTubeDataApi)
                {
                    @Override
                    public void onPostExecute(Pair<String,List<Video>> nextPageVideos)
                    {
                        handleGetPlaylistResult(playlistVideos, nextPageVideos);
                    }
                }.execute(playlistVideos.chart, playlistVideos.region, playlistVideos.category, playlistVideos.getNextPageToken());
            }
        });

        mRecyclerView.setAdapter(mPlaylistCardAdapter);
    }

    /**
     * Search path, the one onActivityCreated uses. Its task gets the query, the event type and the
     * page token.
     */
    private void reloadUiSearch(final PlaylistVideos playlistVideos, boolean fetchPage)
    {
        initCardAdapterSearch(playlistVideos);
    
        if (fetchPage == true)
        {
            // Get the videos for this search
            new SearchVideoAsyncTask(mYouTubeDataApi)
            {
                @Override
                public void onPostExecute(Pair<String, List<Video>> nextPageVideos)
                {
                    handleGetPlaylistResult(playlistVideos, nextPageVideos);
                }
            }.execute(playlistVideos.query, playlistVideos.eventType, playlistVideos.getNextPageToken());
        }
    }
    
    private void initCardAdapterSearch(final PlaylistVideos playlistVideos)
    {
        mPlaylistCardAdapter = new PlaylistCardAdapter(playlistVideos, new LastItemReachedListener()
        {
            @Override
            public void onLastItem(int id, String nextPage)
            {
                new SearchVideoAsyncTask(mYouTubeDataApi)
                {
                    @Override
                    public void onPostExecute(Pair<String, List<Video>> nextPageVideos)
                    {
                        handleGetPlaylistResult(playlistVideos, nextPageVideos);
                    }
                }.execute(playlistVideos.query, playlistVideos.eventType, playlistVideos.getNextPageToken());
            }
        });

        mRecyclerView.setAdapter(mPlaylistCardAdapter);
    }

    /**
     * Shared by all three paths. The Pair holds the next page token first and the new videos
     * second. A null result leaves the token and the list untouched, so the next onLastItem asks
     * for the same page again.
     */
    private void handleGetPlaylistResult(PlaylistVideos playlistVideos, Pair<String,List<Video>> nextPageVideos)
    {
        if (nextPageVideos == null)
        {
            return;
        }

        // Read before addAll so it marks where the new rows start. With 20 videos held and a page
        // of 10 arriving, rows 20 to 29 are reported as inserted.
        int oldSize = playlistVideos.size();
        playlistVideos.setNextPageToken(nextPageVideos.first);
        playlistVideos.addAll(nextPageVideos.second);

        // A range insert keeps the existing rows in place instead of rebinding the whole list.
        mPlaylistCardAdapter.notifyItemRangeInserted(oldSize, nextPageVideos.second.size());
    }
}
