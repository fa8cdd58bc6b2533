/*
 * Serves pages of notifications to one registered Subscriber, either fetched per user from the
 * notification API or taken from a list the caller supplies. setItems, getNotificationsFor and
 * clear only choose the mode and query and reset paging; query then delivers page one as an
 * invalidation, and nextPage appends later pages. Manual and clear modes answer before query
 * returns, while the per-user mode answers through a Retrofit callback. saveState and restoreState
 * carry the mode, query and paging fields through a Bundle.
 */
package com.welvanex.hangtime.provider;

import android.os.Bundle;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvanex.hangtime.api.NotificationApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.model.Notification;
import com.welvanex.hangtime.util.AppLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Manages notifications download and serve.
 */
public class NotificationProvider {
    private static final String TAG = "NotificationProvider";

    /**
     * Page size sent with every per-user request.
     */
    public static final int DEF_PAGE_SIZE = 25;
    private static final int MODE_MANUAL = -1;
    private static final int MODE_CLEAR = -2;
    private static final int MODE_LIST_FOR_USER = 2;

    /* Keys for saving state. */
    private static final String KEY_QUERY = "notification_provider_query";
    private static final String KEY_MODE = "notification_provider_mode";
    private static final String KEY_PAGE_NUMBER = "notification_provider_page_number";
    private static final String KEY_HAS_MORE = "notification_provider_has_more";
    @IntDef({ MODE_MANUAL, MODE_CLEAR, MODE_LIST_FOR_USER })
    @Retention(RetentionPolicy.SOURCE)
    private @interface Mode {}

    /* Query variables. */
    private @Mode
    int mMode = MODE_CLEAR;
    /**
     * Holds the user id in MODE_LIST_FOR_USER and null in the other modes.
     */
    private String mQuery;
    private int mPageNumber;
    private boolean mHasMore;
    private Subscriber mSubscriber;
    private List<Notification> mSetItems;

    public boolean hasMore() {
        return mHasMore;
    }

    /**
     * Sets the Subscriber for the Query results.
     *
     * @param subscriber The {@link Subscriber}.
     */
    public void setSubscriber(Subscriber subscriber) {
        mSubscriber = subscriber;
    }

    /* Provides notification items when in MANUAL mode. */
    public void setItems(List<Notification> items) {
        // The list is copied, so later edits to the caller's list are not served; null becomes an
        // empty list.
        if (items == null) {
            mSetItems = new ArrayList<>();
        } else {
            mSetItems = new ArrayList<>(items);
        }
        // Manual mode has no query, so if manual mode is already active paging is kept and only
        // the items change; otherwise paging resets to page 1.
        setSearchMode(MODE_MANUAL, null);
    }

    /**
     * Only the mode, query, page number and hasMore go into the bundle; the manual item list does
     * not.
     */
    public Bundle saveState() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_QUERY, mQuery);
        bundle.putInt(KEY_MODE, mMode);
        bundle.putInt(KEY_PAGE_NUMBER, mPageNumber);
        bundle.putBoolean(KEY_HAS_MORE, mHasMore);
        return bundle;
    }

    public void restoreState(Bundle bundle) {
        if (bundle == null)
            return;

        mQuery = bundle.getString(KEY_QUERY, null);
        // Missing keys fall back to clear mode, page 1 and more pages expected; the stored mode is
        // taken as it is, with no range check.
        mMode = bundle.getInt(KEY_MODE, MODE_CLEAR);
        mPageNumber = bundle.getInt(KEY_PAGE_NUMBER, 1);
        mHasMore = bundle.getBoolean(KEY_HAS_MORE, true);
    }

    public void clear() {
        setSearchMode(MODE_CLEAR, null);
    }

    public void getNotificationsFor(@NonNull String userId) {
        // The user id becomes the query that the per-user request sends.
        setSearchMode(MODE_LIST_FOR_USER, userId);
    }

    public void nextPage() {
        if (!mHasMore)
            return;

        /* Advance to the next page and query. */
        mPageNumber++;
        query(false);
    }

    public void query() {
        /* Query the first page. */
        mPageNumber = 1;
        mHasMore = true;
        query(true);
    }

    /* Provides the interface implemented by the search subscriber. */
    public interface Subscriber {
        void onNotificationsObtained(List<Notification> notification);

        void onNotificationsInvalidated(List<Notification> notification);

        void onNotificationsCleared();

        void onFailure(String message);
    }

    /* Sets the query mode and query. */
    private void setSearchMode(@Mode int mode, @Nullable String query) {
        // Returns early when both mode and query match, null matching null. Example: listing user
        // "a" at page 3, asking for "a" again keeps page 3, while asking for "b" resets to page 1
        // with hasMore true.
        if (mMode == mode && (query == null && mQuery == null || (query != null && query.equals(mQuery))))
            return;

        mMode = mode;
        mQuery = query;
        mPageNumber = 1;
        mHasMore = true;
    }

    /* Performs the search. */
    private void query(boolean invalidate) {
        if (mSubscriber == null) {
            AppLog.d(TAG, "(query) No subscriber has been registered.");
            return;
        }

        /* API fires the callback. */
        ResponseDelegate delegate = new ResponseDelegate(invalidate);
        switch (mMode) {
            case MODE_MANUAL:
                // Manual mode serves the whole stored list as a single page, so there is never a
                // next one.
                mHasMore = false;
                if (invalidate) {
                    mSubscriber.onNotificationsInvalidated(mSetItems);
                } else {
                    mSubscriber.onNotificationsObtained(mSetItems);
                }
                break;

            case MODE_CLEAR:
                mHasMore = false;
                mSubscriber.onNotificationsCleared();
                break;

            case MODE_LIST_FOR_USER:
                // Sends the user id, current page and page size of 25; the delegate delivers the
                // result.
                ThorApiClient.getClient().create(NotificationApi.class)
                        .getNotifications(mQuery, mPageNumber, DEF_PAGE_SIZE)
                        .enqueue(delegate);
                break;

            default:
                /* Unknown mode: report an empty list. */
                mHasMore = false;
                if (invalidate) {
                    mSubscriber.onNotificationsInvalidated(new ArrayList<Notification>());
                } else {
                    mSubscriber.onNotificationsObtained(new ArrayList<Notification>());
                }
                break;
        }
    }

    /**
     * Holds only whether the request was for page one, so a response is delivered whatever the
     * mode is when it arrives.
     */
    private class ResponseDelegate implements Callback<NotificationApi.NotificationsPage> {
        private boolean mInvalidated;

        ResponseDelegate(boolean invalidated) {
            mInvalidated = invalidated;
        }

        @Override
        public void onResponse(Call<NotificationApi.NotificationsPage> call, Response<NotificationApi.NotificationsPage> response) {
            NotificationApi.NotificationsPage page = response.body();
            // An HTTP error, a missing body or a missing results list is reported with a null
            // message.
            if (!response.isSuccessful() || page == null || page.results == null) {
                mSubscriber.onFailure(null);
                return;
            }

            // A non-empty next link means another page exists; null or empty ends paging.
            mHasMore = (page.next != null && !page.next.isEmpty());
            if (mInvalidated) {
                mSubscriber.onNotificationsInvalidated(page.results);
            } else {
                mSubscriber.onNotificationsObtained(page.results);
            }
        }

        @Override
        public void onFailure(Call<NotificationApi.NotificationsPage> call, Throwable t) {
            // Passes the throwable's message, or a fixed text when no throwable is given.
            mSubscriber.onFailure(t != null ? t.getMessage() : "Request error.");
        }
    }
}
