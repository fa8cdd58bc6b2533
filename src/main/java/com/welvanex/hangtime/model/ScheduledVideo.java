/*
 * Pairs a ThorVideo with its schedule string, stream name, pause point and channel id, filled from
 * JSON and passed between components as a Parcelable. The parcel carries only the video,
 * virtualStartTime, streamName and pausedAt. timeWillPlay, timeWillPlayDateTime and channelId are
 * not written, so they are null after a parcel round trip.
 */
package com.welvanex.hangtime.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class ScheduledVideo implements Parcelable {

    public ThorVideo video;

    @SerializedName("scheduled")
    public String virtualStartTime;

    public String timeWillPlay;
    public DateTime timeWillPlayDateTime;

    @SerializedName("stream_name")
    public String streamName;

    @SerializedName("video_paused_at")
    public String pausedAt;

    @SerializedName("channel")
    public String channelId;

    public ScheduledVideo() {
    }

    /**
     * Reads in the order writeToParcel writes. Each read is wrapped in its own try, so a failure
     * substitutes an empty ThorVideo or "" and construction goes on. Only the streamName failure
     * is swallowed without printing a trace.
     */
    private ScheduledVideo(Parcel in) {

        try {
            this.video = in.readParcelable(ThorVideo.class.getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
            this.video = new ThorVideo();
        }

        try {
            this.virtualStartTime = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.virtualStartTime = "";
        }

        try {
            this.streamName = in.readString();
        } catch (Exception e) {
            this.streamName = "";
        }

        try {
            this.pausedAt = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.pausedAt = "";
        }
    }

    public static final Parcelable.Creator<ScheduledVideo> CREATOR = new Parcelable.Creator<ScheduledVideo>() {
        public ScheduledVideo createFromParcel(Parcel in) {
            return new ScheduledVideo(in);
        }

        public ScheduledVideo[] newArray(int size) {
            return new ScheduledVideo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(video, flags);
        dest.writeString(virtualStartTime);
        dest.writeString(streamName);
        dest.writeString(pausedAt);
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only when both the schedule string and the video id match. The result is false
        // whenever this object's schedule string, video or video id is null, even when it is
        // compared with itself.
        if (obj != null && obj instanceof ScheduledVideo && this.virtualStartTime != null
                && this.video != null && this.video.id != null) {
            return this.virtualStartTime.equals(((ScheduledVideo)obj).virtualStartTime)
                    && ((ScheduledVideo)obj).video != null
                    && this.video.id.equals(((ScheduledVideo)obj).video.id);
        }
        return false;
    }

}
