/*
 * Holds one user notification: who it concerns, its hang, channel, friend request or sender, its
 * type, text, URL and read and sent flags. It is filled from JSON through the serialized names and
 * passed between components as a Parcel. Lists can be sorted newest first through compareTo, and
 * equality uses only the id.
 */
package com.welvanex.hangtime.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import com.google.gson.annotations.SerializedName;
import com.welvanex.hangtime.util.ParcelUtil;
import com.welvanex.hangtime.util.TimeUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Notification implements Parcelable, Comparable
{
    /**
     * Source-only check that limits annotated strings to the nine type constants below.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef( {TYPE_HANG_INVITE, TYPE_FRIEND_REQUEST, TYPE_FRIEND_ACCEPT, TYPE_CASH_OUT, TYPE_TRIVIA_WIN, TYPE_SKIP_AWARDED, TYPE_OPEN_HANG, TYPE_OPEN_CHANNEL, TYPE_OPEN_APP} )
    public @interface Type { }

    /**
     * Types with the global_ prefix ask the app to open the app, a hang or a channel. The types
     * after them name social and reward events.
     */
    public static final String TYPE_OPEN_APP       = "global_open_app";
    public static final String TYPE_OPEN_HANG      = "global_open_hang";
    public static final String TYPE_OPEN_CHANNEL   = "global_open_channel";

    public static final String TYPE_HANG_INVITE    = "invited to hang";
    public static final String TYPE_FRIEND_REQUEST = "friend_request";
    public static final String TYPE_FRIEND_ACCEPT  = "friend_accepted";
    public static final String TYPE_CASH_OUT       = "cash_out";
    public static final String TYPE_TRIVIA_WIN     = "trivia_win";
    public static final String TYPE_SKIP_AWARDED   = "skip_awarded";

    public String id;

    @SerializedName( "user" )
    public String userId;

    @SerializedName( "hang_id" )
    public String hangId;

    @SerializedName( "channel_id" )
    public String channelId;

    /**
     * A pending request and a past one are kept in separate fields, each read from its own JSON
     * key.
     */
    @SerializedName( "friend_request" )
    public FriendRequest friendRequest;

    @SerializedName( "historical_friend_request" )
    public FriendRequest historicalFriendRequest;

    @SerializedName( "sender" )
    public User sender;

    /**
     * Timestamp string from created_datetime. compareTo turns it into an epoch value with
     * TimeUtil, and the sort order depends on that.
     */
    @SerializedName( "created_datetime" )
    public String time;

    public String type;

    public String text;

    public String url;

    public boolean read;

    public boolean sent;

    @Override
    public boolean equals( Object other )
    {
        return ( other != null && other instanceof Notification && id != null && id.equals( (( Notification )other).id ) );
    }

    // Newest notifications sort first.
    @Override
    public int compareTo( @NonNull Object o )
    {
        // Each time string is parsed twice, once for each comparison. If the other object is not a
        // Notification or either time is null, the result is 0 and the two keep their relative
        // order. For example, with this at epoch 200 and the other at 100, the result is -1, so
        // this one sorts first.
        if( o instanceof Notification && this.time != null && ((Notification) o).time != null )
        {
            return ( TimeUtil.parseDateTimeToEpoch( this.time ) > TimeUtil.parseDateTimeToEpoch( ((Notification) o).time ) )
                ? -1
                : ( TimeUtil.parseDateTimeToEpoch( this.time ) < TimeUtil.parseDateTimeToEpoch( ((Notification) o).time ) ) ? 1 : 0;
        }

        return 0;
    }

    public Notification() { }

    /**
     * Fields are read one by one in the same order writeToParcel uses. Each read has its own try
     * block, so a failure logs a stack trace and puts in a default (an empty string, a new
     * FriendRequest or a new User) and the remaining fields are still read.
     */
    protected Notification( Parcel in )
    {
        try
        {
            this.id = in.readString();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            this.id = "";
        }

        try
        {
            this.userId = in.readString();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            this.userId = "";
        }

        try
        {
            this.hangId = in.readString();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            this.hangId = "";
        }

        try
        {
            this.channelId = in.readString();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            this.channelId = "";
        }

        try
        {
            this.friendRequest = in.readParcelable( FriendRequest.class.getClassLoader() );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            this.friendRequest = new FriendRequest();
        }

        try
        {
            this.historicalFriendRequest = in.readParcelable( FriendRequest.class.getClassLoader() );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            this.historicalFriendRequest = new FriendRequest();
        }

        try
        {
            this.sender = in.readParcelable( User.class.getClassLoader() );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            this.sender = new User();
        }

        try
        {
            this.time = in.readString();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            this.time = "";
        }

        try
        {
            this.type = in.readString();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            this.type = "";
        }

        try
        {
            this.text = in.readString();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            this.text = "";
        }

        try
        {
            this.url = in.readString();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            this.url = "";
        }

        // The two flags have no fallback value, so a failed read leaves them false.
        try {
            this.read = ParcelUtil.readBoolean( in );
        } catch ( Exception e ) {
            e.printStackTrace();
        }

        try {
            this.sent = ParcelUtil.readBoolean( in );
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * The thirteen values written here must stay in step with the Parcel constructor. A field
     * added to one method without the other would shift every later read.
     */
    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeString( id );
        dest.writeString( userId );
        dest.writeString( hangId );
        dest.writeString( channelId );
        dest.writeParcelable( friendRequest, flags );
        dest.writeParcelable( historicalFriendRequest, flags );
        dest.writeParcelable( sender, flags );
        dest.writeString( time );
        dest.writeString( type );
        dest.writeString( text );
        dest.writeString( url );
        ParcelUtil.writeBoolean( dest, read );
        ParcelUtil.writeBoolean( dest, sent );
    }

    public static final Parcelable.Creator<Notification> CREATOR = new Parcelable.Creator<Notification>() {
        public Notification createFromParcel( Parcel source) { return new Notification( source ); }
        public Notification[] newArray( int size) { return new Notification[ size ]; }
    };
}
