/*
 * Declares calls to send, list, accept and reject friend requests and to remove a friend.
 */
package com.welvanex.hangtime.api;

import com.welvanex.hangtime.model.FriendRequest;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * Wraps friend request api for Thor.
 */
public interface FriendRequestApi {

    @POST("thor/friendrequests/")
    Call<FriendRequest> createFriendRequest(@Body CreateFriendRequest request);

    @GET("thor/friendrequests/pending/")
    Call<List<FriendRequest>> getPendingRequests();

    /**
     * Accept and reject use PUT with the request id in the path, and each returns a FriendRequest.
     */
    @PUT("thor/friendrequests/{id}/accept/")
    Call<FriendRequest> acceptRequest(@Path("id") String requestId);

    @PUT("thor/friendrequests/{id}/reject/")
    Call<FriendRequest> rejectRequest(@Path("id") String requestId);

    /**
     * Posts the given id under the user_id key and returns the raw body.
     */
    @POST("thor/friendrequests/unfriend/")
    Call<ResponseBody> unfriend(@Body UnfriendRequest request);

    /**
     * Sent as sender and recipient keys, in the same order as the constructor arguments.
     */
    class CreateFriendRequest {
        final String sender;
        final String recipient;

        public CreateFriendRequest(String sender, String recipient) {
            this.sender = sender;
            this.recipient = recipient;
        }
    }

    class UnfriendRequest {
        final String user_id;

        public UnfriendRequest(String userId) {
            this.user_id = userId;
        }
    }

}
