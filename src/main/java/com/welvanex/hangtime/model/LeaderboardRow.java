/*
 * Leaderboard entry read from JSON, with user id, name, avatar, score, level and position. It can
 * be passed as a Parcel, and two entries count as equal when their user ids match.
 */
package com.welvanex.hangtime.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LeaderboardRow implements Serializable, Parcelable {

    @SerializedName( "user_id" )
    public String userId;

    public String username;

    @SerializedName( "profile_image" )
    public String userAvatar;

    @SerializedName( "total_points" )
    public String score;

    @SerializedName( "achievement_level" )
    public int userLevel;

    public String position;

    public boolean equals( Object other ) {
        return ( other != null && other instanceof LeaderboardRow && userId != null && userId.equals( ((LeaderboardRow) other ).userId ) );
    }

    public LeaderboardRow() { }

    /**
     * Reads the five strings in the order writeToParcel writes them, so both methods must change
     * together.
     */
    private LeaderboardRow( Parcel in ) {
        this.userId = in.readString();
        this.username = in.readString();
        this.userAvatar = in.readString();
        this.score = in.readString();
        this.position = in.readString();
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeString( userId );
        dest.writeString( username );
        dest.writeString( userAvatar );
        dest.writeString( score );
        dest.writeString( position );
    }

    public static final Parcelable.Creator<LeaderboardRow> CREATOR = new Parcelable.Creator<LeaderboardRow>() {
        public LeaderboardRow createFromParcel( Parcel source) { return new LeaderboardRow( source ); }
        public LeaderboardRow[] newArray( int size) { return new LeaderboardRow[ size ]; }
    };
}
