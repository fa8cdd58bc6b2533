/*
 * Caches hang lists grouped by category number, refreshes them from the server and runs create,
 * update and delete requests, reporting every outcome to registered HangConsumer listeners and,
 * for list and hang changes, to HangManager. startDataLoad sets the refresh category and interval,
 * then either serves a fresh cached category or posts mDataLoadRunnable. That runnable calls
 * loadHangs, whose response rewrites mHangsCategories, picks myHang and notifies consumers, then
 * reposts itself when an interval is set. The mIsLoading flag keeps loads from overlapping, and
 * only a response callback, a login failure or the cached path clears it. Hang actions check
 * login, name or ownership locally first, then patch the cache or start a reload on success.
 */
package com.welvanex.hangtime.provider;

import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.VisibleForTesting;

import com.google.gson.annotations.SerializedName;
import com.welvanex.hangtime.api.HangsApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.HangManager;
import com.welvanex.hangtime.model.Hang;
import com.welvanex.hangtime.util.AppLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HangsProvider {
    public static final String TAG = HangsProvider.class.getSimpleName();

    /**
     * Category numbers double as keys into mHangsCategories; -1 stands for every category at once,
     * and startDataLoad turns any number below -1 into it.
     */
    public static final int HANG_CATEGORY_FEATURED = 0;
    public static final int HANG_CATEGORY_MEMBER = 1;
    public static final int HANG_CATEGORY_MY = 2;
    public static final int HANG_CATEGORY_ALL = -1;

    /**
     * Load failures that carry no HTTP status are reported with this code; it has the same value
     * as HangConsumer.ERROR_INTERNAL.
     */
    public static final int ERROR_INTERNAL = -1;
    /**
     * validateHangName rejects names longer than this; a 30-character name passes and a
     * 31-character name gets ERROR_NAME_TOO_LONG.
     */
    private static final int MAX_LEN_HANG_NAME = 30;
    private static final String HANG_TYPE_USER_CREATED = "USER_CREATED";


    /**
     * Milliseconds. A single category stamped 10000 ms ago is served from the cache by
     * startDataLoad, while one stamped 16000 ms ago is fetched again.
     */
    public static final long CATEGORY_REFRESH_THRESHOLD = 15000;
    /**
     * Marks "no auto-refresh" in both interval fields; real intervals are in seconds and are
     * multiplied by 1000 before postDelayed.
     */
    public static final int REFRESH_NONE = -1;

    /**
     * The provider calls these methods on every registered consumer while it holds
     * mHangConsumerListMutex. A consumer that adds or removes consumers from inside a callback
     * therefore changes the ArrayList during iteration, which its iterator reports with
     * ConcurrentModificationException.
     */
    public interface HangConsumer {

        /**
         ** Error codes sent when a user takes a hang create/delete/update action.
         **/
        @Retention(RetentionPolicy.SOURCE)
        @IntDef({ERROR_NO_ERROR, ERROR_NO_USER, ERROR_EMPTY_NAME, ERROR_NO_HANG_CHANNEL,
                 ERROR_NAME_TOO_LONG, ERROR_NOT_OWNER, ERROR_INTERNAL})
        @interface HangUpdateErrorType {}
        /**
         * onHangUpdateError also receives raw HTTP status codes from failed responses, so its code
         * can be 403 or 500 as well as one of these values.
         */
        int ERROR_NO_ERROR  = 0;
        int ERROR_NO_USER   = 1;
        int ERROR_EMPTY_NAME = 2;
        int ERROR_NO_HANG_CHANNEL = 3;
        int ERROR_NAME_TOO_LONG = 4;
        int ERROR_NOT_OWNER = 5;
        int ERROR_INTERNAL  = -1;


        /**
         ** Action types sent when a user takes a hang create/update/delete action. This reused
         ** by methods in both HangConsumer & HangProvider classes  to send the hang update
         ** notifications.
         **/
        @Retention(RetentionPolicy.SOURCE)
        @IntDef({HANG_ACTION_CREATE, HANG_ACTION_UPDATE, HANG_ACTION_DELETE})
        @interface HangUpdateActionType {}
        /**
         * Passed unchanged from the provider's create, update and delete paths to both
         * onHangUpdated and onHangUpdateError.
         */
        int HANG_ACTION_CREATE = 1;
        int HANG_ACTION_UPDATE = 2;
        int HANG_ACTION_DELETE = 3;


        /**
         * Call when a list of hangs is received from the server.
         *
         * @param category The hang category for which updated hangs are received. Set to HANG_CATEGORY_ALL
         *                  when updated hangs are received for all the categories.
         */
        public void onHangsListUpdated(int category);


        /**
         * Call when user is not able to get a list of hangs from the server due to an error.
         *
         * @param code The error code
         */
        public void onHangsLoadError(int category, int code, String message);


        /**
         * Called when a hang is created, updated or deleted by the user.
         *
         * @param action The action taken by the user. This can be a hang create, update or delete action.
         * @param hang The hang the action was taken on.
         */
        public void onHangUpdated(int action, Hang hang);


        /**
         * Called when the user tries to create/update/delete a hang but the action fails.
         *
         * @param code The error code
         */
        public void onHangUpdateError(int action, Hang hang, int code, String message);
    }

    
    /**
     * A single category as parsed from the hang list response, using the JSON names category_name
     * and hangs. The ownership flag and timestamp are set locally by updateCachedHangListResponse.
     */
    public class HangCategory {
        @SerializedName("category_name")
        private String mCategoryName;

        @SerializedName("hangs")
        private List<Hang> mHangList;
        /**
         * Set to true only for the category stored under HANG_CATEGORY_MY.
         */
        private boolean mCurrentUserOwned;
        /**
         * Wall-clock millis of the last fetch. 0 means stale, because the elapsed time then far
         * exceeds CATEGORY_REFRESH_THRESHOLD.
         */
        private long mLastUpdated;

        public HangCategory(String categoryName, List<Hang> hangList) {
            mCategoryName = categoryName;
            mHangList = hangList;
            mCurrentUserOwned = false;
        }

        @Override
        public String toString(){
            return String.format("Category: %1$s, Hangs: {%2$s}", mCategoryName, mHangList);
        }

        public String getCategoryName() {
            return mCategoryName;
        }

        public void setCategoryName(String categoryName) {
            mCategoryName = categoryName;
        }

        public List<Hang> getHangs() {
            return mHangList;
        }

        public void setHangs(List<Hang> hangList) {
            mHangList = hangList;
        }

        public boolean isCurrentUserOwned() {
            return mCurrentUserOwned;
        }

        public void setCurrentUserOwned(boolean currentUserOwned) {
            mCurrentUserOwned = currentUserOwned;
        }

        /**
         * Scans the whole list without stopping early, so when an id appears twice the later entry
         * wins; returns null when nothing matches. Every entry needs a non-null id.
         */
        public Hang getHang(String hangId) {
            Hang returnHang = null;
            for (Hang entry : mHangList) {
                if(entry.id.equals(hangId)) {
                    returnHang = entry;
                }
            }
            return returnHang;
        }

        /**
         * Appends to the same list that getHangs returns, so that list must be mutable.
         */
        public void addHang(Hang newHang) {
            mHangList.add(newHang);
        }

        public long getLastUpdated() {
            return mLastUpdated;
        }

        public void setLastUpdated(long lastUpdated) {
            this.mLastUpdated = lastUpdated;
        }
    }

    /**
     * Guarded by mHangConsumerListMutex. The category map and the other fields use no lock.
     */
    private final List<HangConsumer> mHangConsumerList = new ArrayList<HangConsumer>();
    private final Object mHangConsumerListMutex = new Object();

    /**
     * After an ALL load the keys are 0..n-1, the categories' positions in the response. After a
     * single-category load the key is the category number. Key 2 is therefore whatever the server
     * listed third on an ALL load, and that is the category later treated as the user's own.
     */
    private Map<Integer, HangCategory> mHangsCategories = new HashMap<Integer, HangCategory>();

    /**
     * Created lazily by getProvider and replaced outright by reset.
     */
    private static HangsProvider sHangsProvider;
    
    /**
     * Taken from the last successful list response.
     */
    private int mTotalAppUserCount = 0;
    /**
     * Auto-refresh period in seconds. mRefreshIntervalBackup holds it while pauseDataLoad has
     * stopped refreshing.
     */
    private int mRefreshInterval = REFRESH_NONE;
    private int mRefreshIntervalBackup = REFRESH_NONE;
    /**
     * Category of the current or latest load. Response callbacks and getHangsListFilter read it,
     * and the mIsLoading guard keeps startDataLoad from changing it while a request is in flight.
     */
    private int mRefreshCategory = HANG_CATEGORY_ALL; // default category is all
    /**
     * A Handler built without a Looper binds to the constructing thread's Looper, so every load
     * runnable runs on the thread that first created the provider.
     */
    private Handler mHandler;
    /**
     * The user's own hang: the first entry of category MY after a load. replaceHangInList swaps
     * it, and the delete paths clear it.
     */
    private Hang myHang;

    private HangsProvider() {
        mHandler = new Handler();
    }

    /**
     * Not synchronized. The first caller's thread decides where mHandler posts.
     */
    public static HangsProvider getProvider() {
        if (sHangsProvider == null) {
            sHangsProvider = new HangsProvider();
        }
        return sHangsProvider;
    }

    /**
     * The old instance keeps its consumers, cache and handler, and any runnable it already posted
     * still runs against that old instance.
     */
    public static void reset() {
        sHangsProvider = new HangsProvider();
    }

    /**
     * Returns the live map, not a copy, so callers' changes alter the cache.
     */
    public Map<Integer, HangCategory> getHangsCategories() {
        return mHangsCategories;
    }

    public int getTotalAppUserCount() {
        return mTotalAppUserCount;
    }

    /**
     * Concatenates categories in the map's iteration order. A hang listed in two categories
     * appears twice.
     */
    public List<Hang> getHangs() {
        List<Hang> hangsList = new ArrayList<Hang>();
        for (HangCategory category : mHangsCategories.values()) {
            hangsList.addAll(category.getHangs());
        }
        return hangsList;
    }

    /**
     * i is a map key. After an ALL load it equals the category's position in the server response.
     */
    public HangCategory getCategoryAt(int i) {
        return mHangsCategories.get(i);
    }

    /**
     * Returns the first match found. Which category is searched first depends on the map's
     * iteration order.
     */
    public Hang getHang(String hangId) {
        Hang returnHang = null;
        for (HangCategory category : mHangsCategories.values()) {
            returnHang = category.getHang(hangId);
            if (returnHang != null) {
                break;
            }
        }
        return returnHang;
    }
    
    /**
     * Overwrites any category under i and notifies with i as the category.
     */
    public void setHangCategory(int i , HangCategory hangCatgory) {
        mHangsCategories.put(i, hangCatgory);
        onHangsListUpdated(i);
    }

    /**
     * Returns false and sends no notification when no category is stored under i.
     */
    public boolean addHang(int i, Hang newHang) {
        boolean ret = false;
        HangCategory category = mHangsCategories.get(i);
        if (category != null) {
            category.addHang(newHang);
            ret = true;
        }

        if (ret) {
            onHangsListUpdated(i);
        }

        return ret;
    }

    /**
     * Calling set during the for-each loop is allowed because it does not change the list's size.
     * Every copy in every category is replaced, followed by one ALL notification.
     */
    public boolean replaceHangInList(Hang hang) {
        int idx = 0;
        boolean replaced = false;

        for (HangCategory category : mHangsCategories.values()) {
            List<Hang> hangList = category.getHangs();
            idx = 0;
            for (Hang entry : hangList) {
                if (entry.id.equals(hang.id)) {
                    hangList.set(idx, hang);
                    if (myHang != null && myHang.id.equals(hang.id)) {
                        // If we are in a hang, then replace that hang as well.
                        myHang = hang;
                    }
                    replaced = true;
                }
                idx++;
            }
        }
        if (replaced) {
            onHangsListUpdated(HANG_CATEGORY_ALL);
        }

        return replaced;
    }

    /**
     * Removes every entry with the hang's id from every category, then sends one ALL notification.
     */
    public boolean deleteHangInList(Hang hang) {
        int idx = 0;
        boolean deleted = false;

        for (HangCategory category : mHangsCategories.values()) {
            List<Hang> hangList = category.getHangs();
            idx = 0;
            // idx only advances when nothing is removed, because removal shifts the next entry
            // into idx. Deleting A from [A,B,A] gives [B,A] at idx 0, then B advances idx to 1,
            // then A is removed, leaving [B].
            while (idx < hangList.size()) {
                Hang entry = hangList.get(idx);
                if (entry.id.equals(hang.id)) {
                    hangList.remove(idx);
                    if (myHang != null && myHang.id.equals(hang.id)) {
                        // If we are in a hang, remove that hang
                        myHang = null;
                    }
                    deleted = true;
                } else {
                    idx++;
                }
            }
        }

        if (deleted) {
            onHangsListUpdated(HANG_CATEGORY_ALL);
        }

        return deleted;
    }

    /**
     * Compares owner.username with equals, so it is case-sensitive and needs a non-null owner on
     * every hang. A hang listed in two categories is counted twice.
     */
    public int getHangCountOwnedByUser(String username) {
        int count = 0;
        for (HangCategory category : mHangsCategories.values()) {
            List<Hang> hangList = category.getHangs();
            for (Hang element : hangList) {
                if (element.owner.username.equals(username)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Same matching rule as getHangCountOwnedByUser, and duplicates across categories are kept.
     */
    public List<Hang> getHangsOwnedByUser(String username) {
        List<Hang> usersHangList = new ArrayList<Hang>();
        for (HangCategory category : mHangsCategories.values()) {
            List<Hang> hangList = category.getHangs();
            for (Hang element : hangList) {
                if (element.owner.username.equals(username)) {
                    usersHangList.add(element);
                }
            }
        }
        return usersHangList;
    }

    // Collects the ids of all cached hangs across every category
    public List<String> getMembersOnlyHangsUserHasAccessTo() {
        List<String> memHangList = new ArrayList<String>();
        for (HangCategory category : mHangsCategories.values()) {
            List<Hang> hangList = category.getHangs();
            for (Hang element : hangList) {
                memHangList.add(element.id);
            }
        }
        return memHangList;
    }

    /**
     * Duplicates are allowed; a consumer added twice gets every callback twice. removeHangConsumer
     * drops only the first occurrence.
     */
    public void addHangConsumer(HangConsumer consumer) {
        synchronized (mHangConsumerListMutex) {
            mHangConsumerList.add(consumer);
        }
    }

    public void removeHangConsumer(HangConsumer consumer) {
        synchronized (mHangConsumerListMutex) {
            mHangConsumerList.remove(consumer);
        }
    }

    public void clearHangConsumers() {
        synchronized (mHangConsumerListMutex) {
            mHangConsumerList.clear();
        }
    }
    // Call this to make sure HangManager redraws the list.
    public void onHangsListUpdated(int category) {
        HangManager.getInstance().onHangsListUpdated();
        synchronized (mHangConsumerListMutex) {
            for (HangConsumer consumer : mHangConsumerList) {
                consumer.onHangsListUpdated(category);
            }
        }
    }

    /**
     * Only consumers hear about load errors; HangManager is not called here.
     */
    public void onHangsLoadError(int category, int code, String message) {
        synchronized (mHangConsumerListMutex) {
            for (HangConsumer consumer : mHangConsumerList) {
                consumer.onHangsLoadError(category, code, message);
            }
        }
    }

    /**
     * As with list updates, HangManager is asked to refresh before the consumers are called.
     */
    public void onHangUpdated(@HangConsumer.HangUpdateActionType int action, Hang hang) {
        HangManager.getInstance().onHangsListUpdated();
        synchronized (mHangConsumerListMutex) {
            for (HangConsumer consumer : mHangConsumerList) {
                consumer.onHangUpdated(action, hang);
            }
        }
    }

    /**
     * Consumers only. The code may be an HangUpdateErrorType value or an HTTP status.
     */
    public void onHangUpdateError(@HangConsumer.HangUpdateActionType int action, Hang hang,
                                  @HangConsumer.HangUpdateErrorType int code, String message) {
        synchronized (mHangConsumerListMutex) {
            for (HangConsumer consumer : mHangConsumerList) {
                consumer.onHangUpdateError(action, hang, code, message);
            }
        }
    }

    public Hang getMyHang() {
        if (myHang != null) {
            return myHang;
        }
        return null;
    }

    /**
     * Zeroes every stamp so the next single-category startDataLoad fetches from the network. ALL
     * loads never read the stamps.
     */
    @VisibleForTesting
    public void invalidateCache() {
        Iterator<Integer> it = mHangsCategories.keySet().iterator();
        while(it.hasNext()) {
            mHangsCategories.get(it.next()).setLastUpdated(0);
        }
    }

    /**
     * Returns false if a load is already running, true when cached data was used, and otherwise
     * the result of Handler.post.
     */
    public boolean startDataLoad(int category, int interval) {
        AppLog.d(TAG, String.format("(startDataLoad) - refresh category: %1$d, refresh interval: %2$d ",
                                    category, interval));

        /*
         * Return false if a load is currently active
         */
        if (mIsLoading) {
            AppLog.d(TAG, "(startDataLoad) - A data load is active. Ignoring load request.");
            return false;
        }
        mIsLoading = true;

        // Zero or a negative interval turns auto-refresh off; 30 means a reload 30 s after each
        // response.
        if (interval < 1) {
            mRefreshInterval = REFRESH_NONE;
        } else {
            mRefreshInterval = interval;
        }
        // Any start clears the paused interval, so resumeDataLoad has nothing to restore until
        // pauseDataLoad runs again.
        mRefreshIntervalBackup = REFRESH_NONE;


        // -5 becomes ALL. A number above the known ones, such as 7, is kept, and
        // getHangsListFilter then sends no filter for it.
        if (category < HANG_CATEGORY_ALL) {
            mRefreshCategory = HANG_CATEGORY_ALL;
        } else {
            mRefreshCategory = category;
        }


        /*
         * Refresh has been requested for a non-ALL category. If the category was recently updated
         * just notify consumers of a hang list update.
         */
        if (mRefreshCategory != HANG_CATEGORY_ALL) {
            // A category that has never been loaded has no entry here, so it always goes to the
            // network.
            HangCategory cat = mHangsCategories.get(mRefreshCategory);
            if (cat != null) {
                long lastUpdated = cat.getLastUpdated();
                long timeElapsed = System.currentTimeMillis() - lastUpdated;
                if (timeElapsed < CATEGORY_REFRESH_THRESHOLD) {
                    AppLog.d(TAG, "(startDataLoad) - Using cached data");
                    onHangsListUpdated(mRefreshCategory);
                    // The cached path clears the busy flag itself, because no network callback
                    // will run to do it. With an interval, the next run is posted after that
                    // interval; without one, a runnable that is already queued stays queued.
                    mIsLoading = false;
                    if (mRefreshInterval != REFRESH_NONE) {
                        mHandler.removeCallbacks(mDataLoadRunnable);
                        mHandler.postDelayed(mDataLoadRunnable, mRefreshInterval * 1000);
                    }
                    return true;
                }
            }
        }

        /*
         * Start data load by posting the DataLoadRunnable to the provider's handler.
         */
        mHandler.removeCallbacks(mDataLoadRunnable);
        return mHandler.post(mDataLoadRunnable);
    }

    /**
     * Only acts while auto-refresh is on. A second pause sees REFRESH_NONE and leaves the saved
     * interval untouched.
     */
    public void pauseDataLoad() {
        AppLog.d(TAG, "(pauseDataLoad)");
        if (mRefreshInterval != REFRESH_NONE) {
            mRefreshIntervalBackup = mRefreshInterval;
            stopDataLoad();
        }
    }

    /**
     * Always reloads every category, whatever category was refreshed before. startDataLoad returns
     * before clearing the backup when a load is active, so a refused resume can be retried.
     */
    public boolean resumeDataLoad() {
        AppLog.d(TAG, "(resumeDataLoad)");
        if (mRefreshIntervalBackup != REFRESH_NONE) {
            return startDataLoad(HANG_CATEGORY_ALL, mRefreshIntervalBackup);
        } else {
            return false;
        }
    }

    /**
     * Does not cancel a request already in flight. Its callback will not repost because the
     * interval is now REFRESH_NONE, and mIsLoading stays true until that callback runs.
     */
    public void stopDataLoad() {
        AppLog.d(TAG, "(stopDataLoad)");
        mRefreshInterval = REFRESH_NONE;
        mHandler.removeCallbacks(mDataLoadRunnable);
    }

    /**
     * Checks run in order: login, then name, then channel. A hang with an empty name and no
     * channel is reported as ERROR_EMPTY_NAME.
     */
    public void createNewHang(Hang newHang) {
        AppLog.d(TAG, String.format("(createNewHang) - Hang: %1$s, ID: %2$s", newHang.name, newHang.id));

        /*
         * Make sure the user is logged in before initiating the hang create request.
         */
        if (!AccountManager.getInstance().isLoggedIn()) {
            onHangUpdateError(HangConsumer.HANG_ACTION_CREATE, newHang, HangConsumer.ERROR_NO_USER, "");
            return;
        }

        /*
         * Validate the hang name
         */
        int validationStatus = validateHangName(newHang.name);
        if (validationStatus != HangConsumer.ERROR_NO_ERROR) {
            onHangUpdateError(HangConsumer.HANG_ACTION_CREATE, newHang, validationStatus, "");
            return;
        }

  final Hang iHang = newHang; // Workaround for using newHang inside the inner class.
        HangsApi hangApi = ThorApiClient.getClient().create(HangsApi.class);
        if (iHang.channel == null) {
            onHangUpdateError(HangConsumer.HANG_ACTION_CREATE, iHang, HangConsumer.ERROR_NO_HANG_CHANNEL, "");
            return;
        }
        // Only the name, the fixed type and the channel id are sent; the hang's own id is not part
        // of the request.
        HangsApi.NewHangInfo iHangInfo =
                new HangsApi.NewHangInfo(iHang.name, HANG_TYPE_USER_CREATED, iHang.channel.id);
        Call<Hang> hangCreateReq = hangApi.createHang(iHangInfo);
        hangCreateReq.enqueue(new Callback<Hang>() {
            @Override
            public void onResponse(Call<Hang> call, Response<Hang> response) {
                // On success the server's hang is passed on. On failure the error reports iHang,
                // the hang the caller supplied.
                Hang newHang = response.body();
                if (response.isSuccessful()) {
                    onNewHangCreateSuccess(newHang);
                } else {
                    AppLog.e(TAG, "(createNewHang) Failed to create new hang. Return code: " +
                                  response.code() + ", Message: " + response.message());
                    // The HTTP status itself becomes the error code.
                    onHangUpdateError(HangConsumer.HANG_ACTION_CREATE, iHang, response.code(),
                                      response.message());
                }
            }


            @Override
            public void onFailure(Call<Hang> call, Throwable t) {
                // The placeholders appear only in the log when there is no throwable or no cause.
                // errMsg still becomes null if getMessage returns null.
                String errMsg = "<null>";
                String causeMsg = "<null>";
                if(t != null) {
                    errMsg = t.getMessage();
                    if(t.getCause() != null) {
                        causeMsg = t.getCause().getMessage();
                    }
                }
                AppLog.e(TAG, "(createNewHang) Failed to create new hang due to internal error. " +
                              "Message: " + errMsg + ", Cause: " + causeMsg);
                onHangUpdateError(HangConsumer.HANG_ACTION_CREATE, iHang, HangConsumer.ERROR_INTERNAL,
                                  errMsg);
            }
        });
    }

    /**
     * Checks run in order: login, then name, then description, and validateHangDesc accepts any
     * value.
     */
    public void updateHang(Hang newHang, String newStyleId) {
        AppLog.d(TAG, String.format("(updateHang) - Hang: %1$s, ID: %2$s, Style: %3$s", newHang.name, newHang.id,
                                                                                  newStyleId));

        /*
         * Make sure that a user is logged in before initiating the hang update request.
         */
        if (!AccountManager.getInstance().isLoggedIn()) {
            onHangUpdateError(HangConsumer.HANG_ACTION_UPDATE, newHang, HangConsumer.ERROR_NO_USER, "");
            return;
        }

        /*
         * Validate the hang name and description
         */
        int validationStatus = validateHangName(newHang.name);
        if (validationStatus != HangConsumer.ERROR_NO_ERROR) {
            onHangUpdateError(HangConsumer.HANG_ACTION_UPDATE, newHang, validationStatus, "");
            return;
        }

        validationStatus = validateHangDesc(newHang.description);
        if (validationStatus != HangConsumer.ERROR_NO_ERROR) {
            onHangUpdateError(HangConsumer.HANG_ACTION_UPDATE, newHang, validationStatus, "");
            return;
        }

        /*
         * An empty style id is sent as null.
         */
        String iStyleId = TextUtils.isEmpty(newStyleId) ? null : newStyleId;

        HangsApi hangApi = ThorApiClient.getClient().create(HangsApi.class);
        // Sends id, name, description and the style id after the empty-to-null conversion.
        HangsApi.UpdateHangInfo iHangInfo =
                new HangsApi.UpdateHangInfo(newHang.id, newHang.name, newHang.description, iStyleId);
        final Hang iHang = newHang; // Workaround for using newHang inside the inner class.
        Call<Hang> hangUpdateReq = hangApi.updateHang(iHangInfo);
        hangUpdateReq.enqueue(new Callback<Hang>() {
            @Override
            public void onResponse(Call<Hang> call, Response<Hang> response) {
                Hang newHang = response.body();
                if (response.isSuccessful()) {
                    onHangUpdateSuccess(newHang);
                } else {
                    AppLog.e(TAG, "(updateNewHang) Failed to update hang. Return code: " +
                                  response.code() + ", Message: " + response.message());
                    onHangUpdateError(HangConsumer.HANG_ACTION_UPDATE, iHang, response.code(),
                                      response.message());
                }
            }

            @Override
            public void onFailure(Call<Hang> call, Throwable t) {
                String errMsg = "<null>";
                String causeMsg = "<null>";
                if (t != null) {
                    errMsg = t.getMessage();
                    if (t.getCause() != null) {
                        causeMsg = t.getCause().getMessage();
                    }
                }
                AppLog.e(TAG, "(updateNewHang) Failed to update hang due to internal error. " +
                              "Message: " + errMsg + ", Cause: " + causeMsg);
                onHangUpdateError(HangConsumer.HANG_ACTION_UPDATE, iHang, HangConsumer.ERROR_INTERNAL,
                                  errMsg);
            }
        });
    }

    /**
     * Checks run in order: login, then ownership through Hang.isOwner with the current user. Only
     * then is the delete request sent.
     */
    public void deleteHang(Hang currentHang) {
        AppLog.d(TAG, String.format("(deleteHang) - Hang: %1$s, ID: %2$s", currentHang.name, currentHang.id));

        /*
         * Make sure that a user is logged before initiating the hang delete request.
         */
        if (!AccountManager.getInstance().isLoggedIn()) {
            onHangUpdateError(HangConsumer.HANG_ACTION_DELETE, currentHang,
                    HangConsumer.ERROR_NO_USER, "");
            return;
        }

        /*
         * Can only delete a hang that is owned by the user ! If the user is not the owner
         * notify the consumer.
         */
        if (!currentHang.isOwner(AccountManager.getInstance().getCurrentUser())) {
            onHangUpdateError(HangConsumer.HANG_ACTION_DELETE, currentHang,
                    HangConsumer.ERROR_NOT_OWNER, "");
            return;
        }

        HangsApi hangsApi = ThorApiClient.getClient().create(HangsApi.class);
        HangsApi.HangRequestParams params =
                new HangsApi.HangRequestParams(currentHang.id, null);
        final Hang iHang = currentHang; // Workaround for using currentHang inside the inner class.
        Call<ResponseBody> hangDeleteReq = hangsApi.deleteHang(params);
        hangDeleteReq.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // Because myHang is cleared before onHangDeleteSuccess runs, that method's
                    // myHang == null test is always true here, so every successful delete also
                    // starts a reload.
                    myHang = null;
                    onHangDeleteSuccess(iHang);
                } else {
                    AppLog.e(TAG, "(deleteHang) Failed to delete hang. Return code: " +
                                  response.code() + ", Message: " + response.message());
                    onHangUpdateError(HangConsumer.HANG_ACTION_DELETE, iHang, response.code(),
                                      response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                String errMsg = "<null>";
                String causeMsg = "<null>";
                if (t != null) {
                    errMsg = t.getMessage();
                    if (t.getCause() != null) {
                        causeMsg = t.getCause().getMessage();
                    }
                }
                AppLog.e(TAG, "(deleteHang) Failed to delete hang due to internal error. " +
                              "Message: " + errMsg + ", Cause: " + causeMsg);
                onHangUpdateError(HangConsumer.HANG_ACTION_DELETE, iHang, HangConsumer.ERROR_INTERNAL,
                                  errMsg);
            }
        });
    }


    //===============================================================================================
    // PRIVATE METHODS
    //===============================================================================================
    private boolean mIsLoading = false;
    
    /*
     * Runnable that is executed to load the hangs. On completion of the load the runnable is re-posted
     * on the provider's handler. The interval for re-posting the runnable is set via calls
     * to startDataLoad/resumeDataLoad().
     */
    private Runnable mDataLoadRunnable = new Runnable() {
        public void run() {
            loadHangs();
        }
    };

    /**
     * When no user is logged in the runnable is not reposted, so auto-refresh stops until the next
     * startDataLoad.
     */
    private void loadHangs() {
        /*
         * Make sure that a user is logged before initiating the load request. If not bail.
         */
        if (!AccountManager.getInstance().isLoggedIn()) {
            mIsLoading = false;
            onHangsLoadError(mRefreshCategory, ERROR_INTERNAL, "Authentication failure ! User not logged in !");
            return;
        }

        AppLog.d(TAG, String.format("(loadHangs) - category: %1$d", mRefreshCategory));
        HangsApi hangsApi = ThorApiClient.getClient().create(HangsApi.class);
        // The filter comes from mRefreshCategory, as read at the moment the request is built.
        Call<HangsApi.HangListResponse> hangListReq = hangsApi.getHangsList(null, getHangsListFilter());
        hangListReq.enqueue(new Callback<HangsApi.HangListResponse>() {
            @Override
            public void onResponse(Call<HangsApi.HangListResponse> call,
                                   Response<HangsApi.HangListResponse> response) {
                HangsApi.HangListResponse ret = response.body();
                if (response.isSuccessful()) {
AppLog.d("pingstothor", "ending getHangsList.");
                    updateCachedHangListResponse(ret);
                } else {
                    AppLog.e(TAG, "(loadHangs) Failed to retrieve hang list. Return code: " +
                                  response.code() + ", Message: " + response.message());
                    onHangsLoadError(mRefreshCategory, response.code(), response.message());
                }

                /*
                 * If autorefresh is active set the next invocation of the runnable
                 */
                if (mRefreshInterval != REFRESH_NONE) {
                    mHandler.postDelayed(mDataLoadRunnable, mRefreshInterval * 1000);
                }
                mIsLoading = false;
            }

            @Override
            public void onFailure(Call<HangsApi.HangListResponse> call, Throwable t) {
                String errMsg = "<null>";
                String causeMsg = "<null>";
                if (t != null) {
                    errMsg = t.getMessage();
                    if (t.getCause() != null) {
                        causeMsg = t.getCause().getMessage();
                    }
                }
                AppLog.e(TAG, "(loadHangs) Failed to retrieve hang list due to internal error. " +
                              "Message: " + errMsg + ", Cause: " + causeMsg);
                onHangsLoadError(mRefreshCategory, ERROR_INTERNAL, errMsg);

                /*
                 * If autorefresh is active set the next invocation of the runnable
                 */
                if (mRefreshInterval != REFRESH_NONE) {
                    mHandler.postDelayed(mDataLoadRunnable, mRefreshInterval * 1000);
                }
                mIsLoading = false;
            }
        });
    }

    /**
     * Maps categories 0, 1 and 2 to filter strings. ALL and any other number give null.
     */
    private String getHangsListFilter() {
        StringBuffer filter = new StringBuffer();
        switch(mRefreshCategory) {
            case HANG_CATEGORY_FEATURED:
                filter.append("featured_hangs");
                break;

            case HANG_CATEGORY_MEMBER:
                filter.append("member_hangs");
                break;

            case HANG_CATEGORY_MY:
                filter.append("my_hangs");
                break;
        }
        return (filter.length() > 0 ? filter.toString() : null);
    }

    /**
     * A null or empty name gives ERROR_EMPTY_NAME. The length limit counts UTF-16 chars.
     */
    private int validateHangName(String hangName) {
        if (TextUtils.isEmpty(hangName)) {
            return HangConsumer.ERROR_EMPTY_NAME;
        }

        if (hangName.length() > MAX_LEN_HANG_NAME) {
            return HangConsumer.ERROR_NAME_TOO_LONG;
        }
        return HangConsumer.ERROR_NO_ERROR;
    }

    private int validateHangDesc(String hangDesc) {
        // TODO: Add validation specs. Currently descriptions have no limit
        return HangConsumer.ERROR_NO_ERROR;
    }

    private void onNewHangCreateSuccess(Hang newHang) {
        AppLog.d(TAG, String.format("(onNewHangCreateSuccess) - Hang: %1$s, ID: %2$s",
                                    newHang.name, newHang.id));
        onHangUpdated(HangConsumer.HANG_ACTION_CREATE, newHang);
        // This reload keeps the current auto-refresh interval, and it is ignored if a load is
        // already running. It only posts the request, so HangManager is told again below before
        // any fresh data arrives.
        startDataLoad(HANG_CATEGORY_ALL, mRefreshInterval);
        HangManager.getInstance().onHangsListUpdated();
    }

    /**
     * Consumers get the server's hang first, then the cache is patched in place, which sends a
     * second list notification. A hang missing from the cache triggers a full reload instead.
     */
    private void onHangUpdateSuccess(Hang updatedHang) {
        AppLog.d(TAG, String.format("(onHangUpdateSuccess) - Hang: %1$s, ID: %2$s, Style:%3$s",
                                    updatedHang.name, updatedHang.id, updatedHang.styleId));
        onHangUpdated(HangConsumer.HANG_ACTION_UPDATE, updatedHang);
        if (replaceHangInList(updatedHang) == false) {
            startDataLoad(HANG_CATEGORY_ALL, mRefreshInterval);
        }
    }

    /**
     * Consumers are told first, then every cached copy is removed, and a reload follows because
     * deleteHang has already cleared myHang.
     */
    private void onHangDeleteSuccess(Hang deletedHang) {
        AppLog.d(TAG, String.format("(onHangDeleteSuccess) - Hang: %1$s, ID: %2$s",
                                    deletedHang.name, deletedHang.id));
        onHangUpdated(HangConsumer.HANG_ACTION_DELETE, deletedHang);

        if (deleteHangInList(deletedHang) == false || (myHang == null)) {
            startDataLoad(HANG_CATEGORY_ALL, mRefreshInterval);
        }
    }

    /**
     * Needs a non-null body. A single-category refresh also needs at least one category in the
     * list, because it stores element 0 under the refresh category and leaves the other keys
     * untouched.
     */
    private void updateCachedHangListResponse(HangsApi.HangListResponse hangListRes) {
        AppLog.d(TAG, String.format("(updateCachedHangListResponse) - total categories: %1$d",
                 hangListRes.getHangCategoryList().size()));

        List<HangCategory> hngCatList = hangListRes.getHangCategoryList();
        int appUserCount = hangListRes.getTotalAppUserCount();

        if (mRefreshCategory == HANG_CATEGORY_ALL) {
            // An ALL load drops every earlier key, including categories stored by number from
            // single-category refreshes.
            mHangsCategories.clear();
            for(int i = 0; i < hngCatList.size(); i++) {
                mHangsCategories.put(i, hngCatList.get(i));
                mHangsCategories.get(i).setLastUpdated(System.currentTimeMillis());
            }
        } else {
            mHangsCategories.put(mRefreshCategory, hngCatList.get(0));
            mHangsCategories.get(mRefreshCategory).setLastUpdated(System.currentTimeMillis());
        }

        // Overwritten on every successful load, including single-category ones.
        mTotalAppUserCount = appUserCount;

        /*
         * Mark the "my hangs" category as owned by the current user and take its first hang
         * as the user's own hang.
         */
        HangCategory myHangsCategory = mHangsCategories.get(HANG_CATEGORY_MY);
        // If category MY is missing or empty, myHang keeps its earlier value rather than being
        // cleared.
        if (myHangsCategory != null) {
            myHangsCategory.setCurrentUserOwned(true);
            if (myHangsCategory.mHangList != null && !myHangsCategory.mHangList.isEmpty() &&
                myHangsCategory.mHangList.get(0) != null) {
                myHang = myHangsCategory.mHangList.get(0);
            }
        }
        // An ALL load notifies with -1, and a single-category load with that category's number.
        onHangsListUpdated(mRefreshCategory);
    }
}
