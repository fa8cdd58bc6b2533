/*
 * Describes a hang as delivered in JSON: its permissions, description, member and active counts,
 * host and name flags, channel number, category, owner, featured flag, id and image. Every field
 * except channel is kept as a String, including the values that look numeric or boolean. The
 * object is Parcelable, and the parcel layout is one fixed sequence shared by the read and write
 * sides.
 */
package com.welvanex.hangtime.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Values such as number_of_members and isFeatured stay as raw strings, so callers must parse them
 * themselves.
 */
public class DefaultHang implements Parcelable {
    @SerializedName("permissions")
    public String permissions;
    @SerializedName("description")
    public String description;
    @SerializedName("number_of_members")
    public String number_of_members;
    @SerializedName("display_hang_host")
    public String display_hang_host;
    @SerializedName("name")
    public String name;
    @SerializedName("channel")
    public int channel;
    @SerializedName("display_hang_name")
    public String display_hang_name;
    @SerializedName("category")
    public String category;
    @SerializedName("owner")
    public String owner;
    @SerializedName("isFeatured")
    public String isFeatured;
    @SerializedName("id")
    public String id;
    @SerializedName("number_active")
    public String number_active;
    @SerializedName("image")
    public String image;

    public DefaultHang() {
    }

    /**
     * Each read is wrapped separately so a failure on one field does not stop the rest. The first
     * five fields (permissions through name) get no fallback and stay null on failure. The later
     * strings fall back to an empty string, and channel falls back to 0.
     */
    private DefaultHang(Parcel in) {
        try {
            this.permissions = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.description = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.number_of_members = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.display_hang_host = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.name = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // channel is the only int and sits sixth in the stream, between name and
        // display_hang_name. Moving it on only one side would shift every later field.
        try {
            this.channel = in.readInt();
        } catch (Exception e) {
            e.printStackTrace();
            this.channel = 0;
        }
        try {
            this.display_hang_name = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.display_hang_name = "";
        }
        try {
            this.category = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.category = "";
        }
        try {
            this.owner = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.owner = "";
        }
        try {
            this.isFeatured = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.isFeatured = "";
        }
        try {
            this.id = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.id = "";
        }
        try {
            this.number_active = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.number_active = "";
        }
        try {
            this.image = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.image = "";
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must be read at the same position in the Parcel constructor, or every
     * field after it is read into the wrong member.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.permissions);
        dest.writeString(this.description);
        dest.writeString(this.number_of_members);
        dest.writeString(this.display_hang_host);
        dest.writeString(this.name);
        dest.writeInt(this.channel);
        dest.writeString(this.display_hang_name);
        dest.writeString(this.category);
        dest.writeString(this.owner);
        dest.writeString(this.isFeatured);
        dest.writeString(this.id);
        dest.writeString(this.number_active);
        dest.writeString(this.image);
    }

    public static final Creator<DefaultHang> CREATOR = new Creator<DefaultHang>() {
        @Override
        public DefaultHang createFromParcel(Parcel source) {
            return new DefaultHang(source);
        }

        @Override
        public DefaultHang[] newArray(int size) {
            return new DefaultHang[size];
        }
    };
}
