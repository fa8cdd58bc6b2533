/*
 * Carries a deep-link target as three strings: a type, its content and the id of the sender. It
 * can be built directly or rebuilt from a Parcel. Equality compares all three fields.
 */
package com.welvanex.hangtime.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Deeplink implements Parcelable {
    public String type;
    public String content;
    public String sender_id;


    /**
     * Copies the three arguments as given, nulls included.
     */
    public Deeplink( String type, String content, String sender_id) {
        try {
            this.type = type;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.content = content;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.sender_id = sender_id;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads type, content and sender_id in the order writeToParcel writes them. Each falls back to
     * an empty string if its read throws.
     */
    private Deeplink(Parcel in) {
        try {
            this.type = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.type = "";
        }
        try {
            this.content = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.content = "";
        }
        try {
            this.sender_id = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.sender_id = "";
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.content);
        dest.writeString(this.sender_id);
    }

    public static final Creator<Deeplink> CREATOR = new Creator<Deeplink>() {
        @Override
        public Deeplink createFromParcel(Parcel source) {
            return new Deeplink(source);
        }

        @Override
        public Deeplink[] newArray(int size) {
            return new Deeplink[size];
        }
    };

    /**
     * Returns false when any of this object's own fields is null, even against an identical
     * object. Otherwise all three fields must match exactly.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof Deeplink) ||
                this.type == null || this.content == null || this.sender_id == null)
            return false;

        return this.type.equals(((Deeplink) obj).type) && this.content.equals(((Deeplink) obj).content) && this.sender_id.equals(((Deeplink) obj).sender_id);
    }
}
