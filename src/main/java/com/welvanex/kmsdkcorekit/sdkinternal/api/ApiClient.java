/*
 * Builds Retrofit clients for the SDK's servers. One is a plain JSON client for any base URL, one
 * is a JSON client for a ServerConfig whose OkHttp interceptor adds a credential header to every
 * request, and one is a scalar client that returns raw bodies as strings. The credential is chosen
 * once, when the ServerConfig client is built. A client built before login therefore keeps sending
 * the API key, and a new one must be built after the session changes.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.api;

import com.welvanex.kmsdkcorekit.sdkinternal.internal.SessionManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {

    static final String TOP_LEVEL = "api/";

    public static Retrofit getClient(String url) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static Retrofit getClient(final ServerConfig serverConfig) {
        // The credential is the session's auth token when SessionManager reports a login,
        // otherwise the config's API key.
        final String token;
        if (SessionManager.getInstance().isLoggedIn()) {
            token = SessionManager.getInstance().getSession().getAuthToken();
        } else {
            token = serverConfig.getApiKey();
        }

        // boolean if is sdkv3 endpoint
        final boolean isSdkV3 = serverConfig.getApiServerUrl().contains("sdkv3");

        // OkHTTP to send the token as "token" on sdkv3 endpoints, as "authorization" otherwise
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override public Response intercept(Chain chain) throws IOException {
                        Request.Builder requestBuilder = chain.request().newBuilder();
                        // When the chosen credential is null, the request goes out with no
                        // credential header at all.
                        if (token != null) {
                            if (isSdkV3) {
                                requestBuilder.header("token", token);
                            } else {
                                requestBuilder.header("authorization", token);
                            }
                        }
                        return chain.proceed(requestBuilder.build());
                    }
                }).build();

        // getApiServerUrl has no path part, so relative endpoint paths such as those in VideoApi
        // resolve directly under the host root.
        return new Retrofit.Builder()
                .baseUrl(serverConfig.getApiServerUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
    }

    /**
     * The scalars converter hands back bodies like VideoCDNApi.getVSSLocInfo's Call<String>
     * unparsed, and this client adds no credential header.
     */
    public static Retrofit getStringClient(String cdnUrl) {
        return new Retrofit.Builder()
                .baseUrl(cdnUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
    }

    private ApiClient() {
    }
}
