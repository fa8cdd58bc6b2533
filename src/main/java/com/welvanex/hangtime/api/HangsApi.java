/*
 * Describes the hang endpoints under thor/hangs and the Gson shapes they send and receive. Reads
 * such as the hang list, heartbeat, user lists and remote requests are GETs with query parameters.
 * Changes such as create, update, join, leave, invite and delete are PUTs whose body is one of the
 * nested request classes. Request classes without @SerializedName are keyed by their Java field
 * names, so renaming those fields changes the JSON. Several calls return a raw ResponseBody or
 * JsonElement, which leaves status and payload handling to callers, who compare response codes
 * with the constants here.
 */
package com.welvanex.hangtime.api;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.welvanex.hangtime.model.Hang;
import com.welvanex.hangtime.model.PlayerSync;
import com.welvanex.hangtime.model.RemoteHolder;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.provider.HangStyleProvider;
import com.welvanex.hangtime.provider.HangsProvider;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface HangsApi {
    /**
     * This is a 2xx code, so Retrofit's isSuccessful() is also true for it; callers must compare
     * code() to tell it apart from RESPONSE_OK.
     */
    int RESPONSE_OK_FAILED = 203;

    int RESPONSE_OK = 200;

    /**
     * The response code to indicate the user is not authorized.
     */
    int RESPONSE_NOT_AUTHORIZED = 401;

    /**
     * The response code to indicate that the request is not allowed.
     */
    int RESPONSE_NOT_ALLOWED = 403;

    /**
     * The response code to indicate that the duplicate hang name was not allowed.
     */
    int RESPONSE_DUPLICATE_NAME = 409;

    /**
     * The response code to indicate that the Indecent name was not allowed.
     */
    int RESPONSE_INDECENT_NAME = 406;

    @GET("thor/hangs/hangstylelist")
    Call<List<HangStyleProvider.HangStyle>> getHangStyles();

    /**
     * Retrofit leaves a null channelId out of the query, so the list can be requested with no
     * channel; the filter value is sent as given.
     */
    @GET("thor/hangs/get_hangs_list")
    Call<HangListResponse> getHangsList(@Query("channel_id") final Integer channelId, @Query("filter") String interested);

    /**
     * Called with the hang and channel ids; the reply carries the active count, the server time,
     * the player sync state and the remote holder.
     */
    @GET("thor/hangs/hang_status")
    Call<sendHangStatusResponseBody> sendHangStatusHeartbeat(@Query("hang_id") String hang_id, @Query("channel_id") String channel_id);

    /**
     * Paged by page number; the reply also carries nextPageUrl.
     */
    @GET("thor/hangs/active_user_list")
    Call<ActiveUsersPage> getActiveUserList(@Query("hang_id") String hang_id, @Query("page") int page);

    @GET("thor/hangs/user_list")
    Call<HangMemberList> userList(@Query("hang_id") String hang_id);

    /**
     * Releasing and requesting the remote both decode the same tv_remote_holder shape.
     */
    @GET("thor/hangs/release_remote")
    Call<RemoteResponse> releaseRemote(@Query("hang_id") String hang_id);

    @GET("thor/hangs/request_remote")
    Call<RemoteResponse> requestRemote(@Query("hang_id") String hang_id);

    /**
     * Removing a user and deleting a hang share one body, HangRequestParams, which carries hang_id
     * and user_name.
     */
    @PUT("thor/hangs/remove_user_from_hang")
    Call<ResponseBody> removeUserFromHang(@Body HangRequestParams requestParams);

    @PUT("thor/hangs/delete_hang")
    Call<ResponseBody> deleteHang(@Body HangRequestParams requestParams);

    @PUT("thor/hangs/rally/")
    Call<ResponseBody> announceRallyTime(@Body RequestAnnounceRallyTime data);

    @PUT("thor/hangs/invite_user_to_hang")
    Call<ResponseBody> inviteUserToHang(@Body RequestInviteUserToHang data);

    /**
     * Returns a raw JsonElement, so the caller decodes the reply itself; joinHangForSwitchChannel
     * hits the same path with channel_id added.
     */
    @PUT("thor/hangs/join_hang")
    Call<JsonElement> joinHang(@Body RequestjoinHang data);

    @PUT("thor/hangs/leave_hang")
    Call<ResponseBody> leaveHang(@Body RequestLeaveHang data);

    @PUT("thor/hangs/join_hang")
    Call<JsonElement> joinHangForSwitchChannel(@Body RequestjoinHangForSwitchChannel data);

    @PUT("thor/hangs/update_hang")
    Call<Hang> updateHang(@Body UpdateHangInfo hangInfo);

    @PUT("thor/hangs/create_hang")
    Call<Hang> createHang(@Body NewHangInfo hangInfo);

    class NewHangInfo {

        @SerializedName("name")
        final String mHangName;

        @SerializedName("type")
        final String mType;

        @SerializedName("channel_id")
        final String mChannelId;

        public NewHangInfo(String name, String type, String channel_id) {
            mHangName = name;
            mType = type;
            mChannelId = channel_id;
        }

        /**
         * Leaves channel_id null. Gson without serializeNulls omits null fields, so this body then
         * has only name and type.
         */
        public NewHangInfo(String name, String type) {
            mHangName = name;
            mType = type;
            mChannelId = null;
        }
    }

    /**
     * Body for update_hang; any null argument is left out of the JSON in the same way.
     */
    class UpdateHangInfo {

        @SerializedName("hang_id")
        final String mHangdId;

        @SerializedName("name")
        final String mHangName;

        @SerializedName("description")
        final String mHangDescription;

        @SerializedName("style_id")
        final String mHangStyleId;

        public UpdateHangInfo(String hangId, String hangName,
                              String hangDescription, String hangStyleId) {
            this.mHangdId = hangId;
            this.mHangName = hangName;
            this.mHangDescription = hangDescription;
            this.mHangStyleId = hangStyleId;
        }

    }

    class HangMemberList {

        @SerializedName("members")
        List<User> mHangUserList;

        public HangMemberList(List<User> userList) {
            this.mHangUserList = userList;
        }

        public List<User> getHangUserList() {
            return mHangUserList;
        }

    }

    class HangRequestParams {

        @SerializedName("hang_id")
        final String mHangId;

        @SerializedName("user_name")
        final String mUserName;

        public HangRequestParams(String hang_id, String user_name) {
            this.mHangId = hang_id;
            this.mUserName = user_name;
        }

    }

    class HangListResponse {

        @SerializedName("hang_category_list")
        List<HangsProvider.HangCategory> mHangCategoryList;

        @SerializedName("total_users_in_app")
        int mTotalAppUserCount;

        public HangListResponse(List<HangsProvider.HangCategory> hangCategoryList, int totalAppUserCount) {
            this.mHangCategoryList = hangCategoryList;
            this.mTotalAppUserCount = totalAppUserCount;
        }

        public List<HangsProvider.HangCategory> getHangCategoryList() {
            return mHangCategoryList;
        }

        public int getTotalAppUserCount() {
            return mTotalAppUserCount;
        }

    }

    /**
     * Heartbeat reply. The constructor sets only number_active, and Gson fills the other fields
     * from the response; number_active and currentServerTime arrive as strings.
     */
    class sendHangStatusResponseBody {

        @SerializedName("number_active")
        public String number_active;

        @SerializedName("channel_id")
        public String channelId;

        @SerializedName("current_server_time")
        public String currentServerTime;

        @SerializedName("player_sync")
        public PlayerSync playerSync;

        public sendHangStatusResponseBody(String number_active) {
            this.number_active = number_active;
        }

        @SerializedName("tv_remote_holder")
        public RemoteHolder remoteHolder;

    }

    /**
     * These keys are camel case, unlike the snake_case keys used elsewhere in this interface.
     */
    class ActiveUsersPage {

        @SerializedName("ActiveUsers")
        public List<User> userList;

        @SerializedName("nextPageUrl")
        public String nextPageUrl;
    }

    class RequestLeaveHang {

        final String hang_id;
        final String os_version;
        final String device_type;

        public RequestLeaveHang(String hang_id, String os_version, String device_type) {
            this.hang_id = hang_id;
            this.os_version = os_version;
            this.device_type = device_type;

        }

    }

    class RequestAnnounceRallyTime {
        /**
         * An int, so hang_id goes out as a JSON number, unlike the string ids in the other request
         * bodies.
         */
        final int hang_id;
        final String message;


        public RequestAnnounceRallyTime(int hang_id, String message) {
            this.hang_id = hang_id;
            this.message = message;
        }
    }

    class RequestjoinHang {
        final String hang_id;
        final String os_version;
        final String device_type;


        public RequestjoinHang(String hang_id, String os_version, String device_type) {
            this.hang_id = hang_id;
            this.os_version = os_version;
            this.device_type = device_type;
        }

    }

    class RequestjoinHangForSwitchChannel {
        final String hang_id;
        final String channel_id;
        final String os_version;
        final String device_type;


        public RequestjoinHangForSwitchChannel(String hang_id, String channel_id, String os_version, String device_type) {
            this.hang_id = hang_id;
            this.channel_id = channel_id;
            this.os_version = os_version;
            this.device_type = device_type;
        }

    }

    class RequestInviteUserToHang {
        final String hang_id;
        final String user_name;

        public RequestInviteUserToHang(String hang_id, String user_name) {
            this.hang_id = hang_id;
            this.user_name = user_name;
        }
    }

    /**
     * Shared reply for request_remote and release_remote.
     */
    class RemoteResponse {

        @SerializedName("tv_remote_holder")
        RemoteHolder mRemoteHolder;

        public RemoteResponse(RemoteHolder remoteHolder) {
            this.mRemoteHolder = remoteHolder;
        }

        public RemoteHolder getRemoteHolder() {
            return mRemoteHolder;
        }
    }
}
