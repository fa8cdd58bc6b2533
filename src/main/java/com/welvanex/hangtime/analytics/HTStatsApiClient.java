/*
 * Builds Retrofit clients for the stats service and chooses the credential they send. getClient()
 * takes the auth string from getAuthToken and the base URL from the server config. The
 * two-argument getClient then wires both into a fresh OkHttp client whose interceptor adds the
 * headers to every request. Each call builds a new client, so a login or logout takes effect on
 * the next getClient() call.
 */
package com.welvanex.hangtime.analytics;

import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.ServerConfigManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HTStatsApiClient {
    // Define top-level
    static final String TOP_LEVEL = "";

    // HTStats service end-point
    static final String HTSTATS_URL = "https://stats.service.example/";

    // HTTP headers
    static final String HTTP_ACCEPT_HEADER = "application/json; version=1.7.5; platform=Android";

    private HTStatsApiClient() {}

    /**
     * Returns "Token " plus the session key when the user is logged in and has a session,
     * otherwise "Guest " plus the configured guest token. The result is never null because it is
     * always a string concatenation.
     */
    public static String getAuthToken() {
        String authToken;

        if(AccountManager.getInstance().isLoggedIn()
                && AccountManager.getInstance().getSession() != null) {
            authToken = "Token " + AccountManager.getInstance().getSession().getAuthToken();
        } else {
            String guestToken = ServerConfigManager.getInstance().getConfig().getGuestToken();
            authToken = "Guest " + guestToken;
        }

        return authToken;
    }

    public static Retrofit getClient() {
        // A local-server setup sends stats to the config's full API server; otherwise they go to
        // HTSTATS_URL.
        return getClient(getAuthToken(), ServerConfigManager.isLocalServer()
                ? ServerConfigManager.getInstance().getConfig().getFullApiServer() : HTSTATS_URL);
    }

    public static Retrofit getClient(final String token, String domain) {
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient().newBuilder();

        okHttpBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder requestBuilder = chain.request().newBuilder();

                // Without a token neither header is added. header() replaces any Accept value
                // already on the request.
                if (token != null) {
                    requestBuilder.header("Accept", HTTP_ACCEPT_HEADER)
                            .addHeader("Authorization", token);
                }

                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        }).readTimeout(20, TimeUnit.SECONDS);

        // Gson turns HTStatsData fields into the JSON body, and Retrofit requires the base URL to
        // end in a slash.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(domain)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpBuilder.build());



        return builder.build();
    }
}
