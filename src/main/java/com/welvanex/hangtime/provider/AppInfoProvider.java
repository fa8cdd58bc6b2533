package com.welvanex.hangtime.provider;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.api.DeviceApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.manager.HangManager;
import com.welvanex.hangtime.model.AppInfo;
import com.welvanex.hangtime.model.LinkMenuItem;
import com.welvanex.hangtime.util.AppLog;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//  ---------------------------------------------------------------------------------------
//  AppInfoProvider. Provides access to app-level info.
//
//  ---------------------------------------------------------------------------------------
public class AppInfoProvider {

    /**
     * Null until the first successful load. Until then the getters fall back to resources, "",
     * null or false.
     */
    private AppInfo mAppInfo = null;
    /**
     * A value of 0 means never loaded, which forces a load on the first refreshAppInfoIfStale().
     */
    private long mLastLoadTimestamp = 0;
    public static final String TAG = "AppInfoProvider";

    /**
     * 24 hours in milliseconds: 1000 * 60 * 60 * 24 = 86,400,000.
     */
    private static final long RELOAD_EXPIERY = 1000 * 60 * 60 * 24;

    // used for sending broadcasts
    public static final String BROADCAST_APPMODELOBTAINED = "broadcast_appmodelobtained";

    //youtube api key
    private String youtubeApiKey;

    /**
     * Created lazily on first call.
     */
    public static AppInfoProvider getsAppInfoProvider() {
        if (sAppInfoProvider == null) {
            sAppInfoProvider = new AppInfoProvider();
        }
        return sAppInfoProvider;
    }

    public String getReferralImageUrl() {
        if (mAppInfo != null && !TextUtils.isEmpty(mAppInfo.getReferralImageUrl())) {
            return mAppInfo.getReferralImageUrl();
        } else {
            return null;
        }
    }

    /**
     * Gets the appropriate chatname default color whether there is a default one set at appLevel or not
     *
     * @param context context
     * @return int chatname color
     */
    @ColorInt
    public int getDefaultChatNameColor(Context context) {
        // Zero is treated as unset, so a color value of 0 from app info always falls back to the
        // resource color. The same rule applies to the other color getters.
        if (mAppInfo != null && mAppInfo.getDefaultChatNameColor() != 0) {
            return mAppInfo.getDefaultChatNameColor();
        }
        return context.getResources().getColor(R.color.chat_name_color);

    }


    @ColorInt
    public int getDefaultVerifiedChatNameColor(Context context) {
        if (mAppInfo != null && mAppInfo.getDefaultVerifiedChatNameColor() != 0) {
            return mAppInfo.getDefaultVerifiedChatNameColor();
        }
        return context.getResources().getColor(R.color.verified_chat_name_color);
    }


    @ColorInt
    public int getDefaultChatMsgColor(Context context) {
        if (mAppInfo != null && mAppInfo.getDefaultChatMsgColor() != 0) {
            return mAppInfo.getDefaultChatMsgColor();
        }
        return context.getResources().getColor(R.color.chat_msg_color);
    }

    @ColorInt
    public int getDefaultVerifiedChatMsgColor(Context context) {
        if (mAppInfo != null && mAppInfo.getDefaultVerifiedChatMsgColor() != 0) {
            return mAppInfo.getDefaultVerifiedChatMsgColor();
        }
        return context.getResources().getColor(R.color.verified_chat_msg_color);
    }

    /**
     * Gets the Chat font size default setting whether there is a default one set at app level or not
     *
     * @param context context
     * @return Chat font size
     */
    public float getDefaultChatFontSize(Context context) {
        // Sizes below 5, including an unset 0, fall back to the resource default. For example, 4
        // gives the resource value and 5 gives 5.
        if (mAppInfo == null || mAppInfo.getDefaultHangChatFontSize() < 5) {
            return context.getResources().getInteger(R.integer.chat_text_size_default_dp);
        }
        return mAppInfo.getDefaultHangChatFontSize();
    }

    /**
     * Get the APP default HangBackground
     *
     * @return empty string or HangBackground Url
     */
    public String getDefaultHangBackground() {
        // Returns "" rather than null when there is nothing set.
        if (mAppInfo != null && !TextUtils.isEmpty(mAppInfo.getmdefaultHangBackground())) {
            return mAppInfo.getmdefaultHangBackground();
        } else {
            return "";
        }
    }

    /**
     * get the APP default Hang tile
     *
     * @return empty string or Hang tile string
     */
    public String getDefaultHangTile() {
        if (mAppInfo != null && !TextUtils.isEmpty(mAppInfo.getDefaultHangTile())) {
            return mAppInfo.getDefaultHangTile();
        } else {
            return "";
        }
    }

