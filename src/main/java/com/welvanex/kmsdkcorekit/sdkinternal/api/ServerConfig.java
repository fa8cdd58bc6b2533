/*
 * Holds the locations of the SDK's API and message servers, plus the API key, split into host,
 * port and scheme parts. The two factories take URLs either from string resources or from caller
 * strings and parse them through UrlUtils. The API server's scheme is kept, but the message
 * server's is dropped. getApiServerUrl reassembles the API parts for ApiClient, and the parcel
 * wrapper rebuilds instances through the annotated constructor.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.welvanex.kmsdkcorekit.R;
import com.welvanex.kmsdkcorekit.sdkinternal.util.WelvanexLog;
import com.welvanex.kmsdkcorekit.sdkinternal.util.UrlUtils;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel
public class ServerConfig {

    static final String TAG = "ServerConfig";

    /**
     * These fields are package-private so the parcel wrapper in this package can read them
     * directly.
     */
    String mApiServerHost;
    String mMessageServerHost;
    String mApiKey;
    int mApiServerPort;
    int mMessageServerPort;
    String mApiServerScheme;

    public static ServerConfig create(Context context, String apiKey) {
        String apiUrl = context.getString(R.string.default_api_server_url);
        String messageUrl = context.getString(R.string.default_message_server_url);
        return new ServerConfig(UrlUtils.getHost(apiUrl),
                UrlUtils.getHost(messageUrl),
                apiKey,
                UrlUtils.getPort(apiUrl),
                UrlUtils.getPort(messageUrl),
                UrlUtils.getScheme(apiUrl));
    }

    /**
     * Invalid URLs are only logged, and the config is still built from whatever UrlUtils extracts
     * from them.
     */
    public static ServerConfig create(@NonNull String apiServer,
                                      @NonNull String messageServer,
                                      @NonNull String apiKey) {
        if (!UrlUtils.isValid(apiServer)) {
            WelvanexLog.w(TAG, "(ServerConfig) Invalid api server specified.");
        }

        if (!UrlUtils.isValid(messageServer)) {
            WelvanexLog.w(TAG, "(ServerConfig) Invalid message server specified.");
        }

        return new ServerConfig(UrlUtils.getHost(apiServer),
                UrlUtils.getHost(messageServer),
                apiKey,
                UrlUtils.getPort(apiServer),
                UrlUtils.getPort(messageServer),
                UrlUtils.getScheme(apiServer));
    }

    /**
     * The parameter order must match the order in which ServerConfig$$Parcelable.read passes its
     * values.
     */
    @ParcelConstructor
    public ServerConfig(@NonNull String apiServerHost,
                        @NonNull String messageServerHost,
                        @NonNull String apiKey,
                        int apiServerPort,
                        int messageServerPort,
                        @NonNull String apiServerScheme) {
        this.mApiServerHost = apiServerHost;
        this.mMessageServerHost = messageServerHost;
        this.mApiKey = apiKey;
        this.mApiServerPort = apiServerPort;
        this.mMessageServerPort = messageServerPort;
        this.mApiServerScheme = apiServerScheme;
    }

    public String getApiServerUrl() {
        return mApiServerScheme + "://" + mApiServerHost + ":" + mApiServerPort;
    }

    public String getMessageServerUrl() {
        // No scheme is included; host "m" and port 8080 give "m:8080".
        return mMessageServerHost + ":" + mMessageServerPort;
    }

    public String getApiServerHost() {
        return mApiServerHost;
    }

    public String getMessageServerHost() {
        return mMessageServerHost;
    }

    public String getApiKey() {
        return mApiKey;
    }

    public int getApiServerPort() {
        return mApiServerPort;
    }

    public int getMessageServerPort() {
        return mMessageServerPort;
    }

    /**
     * This is the only setter. ApiClient reads the key when it builds a client, so a change
     * affects only clients built afterwards.
     */
    public void setApiKey(String apiKey) {
        mApiKey = apiKey;
    }
}
