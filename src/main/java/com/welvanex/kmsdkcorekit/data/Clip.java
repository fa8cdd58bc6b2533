/*
 * Holds one clip record, filled from JSON by Gson through the @SerializedName keys and passed
 * between Android components as a Parcelable. It has two parcel formats: its own writeToParcel and
 * Clip(Parcel) pair, reached through CREATOR, and the Clip$$Parcelable wrapper, which writes the
 * fields in a different order. Data written by one format must be read back by its own
 * counterpart.
 */
package com.welvanex.kmsdkcorekit.data;

import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Clip implements Parcelable {
    @SerializedName("id")
    @Expose
    public int clipId;

    @SerializedName("event_id")
    @Expose
    public int eventId;

    @SerializedName("user_id")
    @Expose
    public int userId;

    @SerializedName("text")
    @Expose
    public String clipDescription;

    @SerializedName("media_id")
    @Expose
    public String mediaId;

    /**
     * Times are kept as the raw JSON strings; nothing here parses them.
     */
    @SerializedName("start_time")
    @Expose
    public String clipStartTime;

    @SerializedName("end_time")
    @Expose
    public String clipEndTime;

    @SerializedName("time")
    @Expose
    public String clipCreatedTime;

    @SerializedName("modified")
    @Expose
    public String clipLastModifiedTime;

    @SerializedName("user")
    @Expose
    public String userName;

    @SerializedName("stream")
    @Expose
    public String streamName;

    @SerializedName("files")
    @Expose
    public List<String> files;

    @SerializedName("file_urls")
    @Expose
    public List<String> file_urls;

    /**
     * Handles parcels in Clip's own format by passing them to the protected constructor.
     */
    public static final Creator<Clip> CREATOR = new Creator<Clip>() {
        @Override
        public Clip createFromParcel(android.os.Parcel in) {
            return new Clip(in);
        }

        @Override
        public Clip[] newArray(int size) {
            return new Clip[size];
        }
    };

    /**
     * Clip$$Parcelable.read needs this no-argument constructor, since it creates an empty Clip and
     * then assigns each field.
     */
    public Clip() {}

    public int getClipId() {
        return clipId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // Parcel reads are positional, so this order must match the constructor below exactly;
        // reordering either side shifts every later value into the wrong field.
        dest.writeInt(clipId);
        dest.writeInt(eventId);
        dest.writeInt(userId);
        dest.writeString(clipDescription);
        dest.writeString(mediaId);
        dest.writeString(clipStartTime);
        dest.writeString(clipEndTime);
        dest.writeString(clipCreatedTime);
        dest.writeString(clipLastModifiedTime);
        dest.writeString(userName);
        dest.writeString(streamName);
        dest.writeStringList(files);
        dest.writeStringList(file_urls);
    }

    protected Clip(android.os.Parcel in) {
        clipId = in.readInt();
        eventId = in.readInt();
        userId = in.readInt();
        clipDescription = in.readString();
        mediaId = in.readString();
        clipStartTime = in.readString();
        clipEndTime = in.readString();
        clipCreatedTime = in.readString();
        clipLastModifiedTime = in.readString();
        userName = in.readString();
        streamName = in.readString();
        // Each list is created before readStringList fills it, so files and file_urls are never
        // null after reading, even if they were null when written.
        files = new ArrayList<>();
        in.readStringList(files);
        file_urls = new ArrayList<>();
        in.readStringList(file_urls);
    }
}
