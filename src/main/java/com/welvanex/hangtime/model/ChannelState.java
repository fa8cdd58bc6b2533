/*
 * Snapshot of one channel as sent in JSON: its id, a timestamp, the video now playing, how many
 * are present, and how often a client should poll. It is Parcelable, and the nested ScheduledVideo
 * is parceled with it. Two snapshots count as the same only when both the channel id and the
 * timestamp match.
 */
package com.welvanex.hangtime.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ChannelState implements Parcelable {
    @SerializedName("id")
    public String channelId;
    public String timestamp;
    @SerializedName("current_video")
    public ScheduledVideo currentVideo;
    public int occupancy;
    @SerializedName("client_refresh_rate")
    public int pollInterval;

    public ChannelState() {
    }

    /**
     * The read order mirrors writeToParcel field for field. Each field falls back separately on
     * failure. pollInterval falls back to 1000, while a ChannelState built with the no-arg
     * constructor starts with 0.
     */
    private ChannelState(Parcel in) {
        try {
            this.channelId = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.channelId = "";
        }
        try {
            this.timestamp = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.timestamp = "";
        }
        try {
            // Uses ScheduledVideo's own class loader so the nested Parcelable can be rebuilt.
            // Because it is written with writeParcelable, a null currentVideo round-trips as null.
            this.currentVideo = in.readParcelable(ScheduledVideo.class.getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
            this.currentVideo = null;
        }
        try {
            this.occupancy = in.readInt();
        } catch (Exception e) {
            e.printStackTrace();
            this.occupancy = 0;
        }
        try {
            this.pollInterval = in.readInt();
        } catch (Exception e) {
            e.printStackTrace();
            this.pollInterval = 1000;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.channelId);
        dest.writeString(this.timestamp);
        dest.writeParcelable(this.currentVideo, flags);
        dest.writeInt(this.occupancy);
        dest.writeInt(this.pollInterval);
    }

    public static final Creator<ChannelState> CREATOR = new Creator<ChannelState>() {
        @Override
        public ChannelState createFromParcel(Parcel source) {
            return new ChannelState(source);
        }

        @Override
        public ChannelState[] newArray(int size) {
            return new ChannelState[size];
        }
    };

    /**
     * An instance with an empty channelId or timestamp equals nothing, not even itself. Otherwise
     * the result matches on both fields, so the same channel at a different timestamp is a
     * different state.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ChannelState) ||
                TextUtils.isEmpty(channelId) || TextUtils.isEmpty(timestamp))
            return false;

        return channelId.equals(((ChannelState) obj).channelId) && timestamp.equals(((ChannelState) obj).timestamp);
    }

    /**
     * Hashes the same two fields that equals compares, with null counted as 0, which keeps equal
     * states in the same hash bucket.
     */
    @Override
    public int hashCode() {
        int result = channelId != null ? channelId.hashCode() : 0;
        return 31 * result + (timestamp != null ? timestamp.hashCode() : 0);
    }
}
