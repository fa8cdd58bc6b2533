/*
 * Request body for editing a clip. It carries only the text, time, modified marker and clip start
 * and end, with no user, event, stream or rank. Gson uses the @SerializedName keys, and the
 * Parcelable methods write and read the five strings in one fixed order.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ClipEditRequest implements Parcelable {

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

    @SuppressWarnings("unused")
    public ClipEditRequest()
    {

    }

    /**
     * Order must match writeToParcel: text, time, modified, start time, end time. Swapping two
     * lines here silently swaps the values.
     */
    protected ClipEditRequest(Parcel in) {
        presetText      = in.readString();
        time            = in.readString();
        modified        = in.readString();
        clipStartTime   = in.readString();
        clipEndTime     = in.readString();
    }

    /**
     * Android uses this static factory to recreate the request from a Parcel.
     */
    public static final Creator<ClipEditRequest> CREATOR = new Creator<ClipEditRequest>() {
        @Override
        public ClipEditRequest createFromParcel(Parcel in) {
            return new ClipEditRequest(in);
        }

        @Override
        public ClipEditRequest[] newArray(int size) {
            return new ClipEditRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(presetText);
        dest.writeString(time);
        dest.writeString(modified);
        dest.writeString(clipStartTime);
        dest.writeString(clipEndTime);
    }
}
