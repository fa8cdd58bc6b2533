/*
 * Reads a referral history and submits a referral code. The history request has page 1 and size 10
 * fixed in its path, so only that first page is fetched. The code check posts {referral: code} and
 * returns a raw body judged by its status.
 */
package com.welvanex.hangtime.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ReferAFriendApi {
    @GET("thor//users/referral_history/?page=1&page_size=10")
    Call<ReferralHistoryResponseBody> getReferralHistory();

    @POST("thor/users/referral/")
    Call<ResponseBody> checkReferralCode(@Body checkReferralCodeRequest ReferralCode);

    class checkReferralCodeRequest {

        public String referral;

        public checkReferralCodeRequest(String referral) {
            this.referral = referral;
        }
    }

    /**
     * Holds the referred and pending users, each list paired with its own count from the server.
     */
    class ReferralHistoryResponseBody {

        public int num_of_referred_users;

        public List<ReferAFriendUser> referred_users;

        /**
         * Only this count is renamed; the other fields use their Java names as keys.
         */
        @SerializedName("num_pending")
        public int num_of_pending_users;

        public List<ReferAFriendUser> pending_users;

        public ReferralHistoryResponseBody(int num_of_referred_users, List<ReferAFriendUser> referred_users, int num_of_pending_users, List<ReferAFriendUser> pending_users) {
            this.num_of_referred_users = num_of_referred_users;
            this.referred_users = referred_users;
            this.num_of_pending_users = num_of_pending_users;
            this.pending_users = pending_users;
        }
    }

    class ReferAFriendUser {

        @SerializedName("user_id")
        final String user_id;

        @SerializedName("user_image")
        final String user_image;

        @SerializedName("username")
        final String user_name;

        /**
         * Takes user_name first, although the field order starts with user_id; the username key in
         * the JSON maps to user_name.
         */
        public ReferAFriendUser(String user_name, String user_id, String user_image) {
            this.user_id = user_id;
            this.user_image = user_image;
            this.user_name = user_name;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_image() {
            return user_image;
        }

        public String getUser_name() {
            return user_name;
        }

    }
}
