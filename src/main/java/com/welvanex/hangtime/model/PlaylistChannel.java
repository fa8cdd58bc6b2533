/*
 * Represents one playlist as a guide channel: Gson fills the public fields from the id, title,
 * rank, playlist and brand keys, and the GuideChannel getters expose them to the guide. The Parcel
 * constructor and writeToParcel share one field order, with the program list last. Brand images
 * come in three URL fields, and getBrandUrl picks one by the requested size, stepping up to a
 * larger image when a smaller one is empty. Two channels are equal when their ids match.
 */
package com.welvanex.hangtime.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Class to provide playlist information to the light guide.
 */
public class PlaylistChannel implements Parcelable, GuideChannel  {

    /**
     * Channel brand image sizes.
     */
    public static final int SIZE_SMALL = 0;
    public static final int SIZE_MEDIUM = 1;
    public static final int SIZE_LARGE = 2;
    /**
     * Marks the int size constants meant for getBrandUrl and is kept only in source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChannelImageSize {}

    @SerializedName("id")
    public int id;

    @SerializedName("title")
    public String title;

    @SerializedName("rank")
    public int rank;

    @SerializedName("playlist")
    public List<PlaylistProgram> programList;

    @SerializedName("brand")
    public String brandUrl;

    @SerializedName("brand_75x75")
    public String brandSmallUrl;

    @SerializedName("brand_150x150")
    public String brandMediumUrl;

    public PlaylistChannel() {}

    /**
     * Reads in the same order writeToParcel writes. The list is created first because readList
     * appends into an existing list, rebuilding each element with the PlaylistProgram class
     * loader.
     */
    private PlaylistChannel(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.rank = in.readInt();
        this.brandUrl = in.readString();
        this.brandSmallUrl = in.readString();
        this.brandMediumUrl = in.readString();
        this.programList = new ArrayList<>();
        in.readList(this.programList, PlaylistProgram.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.rank);
        dest.writeString(this.brandUrl);
        dest.writeString(this.brandSmallUrl);
        dest.writeString(this.brandMediumUrl);
        dest.writeList(this.programList);
    }

    public static final Creator<PlaylistChannel> CREATOR = new Creator<PlaylistChannel>() {
        @Override
        public PlaylistChannel createFromParcel(Parcel in) {
            return new PlaylistChannel(in);
        }

        @Override
        public PlaylistChannel[] newArray(int size) {
            return new PlaylistChannel[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof PlaylistChannel)) {
            return false;
        }

        PlaylistChannel channel = (PlaylistChannel)obj;
        return channel.id == this.id;
    }

    /**
     * Example: with SIZE_SMALL and an empty brandSmallUrl, the switch falls through to the
     * SIZE_MEDIUM check, and if brandMediumUrl is also empty, control reaches the brandUrl check.
     * SIZE_LARGE and any other value skip the switch body and go straight to brandUrl.
     */
    public String getBrandUrl(@ChannelImageSize int size) {
        // Smaller sizes fall back to the next larger image when missing
        switch (size) {
            case SIZE_SMALL:
                if (!TextUtils.isEmpty(this.brandSmallUrl)) {
                    return this.brandSmallUrl;
                }
            case SIZE_MEDIUM:
                if (!TextUtils.isEmpty(this.brandMediumUrl)) {
                    return this.brandMediumUrl;
                }
        }

        if (!TextUtils.isEmpty(this.brandUrl)) {
            return this.brandUrl;
        }

        // When no brand image exists, a generated avatar address ending in the channel id is built
        // and stored in brandUrl, so later calls return it from the brandUrl check above.
        this.brandUrl = "https://api.adorable.io/avatars/100/" + this.id;
        return this.brandUrl;
    }

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public String getName() {
        return this.title;
    }

    @Override
    public String getBrandImageUrl() {
        // Asks for SIZE_LARGE, which returns brandUrl or the generated avatar and never the small
        // or medium URL.
        return getBrandUrl(SIZE_LARGE);
    }

    @Override
    public List<? extends GuideProgram> getProgramList() {
        return this.programList;
    }
}
