/*
 * Declares calls to load a hang's chats, post a new chat and fetch the moniker list, with their
 * response shapes.
 */
package com.welvanex.hangtime.api;

import com.google.gson.annotations.SerializedName;
import com.welvanex.hangtime.model.Chat;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ChatApi {
    int RESPONSE_OK = 200;

    /**
     * Page and size are fixed in the path, so this always requests page 1 with size 100.
     */
    @GET("thor/chats/{hangId}/?page=1&size=100")
    Call<ChatPage> getChats(@Path("hangId") String hangId);

    /**
     * The reply is wrapped, so the posted chat is read from ChatBody.chat.
     */
    @POST("thor/chats/{hangId}/")
    Call<ChatBody> deliver(@Path("hangId") String hangId, @Body Chat chat);

    @GET("thor/chats/monikers/")
    Call<List<MonikerItem>> getMonikerMap();

    /**
     * Only the results list of the page is decoded; Gson ignores the other keys.
     */
    class ChatPage {
        public List<Chat> results;
    }

    class ChatBody {
        // Alternate names exist so Chats can be extracted from objects:
        //   { "chat": { chat object } }
        //   { "super_chat": { chat object } }
        @SerializedName(value = "chat", alternate = "super_chat")
        public Chat chat;

        public ChatBody(Chat c) {
            chat = c;
        }
    }

    /**
     * Each item maps the app, id, name and image keys; app fills mGrelLabelAppName.
     */
    class MonikerItem {
        @SerializedName("app")
        public final String mGrelLabelAppName;

        @SerializedName("id")
        public final int mId;

        @SerializedName("name")
        public final String mMonikerName;

        @SerializedName("image")
        public final String mMonikerImageUrl;

        public MonikerItem(int id, String monikerName, String monikerImageUrl, String grelLabelAppName) {
            mId = id;
            mMonikerName = monikerName;
            mMonikerImageUrl = monikerImageUrl;
            mGrelLabelAppName = grelLabelAppName;
        }
    }
}
