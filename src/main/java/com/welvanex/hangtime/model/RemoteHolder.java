/*
 * Identifies the user who sent a game invite. Gson maps the user_id and user_name keys, and the
 * class supports both Serializable and Parcelable so the object can move between components either
 * way. The Parcel path writes and reads the two strings in the same order, and equality depends on
 * userId alone.
 */
package com.welvanex.hangtime.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.crashlytics.android.Crashlytics;
import com.google.gson.annotations.SerializedName;
import com.welvanex.hangtime.util.AppLog;

import java.io.Serializable;

/**
 * User info passed to the player during game invites to notify who sent the invite.
 */
public class RemoteHolder implements Serializable, Parcelable {

    public static final String TAG = "RemoteHolder";

    @SerializedName("user_id")
    public String userId;

    @SerializedName("user_name")
    public String userName;

    public RemoteHolder(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    /**
     * Starts both fields as empty strings rather than null, so equals can match a default instance
     * against another holder with an empty userId.
     */
    public RemoteHolder() {
        this.userId = "";
        this.userName = "";
    }

    /**
     * Both reads share one try, so a failure after userId has been read still resets both fields
     * to empty strings. The exception is logged through AppLog and also reported to Crashlytics.
     */
    private RemoteHolder(Parcel in) {
        try {
            this.userId = in.readString();
            this.userName = in.readString();
        } catch (Exception e) {
            AppLog.e(TAG, "RemoteHolder(Parcel)", e);
            Crashlytics.logException(e);
            this.userId = "";
            this.userName = "";
        }
    }

    public static final Creator<RemoteHolder> CREATOR = new Creator<RemoteHolder>() {
        @Override
        public RemoteHolder createFromParcel(Parcel in) {
            return new RemoteHolder(in);
        }

        @Override
        public RemoteHolder[] newArray(int size) {
            return new RemoteHolder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.userName);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof RemoteHolder)) {
            return false;
        }

        RemoteHolder rh = (RemoteHolder)obj;

        // A null userId never equals anything, not even another holder with a null userId.
        // userName is ignored, so two holders with the same id and different names are equal.
        return (this.userId != null)? this.userId.equals(rh.userId) : false;
    }

    @Override
    public String toString() {
        return String.format("{ userId:%1$s, userName:%2$s }", userId, userName);
    }
}
