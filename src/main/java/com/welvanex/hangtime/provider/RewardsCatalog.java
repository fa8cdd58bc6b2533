/*
 * Loads the rewards catalog from the server into a lazily created singleton and keeps it as a list
 * of categories, each holding rewards that Gson fills through the SerializedName keys.
 * loadRewardCataglog checks login first, then enqueues the request. A non-empty successful
 * response replaces the categories and calls onCatalogUpdated, an empty one reports
 * onCatalogNoItemsError, and other outcomes report onCatalogLoadError. After an empty or failed
 * response the static instance is dropped, so the next getCatalog builds a new, empty one. Lookups
 * by id walk the categories in order.
 */
package com.welvanex.hangtime.provider;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.welvanex.hangtime.api.CatalogApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.util.AppLog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RewardsCatalog {
    public static final String TAG = RewardsCatalog.class.getSimpleName();
    /**
     * Reported where there is no HTTP status: user not logged in, or a transport failure.
     */
    public static final int ERROR_INTERNAL = -1;

    /**
     * Cleared after an empty or error response; code that still holds the old instance keeps its
     * categories and listener.
     */
    private static RewardsCatalog sRewardsCatalog;
    private List<RewardCategory> mRewardCategories;
    private CatalogChangeListener mCatalogChangeListener;

    public interface CatalogChangeListener {
        void onCatalogUpdated();
        void onCatalogNoItemsError();
        void onCatalogLoadError(int errCode, String errMsg);
    }

    /**
     * Gson maps the JSON keys named in SerializedName, e.g. "points_cost" into mPoints, so field
     * names can change without affecting parsing but the keys must match the server.
     */
    public class Reward {
        @SerializedName("id")
        private int mId;
        @SerializedName("display_name")
        private String mDisplayName;
        @SerializedName("description")
        private String mDescription;
        @SerializedName("points_cost")
        private long mPoints;
        @SerializedName("delivery_method")
        private String mDeliveryMethod;
        @SerializedName("image")
        private String mImageUrl;

        public Reward(int id,
                      String displayName,
                      String description,
                      long points,
                      String deliveryMethod,
                      String imageUrl) {
            mId = id;
            mDisplayName = displayName;
            mDescription = description;
            mPoints = points;
            mDeliveryMethod = deliveryMethod;
            mImageUrl = imageUrl;
        }

        public int getId() {
            return mId;
        }

        public void setId(int id) {
            mId = id;
        }

        public long getPoints() {
            return mPoints;
        }

        public void setPoints(long points) {
            mPoints = points;
        }

        public String getDisplayName() {
            return mDisplayName;
        }

        public void setDisplayName(String displayName) {
            mDisplayName = displayName;
        }

        public String getDescription() {
            return mDescription;
        }

        public void setDescription(String description) {
            mDescription = description;
        }

        public String getDeliveryMethod() {
            return mDeliveryMethod;
        }

        public void setDeliveryMethod(String deliveryMethod) {
            mDeliveryMethod = deliveryMethod;
        }

        public String getImageUrl() {
            return mImageUrl;
        }

        public void setImageUrl(String imageUrl) {
            mImageUrl = imageUrl;
        }

        @Override
        public String toString() {
            // Arguments are indexed, so image prints before delivery, e.g. Reward(7, "Mug",
            // "Blue", 500, "mail", "u") gives "Item: {7, Mug, Blue}, Points: 500, Image: u,
            // Delivery: mail".
            return String.format("Item: {%1$d, %2$s, %3$s}, Points: %4$d, Image: %5$s, Delivery: %6$s",
                    mId,
                    mDisplayName,
                    mDescription,
                    mPoints,
                    mImageUrl,
                    mDeliveryMethod);
        }
    }

    /**
     * Filled from the JSON keys "category" and "items".
     */
    public class RewardCategory {
        @SerializedName("category")
        private String mCategory;
        @SerializedName("items")
        private List<Reward> mRewardList;

        public RewardCategory(String category, List<Reward> rewardList) {
            mCategory = category;
            mRewardList = rewardList;
        }

        @Override
        public String toString() {
            return String.format("Category: %1$s, Rewards: {%2$s}", mCategory, mRewardList);
        }

        public String getCategory() {
            return mCategory;
        }

        public void setCategory(String category) {
            mCategory = category;
        }

        public List<Reward> getRewards() {
            return mRewardList;
        }

        public void setRewards(List<Reward> rewardList) {
            mRewardList = rewardList;
        }

        /**
         * Scans the whole list without stopping, so when ids repeat the last match is returned;
         * null when none matches.
         */
        public Reward getReward(int id) {
            Reward result = null;
            for (Reward reward : mRewardList) {
                if (reward.getId() == id) {
                    result = reward;
                }
            }
            return result;
        }
    }

    /**
     * Built on first use and again after a failed or empty load has cleared the static reference;
     * the new instance has no listener.
     */
    public static RewardsCatalog getCatalog() {
        if (sRewardsCatalog == null) {
            sRewardsCatalog = new RewardsCatalog();
        }
        return sRewardsCatalog;
    }

    public List<RewardCategory> getRewardCategories() {
        return mRewardCategories;
    }

    /**
     * Out-of-range indexes return null instead of throwing, e.g. index 3 with three categories.
     */
    public RewardCategory getCategoryAt(int index) {
        if (index < 0 || index >= mRewardCategories.size()) {
            return null;
        }
        return mRewardCategories.get(index);
    }

    public void setCatalogChangeListener(CatalogChangeListener canvasChangeListener) {
        mCatalogChangeListener = canvasChangeListener;
    }

    /**
     * Returns the match from the first category that has one, or null when none does, including
     * before any load since the list starts empty.
     */
    public Reward getReward(int itemId) {
        Reward result = null;
        for (RewardCategory category : mRewardCategories) {
            result = category.getReward(itemId);
            if (result != null) {
                break;
            }
        }
        return result;
    }

    /**
     * Non-blocking; outcomes arrive only through the listener, so it should be set before calling.
     */
    public void loadRewardCataglog() {
        // Ensure user is logged in
        if (AccountManager.getInstance().isLoggedIn() == false) {
            if (mCatalogChangeListener != null) {
                // Inform listener
                mCatalogChangeListener.onCatalogLoadError(ERROR_INTERNAL, "Authentication failure ! User not logged in !");
            }
            return;
        }

        // Build an api to query rewards catalog
        final CatalogApi api = ThorApiClient.getClient().create(CatalogApi.class);
        final Call<List<RewardCategory>> call = api.getCatalog();

        //
        // Call out with API Call. This is non-blocking.
        //
        call.enqueue(new Callback<List<RewardCategory>>() {
            @Override
            public void onResponse(@NonNull Call<List<RewardCategory>> call, @NonNull Response<List<RewardCategory>> response) {
                // body is null for unsuccessful responses, so each branch checks isSuccessful and
                // null before reading the size.
                List<RewardCategory> resultRewardList = response.body();
                if (response.isSuccessful() == true && resultRewardList != null && resultRewardList.size() > 0) {
                    // Save catalog changes and inform listener
                    mRewardCategories = resultRewardList;
                    if (mCatalogChangeListener != null) {
                        mCatalogChangeListener.onCatalogUpdated();
                    }
                } else if (response.isSuccessful() == true && resultRewardList != null && resultRewardList.size() == 0) {
                    // The next getCatalog returns a new instance with no categories and no
                    // listener, while this object keeps its earlier categories.
                    sRewardsCatalog = null;
                    AppLog.e(TAG, "(loadRewardCatalog) Could not retrieve rewards. Return code: " + response.code() +
                            ", Message: " + response.message());
                    if (mCatalogChangeListener != null) {
                        mCatalogChangeListener.onCatalogNoItemsError();
                    }
                } else {
                    // Reached for HTTP errors and for a successful response without a body; the
                    // listener gets the HTTP code and message.
                    sRewardsCatalog = null;
                    AppLog.e(TAG, "(loadRewardCatalog) Could not retrieve rewards. Return code: " + response.code() +
                            ", Message: " + response.message());
                    if (mCatalogChangeListener != null) {
                        mCatalogChangeListener.onCatalogLoadError(response.code(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<RewardCategory>> call, @NonNull Throwable t) {
                // The guards give "<null>" text when the throwable or its cause is missing.
                final String msg = t != null ? t.getMessage() : "<null>";
                final String cause = t != null && t.getCause() != null ? t.getCause().getMessage() : "<null>";
                final int errCode = ERROR_INTERNAL;
                AppLog.e(TAG, "(loadRewardCatalog) Could not retrieve rewards. Message: " + msg +
                        ". Cause: " + cause);
                if (mCatalogChangeListener != null) {
                    mCatalogChangeListener.onCatalogLoadError(errCode, msg);
                }
            }
        });
    }

    /**
     * Starting with an empty list lets getCategoryAt and getReward run before a load and find
     * nothing.
     */
    private RewardsCatalog() {
        mRewardCategories = new ArrayList<>();
    }
}
