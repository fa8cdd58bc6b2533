/*
 * Immutable set of server settings: environment, API host and port, file host, guest token and
 * PubNub keys. It can be passed as a Parcelable, with the Parcel constructor reading fields in the
 * order writeToParcel writes them. It builds URLs and a PubNub configuration from these values.
 * The scheme and the PubNub origin depend on ServerConfigManager.isLocalServer() at call time, so
 * the same instance can yield different results if that answer changes.
 */
package com.welvanex.hangtime.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.pubnub.api.PNConfiguration;
import com.welvanex.hangtime.manager.ServerConfigManager;

public class ServerConfig implements Parcelable {

    private final int    mEnv;
    private final String mApiServer;
    private final String mS3FileServer;
    private final int    mApiPort;
    private final String mGuestApiToken;
    private final String mPnPubKey;
    private final String mPnSubKey;

    public ServerConfig(final int env, @NonNull final String apiServer,
                        @NonNull final String fileServer, final int port,
                        @NonNull final String guestToken, @NonNull final String pnPubKey,
                        @NonNull final String pnSubKey) {
        mEnv = env;
        mApiServer = apiServer;
        mS3FileServer = fileServer;
        mApiPort = port;
        mGuestApiToken = guestToken;
        mPnPubKey = pnPubKey;
        mPnSubKey = pnSubKey;
    }

    /**
     * The fields are final, so each one is assigned once here, in exactly the order writeToParcel
     * uses.
     */
    private ServerConfig(final Parcel in) {
        mEnv = in.readInt();
        mApiServer = in.readString();
        mS3FileServer = in.readString();
        mApiPort = in.readInt();
        mGuestApiToken = in.readString();
        mPnPubKey = in.readString();
        mPnSubKey = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getEnvironment() {
        return mEnv;
    }

    public String getGuestToken() {
        return mGuestApiToken;
    }

    public String getPnPubKey() {
        return mPnPubKey;
    }

    public String getPnSubKey() {
        return mPnSubKey;
    }

    public String getFullApiServer() {
        return getBaseApiServer()+":"+mApiPort+"/";
    }

    public String getFullDataServer() {
        // Always uses http, whatever isLocalServer reports.
        return "http://"+mS3FileServer+"/";
    }

    public String getBaseApiServer() {
        return (ServerConfigManager.isLocalServer() ? "http://" : "https://") + mApiServer;
    }

    /**
     * Sets the publish and subscribe keys. Only on a local server does it point the origin at the
     * API host and port and turn TLS off. Otherwise the library's default origin and secure
     * setting stay.
     */
    public PNConfiguration getPubNubConfiguration() {
        PNConfiguration pubNubConfig = new PNConfiguration();
        pubNubConfig.setPublishKey(getPnPubKey());
        pubNubConfig.setSubscribeKey(getPnSubKey());
        if (ServerConfigManager.isLocalServer()) {
            pubNubConfig.setOrigin(mApiServer + ":" + mApiPort);
            pubNubConfig.setSecure(false);
        }
        return pubNubConfig;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Any change to this order must be mirrored in the Parcel constructor.
        dest.writeInt(mEnv);
        dest.writeString(mApiServer);
        dest.writeString(mS3FileServer);
        dest.writeInt(mApiPort);
        dest.writeString(mGuestApiToken);
        dest.writeString(mPnPubKey);
        dest.writeString(mPnSubKey);
    }

    @Override
    public String toString() {
        return String.format("{ \"apiServer\": \"%s\", \"guestToken\": \"%s\" }", getFullApiServer(), mGuestApiToken);
    }

    public static final Parcelable.Creator<ServerConfig> CREATOR
            = new Parcelable.Creator<ServerConfig>() {
        public ServerConfig createFromParcel(final Parcel in) {
            return new ServerConfig(in);
        }

        public ServerConfig[] newArray(final int size) {
            return new ServerConfig[size];
        }
    };
}
