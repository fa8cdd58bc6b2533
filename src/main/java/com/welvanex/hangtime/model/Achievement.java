/*
 * Holds one achievement as delivered in JSON: Gson fills the fields through their serialized
 * names, and the object travels between Android components as a Parcelable. Whether the
 * achievement is done is never stored directly; it is inferred from whether completedDate has
 * text. That inferred flag then picks which image URL getImage returns and whether
 * getCompletedDate parses a date at all.
 */
package com.welvanex.hangtime.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntDef;

import com.google.gson.annotations.SerializedName;
import com.welvanex.hangtime.util.TimeUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.joda.time.DateTime;

public class Achievement implements Parcelable {
    /**
     * Only SIZE_THUMB is checked in getImage; SIZE_LARGE, or any other int, falls through to the
     * full-size image.
     */
    public static final int SIZE_THUMB = 0;
    public static final int SIZE_LARGE = 2;

    /**
     * Source retention means this only guides lint checks on callers; at runtime any int can still
     * be passed to getImage.
     */
    @IntDef(value = {SIZE_THUMB, SIZE_LARGE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AchievementImageSize {
    }

    public String name;
    public String description;
    @SerializedName("completed_graphic")
    public String completedImage;
    @SerializedName("incompleted_graphic")
    public String incompleteImage;
    @SerializedName("completed_graphic_thumbnail")
    public String completedImageThumb;
    @SerializedName("incompleted_graphic_thumbnail")
    public String incompleteImageThumb;
    @SerializedName("completed_date")
    public String completedDate;

    public Achievement() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so both lists must change
     * together. Each read has its own fallback to an empty string, so a failure on one field does
     * not stop the rest. A null that was written comes back as null, not as an empty string.
     */
    private Achievement(Parcel in) {
        try {
            this.name = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.name = "";
        }
        try {
            this.description = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.description = "";
        }
        try {
            this.completedImage = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.completedImage = "";
        }
        try {
            this.incompleteImage = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.incompleteImage = "";
        }
        try {
            this.completedImageThumb = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.completedImageThumb = "";
        }
        try {
            this.incompleteImageThumb = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.incompleteImageThumb = "";
        }
        try {
            this.completedDate = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.completedDate = "";
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.completedImage);
        dest.writeString(this.incompleteImage);
        dest.writeString(this.completedImageThumb);
        dest.writeString(this.incompleteImageThumb);
        dest.writeString(this.completedDate);
    }

    public static final Parcelable.Creator<Achievement> CREATOR = new Creator<Achievement>() {
        @Override
        public Achievement createFromParcel(Parcel source) {
            return new Achievement(source);
        }

        @Override
        public Achievement[] newArray(int size) {
            return new Achievement[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Both a null and an empty completedDate count as not completed.
     */
    public boolean isCompleted() {
        return !TextUtils.isEmpty(this.completedDate);
    }

    /**
     * Returns null for an incomplete achievement without parsing; otherwise the result depends on
     * TimeUtil understanding the server's date text.
     */
    public DateTime getCompletedDate() {
        return isCompleted() ? TimeUtil.parseStringToJoda(this.completedDate) : null;
    }

    /**
     * For SIZE_THUMB it returns the thumbnail that matches the completion state if that thumbnail
     * has text, and otherwise falls back to the full-size image for the same state. For example, a
     * completed achievement with an empty completedImageThumb gets completedImage. Large requests
     * ignore the thumbnail fields.
     */
    public String getImage(@AchievementImageSize int size) {
        if (size == SIZE_THUMB) {
            if (isCompleted() && !TextUtils.isEmpty(this.completedImageThumb)) {
                return this.completedImageThumb;
            } else if (!isCompleted() && !TextUtils.isEmpty(this.incompleteImageThumb)) {
                return this.incompleteImageThumb;
            }
        }

        return isCompleted() ? this.completedImage : this.incompleteImage;
    }
}
