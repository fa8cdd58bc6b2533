/*
 * Represents a scheduled channel for the guide: Gson fills channel_id, title, program_guide and
 * two brand image URLs, and the GuideChannel getters expose them. The Parcel constructor and
 * writeToParcel share one field order, with the program list last. Two channels are equal when
 * their channelId values match, and the guide image comes from getBrandUrl with the medium size.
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
 * Class to provide scheduled channel information to the light guide.
 */
public class ScheduleChannel implements Parcelable, GuideChannel  {

    /**
     * Channel brand image sizes.
     */
    public static final int SIZE_SMALL = 0;
    public static final int SIZE_MEDIUM = 1;
    /**
     * Marks SIZE_SMALL and SIZE_MEDIUM as the values meant for getBrandUrl and is kept only in
     * source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChannelImageSize {}

    @SerializedName("channel_id")
    public int channelId;

    @SerializedName("title")
    public String title;

    @SerializedName("program_guide")
    public List<ScheduleProgram> programList;

    @SerializedName("brand_75x75")
    public String brandSmallUrl;

    @SerializedName("brand_150x150")
    public String brandMediumUrl;

    public ScheduleChannel() {}

    /**
     * The field order must match writeToParcel. The list is created empty before readList fills
     * it, because readList adds to an existing list.
     */
    private ScheduleChannel(Parcel in) {
        this.channelId = in.readInt();
        this.title = in.readString();
        this.brandSmallUrl = in.readString();
        this.brandMediumUrl = in.readString();
        this.programList = new ArrayList<>();
        in.readList(this.programList, ScheduleChannel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.channelId);
        dest.writeString(this.title);
        dest.writeString(this.brandSmallUrl);
        dest.writeString(this.brandMediumUrl);
        dest.writeList(this.programList);
    }

    public static final Creator<ScheduleChannel> CREATOR = new Creator<ScheduleChannel>() {
        @Override
        public ScheduleChannel createFromParcel(Parcel in) {
            return new ScheduleChannel(in);
        }

        @Override
        public ScheduleChannel[] newArray(int size) {
            return new ScheduleChannel[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ScheduleChannel)) {
            return false;
        }

        ScheduleChannel channel = (ScheduleChannel)obj;
        return channel.channelId == this.channelId;
    }

    /**
     * Starts from an empty string, so when neither URL is set the result is "" rather than null.
     */
    public String getBrandUrl(@ChannelImageSize int size) {
        String url = "";

        if (size == SIZE_SMALL && !TextUtils.isEmpty(this.brandSmallUrl)) {
            url = this.brandSmallUrl;
        }

        if (!TextUtils.isEmpty(this.brandMediumUrl)) {
            url = this.brandMediumUrl;
        }

        return url;
    }

    @Override
    public int getId() {
        return this.channelId;
    }

    @Override
    public String getName() {
        return this.title;
    }

    @Override
    public String getBrandImageUrl() {
        // Requests SIZE_MEDIUM, which fails the SIZE_SMALL test, so brandSmallUrl is never chosen
        // for the guide image.
        return getBrandUrl(SIZE_MEDIUM);
    }

    @Override
    public List<? extends GuideProgram> getProgramList() {
        return this.programList;
    }
}
