/*
 * Holds one video record as Gson maps it from JSON keys, and carries it between Android components
 * as a Parcel. writeToParcel and the private Parcel constructor must handle the fields in the same
 * order, because a Parcel stores values without names. CREATOR is the only route into that
 * constructor. getThumbnailUrl picks the most specific non-empty thumbnail URL for a requested
 * size.
 */
package com.welvanex.hangtime.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.welvanex.hangtime.util.ParcelUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class ThorVideo implements Parcelable {
    public String id;
    public String title;

    @SerializedName("source_id")
    public String sourceId;

    @SerializedName("content_type")
    public String contentType;

    // region Thumbnail
    @SerializedName(value = "thumbnail", alternate = { "thumbnail_url" })
    public String thumbnailUrl;

    @SerializedName("thumbnail_640x320")
    public String thumbnailMediumUrl;

    @SerializedName("thumbnail_400x225")
    public String thumbnailSmallUrl;
    // endregion

    @SerializedName("start_date")
    public String startTime;

    @SerializedName("end_date")
    public String endTime;

    @SerializedName("effective_video_start_time")
    public String virtualStartTime;

    @SerializedName("video_paused_at")
    public String pausedAt;

    @SerializedName("stream_name")
    public String streamName;

    public String duration;

    public List<ThorTag> tags;

    @SerializedName("description")
    public String description;

    // region Thumbnail Sizes
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ SIZE_SMALL, SIZE_MEDIUM, SIZE_LARGE })
    public @interface ThumbnailSize {}

    /**
     * Lint checks callers against these through ThumbnailSize, and getThumbnailUrl treats any
     * value other than SIZE_SMALL or SIZE_MEDIUM the same as SIZE_LARGE.
     */
    public static final int SIZE_SMALL = 0;
    public static final int SIZE_MEDIUM = 1;
    public static final int SIZE_LARGE = 2;
    // endregion

    public ThorVideo() {
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order is the format: the Parcel constructor reads these fifteen entries in
        // exactly this sequence, so adding, removing or reordering a field here needs the same
        // change there.
        out.writeString(id);
        out.writeString(title);
        out.writeString(sourceId);
        out.writeString(contentType);
        out.writeString(thumbnailUrl);
        // Small is written before medium, the reverse of the field declarations, and the reader
        // follows the same order.
        out.writeString(thumbnailSmallUrl);
        out.writeString(thumbnailMediumUrl);
        out.writeString(startTime);
        out.writeString(endTime);
        // The list goes through ParcelUtil and is read back by the matching createTypedArrayList
        // call with ThorTag.CREATOR.
        ParcelUtil.writeTypedList(out, tags);
        out.writeString(description);
        out.writeString(virtualStartTime);
        out.writeString(pausedAt);
        out.writeString(streamName);
        out.writeString(duration);
    }

    public static final Parcelable.Creator<ThorVideo> CREATOR = new Parcelable.Creator<ThorVideo>() {
        public ThorVideo createFromParcel(Parcel in) {
            // The constructor is private, so unparceling can only happen through this creator.
            return new ThorVideo(in);
        }

        public ThorVideo[] newArray(int size) {
            return new ThorVideo[size];
        }
    };

    /**
     * If a read throws, that field falls back to an empty string, or an empty tag list, so one bad
     * field does not abort unparceling. The description read and the reads after it have no such guard.
     */
    private ThorVideo(Parcel in) {
        try {
            id = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            id = "";
        }

        try {
            title = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            title = "";
        }

        try {
            sourceId = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            sourceId = "";
        }

        try {
            contentType = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            contentType = "";
        }

        try {
            thumbnailUrl = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            thumbnailUrl = "";
        }

        try {
            thumbnailSmallUrl = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            thumbnailSmallUrl = "";
        }

        try {
            thumbnailMediumUrl = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            thumbnailMediumUrl = "";
        }

        try {
            startTime = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            startTime = "";
        }

        try {
            endTime = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            endTime = "";
        }

        try {
            tags = ParcelUtil.createTypedArrayList(in, ThorTag.CREATOR);
        } catch (Exception e) {
            e.printStackTrace();
            tags = new ArrayList<>();
        }

        description = in.readString();
        virtualStartTime = in.readString();
        pausedAt = in.readString();
        streamName = in.readString();
        duration = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || !(other instanceof ThorVideo)) {
            return false;
        }

        // Identity is the id alone: two videos with the same id are equal whatever their other
        // fields hold. A video with a null id is equal to nothing, itself included.
        if (id != null) {
            return id.equals(((ThorVideo) other).id);
        }

        return false;
    }

    @Nullable
    public String getThumbnailUrl(@ThumbnailSize int size) {
        // There is no break between cases. For SIZE_SMALL with an empty small URL, control falls
        // into the medium check and returns the medium URL if it is set. SIZE_MEDIUM starts at
        // that check. SIZE_LARGE skips both and goes straight to thumbnailUrl.
        switch (size) {
            case SIZE_SMALL:
                if (!TextUtils.isEmpty(thumbnailSmallUrl)) {
                    return thumbnailSmallUrl;
                }

            case SIZE_MEDIUM:
                if (!TextUtils.isEmpty(thumbnailMediumUrl)) {
                    return thumbnailMediumUrl;
                }
        }

        if (!TextUtils.isEmpty(thumbnailUrl)) {
            return thumbnailUrl;
        }

        // This is reached when every URL checked for the requested size is null or empty.
        return null;
    }
}
