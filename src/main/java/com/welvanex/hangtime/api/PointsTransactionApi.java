/*
 * Reads a user's points history in pages, with the user id in the path and page and page_size as
 * queries. The reply decodes into the transactions, a more-pages flag and a points summary.
 */
package com.welvanex.hangtime.api;

import com.google.gson.annotations.SerializedName;
import com.welvanex.hangtime.model.PointsTransaction;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PointsTransactionApi {
    final int RESPONSE_INVALID_PARAMS = 400;
    final int RESPONSE_NOT_AUTHORIZED = 401;
    final int RESPONSE_OK = 200;

    @GET("thor/points/{id}/")
    Call<PointsHistoryPage> getPointsHistory(@Path("id") String userId, @Query("page") int pageNum,
                                             @Query("page_size") int pageSize);


    /**
     * Totals are longs, so values beyond the int range still decode.
     */
    class PointsSummary {
        @SerializedName("points_available")
        public long pointsAvailable;

        @SerializedName("points_earned")
        public long totalPointsEarned;
    }

    class PointsHistoryPage {
        /**
         * Maps next_page, which is a boolean rather than a URL.
         */
        @SerializedName("next_page")
        public boolean hasMorePages;

        @SerializedName("page")
        public int pageNum;

        @SerializedName("results")
        public List<PointsTransaction> pointsTransactions;

        @SerializedName("self")
        public PointsSummary userPointsSummary;
    }
}
