/*
 * A tag of id and name that can be passed as a Parcelable, with two tags equal when their ids
 * match.
 */
package com.welvanex.hangtime.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ThorTag implements Parcelable {
    public String id;
    public String name;

    /**
     * This Parcel constructor is the only one declared. It reads id then name, matching
     * writeToParcel, and uses "" for any read that throws.
     */
    private ThorTag(Parcel in) {
        try {
            this.id = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.id = "";
        }

        try {
            this.name = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.name = "";
        }
    }

    public static final Parcelable.Creator<ThorTag> CREATOR = new Parcelable.Creator<ThorTag>() {
        public ThorTag createFromParcel(Parcel in) {
            return new ThorTag(in);
        }

        public ThorTag[] newArray(int size) {
            return new ThorTag[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    @Override
    public boolean equals(Object obj) {
        // A null id on this tag makes the result false, even when it is compared with itself.
        if (obj != null && obj instanceof ThorTag && this.id != null) {
            return this.id.equals(((ThorTag)obj).id);
        }
        return false;
    }

}
