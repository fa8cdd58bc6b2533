/*
 * Shows a YouTube picker with two tabs, trending and search, whose video lists come from a
 * YoutubeMediaProvider that this fragment subscribes to as a data consumer. Tab clicks and search
 * submits ask the provider for a first page, and the answer arrives through onPlaylistUpdated,
 * onPlaylistCleared or onPlaylistLoadError. Those callbacks swap mCurPlaylist and switch the
 * screen between the list, a progress bar and error text. The scroll listener records the view
 * position and requests further pages near the end of the list, and the adapter appends a spinner
 * row while more pages exist. Tapping a row plays the video through the host activity's Callbacks
 * only when the current user holds the hang's remote, and mCurVideoId decides which row is
 * highlighted.
 */
package com.welvanex.hangtime.fragment.selectmedia;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.api.client.util.DateTime;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.databinding.FragmentSelectMediaYoutubeBinding;
import com.welvanex.hangtime.databinding.ListItemYoutubeVideoBinding;
import com.welvanex.hangtime.dialog.ColoredBorderBaseDialogFragment;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.HangManager;
import com.welvanex.hangtime.model.Hang;
import com.welvanex.hangtime.model.RemoteHolder;
import com.welvanex.hangtime.model.YoutubePlaylist;
import com.welvanex.hangtime.model.YoutubeVideo;
import com.welvanex.hangtime.provider.YoutubeMediaProvider;
import com.welvanex.hangtime.util.AndroidUtils;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.LinearFirstSnapHelper;
import com.welvanex.hangtime.util.StringUtil;
import com.welvanex.hangtime.util.TimeUtil;
import com.welvanex.hangtime.view.GlideApp;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.joda.time.Period;

/**
 * Must be attached to a context that implements Callbacks. As a YoutubeDataConsumer it is
 * registered for playlist types 2 and 3 from onViewCreated until onDestroyView.
 */
public class SelectYoutube extends Fragment implements YoutubeMediaProvider.YoutubeDataConsumer {
    private static final String TAG = "SelectYoutube";
    /**
     * Page size passed to YoutubeMediaProvider.getProvider in onCreate.
     */
    private static final int PAGE_LOAD_SIZE = 25;
    private static final int TILE_HEIGHT = 96;
    /**
     * Adapter view types: a video row at each position below the video count, and one loading row
     * placed just past the last video.
     */
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_LOADING = 2;
    private LinearLayoutManager mLinearLayoutManager;
    private YoutubeMediaProvider mYoutubeMediaProvider;
    private YoutubeProgramAdapter mYoutubeProgramAdapter;
    /**
     * Content id of the video to highlight. It stays null when the hang has no player sync data at
     * creation, and setCurrentVideoId turns null into an empty string.
     */
    private String mCurVideoId;
    /**
     * Playlist read by the adapter, the scroll listener and playNextVideo. onPlaylistUpdated
     * replaces it, so all three follow the playlist the provider last reported.
     */
    private YoutubePlaylist mCurPlaylist;
    private FragmentSelectMediaYoutubeBinding mSelectMediaYoutubeBinding;
    /**
     * Host activity, set in onAttach and cleared in onDetach. onVideoClicked checks it for null
     * before use.
     */
    private Callbacks mCallback;


    /**
     * Implemented by the host activity, which receives the id, delivery type and title of each
     * video chosen for playback.
     */
    public interface Callbacks {
        void onPlayYouTube(String videoId, String deliveryType, String videoTitle);
    }

