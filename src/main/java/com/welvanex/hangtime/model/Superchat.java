/*
 * A Chat that adds a display duration read from JSON. In a parcel it sits after all of the
 * parent's data, so both sides call the parent first and then handle the int.
 */
package com.welvanex.hangtime.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welvanex.hangtime.util.AppLog;

public class Superchat extends Chat {

    public static final String TAG = "Superchat";

    /**
     * Starts at -1, and the Parcel constructor resets it to -1 when reading the int fails.
     */
    @SerializedName("display_duration")
    public int displayDuration = -1;

    protected Superchat(Parcel in) {
        super(in);

        try {
            this.displayDuration = in.readInt();
        } catch (Exception e) {
            AppLog.e(TAG, "Exception reading displayDuration", e);
            this.displayDuration = -1;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes first so the int lands where the constructor reads it, after
        // super(in).
        super.writeToParcel(dest, flags);
        dest.writeInt(this.displayDuration);
    }

    public static final Parcelable.Creator<Superchat> CREATOR = new Parcelable.Creator<Superchat>() {
        public Superchat createFromParcel(Parcel in) {
            return new Superchat(in);
        }

        public Superchat[] newArray(int size) {
            return new Superchat[size];
        }
    };

}
