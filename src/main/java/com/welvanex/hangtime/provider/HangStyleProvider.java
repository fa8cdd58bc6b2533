/*
 * Keeps a process-wide cached list of hang styles fetched from a remote API through Retrofit, and
 * looks styles up by id or name. A lazily created single instance owns both the list and the time
 * of the last successful load. refreshHangStylesIfStale starts an asynchronous load when nothing
 * has loaded yet or the last load is older than two days, and the callback swaps in the new list
 * on success. Until then, lookups search an empty list; failed loads only log, leaving list and
 * timestamp unchanged so a later staleness check retries.
 */
package com.welvanex.hangtime.provider;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.welvanex.hangtime.api.HangsApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.util.AppLog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This class serves as a central provider to access
 * the list of supported Hang Styles.
 */
public class HangStyleProvider {
    public static final String TAG = HangStyleProvider.class.getSimpleName();
    private static HangStyleProvider sHangStyleProvider;

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static HangStyleProvider getsHangStyleProvider ()
    {
        if (sHangStyleProvider == null)
        {
            sHangStyleProvider = new HangStyleProvider();

        }
        return sHangStyleProvider;
    }

    private List<HangStyle> mHangStyles;
    /**
     * Zero means no successful load yet; it is set only when a response succeeds.
     */
    private long mLastLoadTimestamp;

    /**
     * 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms, which still fits in an int before widening to
     * long.
     */
    private final static long RELOAD_EXPIERY = 2 * 24*60*60*1000; // 2 days

    private HangStyleProvider()
    {
        mHangStyles = new ArrayList<HangStyle>();
        mLastLoadTimestamp = 0;
    }

    public class HangStyle
    {
        /**
         * These Gson names map the JSON keys id, name and tile_image onto the fields when the
         * response list is deserialized.
         */
        @SerializedName("id")
        private String mId;
        @SerializedName("name")
        private String mName;
        @SerializedName("tile_image")
        private String mTileImageUrl;

        public HangStyle (String id, String name, String tileImageUrl)
        {
            mId = id;
            mName = name;
            mTileImageUrl = tileImageUrl;
        }

        public String getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }

        public String getTileImageUrl() {
            return mTileImageUrl;
        }
    }

    public List<HangStyle> getHangStyles()
    {
        // Returns the live reference; a successful load replaces it wholesale, so callers holding
        // an older reference keep the previous list.
        return mHangStyles;
    }

    public HangStyle getHangStyleById (String id)
    {
        // A null or empty id returns null without scanning; otherwise the first match in list
        // order wins.
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        for (HangStyle hangStyle : mHangStyles) {
            if (hangStyle.getId().equals(id)) {
                return hangStyle;
            }
        }

        return null;
    }

    public HangStyle getHangStyleByName(String name) {
        if (name == null) {
            return null;
        }

        for (HangStyle hangStyle : mHangStyles) {
            // Entries with a null name are skipped; the first equal name wins.
            if ((hangStyle.getName() != null) && (hangStyle.getName().equals(name))) {
                return hangStyle;
            }
        }

        return null;
    }

    public void refreshHangStylesIfStale ()
    {
        long now = System.currentTimeMillis();
        // Example: a load 49 hours ago gives 176,400,000 > 172,800,000, so it reloads; exactly 48
        // hours does not, since the test is strict.
        if (mLastLoadTimestamp == 0 ||
                (now - mLastLoadTimestamp) > RELOAD_EXPIERY)
        {
            // The load is asynchronous, so this returns before the list changes.
            startHangStyleLoad();
        }
    }

    public void startHangStyleLoad ()
    {
        AppLog.d(TAG, "(startHangStyleLoad): Starting load of Hang Style Data");

        ThorApiClient
                .getClient()
                .create(HangsApi.class)
                .getHangStyles()
                .enqueue(new Callback<List<HangStyle>>() {
                    @Override
                    public void onResponse(Call<List<HangStyle>> call, Response<List<HangStyle>> response) {
                        if (response.isSuccessful()) {
                            // Replace the cached styles with the retrieved list.
                            mHangStyles = response.body();
                            mLastLoadTimestamp = System.currentTimeMillis();
                            AppLog.d(TAG, "(startHangStyleLoad): Loaded App Info: " + mHangStyles);
                        } else {
                            AppLog.e(TAG, "(startHangStyleLoad) Failed to load hang styles. Return code: " + response.code() + ", Message: " + response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<List<HangStyle>> call, Throwable t) {
                        // Placeholders remain when the throwable or its cause is null.
                        String message = "<null>";
                        String cause = "<null>";
                        if (t != null) {
                            message = t.getMessage();

                            if (t.getCause() != null) {
                                cause = t.getCause().getMessage();
                            }
                        }
                        AppLog.e(TAG, "(startHangStyleLoad) Failed to retrieve Hang Style list due to internal error. Message: " + message + ", Cause: " + cause);
                    }
                });
    }
}
