/*
 * Declares calls to fetch the rewards catalog and redeem an item, plus named HTTP status codes for
 * redemption outcomes.
 */
package com.welvanex.hangtime.api;

import com.google.gson.annotations.SerializedName;
import com.welvanex.hangtime.provider.RewardsCatalog;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Wraps REST API calls for Catalogs.
 */
public interface CatalogApi {
    /**
     * Standard HTTP status codes given names for this API; for example, a 412 reply to
     * redeemReward is named not enough points.
     */
    int RESPONSE_OK = 200;
    int RESPONSE_REDEMPTION_CREATED = 201;
    int RESPONSE_MISSING_ITEM_ID_IN_REQUEST = 400;
    int RESPONSE_NOT_AUTHORIZED = 401;
    int RESPONSE_INVALID_INACTIVE_ITEM = 406;
    int RESPONSE_NOT_ENOUGH_POINTS = 412;

    @GET("thor/catalog/")
    Call<List<RewardsCatalog.RewardCategory>> getCatalog();

    /**
     * Returns the raw body, so the outcome is read from the status code rather than from a parsed
     * object.
     */
    @POST("thor/catalog/redeem/")
    Call<ResponseBody> redeemReward(@Body RedeemRequest request);
    
    class RedeemRequest {
        /**
         * Sent as item_id, quantity, address and email keys.
         */
        @SerializedName("item_id")
        final int mItemId;
        
        @SerializedName("quantity")
        final int mQuantity;
        
        @SerializedName("address")
        final String mAddress;
        
        @SerializedName("email")
        final String mEmail;

        public RedeemRequest(int itemId, int quantity, String address, String email) {
            mItemId = itemId;
            mQuantity = quantity;
            mAddress = address;
            mEmail = email;
        }
    }
}
