/*
 * Models a hang, a shared viewing room tied to a ThorChannel, with its owner, occupants, display
 * settings and chat colors. Hangs come from JSON through fromJson, from one of two constructors,
 * or from a Parcel. The JSON gives colors as strings, and initializeMembers turns them into the
 * int color fields, so any path that fills the string fields must call it before the ints are
 * read. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.welvanex.hangtime.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.welvanex.hangtime.manager.ChannelsManager;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.ParcelUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Hang implements Serializable, Parcelable
{
    public static final String TAG = "Hang";

    public static final String PERMISSION_PUBLIC = "Public";

    public String id;
    public User owner;
    /**
     * Starts as an empty list so the Parcel constructor can fill it in place with readList.
     */
    public List<User> occupants = new ArrayList<>();

    @SerializedName( "is_public" )
    public boolean isPublic;

    @SerializedName( "name" )
    public String name;

    @SerializedName( "category" )
    public String category;

    @SerializedName( "permissions" )
    public String permissions;

    @SerializedName( "display_hang_name" )
    public boolean displayHangName;

    @SerializedName( "display_hang_host" )
    public boolean displayHangHost;

    @SerializedName( "number_of_members" )
    public int memberCount;

    @SerializedName( "number_active" )
    public int activeCount;

    @SerializedName( "image" )
    public String hangImageUrl;

    @SerializedName( "description" )
    public String description;

    @SerializedName( "polling_interval" )
    public String polling_interval;

    @SerializedName( "is_featured" )
    public boolean isFeatured;

    @SerializedName( "current_video" )
    public ScheduledVideo current_video;

    @SerializedName( "chat_name_color" )
    public String chatNameColorStr;

    /**
     * Color derived from chatNameColorStr by initializeMembers, and 0 until that runs or when
     * parsing fails. The other three int color fields work the same way with their own strings.
     */
    @ColorInt
    public int chatNameColor;

    @SerializedName( "verified_chat_name_color" )
    public String verifiedChatNameColorStr;

    @ColorInt
    public int verifiedChatNameColor;

    @SerializedName( "chat_msg_color" )
    public String chatMsgColorStr;

    @ColorInt
    public int chatMsgColor;

    @SerializedName( "verified_chat_msg_color" )
    public String verifiedChatMsgColorStr;

    @ColorInt
    public int verifiedChatMsgColor;

    @SerializedName( "chat_font_size" )
    public float chatFontSize;

    @SerializedName( "hang_background" )
    public String hang_background;

    @SerializedName( "style_id" )
    public String styleId;

    @SerializedName( "program_name" )
    public String nowPlayingProgramName;

    public ThorChannel channel;

    @SerializedName( "tv_remote_holder" )
    public RemoteHolder remoteHolder;

    @SerializedName( "current_server_time" )
    public String currentServerTime;


    /**
     * Private hang ids join the owner id and the channel id with a colon, so owner "u1" on channel
     * "c9" gives "u1:c9".
     */
    public static String getPrivateHangId( String ownerId, String channelId ) {
        return ownerId + ":" + channelId;
    }

    // The hang id itself is not parsed; the current channel is used instead.
    @Nullable
    public static String getChannelIdFromHangId( String hangId ) {
        if( TextUtils.isEmpty( hangId ) )
            return null;

        // Returns the channel the ChannelsManager singleton marks as current, and null when there
        // is no manager or its current channel is empty.
        if( ChannelsManager.getInstance() != null && !TextUtils.isEmpty( ChannelsManager.getInstance().getCurrentChannel() ) ) {
            return ChannelsManager.getInstance().getCurrentChannel();
        }
        return null;
    }

    /**
     * No-argument constructor that Gson can use when it builds a Hang in fromJson.
     */
    private Hang() {
    }

    /**
     * A channel's public hang uses the channel id as its own id and gets a blank User as owner.
     */
    public Hang( @NonNull ThorChannel channel ) {
        id = channel.id;
        this.owner = new User();

        this.channel = channel;
        this.isPublic = true;
    }

    /**
     * A private hang's id is built from the owner and channel ids by getPrivateHangId.
     */
    public Hang( @NonNull User owner, @NonNull ThorChannel channel ) {
        id = getPrivateHangId( owner.id, channel.id );
        this.owner = owner;
        this.channel = channel;
        this.isPublic = false;
    }

    /**
     * Returns null when Gson yields no object, for example for a JSON null. Otherwise it parses
     * the color strings before returning.
     */
    @Nullable
    public static Hang fromJson( JsonElement hangJson ) {
        Gson gson = new Gson();
        Hang hang = gson.fromJson( hangJson, Hang.class );
        if( hang != null ) {
            hang.initializeMembers();
        }
        return hang;
    }

    /**
     * Checks the channel's current video, not the current_video field. It needs a video with a
     * non-empty virtual start time, source id and id, and toString relies on these checks before
     * it dereferences them.
     */
    public boolean hasVideo() {
        if( channel != null && channel.currentVideo != null ) {
            ScheduledVideo scheduledVideo = channel.currentVideo;
            if( scheduledVideo.video != null
                    && !TextUtils.isEmpty( scheduledVideo.virtualStartTime )
                    && !TextUtils.isEmpty( scheduledVideo.video.sourceId )
                    && !TextUtils.isEmpty( scheduledVideo.video.id ) )
            {
                return true;
            }
        }

        return false;
    }

    /**
     * False when either the user or the owner is null, and otherwise decided by User.equals.
     */
    public boolean isOwner( User user ) {
        return user != null
                && owner != null
                && owner.equals( user );
    }

    /**
     * Decided by the permissions string alone: only an exact, case-sensitive match with "Public"
     * returns true. The isPublic field set by the constructors does not affect it.
     */
    public boolean isPublic() {
        return permissions != null
                && permissions.equals( PERMISSION_PUBLIC );
    }

    public boolean isFeatured() {
        return isFeatured;
    }

    /**
     * Each of the four colors is parsed on its own. A null string gives 0, and a string
     * Color.parseColor rejects is logged and also gives 0. For example "#FF0000" becomes
     * 0xFFFF0000.
     */
    public void initializeMembers() {
        AppLog.d( TAG, "(initializeMembers) called" );

        try {
            chatMsgColor = ( chatMsgColorStr != null ) ? Color.parseColor( chatMsgColorStr ) : 0;
        } catch ( Exception e ) {
            AppLog.e( TAG, "(initializeMembers) Exception while parsing color chatMsgColorStr: " + chatMsgColorStr, e );
            chatMsgColor = 0;
        }

        try {
            verifiedChatMsgColor = ( verifiedChatMsgColorStr != null ) ? Color.parseColor( verifiedChatMsgColorStr ) : 0;
        } catch ( Exception e ) {
            AppLog.e( TAG, "(initializeMembers) Exception while parsing color verifiedChatMsgColorStr: " + verifiedChatMsgColorStr, e );
            verifiedChatMsgColor = 0;
        }

        try {
            chatNameColor = ( chatNameColorStr != null ) ? Color.parseColor( chatNameColorStr ) : 0;
        } catch ( Exception e ) {
            AppLog.e( TAG, "(initializeMembers) Exception while parsing color chatNameColorStr: " + chatNameColorStr, e );
            chatNameColor = 0;
        }

        try {
            verifiedChatNameColor = ( verifiedChatNameColorStr != null ) ? Color.parseColor( verifiedChatNameColorStr ) : 0;
        } catch ( Exception e ) {
            AppLog.e( TAG, "(initializeMembers) Exception while parsing color verifiedChatNameColorStr: " + verifiedChatNameColorStr, e );
            verifiedChatNameColor = 0;
        }
    }

    /**
     * Names shorter than 25 characters are returned whole. Longer ones keep their first 25
     * characters and get "..." added, so a 30-character name becomes 28 characters. An empty or
     * null name gives "".
     */
    public String getShortHangName() {
        String hangName = "";
        if( !TextUtils.isEmpty( name ) ) {
            try {
                if( name.length() < 25 ) {
                    hangName = name;
                } else {
                    hangName = name.substring( 0, 25 ) + "...";
                }
            } catch ( Exception e ) {
            }
        }
        return hangName;
    }

    /**
     * Equality and hashCode both use only the id, so a Hang can serve as a set element or map key.
     * Two hangs with null ids are never equal.
     */
    @Override
    public boolean equals( Object other ) {
        return ( other != null && other instanceof Hang && id != null && id.equals( ((Hang) other ).id ) );
    }

    @Override
    public int hashCode() {
        return ( id != null ) ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        if( hasVideo() ) {
            ScheduledVideo v = channel.currentVideo;
            return "Hang: {" + id + ", ch: " + channel.title + ", vid: " + v.video.title + ", start:" + v.virtualStartTime + "}";
        } else {
            return "Hang: {" + id + ", video: NO PLAYABLE VIDEO!}";
        }
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor field for field. Booleans go through
     * ParcelUtil, and owner, channel, current_video and remoteHolder are written as nested
     * Parcelables.
     */
    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeString( id );
        dest.writeParcelable( owner, flags );
        dest.writeParcelable( channel, flags );
        ParcelUtil.writeBoolean( dest, isPublic );
        dest.writeList( occupants );
        dest.writeString( name );
        dest.writeString( category );
        dest.writeString( permissions );
        ParcelUtil.writeBoolean( dest, displayHangName );
        ParcelUtil.writeBoolean( dest, displayHangHost );
        dest.writeInt( memberCount );
        dest.writeInt( activeCount );
        dest.writeString( hangImageUrl );
        dest.writeString( description );
        dest.writeString( polling_interval );
        ParcelUtil.writeBoolean( dest, isFeatured );
        dest.writeParcelable( current_video, flags );
        dest.writeString( chatNameColorStr );
        dest.writeInt( chatNameColor );
        dest.writeString( verifiedChatNameColorStr );
        dest.writeInt( verifiedChatNameColor );
        dest.writeString( chatMsgColorStr );
        dest.writeInt( chatMsgColor );
        dest.writeString( verifiedChatMsgColorStr );
        dest.writeInt( verifiedChatMsgColor );
        dest.writeFloat( chatFontSize );
        dest.writeString( hang_background );
        dest.writeString( styleId );
        dest.writeString( nowPlayingProgramName );
        dest.writeParcelable( remoteHolder, flags );
        dest.writeString( currentServerTime );
    }

    /**
     * All reads share one try block. If any read throws, the exception is sent to Crashlytics, the
     * fields read so far keep their values and the rest keep their defaults.
     */
    private Hang( Parcel in )
    {
        try
        {
            id = in.readString();
            owner = in.readParcelable(User.class.getClassLoader());
            channel = in.readParcelable(ThorChannel.class.getClassLoader());
            isPublic = ParcelUtil.readBoolean( in );
            in.readList( occupants, User.class.getClassLoader() );

            name = in.readString();
            category = in.readString();
            permissions = in.readString();
            displayHangName = ParcelUtil.readBoolean( in );
            displayHangHost = ParcelUtil.readBoolean( in );
            memberCount = in.readInt();
            activeCount = in.readInt();
            hangImageUrl = in.readString();
            description = in.readString();
            polling_interval = in.readString();
            isFeatured = ParcelUtil.readBoolean( in );
            current_video = in.readParcelable( ScheduledVideo.class.getClassLoader() );
            chatNameColorStr = in.readString();
            chatNameColor = in.readInt();
            verifiedChatNameColorStr = in.readString();
            verifiedChatNameColor = in.readInt();
            chatMsgColorStr = in.readString();
            chatMsgColor = in.readInt();
            verifiedChatMsgColorStr = in.readString();
            verifiedChatMsgColor = in.readInt();
            chatFontSize = in.readFloat();
            hang_background = in.readString();
            styleId = in.readString();
            nowPlayingProgramName = in.readString();
            remoteHolder = in.readParcelable( RemoteHolder.class.getClassLoader() );
            currentServerTime = in.readString();
        }
        catch( Exception e )
        {
            Crashlytics.logException( e );
        }
    }

    public static final Parcelable.Creator<Hang> CREATOR = new Parcelable.Creator<Hang>() {
        public Hang createFromParcel( Parcel source) { return new Hang( source ); }
        public Hang[] newArray( int size) { return new Hang[ size ]; }
    };
}