    /**
     * Just because a text is found by youtube regex does not mean there should be an embed
     * this boolean says if embeds are even being done.
     *
     * @return boolean to indicate whether youtube embeds are being done or not.
     */
    public boolean getIsYouTubeEnabled() {
        // Returns false until app info has loaded.
        if (mAppInfo != null)
            return mAppInfo.getIsYouTubeEnabled();
        else
            return false;
    }

    /**
     * Gets the youtube api key
     *
     * @return String youtube api key, or empty string if none is set
     */
    public String getYouTubeApiKey() {
        // A null key is returned as "".
        if (!TextUtils.isEmpty(youtubeApiKey)) {
            return youtubeApiKey;
        } else {
            return "";
        }
    }

    /**
     * Sets the youtube api key.
     */
    public void setYouTubeApiKey(String viewModelYouTubeKey) {
        this.youtubeApiKey = viewModelYouTubeKey;
    }

    // -----------------------------------------------------------------------------------
    //      Private Constructor (Singleton Pattern)
    // -----------------------------------------------------------------------------------
    private AppInfoProvider() {

    }

    // -----------------------------------------------------------------------------------
    //      App Info Cache
    // -----------------------------------------------------------------------------------
    public void refreshAppInfoIfStale() {
        long currentTimestamp = System.currentTimeMillis();
        // Reloads when nothing has loaded yet or the last load is more than 24 hours old. A failed
        // load leaves the timestamp alone, so each call retries until one succeeds.
        if (mLastLoadTimestamp == 0 || (currentTimestamp - mLastLoadTimestamp > RELOAD_EXPIERY)) {
            startAppInfoLoad();
        }
    }

    /**
     * Checks whether the app info has any link menu items
     *
     * @return boolean to tell if there are any items to display in the menu
     */
    public boolean arethereMenuItemsToDisplay() {
        if (mAppInfo != null && mAppInfo.getLinkMenuItemArrayList() != null && mAppInfo.getLinkMenuItemArrayList().size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null, not an empty list, when there are no items.
     */
    public ArrayList<LinkMenuItem> getMenuItemsToDisplay() {
        if (mAppInfo != null && mAppInfo.getLinkMenuItemArrayList() != null && mAppInfo.getLinkMenuItemArrayList().size() > 0) {
            return mAppInfo.getLinkMenuItemArrayList();
        } else {
            return null;
        }
    }


    /**
     * Loads every time it is called, without checking staleness.
     */
    public void startAppInfoLoad() {
        AppLog.d(TAG, "(startAppInfoLoad): Starting load of App Info Data");
        // Load data on background thread, not UI thread
        DeviceApi deviceService = ThorApiClient.getClient().create(DeviceApi.class);
        Call<AppInfo> call = deviceService.getAppInfo();

        // Asynchronously execute HTTP request and handle response/failure
        call.enqueue(new Callback<AppInfo>() {
            @Override
            public void onResponse(Call<AppInfo> call, Response<AppInfo> response) {
                if (response.isSuccessful()) {
                    mAppInfo = response.body();
                    mAppInfo.initializeMembers();

                    // The timestamp is updated only after a successful response.
                    mLastLoadTimestamp = System.currentTimeMillis();
                    // send a broadcastreciever
                    try {
                        // The broadcast is sent only if HangManager has a current context;
                        // otherwise receivers are not told about this load. A failure while
                        // broadcasting is only logged and the loaded data is kept.
                        if(HangManager.getInstance().getCurrentContext() != null) {
                            Intent intent = new Intent(BROADCAST_APPMODELOBTAINED);
                            LocalBroadcastManager.getInstance(HangManager.getInstance().getCurrentContext()).sendBroadcast(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLog.e(TAG, "could not send broadcast for appmodel obtained");
                    }

                    AppLog.d(TAG, "(startAppInfoLoad): Loaded App Info: " + String.valueOf(mAppInfo));
                } else {
                    String msg = "(startAppInfoLoad) Failed to load App Info. Return code: " + response.code() + ", Message: " + response.message();
                    AppLog.e(TAG, msg);
                }
            }

            @Override
            public void onFailure(Call<AppInfo> call, Throwable t) {
                String msg = "<null>";
                String cause = "<null>";
                // Both values stay "<null>" when the throwable is null, and the cause also stays
                // "<null>" when the throwable has no cause.
                if (t != null) {
                    msg = t.getMessage();
                    cause = t.getCause() == null ? cause : t.getCause().getMessage();
                }
                AppLog.e(TAG, "(startAppInfoLoad) Failed to retrieve App Info due to internal error. " +
                        "Message: " + msg + ", Cause: " + cause);
            }
        });
    }

    private static AppInfoProvider sAppInfoProvider;


}
