/*
 * Carries app-wide settings read from JSON: the app name, the referral image, the default chat
 * colours, the font size, the background and tile, the YouTube switch and the link menu. Colours
 * arrive as strings and are turned into packed ARGB ints by initializeMembers. The constructor
 * calls initializeMembers itself. Gson, however, fills an object by reflection and does not run
 * this constructor, so a deserialized instance reports 0 for every colour getter until
 * initializeMembers is called.
 */
package com.welvanex.hangtime.model;

import android.graphics.Color;

import androidx.annotation.ColorInt;

import com.google.gson.annotations.SerializedName;
import com.welvanex.hangtime.util.AppLog;

import java.util.ArrayList;

public class AppInfo {
    private static final String TAG = "AppInfo";

    @SerializedName("name")
    private String mAppName;

    @SerializedName("referral_image")
    private String referral_image_url;

    @SerializedName("default_hang_chat_name_color")
    private String mDefaultChatNameColorStr;

    @SerializedName("default_hang_verified_chat_name_color")
    private String mDefaultVerifiedChatNameColorStr;

    @SerializedName("default_hang_chat_msg_color")
    private String mDefaultChatMsgColorStr;

    @SerializedName("default_hang_verified_chat_msg_color")
    private String mDefaultVerifiedChatMsgColorStr;

    @SerializedName("default_hang_chat_font_size")
    private float mDefaultHangChatFontSize;

    @SerializedName("default_hang_background")
    private String mdefaultHangBackground;

    @SerializedName("default_hang_tile")
    private String mDefaultHangTile;

    @SerializedName("youtube_enabled")
    private boolean mIsYouTubeEnabled;

    @SerializedName("app_menu")
    private ArrayList<LinkMenuItem> linkMenuItemArrayList;

    /**
     * The four int colours are derived copies of the matching string fields. Each stays 0 (fully
     * transparent) until initializeMembers runs, and is also 0 when its string is null or cannot
     * be parsed.
     */
    @ColorInt
    private int mDefaultChatNameColor;
    @ColorInt
    private int mDefaultVerifiedChatNameColor;
    @ColorInt
    private int mDefaultChatMsgColor;
    @ColorInt
    private int mDefaultVerifiedChatMsgColor;


    /**
     * Does not set mdefaultHangBackground or mDefaultHangTile, so instances built here return null
     * for those two. The last step derives the int colours, so they are ready as soon as
     * construction ends.
     */
    public AppInfo(String mAppName, String referral_image_url, String defaultChatNameColorStr, String defaultVerifiedChatNameColorStr, String defaultChatMsgColorStr, String defaultVerifiedChatMsgColorStr, float mDefaultHangChatFontSize, boolean mIsYouTubeEnabled, ArrayList<LinkMenuItem> linkMenuItemArrayList) {
        this.mAppName = mAppName;
        this.referral_image_url = referral_image_url;

        this.mDefaultChatNameColorStr = defaultChatNameColorStr;
        this.mDefaultVerifiedChatNameColorStr = defaultVerifiedChatNameColorStr;
        this.mDefaultChatMsgColorStr = defaultChatMsgColorStr;
        this.mDefaultVerifiedChatMsgColorStr = defaultVerifiedChatMsgColorStr;
        this.mDefaultHangChatFontSize =mDefaultHangChatFontSize;
        this.mIsYouTubeEnabled=mIsYouTubeEnabled;
        this.linkMenuItemArrayList=linkMenuItemArrayList;

        initializeMembers();
    }

    public String getAppName() {
        return mAppName;
    }


    public String getReferralImageUrl() {
        return referral_image_url;
    }

    @ColorInt
    public int getDefaultChatNameColor() {
        return mDefaultChatNameColor;
    }

    @ColorInt
    public int getDefaultVerifiedChatNameColor() {
        return mDefaultVerifiedChatNameColor;
    }

    @ColorInt
    public int getDefaultChatMsgColor() {
        return mDefaultChatMsgColor;
    }

    @ColorInt
    public int getDefaultVerifiedChatMsgColor() {
        return mDefaultVerifiedChatMsgColor;
    }

    public String getDefaultChatNameColorStr() { return mDefaultChatNameColorStr; }

    public String getDefaultVerifiedChatNameColorStr() { return mDefaultVerifiedChatNameColorStr; }

    public String getDefaultChatMsgColorStr() { return mDefaultChatMsgColorStr; }

    public String getDefaultVerifiedChatMsgColorStr() { return mDefaultVerifiedChatMsgColorStr; }

    public float getDefaultHangChatFontSize() {return mDefaultHangChatFontSize; }

    public String getmdefaultHangBackground() {return mdefaultHangBackground; }

    public String getDefaultHangTile() {return mDefaultHangTile; }

    public boolean getIsYouTubeEnabled() {return mIsYouTubeEnabled; }


    /**
     * Folds an empty list into null, so callers only need a null check before showing the menu.
     */
    public ArrayList<LinkMenuItem> getLinkMenuItemArrayList() {
        if(this.linkMenuItemArrayList==null || this.linkMenuItemArrayList.size()==0)
            return null;

        return linkMenuItemArrayList;
    }



    /**
     * Parses each of the four colour strings on its own, so one bad value does not stop the
     * others. Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" (for example
     * "#FF0000" gives 0xFFFF0000) and a few colour names. Anything else throws, and that throw is
     * caught here, logged, and turned into 0. Call it again after changing any of the string
     * fields.
     */
    public void initializeMembers() {

        AppLog.d(TAG,"(initializeMembers) called");
        try {
            mDefaultChatMsgColor = mDefaultChatMsgColorStr != null ? Color.parseColor(mDefaultChatMsgColorStr) : 0;
        } catch(Exception e) {
            AppLog.e(TAG,"(initializeMembers) Exception while parsing color mDefaultChatMsgColorStr: "+mDefaultChatMsgColorStr,e);
            mDefaultChatMsgColor = 0;
        }

        try {
            mDefaultVerifiedChatMsgColor = mDefaultVerifiedChatMsgColorStr != null ? Color.parseColor(mDefaultVerifiedChatMsgColorStr) : 0;
        } catch(Exception e) {
            AppLog.e(TAG,"(initializeMembers) Exception while parsing color mDefaultVerifiedChatMsgColorStr: "+mDefaultVerifiedChatMsgColorStr,e);
            mDefaultVerifiedChatMsgColor = 0;
        }

        try {
            mDefaultChatNameColor = mDefaultChatNameColorStr != null ?  Color.parseColor(mDefaultChatNameColorStr) : 0;
        } catch(Exception e) {
            AppLog.e(TAG,"(initializeMembers) Exception while parsing color mDefaultChatNameColorStr: "+mDefaultChatNameColorStr,e);
            mDefaultChatNameColor = 0;
        }

        try {
            mDefaultVerifiedChatNameColor = mDefaultVerifiedChatNameColorStr != null ? Color.parseColor(mDefaultVerifiedChatNameColorStr) : 0;
        } catch(Exception e) {
            AppLog.e(TAG,"(initializeMembers) Exception while parsing color mDefaultVerifiedChatNameColorStr: "+mDefaultVerifiedChatNameColorStr,e);
            mDefaultVerifiedChatNameColor = 0;
        }

    }

}
