/*
 * Pages through a hang's active users from the API and keeps them in one growing list that a
 * single consumer observes. getFirstPage resets paging and the list, then getNextPage enqueues a
 * request for page mCurrentPage + 1, and ResponseDelegate appends that page's users, advances
 * mCurrentPage and tells the consumer which positions were added. mIsLoading lets only one request
 * go out at a time, and mPendingCall lets callbacks for any call but the latest be ignored. Paging
 * ends once a successful response carries an empty next-page URL. SimulateGuideLoad fills the same
 * list with random users after a random delay, with no network call.
 */
package com.welvanex.hangtime.provider;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.welvanex.hangtime.api.HangsApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.util.AppLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Provides an interface to lazily get the "Avatar" list required in the Avatar node
 *
 */
public class AvatarProvider {
    public static final String TAG = AvatarProvider.class.getSimpleName();
    /**
     * Passed to the consumer as the error code when a request fails with no HTTP response, so it
     * cannot be confused with an HTTP status.
     */
    public static final int ERROR_INTERNAL = -1;

    /**
     * The values the AvatarRecordType annotation accepts.
     */
    private static final int TYPE_AVATAR = 1;
    private static final int TYPE_NO_RECORDS = 2;
    private static final int TYPE_LOADING = 3;

    private String mHangId;

    /**
     * Number of the last page received; 0 before any page, so the first request asks for page 1.
     */
    private int mCurrentPage;
    /**
     * Starts true so the first getNextPage call sends a request; afterwards it is set only from
     * successful responses.
     */
    private boolean mHasMorePages;

    private AvatarConsumer mAvatarConsumer;
    private List<User> mAvatars;

    /**
     * True from when a request is enqueued until its callback runs, or until getFirstPage or
     * cleanUp resets it.
     */
    private boolean mIsLoading;

    /**
     * The most recently enqueued call; callbacks that report any other call are dropped.
     */
    private Call<HangsApi.ActiveUsersPage> mPendingCall;

    /**
     * Reported by getPageSize; getNextPage does not send it with the request.
     */
    private int mPageSize;

    private static final int DEF_PAGE_SIZE = 20;

    public AvatarProvider(String hangId) {
        this(hangId, DEF_PAGE_SIZE);
    }

