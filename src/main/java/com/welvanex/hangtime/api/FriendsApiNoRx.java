/*
 * Mirrors the two friends endpoints with plain Retrofit Calls and reuses FriendsApi's response
 * types, so it works with clients that have no Rx adapter.
 */
package com.welvanex.hangtime.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface FriendsApiNoRx {

    @GET("thor/users/{userId}/friends/?page=1&size=1000")
    Call<FriendsApi.FriendsList> getFriendsList(@Path("userId") String id);

    @GET("thor/users/socialsearch/")
    Call<FriendsApi.FriendRecommendationPage> getFriendRecommendations();
}