    /**
     * The arguments bundle is empty. The fragment takes its state from the provider and
     * HangManager instead.
     */
    public static SelectYoutube newInstance() {
        SelectYoutube selectYoutube = new SelectYoutube();
        Bundle args = new Bundle();
        selectYoutube.setArguments(args);
        return selectYoutube;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.d(TAG, String.format("(onCreate) - %1$s", this));

        getArguments();

        AppLog.d(TAG, String.format("(onCreate) - Setting page size to %1$d", PAGE_LOAD_SIZE));
        // Consumer registration waits until onViewCreated, because the provider callbacks change
        // views held by the binding.
        mYoutubeMediaProvider = YoutubeMediaProvider.getProvider(getActivity(), PAGE_LOAD_SIZE);
        mYoutubeProgramAdapter = new YoutubeProgramAdapter();
        // Reads the playlist the provider reports as current. onPlaylistUpdated keeps that in step
        // with the tab shown, so a new fragment opens on the same playlist.
        mCurPlaylist = mYoutubeMediaProvider.getCurrentPlaylist();

        // Seeds the highlight from the hang's player sync. Each link of the chain may be null, and
        // a null contentId becomes an empty string.
        if (HangManager.getInstance().currentHang() != null
            && HangManager.getInstance().currentHang().channel != null
            && HangManager.getInstance().currentHang().channel.playerSync != null) {
            mCurVideoId = HangManager.getInstance().currentHang().channel.playerSync.contentId;
            if (mCurVideoId == null) {
                mCurVideoId = "";
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mSelectMediaYoutubeBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_select_media_youtube, container, false);
        return mSelectMediaYoutubeBinding.getRoot() ;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout manager must exist before the scroll listener and the tab selection below,
        // since both use it.
        mLinearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mSelectMediaYoutubeBinding.playlistRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSelectMediaYoutubeBinding.playlistRecyclerView.setAdapter(mYoutubeProgramAdapter);
        mLinearLayoutManager.setStackFromEnd(false);
        LinearFirstSnapHelper snapHelper = new LinearFirstSnapHelper();
        snapHelper.attachToRecyclerView(mSelectMediaYoutubeBinding.playlistRecyclerView);
        mSelectMediaYoutubeBinding.playlistRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 25 videos and last visible position 23, remainingItems is 25 - 23
                // - 1 = 1, which triggers the next page. When the loading row at position 25 is
                // visible the value is -1, which still triggers it.
                int lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                int remainingItems = mCurPlaylist.getVideoList().size() - lastVisibleItem - 1;
                // Saved on every scroll so selectTabTrending and selectTabSearch can restore this
                // position when the tab is reopened.
                mCurPlaylist.setLastViewLoc(mLinearLayoutManager.findFirstCompletelyVisibleItemPosition());

                // Load the next page when close to the end of the list
                if (mCurPlaylist.isLoading() == false
                        && mCurPlaylist.hasMorePages() == true
                        && remainingItems <= 1) {

                    mYoutubeMediaProvider.fetchNextPage(mCurPlaylist.getPlaylistType());
                }
            }
        });

        // Playlist types: 2 = trending, 3 = search results
        mYoutubeMediaProvider.addConsumer(2, this);
        // These registrations pair with removeConsumerFromAllPlaylists in onDestroyView.
        mYoutubeMediaProvider.addConsumer(3, this);
        mSelectMediaYoutubeBinding.tabTrending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTabTrending(false);
            }
        });

        mSelectMediaYoutubeBinding.tabSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTabSearch(false);
            }
        });

        mSelectMediaYoutubeBinding.viewSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // fetchFirstPage reads the query from the SearchView itself rather than from s.
                // Returning false leaves the SearchView's own submit handling in place.
                fetchFirstPage(3);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });

        // On first display, an empty current playlist forces a fresh trending fetch. Otherwise the
        // tab matching the current playlist's type reopens from cached data, and any type other
        // than 3 maps to trending.
        if (mCurPlaylist.getVideoList().size() == 0) {
            selectTabTrending(true);
        } else {
            if (mCurPlaylist.getPlaylistType() != 3) {
                selectTabTrending(false);
            } else {
                selectTabSearch(false);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails at attach time, so later uses of mCallback only need the null check for the
        // detached case.
        if (context instanceof SelectYoutube.Callbacks == false) {
            throw new RuntimeException(context.toString()
                    + " must implement Callbacks");
        }

        mCallback = (SelectYoutube.Callbacks) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from every playlist, so the provider stops calling back after the views are
        // gone. onViewCreated registers again if the view is recreated.
        mYoutubeMediaProvider.removeConsumerFromAllPlaylists(SelectYoutube.this);
    }

    @Override
    public void onPlaylistUpdated(int playlistType, int start, int count) {
        AppLog.d(TAG, String.format("(onPlaylistUpdated) - playlistType: %1$d, start=%2$d, count=%3$d",
                playlistType, start, count));

        // Marks the reported type as the provider's current playlist, which onCreate reads back.
        // mCurPlaylist is switched before the adapter is notified so that item counts come from
        // the new list.
        mYoutubeMediaProvider.setCurrentPlaylistType(playlistType);
        mCurPlaylist = mYoutubeMediaProvider.getPlaylist(playlistType);

        if (mCurPlaylist.getVideoList().size() > 0) {
            mYoutubeProgramAdapter.notifyDataSetChanged();
            showVideos();
        } else {
            // A search playlist with no query is the idle state, so the error area is shown blank
            // instead of showing the no-videos message.
            if ((playlistType == YoutubeMediaProvider.PLAYLIST_TYPE_SEARCH)
                && TextUtils.isEmpty(mCurPlaylist.getSearchQuery())) {
                showErrorMsg(0);
            } else {
                showErrorMsg(R.string.select_youtube_no_videos);
            }
        }
    }

    @Override
    public void onPlaylistCleared(int playlistType) {
        AppLog.d(TAG, String.format("(onPlaylistCleared)"));
        // Only refreshes the rows. The screen keeps whichever of list, progress bar or error text
        // it was showing.
        mYoutubeProgramAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlaylistLoadError(int playlistType, int errorCode, String errMsg) {
        AppLog.d(TAG, String.format("(onPlaylistLoadError) - playlistType: %1$d, errorCode=%2$d, errMsg=%3$s",
                playlistType, errorCode, errMsg));

        // The error text replaces both the list and any progress bar that fetchFirstPage showed.
        showErrorMsg(R.string.error_generic_load);
    }

    /**
     * Receives row taps from YoutubeVideoViewModel.onVideoClick. Playback needs a current hang
     * with an owner and a remote holder who is the signed-in user. A missing holder, or a remote
     * held by someone else, shows the no-remote dialog instead. A missing hang, owner or callback
     * is only logged.
     */
    public void onVideoClicked(YoutubeVideo video) {
        AppLog.d(TAG, String.format("(onVideoClicked) - this: %1$s, video: %2$s", this, video.getContentId()));

        if (mCallback != null) {
            Hang curHang = HangManager.getInstance().currentHang();
            RemoteHolder remoteHolder = HangManager.getInstance().getCurrentRemoteHolder();
            if (curHang != null && curHang.owner != null) {
                if (remoteHolder != null) {
                    if (AccountManager.getInstance().isCurrentUserId(remoteHolder.userId)) {
                        playVideo(video);
                    } else {
                        handleVideoPlayWithoutRemote();
                    }
                }
                else {
                    handleVideoPlayWithoutRemote();
                }
            } else {
                AppLog.e(TAG, "(onVideoClicked) - Unexpected state. Current hang or hang owner is NULL.");
            }
        } else {
            AppLog.e(TAG, "(onVideoClicked) - Unexpected state. Container Activity Callback not set.");
        }
    }

    /**
     * Advances from the last played index and wraps at the end. With 25 videos and last index 24,
     * the next index is 25, which resets to 0. A last index of -1, stored when indexOf found
     * nothing, also gives 0.
     */
    public void playNextVideo() {
        if (mCurPlaylist == null || mCurPlaylist.getVideoList().isEmpty()) {
            AppLog.e(TAG, "(playNextVideo) - Unexpected state. Play next called when there is no current playlist or playlist empty.");
            return;
        }

        List<YoutubeVideo> videos = mCurPlaylist.getVideoList();
        int nextPlayIndex = mCurPlaylist.getLastPlayLoc();
        nextPlayIndex++;
        if (nextPlayIndex >= videos.size()) {
            nextPlayIndex = 0;
        }

        if (nextPlayIndex < videos.size()) {
            playVideo(videos.get(nextPlayIndex));
        }

        // Reset scroll position to make sure new video in view
        mLinearLayoutManager.scrollToPositionWithOffset(nextPlayIndex, 0);
    }

    /**
     * Syncs the highlight from outside this fragment. Rows are rebound only when the id changes,
     * and TextUtils.equals treats two nulls as equal.
     */
    public void setCurrentVideoId(String videoId) {
        AppLog.d(TAG, String.format("(setCurrentVideoId) - %1$s", videoId));
        if (!TextUtils.equals(mCurVideoId, videoId)) {
            mCurVideoId = videoId;
            if (mCurVideoId == null) {
                mCurVideoId = "";
            }
            mYoutubeProgramAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requires a non-null mCallback. mCurVideoId is updated before notifyDataSetChanged so the
     * rebind highlights the new row. The stored index feeds playNextVideo and is -1 if the video
     * is not in the current playlist.
     */
    private void playVideo(YoutubeVideo video) {
        mCurVideoId = video.getContentId();
        mCallback.onPlayYouTube(mCurVideoId, video.getDeliveryType(), video.getTitle());
        mCurPlaylist.setLasPlayLoc(mCurPlaylist.getVideoList().indexOf(video));
        mYoutubeProgramAdapter.notifyDataSetChanged();
    }

    /**
     * Only types 2 and 3 are handled, and any other value does nothing. Results arrive later
     * through onPlaylistUpdated or onPlaylistLoadError.
     */
    private void fetchFirstPage(int playlistType) {
        switch (playlistType) {
            case 2:
                // Trending is requested for the region of the default locale; for example, a
                // default locale of en_US sends US.
                String countryCode = Locale.getDefault().getCountry();
                showProgressbar();
                mYoutubeMediaProvider.fetchFirstMostPopularPage(countryCode);
                break;
            case 3:
                String query = mSelectMediaYoutubeBinding.viewSearch.getQuery().toString();
                if (!TextUtils.isEmpty(query)) {
                    showProgressbar();
                    mYoutubeMediaProvider.fetchFirstSearchPage(query);
                } else {
                    mYoutubeMediaProvider.getEmptyPlaylist(playlistType);
                    onPlaylistUpdated(playlistType, 0, 0);
                }
                break;
        }
    }

    /**
     * The three show helpers switch between list, progress bar and error text: each makes its own
     * view visible and hides the other two. Each one skips the switch when its own view is already
     * visible.
     */
    private void showProgressbar() {
        if (mSelectMediaYoutubeBinding.progressBar.getVisibility() != View.VISIBLE) {
            AppLog.d(TAG, "showProgressBar()");
            mSelectMediaYoutubeBinding.playlistRecyclerView.setVisibility(View.INVISIBLE);
            mSelectMediaYoutubeBinding.errorMessage.setVisibility(View.INVISIBLE);
            mSelectMediaYoutubeBinding.progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void showVideos() {
        if (mSelectMediaYoutubeBinding.playlistRecyclerView.getVisibility() != View.VISIBLE) {
            AppLog.d(TAG, "showVideos()");
            mSelectMediaYoutubeBinding.errorMessage.setVisibility(View.INVISIBLE);
            mSelectMediaYoutubeBinding.progressBar.setVisibility(View.INVISIBLE);
            mSelectMediaYoutubeBinding.playlistRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void showErrorMsg(@StringRes int msgId) {
        // A msgId of 0 means no message. The text is cleared, but the error area is still made
        // visible.
        if (msgId != 0) {
            mSelectMediaYoutubeBinding.errorMessage.setText(msgId);
        } else {
            mSelectMediaYoutubeBinding.errorMessage.setText("");
        }

        if (mSelectMediaYoutubeBinding.errorMessage.getVisibility() != View.VISIBLE) {
            AppLog.d(TAG, "showErrorMsg()");
            mSelectMediaYoutubeBinding.playlistRecyclerView.setVisibility(View.INVISIBLE);
            mSelectMediaYoutubeBinding.progressBar.setVisibility(View.INVISIBLE);
            mSelectMediaYoutubeBinding.errorMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The item count is the video count plus one loading row while more pages exist. For example,
     * 25 videos with more pages give 26 items, and the last item is the spinner.
     */
    private class YoutubeProgramAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            RecyclerView.ViewHolder vh = null;
            switch (viewType) {
                case TYPE_VIDEO:
                    ListItemYoutubeVideoBinding dataBinding = DataBindingUtil.inflate(inflater,
                            R.layout.list_item_youtube_video, parent, false);
                    vh = new YoutubeProgramHolder(dataBinding);
                    break;
                case TYPE_LOADING:
                    View view = inflater.inflate(R.layout.list_item_progress_bar, parent, false);
                    // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass holds
                    // the spinner row.
                    vh = new RecyclerView.ViewHolder(view) {
                    };
                    break;
                // An unknown view type leaves vh null, and that null is returned to RecyclerView.
                default:
                    AppLog.e(TAG, "(onCreateViewHolder) Unexpected viewType: " + viewType);
                    break;
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            switch (viewType) {
                case TYPE_VIDEO:
                    YoutubeVideo video = mCurPlaylist.getVideoList().get(position);
                    // Compares the row's id with the highlighted id. A null mCurVideoId matches no
                    // row.
                    boolean selected = video.getContentId().equals(mCurVideoId);
                    ((YoutubeProgramHolder) holder).bind(video, selected);
                    break;
                case TYPE_LOADING:
                    break;
                default:
                    AppLog.e(TAG, "(onBindViewHolder) Unexpected viewType: " + viewType);
                    break;
            }
        }

        @Override
        public int getItemViewType(int position) {
            int viewType = TYPE_VIDEO;
            // Only the position just past the last video is the loading row. That position exists
            // only when getItemCount added it.
            if (position == mCurPlaylist.getVideoList().size()) {
                viewType = TYPE_LOADING;
            }
            return viewType;
        }

        @Override
        public int getItemCount() {
            int itemCount = mCurPlaylist.getVideoList().size();
            if (mCurPlaylist.hasMorePages()) {
                itemCount++;
            }
            return itemCount;
        }
    }

    private class YoutubeProgramHolder extends RecyclerView.ViewHolder {
        ListItemYoutubeVideoBinding mDataBinding;

        /**
         * Each holder creates one view model and reuses it for every video bound into it.
         */
        public YoutubeProgramHolder(ListItemYoutubeVideoBinding dataBinding) {
            super(dataBinding.getRoot());
            mDataBinding = dataBinding;
            mDataBinding.setViewModel(new YoutubeVideoViewModel());
        }

        public void bind(YoutubeVideo video, boolean selected) {
            // setVideo calls notifyChange, but setPlaying does not notify. The playing flag
            // reaches the layout through that same refresh, and executePendingBindings applies it
            // now rather than on a later frame.
            mDataBinding.getViewModel().setVideo(video);
            mDataBinding.getViewModel().setPlaying(selected);
            mDataBinding.executePendingBindings();

            String thumbUrl = video.getThumbnailUrl();
            if (thumbUrl == null) {
                thumbUrl = "";
            }

            // Loads through the application context. CenterCrop fills the tile, and the cross-fade
            // replaces the placeholder once the image arrives.
            GlideApp.with(getActivity().getApplicationContext())
                    .load(thumbUrl)
                    .placeholder(getResources().getDrawable(R.drawable.guide_tile_default_background))
                    .transforms(new CenterCrop())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(mDataBinding.videoThumbnail);

            // Holders are recycled between rows, so the selected background must be cleared for
            // rows that are not highlighted.
            if (selected) {
                mDataBinding.videoThumbnail.setBackground(getResources().getDrawable(R.drawable.guide_tile_background_selected));
            } else {
                mDataBinding.videoThumbnail.setBackground(null);
            }
        }
    }

    public class YoutubeVideoViewModel extends BaseObservable {
        private YoutubeVideo mYoutubeVideo;
        private final DateFormat timeFormat = new SimpleDateFormat("h:m:s");
        private boolean mPlaying;

        public YoutubeVideo getVideo() {
            return mYoutubeVideo;
        }

        public void setVideo(YoutubeVideo video) {
            mYoutubeVideo = video;
            notifyChange();
        }

        public boolean isPlaying() {
            return mPlaying;
        }

        public void setPlaying(boolean playing) {
            mPlaying = playing;
        }

        /**
         * A null or empty title becomes an empty string, so the bound view never receives null.
         * getChannel and getThumbnailUrl follow the same rule.
         */
        @Bindable
        public String getTitle() {
            String title = mYoutubeVideo.getTitle();
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            return title;
        }

        @Bindable
        public String getChannel() {
            String channel = mYoutubeVideo.getChannel();
            if (TextUtils.isEmpty(channel)) {
                channel = "";
            }
            return channel;
        }

        @Bindable
        public String getThumbnailUrl() {
            String thumbnailUrl = mYoutubeVideo.getThumbnailUrl();
            if (TextUtils.isEmpty(thumbnailUrl)) {
                thumbnailUrl = "";
            }
            return thumbnailUrl;
        }

        @Bindable
        public String getDuration() {
            return TimeUtil.formatISOPeriodToShort(mYoutubeVideo.getISODuration());
        }

        /**
         * Builds the row's subtitle from the view count, shortened by StringUtil.toKMB, and the
         * age since publishing in its largest non-zero unit. With zero views it uses the no-views
         * format, which takes only the age.
         */
        @Bindable
        public String getStats() {
            String statsFormat = AndroidUtils.getStringResources(SelectYoutube.this, R.string.youtube_video_stats_format);
            String statsFormatNoView = AndroidUtils.getStringResources(SelectYoutube.this, R.string.youtube_video_stats_no_views_format);
            // getViews() and getPublishedDate() are both dereferenced here, so neither may be
            // null.
            String views = StringUtil.toKMB(mYoutubeVideo.getViews().doubleValue());
            DateTime publishDate = mYoutubeVideo.getPublishedDate();
            // A Joda Period between two instants splits the span into years, months, weeks, days,
            // hours, minutes and seconds. For example, an age of one month and ten days gives
            // getYears() 0 and getMonths() 1, so the text is "1 " plus the singular month string.
            Period age = new Period(publishDate.getValue(), System.currentTimeMillis());
            String period;
            StringBuffer sb = new StringBuffer();
            // Show the age in its largest non-zero unit
            if (age.getYears() > 0) {
                int resId = age.getYears() > 1 ? R.string.times_years : R.string.times_year;
                period = AndroidUtils.getStringResources(SelectYoutube.this, resId);
                sb.append(age.getYears());
                sb.append(" ");
                sb.append(period);
            } else if (age.getMonths() > 0) {
                int resId = age.getMonths() > 1 ? R.string.times_months : R.string.times_month;
                period = AndroidUtils.getStringResources(SelectYoutube.this, resId);
                sb.append(age.getMonths());
                sb.append(" ");
                sb.append(period);
            } else if (age.getWeeks() > 0) {
                int resId = age.getWeeks() > 1 ? R.string.times_weeks : R.string.times_week;
                period = AndroidUtils.getStringResources(SelectYoutube.this, resId);
                sb.append(age.getWeeks());
                sb.append(" ");
                sb.append(period);
            } else if (age.getDays() > 0) {
                int resId = age.getDays() > 1 ? R.string.times_days : R.string.times_day;
                period = AndroidUtils.getStringResources(SelectYoutube.this, resId);
                sb.append(age.getDays());
                sb.append(" ");
                sb.append(period);
            } else if (age.getHours() > 0) {
                int resId = age.getHours() > 1 ? R.string.times_hours : R.string.times_hour;
                period = AndroidUtils.getStringResources(SelectYoutube.this, resId);
                sb.append(age.getHours());
                sb.append(" ");
                sb.append(period);
            } else if (age.getMinutes() > 0) {
                int resId = age.getMinutes() > 1 ? R.string.times_mins : R.string.times_min;
                period = AndroidUtils.getStringResources(SelectYoutube.this, resId);
                sb.append(age.getMinutes());
                sb.append(" ");
                sb.append(period);
            } else {
                // Reached when every larger field is 0. Both 0 and 1 seconds use the singular
                // string.
                int resId = age.getSeconds() > 1 ? R.string.times_secs : R.string.times_sec;
                period = AndroidUtils.getStringResources(SelectYoutube.this, resId);
                sb.append(age.getSeconds());
                sb.append(" ");
                sb.append(period);
            }
            period = sb.toString();
            if (mYoutubeVideo.getViews().doubleValue() > 0.0) {
                return String.format(statsFormat, views, period);
            } else {
                return String.format(statsFormatNoView, period);
            }
        }

        /**
         * Forwards this row's video to onVideoClicked, which performs the remote check.
         */
        public void onVideoClick() {
            AppLog.d(TAG, String.format("(onVideoClick) - ID: %1$s, Title: %2$s",
                    mYoutubeVideo.getContentId(), mYoutubeVideo.getTitle()));
            onVideoClicked(mYoutubeVideo);
        }
    }

    /**
     * Shows a dialog with the no-remote title and message, its title aligned left, in place of
     * playback.
     */
    private void handleVideoPlayWithoutRemote() {
        String title = AndroidUtils.getStringResources(this, R.string.youtube_no_remote_dialog_title);
        String msg = AndroidUtils.getStringResources(this, R.string.youtube_no_remote_dialog_msg);
        ColoredBorderBaseDialogFragment alert = ColoredBorderBaseDialogFragment.newInstance(title, msg, "", "", null);
        alert.setTitleGravity(Gravity.LEFT);
        alert.show(getFragmentManager(), "dialog");
    }

    /**
     * Shrinks the search tab's horizontal weight from 4 to 1 over 500 ms and recolours both tabs.
     * It then fetches trending afresh when isReset is set or the provider has no trending
     * playlist. Otherwise it replays the cached playlist and restores its last view position.
     */
    private void selectTabTrending(boolean isReset) {
        mSelectMediaYoutubeBinding.viewSearch.setVisibility(View.GONE);
        mSelectMediaYoutubeBinding.txtSearch.setVisibility(View.VISIBLE);
        mSelectMediaYoutubeBinding.imgSearch.setVisibility(View.VISIBLE);
        mSelectMediaYoutubeBinding.txtTrending.setVisibility(View.VISIBLE);

        ValueAnimator animator = ValueAnimator.ofFloat(4.0f, 1.0f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame clones the current constraints of fragmentContainer, changes only the
                // weight of tab_search, and applies them back, so all other constraints stay as
                // laid out.
                float weight = (Float) animation.getAnimatedValue();
                ConstraintSet set = new ConstraintSet();
                set.clone(mSelectMediaYoutubeBinding.fragmentContainer);
                set.setHorizontalWeight(R.id.tab_search, weight);
                set.applyTo(mSelectMediaYoutubeBinding.fragmentContainer);
            }
        });
        animator.start();
        mSelectMediaYoutubeBinding.tabSearch.setBackgroundColor(getResources().getColor(R.color.youtube_tab_unselected));
        mSelectMediaYoutubeBinding.tabTrending.setBackgroundColor(getResources().getColor(R.color.youtube_tab_selected));

        YoutubePlaylist playlist = mYoutubeMediaProvider.getPlaylist(2);

        if (isReset || playlist == null) {
            showProgressbar();
            fetchFirstPage(2);
        } else {
            // Replaying onPlaylistUpdated makes trending the provider's current playlist and
            // refreshes the list without a new fetch.
            onPlaylistUpdated(2, 0, playlist.getVideoList().size());
            mLinearLayoutManager.scrollToPositionWithOffset(playlist.getLastViewLoc(), 0);
            AppLog.d(TAG, String.format("Scrolling playlist %1$d to location %2$d",
                    playlist.getPlaylistType(), playlist.getLastViewLoc()));
        }
    }

    /**
     * Works like selectTabTrending, but grows the search tab from weight 1 to 4. It also opens the
     * SearchView and styles its inner text field and close button, which are found by their
     * support-library ids.
     */
    private void selectTabSearch(boolean isReset) {
        mSelectMediaYoutubeBinding.viewSearch.setVisibility(View.VISIBLE);
        mSelectMediaYoutubeBinding.txtSearch.setVisibility(View.GONE);
        mSelectMediaYoutubeBinding.imgSearch.setVisibility(View.GONE);
        mSelectMediaYoutubeBinding.txtTrending.setVisibility(View.GONE);

        EditText searchEditText = (EditText) mSelectMediaYoutubeBinding.viewSearch.findViewById(R.id.search_src_text);
        ImageView closeButton = (ImageView) mSelectMediaYoutubeBinding.viewSearch.findViewById(R.id.search_close_btn);
        searchEditText.setTextColor(getResources().getColor(R.color.defaultTextColor));
        closeButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_close_white));
        // Expands the SearchView so its text field shows without a tap on the icon.
        if (mSelectMediaYoutubeBinding.viewSearch.isIconified()) {
            mSelectMediaYoutubeBinding.viewSearch.setIconified(false);
        }

        ValueAnimator animator = ValueAnimator.ofFloat( 1.0f, 4.0f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float weight = (Float) animation.getAnimatedValue();
                ConstraintSet set = new ConstraintSet();
                set.clone(mSelectMediaYoutubeBinding.fragmentContainer);
                set.setHorizontalWeight(R.id.tab_search, weight);
                set.applyTo(mSelectMediaYoutubeBinding.fragmentContainer);
            }
        });
        animator.start();

        mSelectMediaYoutubeBinding.tabSearch.setBackgroundColor(getResources().getColor(R.color.youtube_tab_selected));
        mSelectMediaYoutubeBinding.tabTrending.setBackgroundColor(getResources().getColor(R.color.youtube_tab_unselected));

        YoutubePlaylist playlist = mYoutubeMediaProvider.getPlaylist(3);

        if (isReset || playlist == null) {
            showProgressbar();
            fetchFirstPage(3);
        } else {
            onPlaylistUpdated(3, 0, playlist.getVideoList().size());
            mLinearLayoutManager.scrollToPositionWithOffset(playlist.getLastViewLoc(), 0);

            // Copies the cached search query into an empty SearchView. The false argument means
            // this does not submit a new search.
            if (TextUtils.isEmpty(mSelectMediaYoutubeBinding.viewSearch.getQuery())) {
                mSelectMediaYoutubeBinding.viewSearch.setQuery(playlist.getSearchQuery(), false);
            }

            AppLog.d(TAG, String.format("Scrolling playlist %1$d to location %2$d",
                    playlist.getPlaylistType(), playlist.getLastViewLoc()));
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface VideoRecordType {}
}
