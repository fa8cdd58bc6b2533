/*
 * Channel data from JSON: names, rank, brand and background image URLs, colours, and nested
 * current video, next game show, player sync and default hang objects. It is passed as a
 * Parcelable, with the Parcel constructor reading fields in the order writeToParcel writes them.
 * The getters pick an image URL by requested size and fall back to other sizes. Equality compares
 * only the id.
 */
package com.welvanex.hangtime.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntDef;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ThorChannel implements Parcelable {
    public String id;
    public String title;
    public int rank;
    public String description;
    @SerializedName("welvanex_user")
    public String ownerId;
    @SerializedName("brand")
    public String brandUrl;
    @SerializedName("brand_75x75")
    public String brandSmallUrl;
    @SerializedName("brand_150x150")
    public String brandMediumUrl;
    @SerializedName("background")
    public String backgroundUrl;
    @SerializedName("background_720x1280")
    public String backgroundHDUrl;

    @SerializedName("current")
    public ScheduledVideo currentVideo;

    @SerializedName("next_show")
    public GameShow nextGameShow;

    @SerializedName("player_sync")
    public PlayerSync playerSync;

    @SerializedName("primary_color")
    public String primaryColor;

    @SerializedName("secondary_color")
    public String secondaryColor;

    @SerializedName("default_hang")
    public DefaultHang default_hang;

    @SerializedName("geo_block_slate")
    public String geo_block_slate;

    public ThorChannel() {

    }

    /**
     * Each read sits in its own try, in writeToParcel order. On failure, strings become "" and
     * currentVideo, playerSync and defaultHang become fresh empty objects. rank and nextGameShow
     * get no fallback.
     */
    private ThorChannel(Parcel in) {

        try {
            this.id = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.id = "";
        }

        try {
            this.title = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.title = "";
        }

        try {
            this.currentVideo = in.readParcelable(ScheduledVideo.class.getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
            this.currentVideo = new ScheduledVideo();
        }

        try {
            this.playerSync = in.readParcelable(PlayerSync.class.getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
            this.playerSync = new PlayerSync();
        }

        try {
            this.ownerId = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.ownerId = "";
        }

        try {
            this.description = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.description = "";
        }

        // On failure rank keeps its default of 0.
        try {
            this.rank = in.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.brandUrl = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.brandUrl = "";
        }

        try {
            this.brandSmallUrl = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.brandSmallUrl = "";
        }

        try {
            this.brandMediumUrl = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.brandMediumUrl = "";
        }

        try {
            this.backgroundUrl = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.backgroundUrl = "";
        }

        try {
            this.backgroundHDUrl = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.backgroundHDUrl = "";
        }

        try {
            // On failure nextGameShow stays null, unlike the other nested objects, so readers must
            // handle null.
            this.nextGameShow = in.readParcelable(GameShow.class.getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.default_hang = in.readParcelable(DefaultHang.class.getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
            this.default_hang = new DefaultHang();
        }

        try {
            this.geo_block_slate = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.geo_block_slate = "";
        }
    }

    public static final Parcelable.Creator<ThorChannel> CREATOR = new Parcelable.Creator<ThorChannel>() {
        public ThorChannel createFromParcel(Parcel in) {
            return new ThorChannel(in);
        }

        public ThorChannel[] newArray(int size) {
            return new ThorChannel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The reader depends on this exact sequence. Adding or moving a field means changing both
        // methods in step.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeParcelable(this.currentVideo, flags);
        dest.writeParcelable(this.playerSync, flags);
        dest.writeString(this.ownerId);
        dest.writeString(this.description);
        dest.writeInt(this.rank);
        dest.writeString(this.brandUrl);
        dest.writeString(this.brandSmallUrl);
        dest.writeString(this.brandMediumUrl);
        dest.writeString(this.backgroundUrl);
        dest.writeString(this.backgroundHDUrl);
        dest.writeParcelable(this.nextGameShow, flags);
        dest.writeParcelable(this.default_hang, flags);
        dest.writeString(this.geo_block_slate);
    }

    @Override
    public boolean equals(Object obj) {
        // Equal when ids match. A null id on this object makes the result false, even against
        // itself.
        if (obj != null && obj instanceof ThorChannel && this.id != null) {
            return this.id.equals(((ThorChannel)obj).id);
        }
        return false;
    }

    /**
     * The two size groups reuse the same ints (SIZE_SMALL and SIZE_HD are both 0), so only the
     * IntDef annotations below keep them apart at lint time.
     */
    public static final int SIZE_SMALL = 0;
    public static final int SIZE_MEDIUM = 1;
    public static final int SIZE_LARGE = 2;

    public static final int SIZE_HD = 0;
    public static final int SIZE_ORIG = 1;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SIZE_SMALL, SIZE_MEDIUM, SIZE_LARGE})
    public @interface ChannelImageSize {}

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SIZE_HD, SIZE_ORIG})
    public @interface BackgroundImageSize {}

    public String getBrandUrl(@ChannelImageSize int size) {
        // Falls back to the next larger brand image when the requested one is missing
        switch (size) {
            // There is no break, so SIZE_SMALL falls through to the medium check. If small is
            // empty and medium is m, the result is m. SIZE_LARGE and unknown sizes go straight to
            // brandUrl.
            case SIZE_SMALL:
                if (!TextUtils.isEmpty(this.brandSmallUrl))
                    return brandSmallUrl;
            case SIZE_MEDIUM:
                if (!TextUtils.isEmpty(this.brandMediumUrl))
                    return brandMediumUrl;
        }
        // When brandUrl is null or empty, the field itself is set to "" and returned, so the
        // result is never null and the object is changed by this call.
        if (!TextUtils.isEmpty(this.brandUrl))
            return brandUrl;
        else
            brandUrl = "";
        return brandUrl;
    }

    /**
     * SIZE_HD tries the HD URL and then the original. SIZE_ORIG goes straight to the original.
     * Unlike getBrandUrl, the result is null when nothing is set.
     */
    public String getBackgroundUrl(@BackgroundImageSize int size) {
        switch (size) {
            case SIZE_HD:
                if (!TextUtils.isEmpty(this.backgroundHDUrl))
                    return backgroundHDUrl;
        }
        if (!TextUtils.isEmpty(this.backgroundUrl))
            return backgroundUrl;
        else
            return null;
    }

}
