/*
 * Pushes a hang's player state to the server as a PUT to thor/hangs/player_sync/{id}/, with the
 * hang id in the path. SyncDataBody carries eleven string fields, built either from explicit
 * values or copied from a PlayerSync.
 */
package com.welvanex.hangtime.api;

import com.google.gson.annotations.SerializedName;
import com.welvanex.hangtime.model.PlayerSync;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface PlayerSyncApi {
    /**
     * Returns a raw ResponseBody, so callers check only the status code.
     */
    @PUT("thor/hangs/player_sync/{id}/")
    Call<ResponseBody> updateSyncData(@Path("id") String hangId, @Body SyncDataBody body);

    class SyncDataBody {
        @SerializedName("playlist_mode")
        String mPlaylistMode;

        @SerializedName("playlist_id")
        String mPlaylistId;

        @SerializedName("player_type")
        String mPlayerType;

        @SerializedName("media_server")
        String mMediaServer;

        @SerializedName("content_id")
        String mContentId;

        @SerializedName("delivery_type")
        String mDeliveryType;

        @SerializedName("scheduled")
        String mScheduled;

        @SerializedName("offset")
        String mOffset;

        @SerializedName("player_state")
        String mPlayerState;

        @SerializedName("content_duration")
        String mContentDuration;

        @SerializedName("content_title")
        String mContentTitle;

        /**
         * All eleven parameters are Strings, so swapping two arguments still compiles; the order
         * must match playlist_mode through content_title as listed.
         */
        public SyncDataBody(String playlistMode, String playlistId, String playerType,
                            String mediaServer, String contentId, String deliveryType,
                            String scheduled, String offset, String playerState,
                            String contentDuration, String contentTitle) {
            mPlaylistMode = playlistMode;
            mPlaylistId = playlistId;
            mPlayerType = playerType;
            mMediaServer = mediaServer;
            mContentId = contentId;
            mDeliveryType = deliveryType;
            mScheduled = scheduled;
            mOffset = offset;
            mPlayerState = playerState;
            mContentDuration = contentDuration;
            mContentTitle = contentTitle;
        }

        /**
         * Some names differ between the two types: contentType goes to player_type and
         * serverStartTime goes to scheduled. A null playerSync throws NullPointerException, and a
         * Gson without serializeNulls leaves any null field out of the JSON.
         */
        public SyncDataBody(PlayerSync playerSync) {
            mPlaylistMode = playerSync.playlistMode;
            mPlaylistId = playerSync.playlistId;
            mPlayerType = playerSync.contentType;
            mMediaServer = playerSync.mediaServer;
            mContentId = playerSync.contentId;
            mDeliveryType = playerSync.deliveryType;
            mScheduled = playerSync.serverStartTime;
            mOffset = playerSync.offset;
            mPlayerState = playerSync.playerState;
            mContentDuration = playerSync.contentDuration;
            mContentTitle = playerSync.contentTitle;
        }

    }

}
