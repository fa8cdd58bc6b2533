/*
 * Holds one event as Gson reads it from JSON, with each @SerializedName giving the JSON key. Its
 * public fields are read and written directly by the Parceler wrappers of this package when an
 * event is passed between components. Nested static classes hold the channel, video sources, media
 * servers, player control flags, tabs, widgets with their layout addons, and clickables. The int
 * status the player reads is kept apart from the JSON opstatus string. statusEnum changes only
 * through updateStatus, which maps that string through parseStatus; until then it is 0, which
 * equals STATUS_WARM_UP. The getters add small null-safe fallbacks, such as the media id falling
 * back to the event id.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.data;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.parceler.Parcel;

/**
 * Event data, deserialized with Gson and passed around with Parceler.
 */
@Parcel
public class Event {

    @Expose
    @SerializedName("media_encrypt_key")
    public String mediaEncryptionKey;

    @Expose
    @SerializedName("live_viewers")
    public int liveViews;

    @Expose
    @SerializedName("featured")
    public boolean featured;

    @Expose
    @SerializedName("playercontrols")
    public VideoControlOptions videoControlOptions;

    @Expose
    @SerializedName("channel")
    public Channel channel;

    @Expose
    @SerializedName("videos")
    public List<VideoSource> videoSources;

    @Expose
    @SerializedName("video_start_time")
    public String mVideoStartTime;

    @Expose
    @SerializedName("widgets")
    public List<Widget> widgets;

    @Expose
    @SerializedName("media_id")
    public String mediaId;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("is_loki")
    public boolean isLoki;

    @Expose
    @SerializedName("archive_views")
    public int archiveViews;

    @Expose
    @SerializedName("opstatus")
    public String opStatus;

    /**
     * No JSON key maps here; it holds one of the Status constants, is carried by the parcel
     * wrapper, and defaults to 0, the same value as STATUS_WARM_UP.
     */
    public int statusEnum;

    @Expose
    @SerializedName("owned_by")
    public String mOwnedBy;

    @Expose
    @SerializedName("start_time")
    public String startTime;

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("channel_id")
    public String channelId;

    @Expose
    @SerializedName("data_url")
    public String dataUrl;

    @Expose
    @SerializedName("media_servers")
    public List<MediaServer> mediaServers;

    @Expose
    @SerializedName("thumbnail")
    public String thumbnail;

    @Expose
    @SerializedName("visibility")
    public String visibility;

    @Expose
    @SerializedName("clickables")
    public HashMap<String, ClickableData> mClickables;

    @Expose
    @SerializedName("vtabs")
    public List<VideoTab> videoTabs;

    @Expose
    @SerializedName("diaginfo_interval")
    public int diagInfoInterval;

    @Expose
    @SerializedName("shareUrl")
    public String shareUrl;

    @Expose
    @SerializedName("end_time")
    public String endTime;

    /**
     * The numbers do not follow the event's lifecycle (ARCHIVED is 3, COMPLETED is 6), so compare
     * statuses only for equality, never with < or >.
     */
    public static final int STATUS_WARM_UP = 0;
    public static final int STATUS_PREGAME = 1;
    public static final int STATUS_LIVE = 2;
    public static final int STATUS_COMPLETED = 6;
    public static final int STATUS_TESTING = 5;
    public static final int STATUS_ARCHIVING = 4;
    public static final int STATUS_ARCHIVED = 3;
    public static final int STATUS_UNAVAILABLE = -1; // Not known

