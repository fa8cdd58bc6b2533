/*
 * Holds one scheduled entry of a playlist and adapts it to GuideProgram: the name, short
 * description and thumbnail come from the wrapped video, and the times come from strings parsed
 * through TimeUtil. Gson fills the id, scheduled, status, order and video keys. The parsed start
 * date and the duration are cached in fields that have no key and are not written to the Parcel,
 * so a copy rebuilt from a Parcel parses them again on first use. equals and hashCode both depend
 * on the id alone.
 */
package com.welvanex.hangtime.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welvanex.hangtime.util.TimeUtil;

import java.util.Date;

/**
 * A program object for a given playlist.
 */
public class PlaylistProgram implements Parcelable, GuideProgram {

    @SerializedName("id")
    private int mId;
    @SerializedName("scheduled")
    private String mScheduledTime;
    /**
     * Cache for the parsed scheduled string; null means it has not been parsed yet or the parse
     * returned null, and in either case the next getter call parses again.
     */
    private Date mScheduledTimeParsed;
    @SerializedName("status")
    private String mStatus;
    @SerializedName("order")
    private int mOrder;
    @SerializedName("video")
    private ThorVideo mVideo;
    /**
     * Cached end time minus start time of the video, taken before the division in getDuration; it
     * is a boxed Long so that null can mean not yet computed.
     */
    private Long mDurationParsed;

    public PlaylistProgram(int id, String scheduledTime, String status, int order, ThorVideo video) {
        mId = id;
        mScheduledTime = scheduledTime;
        mStatus = status;
        mOrder = order;
        mVideo = video;
    }

    public PlaylistProgram() {}

    /**
     * Must read in the order writeToParcel writes: id, scheduled time, status, order, then the
     * video as a nested Parcelable.
     */
    public PlaylistProgram(Parcel in) {
        mId = in.readInt();
        mScheduledTime = in.readString();
        mStatus = in.readString();
        mOrder = in.readInt();
        mVideo = in.readParcelable(ThorVideo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mScheduledTime);
        dest.writeString(mStatus);
        dest.writeInt(mOrder);
        dest.writeParcelable(mVideo, flags);
    }

    public static final Creator<PlaylistProgram> CREATOR = new Creator<PlaylistProgram>() {
        @Override
        public PlaylistProgram createFromParcel(Parcel in) {
            return new PlaylistProgram(in);
        }

        @Override
        public PlaylistProgram[] newArray(int size) {
            return new PlaylistProgram[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int hashCode() {
        // Matches equals, which compares only ids, so equal programs always share a hash.
        return mId;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof PlaylistProgram)) {
            return false;
        }

        PlaylistProgram program = (PlaylistProgram)obj;
        return program.getId() == mId;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getScheduledTime() {
        return mScheduledTime;
    }

    public void setScheduledTime(String scheduledTime) {
        mScheduledTime = scheduledTime;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public int getOrder() {
        return mOrder;
    }

    public void setOrder(int order) {
        mOrder = order;
    }

    public ThorVideo getVideo() {
        return mVideo;
    }

    public void setVideo(ThorVideo video) {
        mVideo = video;
    }

    @Override
    public String toString() {
        return "PlaylistProgram{" +
                "mId=" + mId +
                ", mScheduledTime='" + mScheduledTime + '\'' +
                ", mStatus='" + mStatus + '\'' +
                ", mOrder=" + mOrder +
                ", mVideo=" + mVideo +
                '}';
    }

    @Override
    public String getName() {
        return mVideo.title;
    }

    @Override
    public String getShortDesc() {
        return mVideo.description;
    }

    @Override
    public String getDescription() {
        // Returns null, and the matching isDisplayDesc returns false, just as getPrize returns
        // null and isDisplayPrize returns false.
        return null;
    }

    @Override
    public String getBrandImageUrl() {
        return mVideo.getThumbnailUrl(ThorVideo.SIZE_LARGE);
    }

    @Override
    public String getPrize() {
        return null;
    }

    /**
     * Shares its cache with getStartTime, so both methods return the same Date instance, and the
     * early start here is the same as the scheduled start.
     */
    @Override
    public Date getEarlyStartTime() {
        if (mScheduledTimeParsed == null) {
            mScheduledTimeParsed = TimeUtil.parseStringToDate(mScheduledTime);
        }

        return mScheduledTimeParsed;
    }

    @Override
    public Date getStartTime() {
        if (mScheduledTimeParsed == null) {
            mScheduledTimeParsed = TimeUtil.parseStringToDate(mScheduledTime);
        }

        return mScheduledTimeParsed;
    }

    @Override
    public long getDuration() {
        if (mDurationParsed == null) {
            // Both times come from the video, not from the scheduled string. Example: if the two
            // epoch values differ by 90000, the cache holds 90000 and the method returns 90,
            // because the division runs on each return rather than when the value is cached.
            long startTime = TimeUtil.parseDateTimeToEpoch(mVideo.startTime);
            long endTime = TimeUtil.parseDateTimeToEpoch(mVideo.endTime);

            mDurationParsed = new Long(endTime - startTime);
        }

        return mDurationParsed / 1000;
    }

    @Override
    public boolean isDisplayName() {
        return true;
    }

    @Override
    public boolean isDisplayShortDesc() {
        return true;
    }

    @Override
    public boolean isDisplayDesc() {
        return false;
    }

    @Override
    public boolean isDisplayPrize() {
        return false;
    }

    @Override
    public boolean isDisplayTime() {
        return true;
    }
}
