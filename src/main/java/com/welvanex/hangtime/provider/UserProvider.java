package com.welvanex.hangtime.provider;

import android.os.Bundle;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.api.UserApi;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.util.AppLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Manages and supplies user information ({@link User})
 * with the right configuration and paging options.
 * <p/>
 * This is <b>NOT RECYCLE-VIEW ADAPTER SAFE!</b> Use once per adapter.
 */
public class UserProvider {

    private static final String TAG = UserProvider.class.getSimpleName();

    /**
     * Sent as the page size with every search request. Pages are numbered from 1, so page 3 asks
     * for the third block of 25.
     */
    private static final int DEF_PAGE_SIZE = 25;
    private static final String KEY_PAGE_NUMBER = "user_provider_page_number";
    private static final String KEY_HAS_MORE = "user_provider_has_more";
    private static final String KEY_QUERY = "user_provider_query";
    private static final String KEY_MODE = "user_provider_mode";

    // Request display of manually-set items...
    private static final int MODE_MANUAL = -1;
    // Request display of nothing (default)...
    private static final int MODE_CLEAR = -2;
    // Request display of search results...
    private static final int MODE_SEARCH = 2;

    /**
     * restoreState writes any saved int back into mMode without checking it. A value outside these
     * constants falls to the default branch of query.
     */
    @IntDef({MODE_MANUAL, MODE_CLEAR, MODE_SEARCH})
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
     * When false, nextPage does nothing. Clear mode, manual mode and a search response without a
     * next link set it false.
     */
    private boolean mHasMore;

    /**
     * Incremented on every first-page query; responses from earlier queries are ignored.
     */
    private int mRequestGeneration;

    private List<User> mSetItems;

    /**
     * Returns whether more results can be obtained.
     *
     * @return `true` if more results are available, `false` otherwise.
     */
    public boolean hasMore() {
        return mHasMore;
    }

    /**
     * Sets the subscriber for this instance.
     * <b>You cannot use one instance for more than one subscriber.</b>
     */
    public void setSubscriber(final Subscriber subscriber) {
        mSubscriber = subscriber;
    }

    /**
     * Sets the items explicitly (manual mode).
     */
    public void setItems(final List<User> items) {
        // The list is copied, so later changes to the caller's list do not reach subscribers. A
        // null list becomes empty.
        if (items == null) {
            mSetItems = new ArrayList<>();
        } else {
            mSetItems = new ArrayList<>(items);
        }

        // This sends nothing; call query() to deliver the items. If the provider is already in
        // manual mode, paging is left as it was, but the items are still replaced.
        setSearchMode(MODE_MANUAL, null);
    }

    /**
     * Returns the instance state.
     */
    public Bundle saveState() {
        // Manually set items are not saved, only mode, query and paging.
        final Bundle bundle = new Bundle();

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
     * Obtains the next page of results.
     */
    public void nextPage() {
        if (!mHasMore) {
            return;
        }

        // The page advances before the request, e.g. 1 to 2. It stays advanced whatever the
        // response.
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
        mRequestGeneration++;
        query(true);
    }

    private void setSearchMode(final @Mode int mode, final @Nullable String query) {
        // An unchanged mode with an equal query (both null or equal strings) keeps the current
        // paging. No request is made here either way.
        if (mMode == mode &&
            (query == null && mQuery == null || query != null && query.equals(mQuery))) {

            // Did not change state...
            return;
        }

        mMode = mode;
        mQuery = query;

        // Reset paging settings...
        mPageNumber = 1;
        mHasMore = true;
    }

    /**
     * reset routes results to onUsersInvalidated instead of onUsersObtained.
     */
    private void query(final boolean reset) {
        // Without a subscriber nothing is requested or delivered, and paging keeps whatever the
        // caller set.
        if (mSubscriber == null) {
            AppLog.d(TAG, "(query) No subscriber has been registered.");
            return;
        }

        final ResponseDelegate delegate = new ResponseDelegate(reset);

        switch (mMode) {
            case MODE_SEARCH:
                final Call<UserApi.UserPage> request = ThorApiClient.getClient()
                        .create(UserApi.class)
                        .search(mQuery, mPageNumber, DEF_PAGE_SIZE);
                request.enqueue(delegate);
                break;

            case MODE_CLEAR:
                // Modes with no server request end paging, so later nextPage calls do nothing.
                mHasMore = false;
                mSubscriber.onUsersCleared();
                break;

            case MODE_MANUAL:
                mHasMore = false;

                if (reset) {
                    mSubscriber.onUsersInvalidated(mSetItems);
                } else {
                    mSubscriber.onUsersObtained(mSetItems);
                }
                break;

            default:
                mHasMore = false;

                if (reset) {
                    mSubscriber.onUsersInvalidated(new ArrayList<User>());
                } else {
                    mSubscriber.onUsersObtained(new ArrayList<User>());
                }
                break;
        }
    }

    private class ResponseDelegate implements Callback<UserApi.UserPage> {

        private boolean mInvalidated;

        private final int mGeneration = mRequestGeneration;

        ResponseDelegate(final boolean invalidated) {
            mInvalidated = invalidated;
        }

        @Override
        public void onResponse(final Call<UserApi.UserPage> call,
                               final Response<UserApi.UserPage> response) {
            if (mGeneration != mRequestGeneration) {
                return;
            }

            final UserApi.UserPage page = response.body();

            // An HTTP error or an empty body reports failure with a null message, so subscribers
            // must accept null.
            if (!response.isSuccessful() || page == null) {
                mSubscriber.onFailure(null);
                return;
            }

            // A null or empty next link marks the last page.
            mHasMore = (page.next != null && !page.next.isEmpty());

            if (mInvalidated) {
                mSubscriber.onUsersInvalidated(page.users);
            } else {
                mSubscriber.onUsersObtained(page.users);
            }

            // The mode is read when the response arrives, not when the request was sent.
            if (mMode == MODE_SEARCH) {
                AnalyticsManager.log("user_search_success");
            }
        }

        @Override
        public void onFailure(final Call<UserApi.UserPage> call, final Throwable t) {
            // Falls back to a fixed message when no throwable is given.
            mSubscriber.onFailure(t != null ? t.getMessage() : "Request error.");

            if (mMode == MODE_SEARCH) {
                AnalyticsManager.log("user_search_fail");
            }
        }
    }

    /**
     * Callback mechanism for provider subscribers.
     */
    public interface Subscriber {

        void onUsersInvalidated(List<User> users);

        void onUsersObtained(List<User> users);

        void onUsersCleared();

        void onFailure(String message);
    }

}
