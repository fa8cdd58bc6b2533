/*
 * Builds Retrofit instances for the app's API interfaces. getClient and getRxClient read the
 * current auth token and API server at build time. Both install an OkHttp interceptor that adds
 * the Accept and Authorization headers to every request. getRxClient also adds the RxJava2 adapter
 * that Observable-returning interfaces need. The two-argument getClient takes the token and base
 * URL from the caller, and getDataClient targets the data server with no added headers. Each call
 * builds a new client with its token fixed inside, so a client created before login keeps sending
 * the guest token.
 */
package com.welvanex.hangtime.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.ServerConfigManager;
import com.welvanex.hangtime.util.AppUtil;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ThorApiClient {

    final static String APP_TYPE = AppUtil.getAppNameToSend();
    /**
     * Computed once when the class loads, so os_version and device_type are whatever
     * AccountManager held at that moment; later changes do not reach the header.
     */
    final static String HTTP_ACCEPT_HEADER = "application/json; app=" + APP_TYPE
            + "; version=1.7.5;"
            + " platform=Android;"
            + " os_version=" + AccountManager.getInstance().getOs_version() + ";"
            + " device_type=" + AccountManager.getInstance().getDevice_type() + ";";

    /**
     * Matches the thor/ prefix that every endpoint path in the API interfaces starts with.
     */
    final static String TOP_LEVEL = "thor/";

    public static Retrofit getClient() {
        // for auth token
        final String token = getAuthToken();
        final String baseUrl = getBaseUrl();

        OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();
                        Request.Builder requestBuilder = original.newBuilder();

                        // header() replaces any Accept already set, while addHeader() appends, so
                        // a request that already has an Authorization header sends both values.
                        if (token != null) {
                            requestBuilder.header("Accept", HTTP_ACCEPT_HEADER)
                                    .addHeader("Authorization", token);
                        }

                        Request request = requestBuilder.build();
                        return chain.proceed(request);
                    }
                })
                .readTimeout(20, TimeUnit.SECONDS);

        // Z parses a numeric zone offset such as +0000; the Rx and data clients use a default Gson
        // without this format.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .create();

        // Endpoint paths are relative, so they resolve against this base; Retrofit rejects a base
        // URL that does not end in '/'.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient.build())
                .build();
    }

    public static Retrofit getClient(final String token, final String baseUrl) {
        OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();
                        Request.Builder requestBuilder = original.newBuilder();

                        // With a null token the request goes out with neither header, Accept
                        // included.
                        if (token != null) {
                            requestBuilder.header("Accept", HTTP_ACCEPT_HEADER)
                                    .addHeader("Authorization", token);
                        }

                        Request request = requestBuilder.build();
                        return chain.proceed(request);
                    }
                })
                .readTimeout(20, TimeUnit.SECONDS)
                ;

        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .create();

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient.build())
                .build();
    }

    /**
     * A plain client for the data server with no interceptor, so it sends no Accept or
     * Authorization headers.
     */
    public static Retrofit getDataClient() {
        OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder()
                .readTimeout(20, TimeUnit.SECONDS);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ServerConfigManager.getInstance().getConfig().getFullDataServer())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();
        return retrofit;
    }

    public static Retrofit getRxClient() {
        // for auth token
        final String token = getAuthToken();

        final String baseUrl = getBaseUrl();

        OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();
                        Request.Builder requestBuilder = original.newBuilder();

                        if (token != null) {
                            requestBuilder.header("Accept", HTTP_ACCEPT_HEADER)
                                    .addHeader("Authorization", token);
                        }

                        Request request = requestBuilder.build();
                        return chain.proceed(request);
                    }
                })
                .readTimeout(20, TimeUnit.SECONDS);

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient.build())
                .build();
    }

    private ThorApiClient() {

    }

    /**
     * Never returns null: a logged-in user gives "Token <authToken>", and anyone else gives "Guest
     * <guestToken>".
     */
    public static String getAuthToken() {
        if (AccountManager.getInstance().isLoggedIn()) {
            return "Token " + AccountManager.getInstance().getSession().getAuthToken();
        } else {
            return "Guest " + ServerConfigManager.getInstance().getConfig().getGuestToken();
        }
    }

    public static String getBaseUrl() {
        return ServerConfigManager.getInstance().getConfig().getFullApiServer();
    }

    /**
     * Returns the three-letter ISO 639-2 code, such as eng for English, or an empty string when
     * the locale has none and the call throws.
     */
    public static String getLocaleLanguage() {
        String lang = "";
        try {
            lang = Locale.getDefault().getISO3Language();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lang;
    }

}
