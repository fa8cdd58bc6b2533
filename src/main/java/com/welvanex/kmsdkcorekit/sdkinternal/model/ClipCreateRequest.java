/*
 * Request body for creating a clip. Gson maps each public field to the JSON key in its
 * @SerializedName, and Parcelable lets Android carry the same object between components. The
 * Parcel constructor and writeToParcel must handle the fields in one fixed order: eight strings,
 * then the int rank. A Parcel is read back sequentially, so any mismatch shifts every later field.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ClipCreateRequest implements Parcelable {

    @SerializedName("your_user_name")
    public String username;
    @SerializedName("eventId")
    public String eventId;
    @SerializedName("text")
    public String presetText;
    @SerializedName("time")
    public String time;
    @SerializedName("modified")
    public String modified;
    @SerializedName("start_time")
    public String clipStartTime;
    @SerializedName("end_time")
    public String clipEndTime;
    @SerializedName("stream")
    public String clipStream;
    @SerializedName("rank")
    public int rank;

    /**
     * Empty constructor. Fields are assigned afterwards, by hand or by Gson when deserialising.
     */
    @SuppressWarnings("unused")
    public ClipCreateRequest()
    {

    }

    /**
     * Reads in exactly the order writeToParcel writes. A new field must go at the same position in
     * both methods, otherwise rank would read string data.
     */
    protected ClipCreateRequest(Parcel in) {
        username        = in.readString();
        eventId         = in.readString();
        presetText      = in.readString();
        time            = in.readString();
        modified        = in.readString();
        clipStartTime   = in.readString();
        clipEndTime     = in.readString();
        clipStream      = in.readString();
        rank            = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances, or arrays of them, from a
     * Parcel.
     */
    public static final Creator<ClipCreateRequest> CREATOR = new Creator<ClipCreateRequest>() {
        @Override
        public ClipCreateRequest createFromParcel(Parcel in) {
            return new ClipCreateRequest(in);
        }

        @Override
        public ClipCreateRequest[] newArray(int size) {
            return new ClipCreateRequest[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(eventId);
        dest.writeString(presetText);
        dest.writeString(time);
        dest.writeString(modified);
        dest.writeString(clipStartTime);
        dest.writeString(clipEndTime);
        dest.writeString(clipStream);
        dest.writeInt(rank);
    }
}
