/*
 * Pages through one of four leaderboard feeds from the leaderboard API and pushes the rows to a
 * single registered Subscriber. setMode only picks the feed and resets paging, so nothing is
 * fetched until query asks for page one or nextPage asks for a later page, and only when a
 * subscriber is set. Each request carries a callback object that remembers the mode generation
 * current when it was sent, so a response that arrives after the mode changed is dropped. Page one
 * is delivered as an invalidation that also passes page.self, while later pages are delivered as
 * appended rows.
 */
package com.welvanex.hangtime.provider;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.welvanex.hangtime.api.LeaderboardApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.model.LeaderboardRow;
import com.welvanex.hangtime.util.AppLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Provides leaderboards.
 */
public class LeaderboardProvider {
    private static final String TAG = "LeaderboardProvider";

    /* Query variables. */
    private static final int DEF_PAGE_SIZE = 10;
    /**
     * 1-based page index sent with every request; setMode and query reset it to 1, and nextPage
     * advances it before sending.
     */
    private int mPageNumber;
    /**
     * Starts false, so nextPage does nothing until setMode or query has run; a response sets it
     * from the page's next_page flag, and the clear and unknown modes set it to false.
     */
    private boolean mHasMore;
    private Subscriber mSubscriber;
    /**
     * Incremented on each real mode change and compared with the value each ResponseDelegate
     * captured, to tell responses of an earlier mode apart.
     */
    private int mModeGeneration;

    public static final int MODE_CLEAR = -2;
    public static final int MODE_WEEKLY_FRIENDS = 1;
    public static final int MODE_WEEKLY_GLOBAL = 2;
    public static final int MODE_ALLTIME_FRIENDS = 3;
    public static final int MODE_ALLTIME_GLOBAL = 4;

    /**
     * SOURCE retention means the allowed values are checked only by tooling; at runtime setMode
     * takes any int, and a value outside this list falls into the default branch of query.
     */
    @IntDef({MODE_CLEAR, MODE_WEEKLY_FRIENDS, MODE_WEEKLY_GLOBAL, MODE_ALLTIME_FRIENDS, MODE_ALLTIME_GLOBAL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {}
    private @Mode int mMode = MODE_CLEAR;

    public boolean hasMore() {
        return mHasMore;
    }

    /**
     * Sets the Subscriber for the Query results.
     *
     * @param subscriber - The {@link Subscriber}.
     */
    public void setSubscriber(Subscriber subscriber) {
        mSubscriber = subscriber;
    }

    public void clear() {
        setMode(MODE_CLEAR);
    }

    public void setMode(@Mode int mode) {
        // Setting the current mode again changes nothing, so paging and the generation are kept
        // and requests already in flight still deliver.
        if (mMode == mode)
            return;

        mMode = mode;
        // Example: generation 3 with a weekly-global request pending; switching to all-time
        // friends makes it 4, so that response, holding 3, is ignored when it arrives.
        mModeGeneration++;
        mPageNumber = 1;
        mHasMore = true;
    }

    /**
     * Does not wait for a pending request: with page 1 loaded, two calls in a row request pages 2
     * and 3 before either answers.
     */
    public void nextPage() {
        if (!mHasMore)
            return;

        /* Advance to the next page and get the next page. */
        mPageNumber++;
        query(false);
    }

    public void query() {
        /* Query the first page. */
        mPageNumber = 1;
        mHasMore = true;
        query(true);
    }

    /* Performs the query. */
    private void query(boolean invalidate) {
        // Without a subscriber nothing is sent, but page number and hasMore changes made by the
        // caller remain.
        if (mSubscriber == null) {
            AppLog.d(TAG, "(query) No subscriber has been registered.");
            return;
        }

        /* API fires the callback. */
        ResponseDelegate delegate = new ResponseDelegate(invalidate);
        switch (mMode) {
            case MODE_CLEAR:
                // Clear mode makes no request and reports the emptied state before query returns.
                mHasMore = false;
                mSubscriber.onLeaderboardsCleared();
                break;

            case MODE_WEEKLY_FRIENDS:
            // Each remote mode calls its own endpoint with the current page number and a page size
            // of 10; the delegate delivers the result later.
            ThorApiClient.getClient().create(LeaderboardApi.class)
                    .getWeeklyFriends(mPageNumber, DEF_PAGE_SIZE).enqueue(delegate);
                break;

            case MODE_WEEKLY_GLOBAL:
                ThorApiClient.getClient().create(LeaderboardApi.class)
                    .getWeeklyGlobal(mPageNumber, DEF_PAGE_SIZE).enqueue(delegate);
                break;

            case MODE_ALLTIME_FRIENDS:
                ThorApiClient.getClient().create(LeaderboardApi.class)
                    .getAlltimeFriends(mPageNumber, DEF_PAGE_SIZE).enqueue(delegate);
                break;

            case MODE_ALLTIME_GLOBAL:
                ThorApiClient.getClient().create(LeaderboardApi.class)
                    .getAlltimeGlobal(mPageNumber, DEF_PAGE_SIZE).enqueue(delegate);
                break;

            default:
                /* Unknown mode: report an empty list. */
                mHasMore = false;
                if (invalidate) {
                    mSubscriber.onLeaderboardsInvalidated(
                        null, new ArrayList<>());
                } else {
                    mSubscriber.onLeaderboardsObtained(
                        new ArrayList<>());
                }
                break;
        }
    }

    public interface Subscriber {
        void onLeaderboardsObtained(List<LeaderboardRow> leaderboards);
        void onLeaderboardsInvalidated(LeaderboardRow self, List<LeaderboardRow> leaderboards);
        void onLeaderboardsCleared();
        void onFailure(String message);
    }

    private class ResponseDelegate implements Callback<LeaderboardApi.LeaderboardPage> {
        private boolean mInvalidated;
        /**
         * Initialized when query constructs the delegate just before enqueueing, so it holds the
         * generation the request was sent under.
         */
        private final int mGeneration = mModeGeneration;

        ResponseDelegate(boolean invalidated) {
            mInvalidated = invalidated;
        }

        @Override
        public void onResponse(@NonNull Call<LeaderboardApi.LeaderboardPage> call,
                @NonNull Response<LeaderboardApi.LeaderboardPage> response) {
            // A response from a replaced mode leaves hasMore and the subscriber untouched.
            if (mGeneration != mModeGeneration)
                return;
            LeaderboardApi.LeaderboardPage page = response.body();
            // An HTTP error status or a missing body is reported with a null message.
            if (!response.isSuccessful() || page == null) {
                mSubscriber.onFailure(null);
                return;
            }

            // hasMore follows the next_page flag of whichever current-mode response arrives last.
            mHasMore = page.next_page;
            if (mInvalidated) {
                mSubscriber.onLeaderboardsInvalidated(page.self, page.results);
            } else {
                mSubscriber.onLeaderboardsObtained(page.results);
            }
        }

        @Override
        public void onFailure(@NonNull Call<LeaderboardApi.LeaderboardPage> call, @NonNull Throwable t) {
            // Passes the throwable's message, which may itself be null, or a fixed text when no
            // throwable is given.
            mSubscriber.onFailure((t != null ? t.getMessage() : "Request error."));
        }
    }
}
