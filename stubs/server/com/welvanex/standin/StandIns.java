/*
 * Stand-in servers for tests and the start: starts them once per JVM (class loader) on free
 * ports of 127.0.0.1 and points the app at them through the API_SERVER / API_PORT settings.
 * The app reaches PubNub, the SDK's media server and YouTube on the API port too, so the API
 * server passes their paths on.
 */
package com.welvanex.standin;

import com.google.gson.JsonElement;

import java.io.IOException;
import java.io.UncheckedIOException;

public final class StandIns {

    private static StandIns sInstance;

    private final ApiServer mApi;
    private final PubNubServer mPubNub;

    private StandIns() {
        mApi = ApiServer.start();
        try {
            mPubNub = PubNubServer.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String prefix : new String[]{"/time/", "/publish/", "/v1/", "/v2/"}) {
            mApi.forward(prefix, mPubNub.url());
        }
        mApi.setPublisher(new ApiServer.Publisher() {
            @Override
            public void publish(String channel, JsonElement message) {
                mPubNub.publish(channel, message);
            }

            @Override
            public void friends(String userId, String friendId, boolean added) {
                if (added) {
                    mPubNub.addToGroup("friendsof-" + userId, "userstatus-" + friendId);
                } else {
                    mPubNub.removeFromGroup("friendsof-" + userId, "userstatus-" + friendId);
                }
            }
        });
        try {
            MediaServer media = MediaServer.start();
            mApi.setMedia(media);
            // The SDK's API calls and stats reach the app's API server too.
            for (String prefix : new String[]{"/api/", "/cstats"}) {
                mApi.forward(prefix, media.url());
            }
            // The YouTube Data API client's root URL is the app's API server too.
            mApi.forward("/youtube/", YouTubeServer.start().url());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        mApi.youtubeEnabled = true;
        System.setProperty("API_SERVER", mApi.host());
        System.setProperty("API_PORT", String.valueOf(mApi.port()));
    }

    public static synchronized StandIns start() {
        if (sInstance == null) {
            sInstance = new StandIns();
        }
        return sInstance;
    }

    public String apiUrl() {
        return mApi.url();
    }

    public int port() {
        return mApi.port();
    }

    public ApiServer api() {
        return mApi;
    }

    public PubNubServer pubNub() {
        return mPubNub;
    }
}
