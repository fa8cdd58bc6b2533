/*
 * Keeps a process-wide cache of moniker images, fetched as a list of names and image URLs from the
 * chat API and decoded through Glide. A Context must first arrive through startMonikerLoad or
 * refreshMonikerIfStale; the list request then runs asynchronously, and on success every entry
 * starts its own image load whose completion stores the drawable under the moniker name.
 * getMoniker reads that map, so a name yields null until its image has finished loading. A
 * successful list load stamps the time used for the six-hour staleness check.
 */
package com.welvanex.hangtime.provider;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.welvanex.hangtime.api.ChatApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.view.GlideApp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MonikerProvider {
    public static final String TAG = "MonikerProvider";

    /* Member Constants*/
    private static final long RELOAD_EXPIERY = (1000*60*60*6); /* 6 Hours in msec. */
    private static final int MONIKER_HEIGHT_DP = 18;

    /* Singleton instance. */
    private static MonikerProvider sMonikerProvider = null;
    /**
     * Creates the single instance on first call; the private constructor keeps other code from
     * making more.
     */
    public static MonikerProvider getMonikerProvider() {
        if (sMonikerProvider == null) {
            sMonikerProvider = new MonikerProvider();
        }
        return sMonikerProvider;
    }
    private MonikerProvider() {}

    /* Member variables. */
    private Map<String, Drawable> mMonikerMap = new HashMap<>();
    /**
     * Glide targets by moniker name, kept so their loads can be cleared; clearProvider leaves the
     * entries in place and a reload overwrites them by name.
     */
    private Map<String, Target> mMonikerTargetMap = new HashMap<String, Target>();
    private Context mApplicationContext = null;
    /**
     * 0 means never loaded or cleared, which refreshMonikerIfStale treats as stale.
     */
    private long mLastLoadTimestamp = 0L;
    private int mMonikerHeightPx;

    public void refreshMonikerIfStale(Context context) {
        /* Load the moniker list if it is stale. */
        long now = System.currentTimeMillis();
        // RELOAD_EXPIERY is 6 × 60 × 60 × 1000 = 21,600,000 ms; loaded at T, a call at T+5h
        // (18,000,000 ms) does nothing, one at T+7h reloads.
        if(mLastLoadTimestamp == 0 || ((now - mLastLoadTimestamp) > RELOAD_EXPIERY)) {
            startMonikerLoad(context);
        }
    }

    public void startMonikerLoad(Context context) {
        // The stored context is used for every later Glide call in this class, including the
        // clearing in clearProvider.
        mApplicationContext = context;
        loadMonikers();
    }

    public Drawable getMoniker(String monikerName) {
        // Null for an unknown name, before its image arrives, and after clearProvider until the
        // next load delivers it.
        return mMonikerMap.get(monikerName);
    }

    public void clearProvider() {
        mMonikerMap.clear();
        Set<String> monikers = mMonikerTargetMap.keySet();
        // Targets exist only after a load has run, and a load first sets mApplicationContext, so
        // Glide gets the stored context here.
        for (String moniker : monikers) {
            Target target = mMonikerTargetMap.get(moniker);
            if(target != null) {
                // Cancels the target's request and releases its resource.
                Glide.with(mApplicationContext).clear(target);
            }
        }
        /* Force a reload next refresh. */
        mLastLoadTimestamp = 0L;
    }

    private void loadMonikers() {
        AppLog.d(TAG,"(loadMonikers): Starting load of Moniker map");

        /* Make a call to get the Moniker map. */
        ChatApi chatApi = ThorApiClient.getClient().create(ChatApi.class);
        Call<List<ChatApi.MonikerItem>> monikerListCall = chatApi.getMonikerMap();

        /* Get the response. */
        monikerListCall.enqueue(new Callback<List<ChatApi.MonikerItem>>() {
            @Override
            public void onResponse(Call<List<ChatApi.MonikerItem>> call, Response<List<ChatApi.MonikerItem>> response) {
                // The cache is rebuilt before the load time is stamped, because
                // updateCachedMonikerList calls clearProvider, which resets the timestamp to 0;
                // stamping first would leave the cache looking never loaded.
                if (response.isSuccessful()) {
                    List<ChatApi.MonikerItem> monikerList = response.body();
                    AppLog.d(TAG, "(loadMonikers): Loaded monikers. List size = " + monikerList.size());
                    /* Update the map. */
                    updateCachedMonikerList(monikerList);
                    /* Remember the load time. */
                    mLastLoadTimestamp = System.currentTimeMillis();
                } else {
                    // A failed list load keeps the old map and timestamp, so a later refresh
                    // retries only when the timestamp is 0 or stale.
                    String message = "(loadMonikers) Failed to load moniker list. Return code: " +
                            response.code() + ", Message: " + response.message();
                    AppLog.e(TAG, message);
                }
            }

            @Override
            public void onFailure(Call<List<ChatApi.MonikerItem>> call, Throwable t) {
                String errorMsg = "<null>";
                String errorCause = "<null>";
                if (t != null) {
                    errorMsg = t.getMessage();
                    if (t.getCause() != null) {
                        errorCause = t.getCause().getMessage();
                    }
                }

                AppLog.e(TAG,"(loadMonikers) Failed to retrieve hang list due to internal error." +
                        " Message: " + errorMsg + ", Cause: " + errorCause);
            }
        });
    }

    /**
     * Drops every cached drawable and cancels its load before starting new ones, so names absent
     * from the new list disappear and the rest return only as their new images arrive.
     */
    private void updateCachedMonikerList(List<ChatApi.MonikerItem> monikerList) {
        /* Clear old monikers first. */
        clearProvider();

        /* Cache the new list. */
        for (final ChatApi.MonikerItem monikerItem : monikerList) {
            final String monikerName = monikerItem.mMonikerName;
            String imageUrl = monikerItem.mMonikerImageUrl;
            // Each entry gets its own asynchronous load scaled with fitCenter; the returned target
            // is kept so clearProvider can cancel it.
            Target target = GlideApp.with(mApplicationContext)
                    .load(imageUrl)
                    .fitCenter()
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // Runs when Glide delivers the image; a name listed twice ends up with
                            // whichever of its images finishes last.
                            mMonikerMap.put(monikerName, resource);
                        }
                    });
            mMonikerTargetMap.put(monikerName, target);
        }
    }
}
