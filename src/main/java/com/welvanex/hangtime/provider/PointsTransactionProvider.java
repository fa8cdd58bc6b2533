/*
 * Pages a user's points history from the server into an in-memory list and reports each change to
 * a single consumer. getFirstPage or getNextPage enqueue a Retrofit call, and ResponseDelegate
 * appends the returned transactions, records the page number, more-pages flag and points summary,
 * then calls onTransactionInserted with the range added so a list can insert rows. mIsLoading and
 * mPendingCall together hold requests to one at a time. cleanUp and getFirstPage cancel that
 * request and reset paging, and callbacks from any call other than the pending one are dropped.
 */
package com.welvanex.hangtime.provider;

import androidx.annotation.NonNull;

import com.welvanex.hangtime.api.PointsTransactionApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.model.PointsTransaction;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.util.AppLog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PointsTransactionProvider {
    /**
     * Positions passed to these callbacks match getTransactionAt indexes.
     */
    public interface PointsTransactionConsumer {
        void onTransactionsCleared();

        /**
         * pos is the list size before the append and length the count added, e.g. with 10 rows
         * held and a page of 10, pos is 10 and length is 10.
         */
        void onTransactionInserted(int pos, int length);

        void onTransactionLoadError(int errCode, String errMsg);
    }

    /**
     * Applies results only for mPendingCall, so a callback still arriving from a call cancelled by
     * cleanUp or getFirstPage changes nothing.
     */
    private class ResponseDelegate implements Callback<PointsTransactionApi.PointsHistoryPage> {
        @Override
        public void onResponse(@NonNull Call<PointsTransactionApi.PointsHistoryPage> call, @NonNull Response<PointsTransactionApi.PointsHistoryPage> response) {
            if (call != mPendingCall) {
                return;
            }
            mPendingCall = null;
            // A response that arrives while not loading is logged but still applied.
            if (mIsLoading == false) {
                AppLog.e(TAG, "(getNextPage) Unexpected state. Provider was not expecting data.");
            } else {
                mIsLoading = false;
            }

            if (response.isSuccessful()) {
                PointsTransactionApi.PointsHistoryPage data = response.body();
                // The server's page number becomes the base for the next request, which asks for
                // mCurrentPage + 1.
                mCurrentPage = data.pageNum;
                mHasMorePages = data.hasMorePages;
                mPointsSummary = data.userPointsSummary;
                final List<PointsTransaction> transactions = data.pointsTransactions;

                // Collect data to be inserted into the adapter
                final int pos = mTransactions.size();
                final int length = transactions.size();
                mTransactions.addAll(transactions);

                // Inform consumer of insertion
                if (mPointsTransactionConsumer != null) {
                    mPointsTransactionConsumer.onTransactionInserted(pos, length);
                }
            } else {
                // Handle server error
                AppLog.e(TAG, "(getNextPage) Could not retrieve new transactions. Return code: " +
                        response.code() + ", Message: " + response.message());
                if (mPointsTransactionConsumer != null) {
                    mPointsTransactionConsumer.onTransactionLoadError(response.code(), response.message());
                }
            }
        }

        @Override
        public void onFailure(@NonNull Call<PointsTransactionApi.PointsHistoryPage> call, @NonNull Throwable t) {
            if (call != mPendingCall) {
                return;
            }
            mPendingCall = null;
            if (mIsLoading == false) {
                AppLog.e(TAG, "(getNextPage) Unexpected state. Provider was not expecting data.");
            } else {
                mIsLoading = false;
            }

            // The guards still yield "<null>" text when the throwable or its cause is missing.
            final String msg = t != null ? t.getMessage() : "<null>";
            final String cause = t != null && t.getCause() != null ? t.getCause().getMessage() : "<null>";
            // Transport failures carry no HTTP status, so -1 lets the consumer tell them apart
            // from server codes.
            final int errCode = ERROR_INTERNAL;
            AppLog.e(TAG, "(getNextPage) Could not retrieve new transactions. Message: " + msg +
                    ". Cause: " + cause);
            if (mPointsTransactionConsumer != null) {
                mPointsTransactionConsumer.onTransactionLoadError(errCode, msg);
            }
        }
    }

    private static final String TAG = PointsTransactionProvider.class.getSimpleName();
    private static final int DEF_PAGE_SIZE = 10;
    private static final int ERROR_INTERNAL = -1;

    private User mUser;
    private PointsTransactionApi.PointsSummary mPointsSummary;
    /**
     * 0 means nothing loaded yet, so the first request asks for page 1.
     */
    private int mCurrentPage;
    /**
     * Starts true so the first getNextPage call is allowed to send a request.
     */
    private boolean mHasMorePages;
    private PointsTransactionConsumer mPointsTransactionConsumer;
    private List<PointsTransaction> mTransactions;
    private int mPageSize;
    /**
     * Set when a request is enqueued and cleared by the delegate or a reset; while true,
     * getNextPage returns without requesting.
     */
    private boolean mIsLoading;
    /**
     * The only call whose callbacks are accepted; null when idle.
     */
    private Call<PointsTransactionApi.PointsHistoryPage> mPendingCall;

    public PointsTransactionProvider(User user) {
        this(user, DEF_PAGE_SIZE);
    }

    /**
     * pageSize is sent unchanged as the per-page item count of every request.
     */
    public PointsTransactionProvider(User user, int pageSize) {
        mUser = user;
        mPointsSummary = null;
        mCurrentPage = 0;
        mHasMorePages = true;
        mPointsTransactionConsumer = null;
        mTransactions = new ArrayList<>();
        mIsLoading = false;
        mPageSize = pageSize;
    }

    public User getUser() {
        return mUser;
    }

    public PointsTransactionApi.PointsSummary getPointsSummary() {
        return mPointsSummary;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public boolean hasMorePages() {
        return mHasMorePages;
    }

    public PointsTransactionConsumer getPointsTransactionConsumer() {
        return mPointsTransactionConsumer;
    }

    public void setPointsTransactionConsumer(PointsTransactionConsumer pointsTransactionConsumer) {
        mPointsTransactionConsumer = pointsTransactionConsumer;
    }

    /**
     * Throws IndexOutOfBoundsException outside 0 to getTransactionCount() - 1.
     */
    public PointsTransaction getTransactionAt(int index) {
        return mTransactions.get(index);
    }

    public int getTransactionCount() {
        return mTransactions.size();
    }

    public int getPageSize() {
        return mPageSize;
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    /**
     * Resets paging so the next getNextPage starts again at page 1; the user, page size and
     * consumer are kept.
     */
    public void cleanUp() {
        cancelPendingCall();
        mTransactions.clear();
        mPointsSummary = null;
        mCurrentPage = 0;
        mHasMorePages = true;
        mIsLoading = false;

        // Inform consumer
        if (mPointsTransactionConsumer != null) {
            mPointsTransactionConsumer.onTransactionsCleared();
        }
    }

    private void cancelPendingCall() {
        if (mPendingCall != null) {
            // Nulling the field makes a late callback from the cancelled call fail the identity
            // check in ResponseDelegate.
            mPendingCall.cancel();
            mPendingCall = null;
        }
    }

    /**
     * Like cleanUp, this calls onTransactionsCleared, then requests page 1. Any pending request is
     * cancelled, so clearing mIsLoading lets the new request go out.
     */
    public void getFirstPage() {
        cancelPendingCall();
        mPointsSummary = null;
        mCurrentPage = 0;
        mHasMorePages = true;
        mIsLoading = false;
        mTransactions.clear();
        if (mPointsTransactionConsumer != null) {
            mPointsTransactionConsumer.onTransactionsCleared();
        }
        getNextPage();
    }

    /**
     * Returns without a request when the last page reported no more pages or one is already out;
     * otherwise requests page mCurrentPage + 1, e.g. after page 2 it asks for page 3 of mPageSize
     * items.
     */
    public void getNextPage() {
        // Is there anything to load?
        if (hasMorePages() == false) {
            return;
        }

        if (mIsLoading == true) {
            return;
        }

        // Make async call to get next page worth of data
        mIsLoading = true;
        // A new API proxy is built for each request from the shared client.
        final PointsTransactionApi api = ThorApiClient.getClient().create(PointsTransactionApi.class);
        final Call<PointsTransactionApi.PointsHistoryPage> call = api.getPointsHistory(mUser.id, mCurrentPage + 1, mPageSize);
        // Stored before enqueue so the delegate's identity check matches this call when its
        // callback runs.
        mPendingCall = call;
        call.enqueue(new ResponseDelegate());
    }
}
