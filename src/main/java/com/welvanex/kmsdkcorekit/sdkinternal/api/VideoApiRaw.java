package com.welvanex.kmsdkcorekit.sdkinternal.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The same endpoints as VideoApi, answered as raw bodies. Callers read the body text, take its
 * "event" member and keep that JSON as the raw event for the widgets.
 */
public interface VideoApiRaw {

    @GET(ApiClient.TOP_LEVEL + "events/id/{id}/")
    Call<ResponseBody> getVideo(@Path("id") String id);

    @GET(ApiClient.TOP_LEVEL + "events/{id}.json")
    Call<ResponseBody> getVideoFromSdkV3(@Path("id") String id);
}