    // Emf opstatus values
    public static final String OP_STATUS_ABANDONED = "abandoned";
    /**
     * Not every string here has its own status: parseStatus turns abandoned, created, error,
     * inactive and unknown into STATUS_UNAVAILABLE.
     */
    public static final String OP_STATUS_ARCHIVED = "archived";
    public static final String OP_STATUS_ARCHIVING = "archiving";
    public static final String OP_STATUS_COMPLETE = "complete";
    public static final String OP_STATUS_COMPLETED = "completed";
    public static final String OP_STATUS_CREATED = "created";
    public static final String OP_STATUS_ERROR = "error";
    public static final String OP_STATUS_INACTIVE = "inactive";
    public static final String OP_STATUS_IN_PROGRESS = "in-progress";
    public static final String OP_STATUS_PREGAME = "pregame";
    public static final String OP_STATUS_TESTING = "testing";
    public static final String OP_STATUS_UNKNOWN = "unknown";
    public static final String OP_STATUS_WARMUP = "warmup";

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATUS_WARM_UP, STATUS_PREGAME, STATUS_LIVE, STATUS_COMPLETED,
            STATUS_TESTING, STATUS_ARCHIVING, STATUS_ARCHIVED, STATUS_UNAVAILABLE})
    public @interface Status {
    }

    public String getId() {
        return id;
    }

    public String getMediaId() {
        // Uses the event id when no separate media id was given; for example, with mediaId null
        // and id "42" this returns "42".
        return mediaId == null ? id : mediaId;
    }

    /**
     * The status that determines how the player shows itself - ie. live, archived, warm up, pre-game.
     */
    public @Status int getStatus() {
        // Returns the value updateStatus last stored, or 0 (STATUS_WARM_UP) if it was never
        // called, regardless of the opStatus field.
        return statusEnum;
    }

    public String getOpStatus() {
        return opStatus;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        // Null when the event carries no channel object, even if channelId is set.
        return channel != null ? channel.name : null;
    }

    public String getTitle() {
        return title;
    }

    public String getMediaEncryptionKey() {
        // Gives an empty string in place of null, so callers can pass the key on without a null
        // check.
        return mediaEncryptionKey == null ? "" : mediaEncryptionKey;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    /**
     * The id of the event's owner
     */
    public String getOwnerId() {
        return mOwnedBy;
    }

    public String getVideoStartTime() {
        return mVideoStartTime;
    }

    //region Widgets, VideoOptions and Video Tabs

    public List<Widget> getWidgets() {
        return widgets;
    }

    public List<VideoTab> getVideoTabs() {
        return videoTabs;
    }

    public List<VideoSource> getVideoSources() {
        return videoSources;
    }

    public List<MediaServer> getMediaServers() {
        return mediaServers;
    }

    public Map<String, Event.ClickableData> getClickables() {
        return mClickables;
    }

    public int getDiagInfoInterval() {
        return diagInfoInterval;
    }

    public boolean shouldUseNativeControls() {
        // This and the next three flag getters return false when playercontrols is absent, so a
        // missing options object turns every control feature off.
        return videoControlOptions != null && videoControlOptions.shouldShowControls;
    }

    public boolean shouldShowPipsButton() {
        return videoControlOptions != null && videoControlOptions.shouldShowPips;
    }

    public boolean shouldShowOverlayWidgets() {
        return videoControlOptions != null && videoControlOptions.shouldShowOverlay;
    }

    public boolean shouldShowTabs() {
        return videoControlOptions != null && videoControlOptions.shouldShowTabs;
    }

    public boolean hasWidgets() {
        // True only for a non-null list with at least one entry; hasVideoTabs applies the same
        // rule to the tabs.
        return widgets != null && !widgets.isEmpty();
    }

    public boolean hasVideoTabs() {
        return videoTabs != null && !videoTabs.isEmpty();
    }
    //endregion

    /**
     * Utility to convert the Emf opStatus response to statusEnum
     */
    public void updateStatus(String opStatus) {
        // Overwrites statusEnum only and leaves the opStatus field as it was; the argument must be
        // non-null, because parseStatus switches on it.
        statusEnum = parseStatus(opStatus);
    }

    /** Parses Emf OpStatus constants to internal statusEnum */
    public static @Status int parseStatus(@NonNull String opStatus) {
        //noinspection ConstantConditions
         switch (opStatus) {
            // Matching is exact and case-sensitive, so "in-progress" gives STATUS_LIVE but
            // "In-Progress" falls to the default; a null argument throws NullPointerException when
            // the switch runs.
            case Event.OP_STATUS_IN_PROGRESS:
                return Event.STATUS_LIVE;
            case Event.OP_STATUS_PREGAME:
                return Event.STATUS_PREGAME;
            case Event.OP_STATUS_WARMUP:
                return Event.STATUS_WARM_UP;
            // Four strings collapse into STATUS_ARCHIVED, so parseStatus never returns
            // STATUS_ARCHIVING or STATUS_COMPLETED.
            case Event.OP_STATUS_ARCHIVING:
            case Event.OP_STATUS_ARCHIVED:
            case Event.OP_STATUS_COMPLETED:
            case Event.OP_STATUS_COMPLETE:
                return Event.STATUS_ARCHIVED;
            case Event.OP_STATUS_TESTING:
                return Event.STATUS_TESTING;
            // Any other string, including the abandoned, created, error, inactive and unknown
            // constants, maps to STATUS_UNAVAILABLE, -1.
            default:
                return Event.STATUS_UNAVAILABLE;
        }
    }

    //region Nested Types

    @Parcel
    public static class Channel {
        public String id;
        public String name;

        /**
         * Event$Channel$$Parcelable.read calls this constructor and then assigns the fields
         * directly.
         */
        public Channel() {}
    }

    @Parcel
    public static class VideoSource {
        public String src;
        public String id;
        public String out;

        /**
         * Used by Event$VideoSource$$Parcelable.read before it fills the three strings.
         */
        public VideoSource() {}
    }

    @Parcel
    public static class MediaServer {
        public String p;
        public String s;

        /**
         * Used by Event$MediaServer$$Parcelable.read before it fills the fields.
         */
        public MediaServer() {}
    }

    /**
     * Options for the player controls
     */
    @Parcel
    public static class VideoControlOptions {

        /**
         * When a flag's key is absent from the JSON, the field stays false, so the matching Event
         * getter reports the feature as off.
         */
        @Expose
        @SerializedName("tabsflag")
        public boolean shouldShowTabs;

        @Expose
        @SerializedName("pipsflag")
        public boolean shouldShowPips;

        @Expose
        @SerializedName("ovflag")
        public boolean shouldShowOverlay;

        @Expose
        @SerializedName("controlsflag")
        public boolean shouldShowControls;

        /**
         * Used by the VideoControlOptions reader, which then sets each flag from the parcel.
         */
        public VideoControlOptions() {}
    }

    /**
     * Tab UI for the player
     */
    @Parcel // All parcelables need the parcel annotation
    public static class VideoTab {
        public String src;
        public String name;

        // Required no args parcel constructor by Parceler
        public VideoTab() {}
    }

    @Parcel
    public static class Widget {

        @Expose
        @SerializedName("url")
        public String url;

        @Expose
        @SerializedName("widgetImage")
        public String image;

        @Expose
        @SerializedName("addons")
        public WidgetAddon addons;

        @Expose
        @SerializedName("widget_id")
        public String id;

        @Expose
        @SerializedName("widgetType")
        public String type;

        public String title;

        /**
         * Event$Widget$$Parcelable.read builds widgets through this constructor before reading
         * their fields.
         */
        public Widget() {}

        public WidgetAddon getAddons() {
            return addons;
        }

        /**
         * A null url gives "about:blank", and a url with a scheme is returned unchanged. A url
         * without a scheme is appended to baseUrl with no separator added: "w/a.html" with a base
         * ending in "/" gives that base followed by "w/a.html", so the base must carry its own
         * trailing slash. URI.create throws IllegalArgumentException for a string that is not a
         * valid URI, such as one with a space.
         */
        public String getWidgetUrl(final String baseUrl) {
            if (url == null) {
                return "about:blank";
            }

            URI uri = URI.create(url);
            if (uri.getScheme() == null) {
                return baseUrl + url;
            } else {
                return url;
            }
        }
    }

    @Parcel
    public static class WidgetAddon {

        @Expose
        @SerializedName("wx")
        public int xCoordinate;

        @Expose
        @SerializedName("wy")
        public int yCoordinate;

        @Expose
        @SerializedName("ww")
        public int widgetWidth;

        @Expose
        @SerializedName("wh")
        public int widgetHeight;

        @Expose
        @SerializedName("showon")
        public List<String> showonStream;

        @Expose
        @SerializedName("rcvm")
        public List<String> rcvm;

        /**
         * Event$WidgetAddon$$Parcelable.read creates addons through this constructor before
         * filling them.
         */
        public WidgetAddon() {}

        /**
         * Returns the predefined height of the widget
         */
        public int getHeight() {
            return widgetHeight;
        }

        /**
         * Returns the predefined width of the widget
         */
        public int getWidth() {
            return widgetWidth;
        }

        public int getXCoordinatee() {
            return xCoordinate;
        }

        public int getYCoordinatee() {
            return yCoordinate;
        }

        /**
         * Returns the receive methods of the widget
         */
        public List<String> getReceiveMethods() {
            // Returns the rcvm list itself, which may be null when the JSON had no rcvm key.
            return rcvm;
        }

        public List<String> getShowonStream() {
            return showonStream;
        }
    }

    @Parcel
    public static class ClickableData {
        public String src;
        public String type;

        /**
         * Event$ClickableData$$Parcelable.read creates instances through this constructor before
         * setting src and type.
         */
        public ClickableData() {}
    }
    //endregion
}
