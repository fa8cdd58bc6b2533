/*
 * Carries one playback status message between the player and remote screens as a flat set of
 * string fields, filled by Gson from the JSON keys in each SerializedName or rebuilt from a
 * Parcel. writeToParcel and the private Parcel constructor must use the same twelve-field order,
 * because a Parcel holds bare values with no names; Android reaches that constructor through
 * CREATOR. The string constants are the values meant for contentType, playerState, playlistMode
 * and contentOrientation, grouped by marker annotations that exist only in source. equals compares
 * eleven of the fields and treats a null in any of this object's compared fields as not equal.
 */
package com.welvanex.hangtime.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Class used to pass messages between the Player/Remote UI.
 */
public class PlayerSync implements Parcelable {

    /**
     * Types of players available to send messages.
     */
    public static final String AUTOMATIC = "automatic";
    /**
     * Values for contentType, which travels under the JSON key player_type rather than
     * content_type.
     */
    public static final String ORIGINAL = "original";

    /**
     * Player states.
     */
    public static final String PLAYING = "playing";
    public static final String PAUSED = "paused";
    public static final String BUFFERING = "buffering";
    public static final String UNSTARTED = "unstarted";
    public static final String VIDEO_CUED = "video_cued";
    public static final String ENDED = "ended";
    /**
     * SOURCE retention drops this annotation at compile time, so it only marks which String
     * constants a field or parameter is meant to hold and enforces nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HTPlayerState {}

    /** Values for playlist_mode. */
    public static final String CLIENT = "client";
    public static final String SERVER = "server";
    /**
     * Marks the CLIENT and SERVER values meant for playlistMode.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlaylistMode {}

    /**
     * Types of content orientation.
     */
    public static final String LANDSCAPE = "landscape";
    public static final String PORTRAIT = "portrait";
    public static final String UNKNOWN = "unknown";

    /**
     * Marks the orientation constants; isContentPortrait tests only for PORTRAIT.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContentOrientation {}

    /** The type of player impacted by this PlayerSync object. */
    @SerializedName("player_type")
    public String contentType;

    /** The media server used for the contentId value. */
    @SerializedName("media_server")
    public String mediaServer;

    /** This is the remote's unique identifier for the current video. */
    @SerializedName("content_id")
    public String contentId;

    /** The stream type the player is using. */
    @SerializedName("delivery_type")
    public String deliveryType;

    /** The time that playback started at on the server side. */
    @SerializedName("scheduled")
    public String serverStartTime;

    /** Used by the client to calculate where the playhead should currently show. */
    @SerializedName("offset")
    public String offset;

    /** The current HTPlayerState state for this object's content. */
    @SerializedName("player_state")
    public String playerState;

    /** The length of the video. */
    @SerializedName("content_duration")
    public String contentDuration;

    /** A PlaylistMode value indicating which playlist type (if any) this content belongs to. */
    @SerializedName("playlist_mode")
    public String playlistMode;

    /** The unique id assigned by the server for the playlist containing this content. */
    @SerializedName("playlist_id")
    public String playlistId;

    @SerializedName("content_title")
    public String contentTitle;

    /** The orientation of the video's dimensions. */
    @SerializedName("content_orientation")
    public String contentOrientation;

    /**
     * Leaves every field null, and Gson can use it before setting the fields from JSON.
     */
    public PlayerSync() {}

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Each read has its own try,
     * so a failed read sets only that field to an empty string and the later reads still run; some
     * catches print the stack trace and the others set the field silently.
     */
    private PlayerSync(Parcel in) {
        try {
            this.contentType = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.contentType = "";
        }

        try {
            this.mediaServer = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.mediaServer = "";
        }

        try {
            this.contentId = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.contentId = "";
        }

        try {
            this.deliveryType = in.readString();
        } catch (Exception e) {
            this.deliveryType = "";
        }

        try {
            this.serverStartTime = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.serverStartTime = "";
        }

        try {
            this.offset = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.offset = "";
        }

        try {
            this.playerState = in.readString();
        } catch (Exception e) {
            this.playerState = "";
        }

        try {
            this.contentDuration = in.readString();
        } catch (Exception e) {
            this.contentDuration = "";
        }

        try {
            this.playlistMode = in.readString();
        } catch (Exception e) {
            this.playlistMode = "";
        }

        try {
            this.playlistId = in.readString();
        } catch (Exception e) {
            this.playlistId = "";
        }

        try {
            this.contentTitle = in.readString();
        } catch (Exception e) {
            this.contentTitle = "";
        }

        try {
            this.contentOrientation = in.readString();
        } catch (Exception e) {
            this.contentOrientation = "";
        }
    }

    /**
     * TextUtils.isEmpty handles null and the empty string first, so an unset orientation returns
     * false without calling equals; LANDSCAPE and UNKNOWN also give false, and only the exact
     * lowercase "portrait" gives true.
     */
    public boolean isContentPortrait() {
        return !TextUtils.isEmpty(this.contentOrientation) && this.contentOrientation.equals(PORTRAIT);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.contentType);
        dest.writeString(this.mediaServer);
        dest.writeString(this.contentId);
        dest.writeString(this.deliveryType);
        dest.writeString(this.serverStartTime);
        dest.writeString(this.offset);
        dest.writeString(this.playerState);
        dest.writeString(this.contentDuration);
        dest.writeString(this.playlistMode);
        dest.writeString(this.playlistId);
        dest.writeString(this.contentTitle);
        dest.writeString(this.contentOrientation);
    }

    /**
     * Android calls createFromParcel when unmarshalling a single object and newArray when it needs
     * a typed array of this class.
     */
    public static final Creator<PlayerSync> CREATOR = new Creator<PlayerSync>() {
        @Override
        public PlayerSync createFromParcel(Parcel in) {
            return new PlayerSync(in);
        }

        @Override
        public PlayerSync[] newArray(int size) {
            return new PlayerSync[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        // Returns false at once when the argument is not a PlayerSync or when any of this object's
        // eleven compared fields is null, so two messages with a null field never compare equal,
        // even if every other field matches. contentOrientation is neither checked nor compared.
        if (obj == null || !(obj instanceof PlayerSync) || this.contentType == null || this.mediaServer == null
                || this.contentId == null
                || this.deliveryType == null || this.serverStartTime == null || this.offset == null
                || this.playerState == null || this.contentDuration == null || this.playlistMode == null
                || this.playlistId == null || this.contentTitle == null) {
            return false;
        }

        // Fields of other may still be null; String.equals then returns false rather than
        // throwing.
        PlayerSync other = (PlayerSync)obj;
        return this.contentType.equals(other.contentType) && this.mediaServer.equals(other.mediaServer)
                && this.contentId.equals(other.contentId) && this.deliveryType.equals(other.deliveryType)
                && this.serverStartTime.equals(other.serverStartTime) && this.offset.equals(other.offset)
                && this.playerState.equals(other.playerState) && this.contentDuration.equals(other.contentDuration)
                && this.playlistMode.equals(other.playlistMode) && this.playlistId.equals(other.playlistId)
                && this.contentTitle.equals(other.contentTitle);
    }
}
