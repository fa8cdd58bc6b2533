/*
 * Declares video calls for live listings, a single event by id, top tags, videos by tag, and a
 * paged text search.
 */
package com.welvanex.hangtime.api;

import com.welvanex.hangtime.model.ScheduledVideo;
import com.welvanex.hangtime.model.ThorTag;
import com.welvanex.kmsdkcorekit.sdkinternal.data.Event;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Wraps the Event API calls -- interfaces with ht thor.
 */
public interface EventApi {

    @GET("thor/video/live/")
    Call<List<ScheduledVideo>> getLiveVideos();

    /**
     * Returns the SDK's Event type rather than ScheduledVideo.
     */
    @GET("thor/video/{id}/")
    Call<Event> getK360Event(@Path("id") String id);

    @GET("thor/video/top_tags/")
    Call<List<ThorTag>> getTopVideoTags();

    @GET("thor/video/tags/{tag}/")
    Call<List<ScheduledVideo>> getVideosByTag(@Path("tag") String tag);

    /**
     * Query keys are contains, page and size; the result's next field gives the following page
     * link.
     */
    @GET("thor/video/search/")
    Call<ThorVideoPage> search(@Query("contains")String contains, @Query("page")int page, @Query("size")int size);

    class ThorVideoPage {
        public String next;
        public List<ScheduledVideo> results;
    }
}
