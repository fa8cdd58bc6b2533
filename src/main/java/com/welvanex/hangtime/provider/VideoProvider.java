package com.welvanex.hangtime.provider;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvanex.hangtime.api.EventApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.model.ScheduledVideo;
import com.welvanex.hangtime.util.AppLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Manages and supplies paged-videos ({@link ScheduledVideo}s)
 * with the right configuration and paging options.
 * <p/>
 * This is <b>NOT RECYCLE-VIEW ADAPTER SAFE</b>! Use once per adapter.
 */
public class VideoProvider {

    private static final String TAG = VideoProvider.class.getSimpleName();

    /**
     * Page size for search requests. ResponseDelegate also uses it as the threshold for guessing
     * whether unpaged lists have more items.
     */
    private static final int DEF_PAGE_SIZE = 25;
    private static final String KEY_PAGE_NUMBER = "videos_provider_page_number";
    private static final String KEY_HAS_MORE = "videos_provider_has_more";
    private static final String KEY_QUERY = "videos_provider_query";
    private static final String KEY_MODE = "videos_provider_mode";

    // Request display of nothing (default)...
    private static final int MODE_CLEAR = -2;
    // Request display of manually-set items...
    private static final int MODE_MANUAL = -1;
    // Request display of live "current" videos...
    private static final int MODE_LIVE = 2;
    // Request display of featured videos...
    private static final int MODE_FEATURED = 3;

    // Request display of channel videos...
    private static final int MODE_CHANNEL_EVENTS = 6;
    // Request display of scheduled/upcoming...
    private static final int MODE_CHANNEL_SCHEDULED = 7;
    // Request display of archived videos...
    private static final int MODE_CHANNEL_ARCHIVED = 8;
    // Request display of search results...
    private static final int MODE_SEARCH = 10;
    // Request display of tagged...
    private static final int MODE_TAG = 11;

    /**
     * restoreState writes any saved int back into mMode without checking it. A value outside these
     * constants falls to the default branch of query.
     */
    @IntDef({MODE_CLEAR, MODE_MANUAL, MODE_LIVE, MODE_FEATURED, MODE_CHANNEL_EVENTS, MODE_CHANNEL_SCHEDULED, MODE_CHANNEL_ARCHIVED, MODE_SEARCH, MODE_TAG})
    @Retention(RetentionPolicy.SOURCE)
    private @interface Mode {
    }

    private Subscriber mSubscriber;

    private @Mode int mMode = MODE_CLEAR;
    private String mQuery;

    /**
     * The current page number. The first page starts at 1.
     */
    private int mPageNumber;
    /**
     * nextPage does not check this, so callers should test hasMore() before paging.
     */
    private boolean mHasMore;

    /**
     * Sets the subscriber for this instance.
     * <b>You cannot use one instance for more than one subscriber.</b>
     */
    public void setSubscriber(final Subscriber subscriber) {
        mSubscriber = subscriber;
    }

    /**
     * Sets the paging mode to clear (none).
     */
    public void clear() {
        setSearchMode(MODE_CLEAR, null);
    }

    /**
     * Searches.
     */
    public void search(@NonNull final String query) {
        setSearchMode(MODE_SEARCH, query);
    }

    /**
     * Obtains videos by tag from API.
     */
    public void getByTag(String tag) {
        // The tag is kept in mQuery, the same field used for search text and channel slugs.
        setSearchMode(MODE_TAG, tag);
    }

    /**
     * Obtains the live video from the API.
     */
    public void obtainLive() {
        setSearchMode(MODE_LIVE, null);
    }

    /**
     * Obtains featured videos from API.
     */
    public void obtainFeatured() {
        setSearchMode(MODE_FEATURED, null);
    }

    /**
     * Obtains videos for a channel.
     *
     * @param slug The slug for the channel.
     */
    public void obtainVideosForChannel(@NonNull final String slug) {
        setSearchMode(MODE_CHANNEL_EVENTS, slug);
    }

    /**
     * Obtains scheduled videos for a channel.
     *
     * @param slug The slug for the channel.
     */
    public void obtainScheduledForChannel(@NonNull final String slug) {
        setSearchMode(MODE_CHANNEL_SCHEDULED, slug);
    }

    /**
     * Obtains archived videos for a channel.
     *
     * @param slug The slug for the channel.
     */
    public void obtainArchivedForChannel(@NonNull final String slug) {
        setSearchMode(MODE_CHANNEL_ARCHIVED, slug);
    }

    /**
     * Returns the instance state.
     */
    public Bundle saveState() {
        final Bundle bundle = new Bundle();

        // Only mode, query or slug, and paging are saved. Results are not.
        bundle.putString(KEY_QUERY, mQuery);
        bundle.putInt(KEY_MODE, mMode);
        bundle.putInt(KEY_PAGE_NUMBER, mPageNumber);
        bundle.putBoolean(KEY_HAS_MORE, mHasMore);

        return bundle;
    }

    /**
     * Restores the instance state.
     */
    public void restoreState(final Bundle savedState) {
        if (savedState == null) {
            return;
        }

        // Missing keys restore clear mode, page 1 and more results available.
        mQuery = savedState.getString(KEY_QUERY, null);
        mMode = savedState.getInt(KEY_MODE, MODE_CLEAR);
        mPageNumber = savedState.getInt(KEY_PAGE_NUMBER, 1);
        mHasMore = savedState.getBoolean(KEY_HAS_MORE, true);
    }

    /**
     * Obtains the next page of results.
     */
    public void nextPage() {
        // Every call advances the page and queries, e.g. 1 to 2 to 3, even after hasMore turned
        // false.
        mPageNumber++;
        query(false);
    }