    public AvatarProvider(String hangId, int pageSize) {
        AppLog.d(TAG, "avatarProvider()");

        mHangId = hangId;
        mCurrentPage = 0;
        mHasMorePages = true;
        mAvatarConsumer = null;
        mAvatars = new ArrayList<>();
        mIsLoading = false;
        mPageSize = pageSize;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public boolean hasMorePages() {
        return mHasMorePages;
    }

    public AvatarConsumer getAvatarConsumer() {
        return mAvatarConsumer;
    }

    public void setAvatarConsumer(AvatarConsumer avatarConsumer) {
        mAvatarConsumer = avatarConsumer;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getAvatarCount() - 1, as
     * List.get does.
     */
    public User getAvatarAt(int position) {
        return mAvatars.get(position);
    }

    public int getAvatarCount() {
        return mAvatars.size();
    }

    public int getPageSize() {
        return mPageSize;
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    /**
     * Empties the list and resets paging so the next getNextPage call requests page 1 again; the
     * consumer learns of it through onAvatarListCleared.
     */
    public void cleanUp() {
        AppLog.d(TAG, "cleanUp()");

        mAvatars.clear();
        mCurrentPage = 0;
        mHasMorePages = true;
        mIsLoading = false;

        if (mAvatarConsumer != null) {
            mAvatarConsumer.onAvatarListCleared();
        }
    }

    /**
     * Clears mIsLoading before asking for the next page, so a new request goes out even while an
     * earlier one is pending. Like cleanUp, the consumer is told of the clear.
     */
    public void getFirstPage() {
        AppLog.d(TAG, "getFirstPage()");

        mCurrentPage = 0;
        mHasMorePages = true;
        mIsLoading = false;

        if (mAvatars != null) {
            mAvatars.clear();
        } else {
            mAvatars = new ArrayList<>();
        }

        if (mAvatarConsumer != null) {
            mAvatarConsumer.onAvatarListCleared();
        }

        // With mIsLoading just cleared and mHasMorePages set, this call always enqueues a request
        // for page 1.
        getNextPage();
    }

    /**
     * Returns without a request when paging has ended or a request is still pending. The request
     * asks for the page after mCurrentPage, which changes only when a response arrives.
     */
    public void getNextPage() {
        AppLog.d(TAG, "getNextPage(). making network call");

        if (!hasMorePages()) {
            return;
        }

        // Make sure we are not in the midst of loading a page of data
        if (mIsLoading) {
            return;
        }

        mIsLoading = true;

        // Get the next page
        HangsApi api = ThorApiClient.getClient().create(HangsApi.class);
        // After pages 1 and 2 have arrived mCurrentPage is 2, so page 3 is requested.
        Call<HangsApi.ActiveUsersPage> call = api.getActiveUserList(mHangId, mCurrentPage + 1);
        Callback<HangsApi.ActiveUsersPage> callback = new ResponseDelegate();
        // Recorded before enqueueing so the callback can compare against it; a later getNextPage
        // replaces it, making this call's callback return without effect.
        mPendingCall = call;
        call.enqueue(callback);
    }

    /**
     * Handles the result of a getNextPage request; both the response and failure paths clear
     * mIsLoading so the next page can be asked for.
     */
    private class ResponseDelegate implements Callback<HangsApi.ActiveUsersPage> {

        @Override
        public void onResponse(@NonNull Call<HangsApi.ActiveUsersPage> call, @NonNull Response<HangsApi.ActiveUsersPage> response) {
            AppLog.d(TAG, "onResponse()");

            // A result for a superseded call, such as one pending when getFirstPage sent a new
            // request, is dropped so its users are not appended to the fresh list.
            if (call != mPendingCall) {
                return;
            }

            // Set loading state to false
            if (!mIsLoading) {
                AppLog.e(TAG, "(getNextPage) Unexpected state. Provider was not expecting data.");
            } else {
                mIsLoading = false;
            }

            if (response.isSuccessful()) {
                // Set pointers to the next page data
                HangsApi.ActiveUsersPage activeUsers = response.body();
                // mCurrentPage advances only here, on success, so after an error the next
                // getNextPage asks for the same page again.
                mCurrentPage++;
                // A null or empty nextPageUrl ends paging, and later getNextPage calls return
                // without a request.
                mHasMorePages = !TextUtils.isEmpty(activeUsers.nextPageUrl);

                // Handle data
                List<User> avatars = activeUsers.userList;
                // Taken before addAll: with 20 avatars held and 20 new ones, the consumer gets
                // (20, 20), covering positions 20 to 39.
                int startIndex = mAvatars.size();
                int count = avatars.size();
                mAvatars.addAll(avatars);

                if (mAvatarConsumer != null) {
                    mAvatarConsumer.onAvatarListUpdated(startIndex, count);
                }
            } else {
                // On an HTTP error only mIsLoading changes, so a retry requests the same page.
                AppLog.e(TAG,
                        "(getNextPage) Encountered error in response while retrieving more avatars." +
                                " Return code: " + response.code() + ", Message: " + response.message());

                if (mAvatarConsumer != null) {
                    mAvatarConsumer.onAvatarListLoadError(response.code(), response.message());
                }
            }
        }

        @Override
        public void onFailure(@NonNull Call<HangsApi.ActiveUsersPage> call, @NonNull Throwable t) {
            AppLog.d(TAG, "onFailure()");

            if (call != mPendingCall) {
                return;
            }

            // Logged as they are when the throwable or its cause has no message.
            String message = "<null>";
            String cause = "<null>";

            // Set loading state to false
            if (!mIsLoading) {
                AppLog.e(TAG, "(getNextPage) Unexpected state. Provider was not expecting data.");
            } else {
                mIsLoading = false;
            }

            if (t != null) {
                message = t.getMessage();
                if (t.getCause() != null) {
                    cause = t.getCause().getMessage();
                }
            }

            AppLog.e(TAG, "(getNextPage) Encountered error while retrieving more avatars." +
                    " Message: " + message + ". Cause: " + cause);

            if (mAvatarConsumer != null) {
                // ERROR_INTERNAL is passed as the code because there is no HTTP response; message
                // can be null if the throwable has none.
                mAvatarConsumer.onAvatarListLoadError(ERROR_INTERNAL, message);
            }
        }
    }

    /**
     * Builds a page of DEF_PAGE_SIZE random users on a background thread after a 500 to 999 ms
     * delay, then appends them on the main thread the way a real response would.
     */
    public class SimulateGuideLoad extends AsyncTask<Void, Void, List<User>> {
        /**
         * An AsyncTask instance executes only once, so this ends at 1 after a finished run, or 0
         * if the sleep was interrupted.
         */
        private int pageNum = 0;

        @Override
        protected List<User> doInBackground(Void... voids) {
            List<User> newAvatars = new ArrayList<>();
            try {
                Random r = new Random();

                // Simulate network latency
                int sleepMin = 500;
                int sleepMax = 1000;
                int sleepInterval = sleepMin + r.nextInt(sleepMax - sleepMin);
                Thread.sleep(sleepInterval);

                for (int i=0; i<DEF_PAGE_SIZE; i++) {
                    // Ids and usernames come from 0 to 999, so users within a page can repeat.
                    int rNum = r.nextInt(1000);
                    String username = String.format("user_%1$d", rNum);
                    int level = r.nextInt(60);

                    User avatar = new User();
                    avatar.id = String.valueOf(rNum);
                    avatar.currentLevel = level;
                    avatar.username = username;

                    newAvatars.add(avatar);
                }

                pageNum++;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // After an interruption this list is empty and the consumer is told of 0 items at
            // startIndex.
            return newAvatars;
        }

        /**
         * Sets paging from this task's own counter and leaves mIsLoading untouched, so it does not
         * interfere with the network request flags.
         */
        @Override
        protected void onPostExecute(List<User> newAvatars) {
            // Set pointers to the next page data
            mCurrentPage = pageNum;
            mHasMorePages = true;

            // Handle data
            int startIndex = mAvatars.size();
            int count = newAvatars.size();
            mAvatars.addAll(newAvatars);

            if (mAvatarConsumer != null) {
                mAvatarConsumer.onAvatarListUpdated(startIndex, count);
            }
        }
    }

    /**
     * Ranges reported by onAvatarListUpdated are always at the end of the list; error codes are
     * HTTP statuses or ERROR_INTERNAL.
     */
    public interface AvatarConsumer {
        void onAvatarListUpdated(int positionStart, int itemCount);
        void onAvatarListLoadError(int errorCode, String message);
        void onAvatarListCleared();
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_AVATAR, TYPE_NO_RECORDS, TYPE_LOADING})
    private @interface AvatarRecordType {
    }
}
