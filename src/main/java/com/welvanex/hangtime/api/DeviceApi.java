/*
 * Declares calls to register and unregister a device token and to fetch app info.
 */
package com.welvanex.hangtime.api;

import com.welvanex.hangtime.model.AppInfo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Exposes REST API calls for device management.
 */
public interface DeviceApi {
    /**
     * Both device calls return the raw body, so success is judged by the status code.
     */
    @POST("thor/device/add/")
    Call<ResponseBody> register(@Body DeviceAddRequest request);

    @POST("thor/device/remove/")
    Call<ResponseBody> unregister(@Body DeviceRemoveRequest request);

    @GET("thor/mobileapps/")
    Call<AppInfo> getAppInfo();

    /**
     * Sent as token and platform keys; DeviceRemoveRequest sends only the token.
     */
    class DeviceAddRequest {
        final String token;
        final String platform;

        public DeviceAddRequest(String token, String platform) {
            this.token = token;
            this.platform = platform;
        }
    }

    class DeviceRemoveRequest {
        final String token;

        public DeviceRemoveRequest(String token) {
            this.token = token;
        }
    }
}