    /**
     * Queries the first page
     * (resetting any previous pages obtained).
     */
    public void query() {
        // Resets paging even when mode and query are unchanged, so this also serves as a refresh.
        mPageNumber = 1;
        mHasMore = true;
        query(true);
    }

    /**
     * Returns whether more results can be obtained.
     *
     * @return `true` if more results are available, `false` otherwise.
     */
    public boolean hasMore() {
        return mHasMore;
    }

    private void setSearchMode(@Mode final int mode, final @Nullable String queryOrSlug) {
        // An unchanged mode with an equal query or slug keeps the current paging. No request is
        // made here; callers follow with query().
        if (mMode == mode &&
            (queryOrSlug == null && mQuery == null || queryOrSlug != null && queryOrSlug.equals(mQuery))) {
            // Did not change state...
            return;
        }

        mMode = mode;
        mQuery = queryOrSlug;

        // Reset paging settings...
        mPageNumber = 1;
        mHasMore = true;
    }

    /**
     * reset routes results to onVideosInvalidated instead of onVideosObtained. A null subscriber
     * means nothing is requested.
     */
    private void query(final boolean reset) {
        if (mSubscriber == null) {
            AppLog.d(TAG, "(query) No subscriber has been registered.");
            return;
        }

        switch (mMode) {
            case MODE_SEARCH:
                final Call<EventApi.ThorVideoPage> pagedRequest = ThorApiClient.getClient()
                        .create(EventApi.class)
                        .search(mQuery, mPageNumber, DEF_PAGE_SIZE);
                pagedRequest.enqueue(new PagedResponseDelegate(reset));
                break;

            // The live and tag requests carry no page number, so mPageNumber does not affect them.
            case MODE_LIVE:
                final Call<List<ScheduledVideo>> liveRequest = ThorApiClient.getClient()
                        .create(EventApi.class)
                        .getLiveVideos();
                liveRequest.enqueue(new ResponseDelegate(reset));
                break;

            case MODE_FEATURED:
                mHasMore = false;
                break;

            case MODE_TAG:
                final Call<List<ScheduledVideo>> get = ThorApiClient.getClient()
                        .create(EventApi.class)
                        .getVideosByTag(mQuery);
                get.enqueue(new ResponseDelegate(reset));
                break;

            case MODE_CLEAR:
                mHasMore = false;
                mSubscriber.onVideosCleared();
                break;

            // Modes without their own case, such as manual, end paging and deliver an empty list,
            // as a replacement or as the next page depending on reset.
            default:
                mHasMore = false;

                if (reset) {
                    mSubscriber.onVideosInvalidated(new ArrayList<ScheduledVideo>());
                } else {
                    mSubscriber.onVideosObtained(new ArrayList<ScheduledVideo>());
                }
                break;
        }
    }

    private class PagedResponseDelegate implements Callback<
            EventApi.ThorVideoPage> {

        private boolean mInvalidated;

        PagedResponseDelegate(final boolean invalidated) {
            mInvalidated = invalidated;
        }

        @Override
        public void onResponse(final Call<EventApi.ThorVideoPage> call,
                               final Response<EventApi.ThorVideoPage> response) {
            final EventApi.ThorVideoPage responseBody = response.body();

            // A null results list counts as a failure, just like an HTTP error or an empty body.
            // onFailure then gets a null message.
            if (response.isSuccessful() && responseBody != null && responseBody.results != null) {
                // A null or empty next link marks the last page.
                mHasMore = !TextUtils.isEmpty(responseBody.next);

                if (mInvalidated) {
                    mSubscriber.onVideosInvalidated(responseBody.results);
                } else {
                    mSubscriber.onVideosObtained(responseBody.results);
                }
            } else {
                mSubscriber.onFailure(null);
            }
        }

        @Override
        public void onFailure(final Call<EventApi.ThorVideoPage> call, final Throwable t) {
            // Falls back to a fixed message when no throwable is given.
            mSubscriber.onFailure(t != null ? t.getMessage() : "Request error.");
        }
    }

    private class ResponseDelegate implements Callback<List<ScheduledVideo>> {

        private boolean mInvalidated;

        ResponseDelegate(final boolean invalidated) {
            mInvalidated = invalidated;
        }

        @Override
        public void onResponse(final Call<List<ScheduledVideo>> call,
                               final Response<List<ScheduledVideo>> response) {
            final List<ScheduledVideo> body = response.body();

            if (!response.isSuccessful() || body == null) {
                mSubscriber.onFailure(null);
                return;
            }

            // We assume that no more items are available when we obtain less
            // than the default page size... This keeps us from making that extra request.
            mHasMore = (!body.isEmpty() && body.size() >= DEF_PAGE_SIZE);

            if (mInvalidated) {
                mSubscriber.onVideosInvalidated(body);
            } else {
                mSubscriber.onVideosObtained(body);
            }
        }

        @Override
        public void onFailure(final Call<List<ScheduledVideo>> call, final Throwable t) {
            // Falls back to a fixed message when no throwable is given.
            mSubscriber.onFailure(t != null ? t.getMessage() : "Request error.");
        }
    }

    /**
     * Callback mechanism for provider subscribers.
     */
    public interface Subscriber {

        /**
         * After query() results arrive through onVideosInvalidated, after nextPage() through
         * onVideosObtained. onFailure may receive null.
         */
        void onVideosInvalidated(List<ScheduledVideo> videos);

        void onVideosObtained(List<ScheduledVideo> videos);

        void onVideosCleared();

        void onFailure(String message);
    }
}
