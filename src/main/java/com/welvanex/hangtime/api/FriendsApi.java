/*
 * Declares the RxJava friends endpoints and their JSON shapes. Each method returns an Observable,
 * so this interface must come from a Retrofit that has an RxJava2 call adapter, as getRxClient
 * builds.
 */
package com.welvanex.hangtime.api;

import com.welvanex.hangtime.model.User;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface FriendsApi {

    /**
     * Asks only for the first page, with a size of 1000, so any friends beyond that page are not
     * returned.
     */
    @GET("thor/users/{userId}/friends/?page=1&size=1000")
    Observable<FriendsList> getFriendsList(@Path("userId") String id);

    @GET("thor/users/socialsearch/")
    Observable<FriendRecommendationPage> getFriendRecommendations();

    class FacebookFriend {
        public String facebook_id;
        public String name;
        public User user;
    }

    class FriendRecommendationPage {
        public int count;
        public String next;
        public List<FacebookFriend> results;
    }

    class FriendsList {
        public boolean hasError;
        public List<User> results;
    }
}
