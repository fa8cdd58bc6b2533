package com.welvanex.kmsdkcorekit.sdkinternal.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvanex.kmsdkcorekit.data.Clip;
import com.welvanex.kmsdkcorekit.sdkinternal.model.ClipCreateRequest;
import com.welvanex.kmsdkcorekit.sdkinternal.model.ClipEditRequest;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * Clips of an event: list them by media id, create one, or edit one by clip id.
 */
public interface ClipApi {

    @GET(ApiClient.TOP_LEVEL + "events/{id}/clips/")
    Call<GetClipResponse> getClipRequest(@Path("id") String mediaId);

    @POST(ApiClient.TOP_LEVEL + "clips/")
    Call<CreateClipResponse> createClipRequest(@Body ClipCreateRequest body);

    @PUT(ApiClient.TOP_LEVEL + "clips/{clipId}/")
    Call<EditClipResponse> editClipRequest(@Path("clipId") int clipId, @Body ClipEditRequest body);

    /**
     * Wraps the "clips" array of the response body.
     */
    class GetClipResponse {
        @SerializedName("clips")
        @Expose
        public List<Clip> clips;
    }

    /**
     * Wraps the "clip" object of the response body: the clip as created.
     */
    class CreateClipResponse {
        @SerializedName("clip")
        @Expose
        public Clip clip;
    }

    /**
     * Wraps the "clip" object of the response body: the clip as edited.
     */
    class EditClipResponse {
        @SerializedName("clip")
        @Expose
        public Clip clip;
    }
}
