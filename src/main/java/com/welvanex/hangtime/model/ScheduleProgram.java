/*
 * Holds one scheduled program entry that Gson fills from the JSON keys named in the annotations,
 * and it serves that entry through the GuideProgram interface. It is also Parcelable: the Parcel
 * constructor reads fields in the order writeToParcel writes them, and CREATOR calls that
 * constructor to rebuild instances. Equality compares only the numeric id. The duration is stored
 * in minutes and handed out in seconds, so code that reads the raw field and code that calls
 * getDuration see different units.
 */
package com.welvanex.hangtime.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ScheduleProgram implements Parcelable, GuideProgram {

    @SerializedName("id")
    private int mId;

    @SerializedName("program_name")
    private String mName;

    @SerializedName("program_short_description")
    private String mShortDesc;

    @SerializedName("program_info")
    private String mInfo;

    @SerializedName("start_datetime")
    private Date mStartTime;

    @SerializedName("preshow_start_time")
    private Date mPreshowStartTime;

    @SerializedName("postshow_end_time")
    private Date mPostShowEndTime;

    /**
     * Stored in minutes as received. getDuration and toString report it multiplied by 60.
     */
    @SerializedName("duration")
    private long mDurationMin;

    @SerializedName("prize")
    private String mPrize;

    @SerializedName("program_image")
    private String mImageUrl;

    @SerializedName("display_program_name")
    private boolean mDisplayName;

    @SerializedName("display_time")
    private boolean mDisplayTime;

    @SerializedName("display_prize")
    private boolean mDisplayPrize;

    @SerializedName("display_program_short")
    private boolean mDisplayShortDesc;

    /**
     * Assigns every argument straight to its field with no null checks, so any of the strings or
     * dates may be null.
     */
    public ScheduleProgram(int id, String name, String shortDesc, String info,
                           Date startTime, Date preShowStart, Date postShowEnd,
                           long duration, String prize,
                           String url, boolean showName, boolean showTime,
                           boolean showPrize, boolean showShort) {
        this.mId = id;
        this.mName = name;
        this.mShortDesc = shortDesc;
        this.mInfo = info;
        this.mStartTime = startTime;
        this.mPreshowStartTime = preShowStart;
        this.mPostShowEndTime = postShowEnd;
        this.mDurationMin = duration;
        this.mPrize = prize;
        this.mImageUrl = url;
        this.mDisplayName = showName;
        this.mDisplayTime = showTime;
        this.mDisplayPrize = showPrize;
        this.mDisplayShortDesc = showShort;
    }

    /**
     * Leaves every field at its Java default (0, null, false) until something sets it.
     */
    public ScheduleProgram() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so both methods must change
     * together. Dates come back as serialized values, null when absent. A boolean is true only when its int is 1.
     */
    public ScheduleProgram(Parcel in) {
        mId = in.readInt();
        mName = in.readString();
        mShortDesc = in.readString();
        mInfo = in.readString();
        // The cast works because writeToParcel stores each Date with writeSerializable. Changing
        // either side to another encoding breaks the other.
        mStartTime = (Date) in.readSerializable();
        mPreshowStartTime = (Date) in.readSerializable();
        mPostShowEndTime = (Date) in.readSerializable();
        mDurationMin = in.readLong();
        mPrize = in.readString();
        mImageUrl = in.readString();
        mDisplayName = in.readInt() == 1;
        mDisplayTime = in.readInt() == 1;
        mDisplayPrize = in.readInt() == 1;
        mDisplayShortDesc = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        // Zero tells Android that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mName);
        dest.writeString(mShortDesc);
        dest.writeString(mInfo);
        // The three dates are stored as serializable values, so a missing date stays null. The reader
        // rebuilds them with readSerializable().
        dest.writeSerializable(mStartTime);
        dest.writeSerializable(mPreshowStartTime);
        dest.writeSerializable(mPostShowEndTime);
        // Writes the raw minute count, not the seconds value from getDuration, so a round trip
        // keeps the unit unchanged.
        dest.writeLong(mDurationMin);
        dest.writeString(mPrize);
        dest.writeString(mImageUrl);
        // Each flag becomes 1 or 0, which the reader turns back with its == 1 test.
        dest.writeInt(mDisplayName ? 1 : 0);
        dest.writeInt(mDisplayTime ? 1 : 0);
        dest.writeInt(mDisplayPrize ? 1 : 0);
        dest.writeInt(mDisplayShortDesc ? 1 : 0);
    }

    /**
     * Android calls this to rebuild instances from a Parcel. createFromParcel hands the parcel
     * straight to the Parcel constructor.
     */
    public static final Creator<ScheduleProgram> CREATOR = new Creator<ScheduleProgram>() {
        @Override
        public ScheduleProgram createFromParcel(Parcel in) {
            return new ScheduleProgram(in);
        }

        @Override
        public ScheduleProgram[] newArray(int size) {
            return new ScheduleProgram[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        // Only ids are compared. Two programs both with id 7 but different names or times are
        // equal. A null or non-ScheduleProgram argument gives false.
        if (obj != null && obj instanceof ScheduleProgram) {
            return((ScheduleProgram)obj).getId() == mId;
        } else {
            return false;
        }
    }

    public int getId(){
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getShortDesc() {
        return mShortDesc;
    }

    @Override
    public String getDescription() {
        return mInfo;
    }

    @Override
    public Date getStartTime() { return mStartTime; }

    /**
     * Returns the same preshow start date as getPreshowStartTime.
     */
    @Override
    public Date getEarlyStartTime() {
        return mPreshowStartTime;
    }

    public Date getPreshowStartTime() { return mPreshowStartTime; }

    public Date getPostShowEndTime() { return mPostShowEndTime; }

    @Override
    public long getDuration() {
        // Converts stored minutes to seconds. A stored 30 returns 1800, and a stored 0 returns 0.
        return mDurationMin * 60;
    }

    @Override
    public String getPrize() {
        return mPrize;
    }

    /**
     * Returns the same image URL field as getImageUrl.
     */
    @Override
    public String getBrandImageUrl() {
        return mImageUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public boolean isDisplayName() {
        return mDisplayName;
    }

    public boolean isDisplayTime() {
        return mDisplayTime;
    }

    @Override
    public boolean isDisplayDesc() {
        return true;
    }

    public boolean isDisplayPrize() {
        return mDisplayPrize;
    }

    public boolean isDisplayShortDesc() {
        return mDisplayShortDesc;
    }

    @Override
    public String toString() {
        // The duration shown is getDuration in seconds, so a stored 45 prints as mDuration=2700.
        return "ScheduleProgram{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mShortDesc='" + mShortDesc + '\'' +
                ", mInfo='" + mInfo + '\'' +
                ", mStartTime=" + mStartTime +
                ", mPreshowStartTime=" + mPreshowStartTime +
                ", mPostShowEndTime=" + mPostShowEndTime +
                ", mDuration=" + getDuration() +
                ", mPrize=" + mPrize +
                ", mImageUrl='" + mImageUrl + '\'' +
                ", mDisplayName=" + mDisplayName +
                ", mDisplayTime=" + mDisplayTime +
                ", mDisplayPrize=" + mDisplayPrize +
                ", mDisplayShortDesc=" + mDisplayShortDesc +
                '}';
    }
}
