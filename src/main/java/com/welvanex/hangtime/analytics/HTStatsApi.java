/*
 * Declares the single Retrofit call that posts one stats record as the JSON request body.
 */
package com.welvanex.hangtime.analytics;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HTStatsApi {
    @POST("htstats")
    Call<ResponseBody> dispatch(@Body HTStatsData data);
}
