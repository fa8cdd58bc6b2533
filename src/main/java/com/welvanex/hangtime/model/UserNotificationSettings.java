/*
 * Holds three on/off notification preferences for a User, read from JSON by Gson and copied by
 * Parcel, Java serialization or clone. The Parcel constructor and writeToParcel handle the three
 * flags in the same fixed order, so a flag added to one must be added to the other at the same
 * position.
 */
package com.welvanex.hangtime.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvanex.hangtime.util.ParcelUtil;

import java.io.Serializable;

public class UserNotificationSettings implements Serializable, Parcelable, Cloneable {
    public static final Creator<UserNotificationSettings> CREATOR = new Creator<UserNotificationSettings>() {
        @Override
        public UserNotificationSettings createFromParcel(Parcel in) {
            return new UserNotificationSettings(in);
        }

        @Override
        public UserNotificationSettings[] newArray(int size) {
            return new UserNotificationSettings[size];
        }
    };
    /**
     * Expose has no effect under the plain Gson that User.fromJson uses; it matters only when Gson
     * is set to require it.
     */
    @SerializedName("friend_request")
    @Expose
    public boolean friendRequest;
    @SerializedName("friend_accepted")
    @Expose
    public boolean friendAccept;
    @SerializedName("invited_to_hang")
    @Expose
    public boolean hangInvite;

    public UserNotificationSettings() {

    }

    /**
     * Private, so only CREATOR builds from a Parcel. A failed read prints a stack trace and leaves
     * that flag false.
     */
    private UserNotificationSettings(Parcel parcel) {
        try {
            this.friendRequest = ParcelUtil.readBoolean(parcel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.friendAccept = ParcelUtil.readBoolean(parcel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.hangInvite = ParcelUtil.readBoolean(parcel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A shallow copy is a full copy here because every field is a primitive boolean.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtil.writeBoolean(dest, this.friendRequest);
        ParcelUtil.writeBoolean(dest, this.friendAccept);
        ParcelUtil.writeBoolean(dest, this.hangInvite);
    }

    /**
     * Compares only the three flags.
     */
    @Override
    public boolean equals(@Nullable Object o) {
        if (o == null || !(o instanceof UserNotificationSettings)) {
            return false;
        }

        UserNotificationSettings other = (UserNotificationSettings) o;

        return friendRequest == other.friendRequest &&
                friendAccept == other.friendAccept &&
                hangInvite == other.hangInvite;
    }
}
