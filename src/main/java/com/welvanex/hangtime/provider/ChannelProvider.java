/*
 * Fetches pages of active channels from the API and hands each page to a single subscriber, either
 * replacing what it shows or adding to it. The mode set by getChannels or clear decides what query
 * does: MODE_CHANNELS sends a request, MODE_CLEAR tells the subscriber to clear, and any other
 * mode reports an empty list. query starts again from page 1 and delivers its result as an
 * invalidation, while nextPage moves to the following page and delivers an append. saveState and
 * restoreState carry the mode, query string, page number and more-pages flag in a Bundle.
 */
package com.welvanex.hangtime.provider;

import android.os.Bundle;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.welvanex.hangtime.api.ChannelApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.model.ThorChannel;
import com.welvanex.hangtime.util.AppLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Provides data in lazily-loaded page format for the list of Channels.
 *
 */
public class ChannelProvider {

    private static final String TAG = VideoProvider.class.getSimpleName();

    private static final String KEY_QUERY = "channel_provider_query";
    private static final String KEY_MODE = "channel_provider_mode";
    private static final String KEY_PAGE_NUMBER = "channel_provider_page_number";
    private static final String KEY_HAS_MORE = "channel_provider_has_more";

    /**
     * Sent as the page size with every channel request.
     */
    public static final int DEF_PAGE_SIZE = 99;
    private static final int MODE_MANUAL = -1;
    private static final int MODE_CLEAR = -2;
    private static final int MODE_CHANNELS = 2;

    @IntDef({ MODE_MANUAL, MODE_CLEAR, MODE_CHANNELS })
    @Retention(RetentionPolicy.SOURCE)
    private static @interface Mode {
    }

    private int mPageNumber;
    private @Mode
    int mMode;
    private Subscriber mSubscriber;
    private String mQuery;
    private boolean mHasMore;
    private boolean mIsQuerying;

    /**
     * Starts in MODE_CLEAR, so query before getChannels only tells the subscriber to clear.
     */
    public ChannelProvider() {
        mMode = MODE_CLEAR;
        mIsQuerying = false;
    }

    public void setSubscriber(Subscriber subscriber) {
        mSubscriber = subscriber;
    }

    /**
     * Switching mode resets paging to page 1; calling again in the same mode keeps the current
     * page.
     */
    public void clear() {
        setSearchMode(MODE_CLEAR, null);
    }

    public void getChannels() {
        setSearchMode(MODE_CHANNELS, null);
    }

    public Bundle saveState() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_QUERY, mQuery);
        bundle.putInt(KEY_MODE, mMode);
        bundle.putInt(KEY_PAGE_NUMBER, mPageNumber);
        bundle.putBoolean(KEY_HAS_MORE, mHasMore);
        return bundle;
    }

    /**
     * A null bundle leaves the state as it is; missing keys fall back to MODE_CLEAR, page 1 and
     * more pages available.
     */
    public void restoreState(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        mQuery = bundle.getString(KEY_QUERY, null);
        mMode = bundle.getInt(KEY_MODE, MODE_CLEAR);
        mPageNumber = bundle.getInt(KEY_PAGE_NUMBER, 1);
        mHasMore = bundle.getBoolean(KEY_HAS_MORE, true);
    }

    /**
     * The page advances before the request, so after query() loads page 1 this asks for page 2 and
     * delivers it through onChannelsObtained.
     */
    public void nextPage() {
        ++mPageNumber;
        query(false);
    }

    /**
     * Restarts at page 1 and delivers through onChannelsInvalidated so the subscriber replaces its
     * list.
     */
    public void query() {
        mPageNumber = 1;
        mHasMore = true;
        query(true);
    }

    public boolean isQuerying() {
        return mIsQuerying;
    }

    public boolean hasMore() {
        return mHasMore;
    }

    private void setSearchMode(@Mode int mode, @Nullable String query) {
        // Resets only when the mode or query string changes; a null query matches a null mQuery.
        // Calling getChannels twice therefore keeps mPageNumber as it was.
        if (mMode != mode || ((query == null && mQuery != null) || (query != null && !query.equals(mQuery)))) {
            mMode = mode;
            mQuery = query;
            mPageNumber = 1;
            mHasMore = true;
        }
    }

    private void query(boolean invalidate) {
        // With no subscriber nothing is sent, so no result can be lost.
        if (mSubscriber == null) {
            AppLog.d(TAG, "(query) No subscriber has been registered.");
            return;
        }

        // Remembers whether this request replaces or extends the subscriber's list.
        ResponseDelegate response = new ResponseDelegate(invalidate);

        switch (mMode) {
            case MODE_CHANNELS:
                // Set only for the network mode; the other branches report at once.
                mIsQuerying = true;
                ThorApiClient
                        .getClient()
                        .create(ChannelApi.class)
                        .getActiveChannels(mPageNumber, DEF_PAGE_SIZE)
                        .enqueue(response);
                break;

            case MODE_CLEAR:
                // No request is made in this mode, and hasMore false stops further paging.
                mHasMore = false;
                mSubscriber.onChannelsCleared();
                break;

            default:
                mHasMore = false;
                if (invalidate) {
                    mSubscriber.onChannelsInvalidated(new ArrayList<>());
                } else {
                    mSubscriber.onChannelsObtained(new ArrayList<>());
                }
        }
    }

    public interface Subscriber {
        void onChannelsObtained(List<ThorChannel> channels);
        void onChannelsInvalidated(List<ThorChannel> channels);
        void onChannelsCleared();
        void onFailure(@Nullable String error);
    }

    /**
     * Ends the query started by query(boolean) and reports the page or the failure to the
     * subscriber.
     */
    private class ResponseDelegate implements Callback<ChannelApi.ChannelsPage> {

        private boolean mInvalidated;

        ResponseDelegate(boolean invalidated) {
            mInvalidated = invalidated;
        }

        @Override
        public void onResponse(Call<ChannelApi.ChannelsPage> call, Response<ChannelApi.ChannelsPage> response) {
            // Cleared before any subscriber call, so the subscriber sees isQuerying() as false.
            mIsQuerying = false;

            ChannelApi.ChannelsPage page = response.body();

            // A failed status or a missing body is reported with a null message, and hasMore stays
            // as it was.
            if (!response.isSuccessful() || page == null) {
                mSubscriber.onFailure(null);
                return;
            }

            // A null or empty next link means the last page has been received.
            mHasMore = page.next != null && !page.next.isEmpty();
            if (mInvalidated) {
                mSubscriber.onChannelsInvalidated(page.results);
            } else {
                mSubscriber.onChannelsObtained(page.results);
            }
        }

        @Override
        public void onFailure(Call<ChannelApi.ChannelsPage> call, Throwable t) {
            mIsQuerying = false;
            // t.getMessage() can itself be null, so the subscriber must accept a null message here
            // too.
            mSubscriber.onFailure(t != null ? t.getMessage() : "Request error.");
        }
    }
}
