/*
 * Declares four paged leaderboard reads: all-time and weekly, each either global or friends-only,
 * with the weekly ones under thor/loki/. Every call takes page and page_size and decodes into
 * LeaderboardPage.
 */
package com.welvanex.hangtime.api;

import com.welvanex.hangtime.model.LeaderboardRow;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LeaderboardApi {
    @GET("thor/leaderboard/alltime/global/")
    Call<LeaderboardPage> getAlltimeGlobal(
            @Query("page") int page, @Query("page_size") int pageSize);

    @GET("thor/leaderboard/alltime/friends/")
    Call<LeaderboardPage> getAlltimeFriends(
            @Query("page") int page, @Query("page_size") int pageSize);

    @GET("thor/loki/leaderboard/weekly/global/")
    Call<LeaderboardPage> getWeeklyGlobal(
            @Query("page") int page, @Query("page_size") int pageSize);

    @GET("thor/loki/leaderboard/weekly/friends/")
    Call<LeaderboardPage> getWeeklyFriends(
            @Query("page") int page, @Query("page_size") int pageSize);

    class LeaderboardPage {
        /**
         * A boolean flag rather than a next URL as in other pages; self is a row held apart from
         * results.
         */
        public boolean next_page;
        public int count;
        public LeaderboardRow self;
        public List<LeaderboardRow> results;

    }
}
