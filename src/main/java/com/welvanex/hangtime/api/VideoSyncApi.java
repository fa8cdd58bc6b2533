/*
 * Declares one Retrofit PUT that writes video sync values into the room with the given id, with
 * the request body built from SyncDataBody.
 */
package com.welvanex.hangtime.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface VideoSyncApi {
    @PUT("thor/rooms/{id}/")
    Call<ResponseBody> updateSyncData(@Path("id") String id, @Body SyncDataBody body);

    class SyncDataBody{
        String effective_video_start_time;
        String stream_name;
        String video_paused_at;

        /**
         * All three values are strings taken as given; no time format is checked here.
         */
        public SyncDataBody(String effective_video_start_time, String stream_name, String video_paused_at){
            this.effective_video_start_time = effective_video_start_time;
            this.stream_name = stream_name;
            this.video_paused_at = video_paused_at;
        }
    }

}
