/*
 * Declares the Retrofit calls for user accounts: a paged search, fetching and updating one user by
 * id, inviting a user, uploading a profile image, sending a tracking id and reporting a user. Each
 * method returns a Retrofit Call that does nothing until the caller executes or enqueues it. The
 * nested classes carry the request bodies and the search result page.
 */
package com.welvanex.hangtime.api;

import com.google.gson.annotations.SerializedName;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.model.UserNotificationSettings;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserApi {

    /**
     * Page number and size go in the query string next to the contains filter; the reply is a
     * UserPage holding the total count and the next and previous links as strings.
     */
    @GET("thor/users/search/")
    Call<UserPage> search(@Query("contains") String query, @Query("page") int pageNumber, @Query("size") int pageSize);

    @POST("thor/users/{id}/invite")
    Call<ResponseBody> inviteUser(@Body UserInvite userInvite, @Path("id") String id);

    @GET("thor/users/{id}/")
    Call<User> getUser(@Path("id") String id);

    @PUT("thor/users/{id}/")
    Call<User> updateUser(@Body UserUpdate userUpdate, @Path("id") String id);

    /**
     * Multipart request: the file part carries the image data, and the file name also appears as a
     * path segment.
     */
    @Multipart
    @PUT("thor/users/update_profile_image/{fileName}/")
    Call<ResponseBody> uploadAvatar(@Part MultipartBody.Part file, @Path("fileName") String fileName);

    @PUT("thor/users/track_id/")
    Call<ResponseBody> trackId(@Body TrackId trackId);
    @PUT("thor/users/{id}/report")
    Call<ResponseBody> report(@Path("id")String id);


    class UserUpdate {
        String username;
        String email;
        UserNotificationSettings notification_settings;
        public UserUpdate(String username, String email, UserNotificationSettings userNotificationSettings){
            this.username = username;
            this.email = email;
            this.notification_settings = userNotificationSettings;
        }
    }

    class UserPage {
        public int count;
        public String next;
        public String previous;
        /**
         * Gson fills this list from the results key, since the Java name differs.
         */
        @SerializedName("results")
        public List<User> users;
    }

    class UserInvite {
        final String hang_id;
        final String channel_title;

        /**
         * The channel_name argument is stored as channel_title.
         */
        public UserInvite(String hang_id, String channel_name) {
            this.hang_id = hang_id;
            this.channel_title = channel_name;
        }
    }

    class TrackId {
        final String adid;
        public TrackId(String adid) {
            this.adid = adid;
        }
    }
}
