/*
 * Declares calls for channel listing, guides, playlists and channel state, and the page wrappers
 * that paged responses decode into. Paged calls take a page number and size as query parameters.
 * They return the results list together with next and previous links and a total count.
 */
package com.welvanex.hangtime.api;

import com.google.gson.annotations.SerializedName;
import com.welvanex.hangtime.model.ChannelState;
import com.welvanex.hangtime.model.PlaylistChannel;
import com.welvanex.hangtime.model.PlaylistProgram;
import com.welvanex.hangtime.model.ScheduleChannel;
import com.welvanex.hangtime.model.ThorChannel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Wraps the channel API calls for HT Thor.
 */
public interface ChannelApi {
    @GET("thor/channels/active/")
    Call<ChannelsPage> getActiveChannels(@Query("page") int pageNumber,
                                         @Query("size") int pageSize);

    @GET("thor/channels/schedule/")
    Call<PlaylistGuidePage> getPlaylistGuide(@Query("page") int pageNumber,
                                             @Query("size") int pageSize);

    /**
     * Boxed parameters allow null, and Retrofit leaves a null query parameter out of the URL. This
     * call names its size parameter page_size, unlike size elsewhere.
     */
    @GET("thor/channels/program_guide/")
    Call<ScheduleGuidePage> getProgramGuide(@Query("channel") Integer channelId,
                                            @Query("page") Integer pageNumber,
                                            @Query("page_size") Integer pageSize);

    @GET("thor/channels/{id}/playlist/")
    Call<List<PlaylistProgram>> getPlaylist(@Path("id") int channelId);

    /**
     * Unlike the others, this path sits outside thor/ and names a .json file, resolved against the
     * same base URL.
     */
    @GET("channel_state/{id}.json")
    Call<ChannelState> getChannelState(@Path("id") String channelId);

    /**
     * Fields map to the results, next, previous and count keys; prev reads the previous key.
     */
    class ChannelsPage {
        @SerializedName("results")
        public List<ThorChannel> results;

        @SerializedName("next")
        public String next;

        @SerializedName("previous")
        public String prev;

        @SerializedName("count")
        public int count;
    }

    class PlaylistGuidePage {
        @SerializedName("results")
        public List<PlaylistChannel> channelGuideList;

        @SerializedName("next")
        public String next;

        @SerializedName("previous")
        public String prev;

        @SerializedName("count")
        public int count;
    }

    class ScheduleGuidePage {
        @SerializedName("results")
        public List<ScheduleChannel> channelGuideList;

        @SerializedName("next")
        public String next;

        @SerializedName("previous")
        public String prev;

        @SerializedName("count")
        public int count;
    }

}
