/*
 * Fetches a user's paged notifications and marks one as opened or all as read, with the user id
 * carried in the path.
 */
package com.welvanex.hangtime.api;

import com.welvanex.hangtime.model.Notification;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface NotificationApi {
    /**
     * Page size goes in the size parameter here, not page_size as in the leaderboard calls.
     */
    @GET("thor/notifications/{id}/")
    Call<NotificationsPage> getNotifications(@Path("id") String userId,
                                             @Query("page") int page, @Query("size") int pageSize);

    @POST("thor/notifications/opened")
    Call<ResponseBody> markOpened(@Body NotificationOpenedBody body);

    /**
     * Sent as a POST with no body; the user id travels only in the path.
     */
    @POST("thor/notifications/read_all/{id}/")
    Call<ResponseBody> markAllAsRead(@Path("id") String userId);

    class NotificationOpenedBody {
        final String user_id;
        final String notification_id;
        final String type;

        /**
         * The parameter order differs from the field order, with notification_id first; the JSON
         * keys are the field names.
         */
        public NotificationOpenedBody(String notification_id, String user_id, String type) {
            this.notification_id = notification_id;
            this.user_id = user_id;
            this.type = type;
        }
    }

    class NotificationsPage {
        public int count;
        public List<Notification> results;
        public String next;
    }
}
