/*
 * Holds a friend request between a sender and a recipient User, with a status string and a
 * creation time, and moves it between Android components as a Parcel. writeToParcel and the
 * private Parcel constructor use one field order: id, sender, recipient, status, createdDate.
 */
package com.welvanex.hangtime.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.StringDef;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvanex.hangtime.util.ParcelUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FriendRequest implements Parcelable
{
	public static final String STATUS_PENDING = "Pending";
	public static final String STATUS_ACCEPTED = "Accepted";
	public static final String STATUS_REJECTED = "Rejected";

	public String id;
	public User sender;
	public User recipient;
	/**
	 * New requests start as pending, and the parcel constructor falls back to pending when the
	 * status read fails.
	 */
	public String status = STATUS_PENDING;

	/**
	 * Filled from the JSON key event_datetime and otherwise only carried through the parcel.
	 */
	@Expose
	@SerializedName("event_datetime")
	private String createdDate;

	/**
	 * Source-only check that limits annotated strings to the three status constants.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@StringDef({STATUS_PENDING, STATUS_ACCEPTED, STATUS_REJECTED})
	public @interface Status{}

	public FriendRequest() { }

	/**
	 * Equality uses only a non-null id, so sender, recipient and status are ignored.
	 */
	@Override
	public boolean equals( Object other ) {
		return (other != null && other instanceof FriendRequest && id != null && id.equals( ((FriendRequest) other).id ) );
	}

	/**
	 * Each field is read in its own try block, so one failed read logs a stack trace and puts in a
	 * default (an empty string, a blank User or pending) while the later fields are still read.
	 */
	private FriendRequest( Parcel in )
	{
		try
		{
			id = in.readString();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			id = "";
		}

		try
		{
			this.sender = ParcelUtil.<User>readParcelable( in, User.class.getClassLoader() );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			this.sender = new User();
		}

		try
		{
			this.recipient = ParcelUtil.<User>readParcelable( in, User.class.getClassLoader() );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			this.recipient = new User();
		}

		try
		{
			this.status = in.readString();
		}
		catch( Exception e )
		{
			e.printStackTrace();
			this.status = STATUS_PENDING;
		}

		try
		{
			this.createdDate = in.readString();
		}
		catch( Exception e )
		{
			e.printStackTrace();
			this.createdDate = "";
		}
	}

	@Override public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		dest.writeString( id );
		ParcelUtil.writeParcelable( dest, sender, flags );
		ParcelUtil.writeParcelable( dest, recipient, flags );
		dest.writeString( status );
		dest.writeString( createdDate );
	}

	public static final Parcelable.Creator<FriendRequest> CREATOR = new Parcelable.Creator<FriendRequest>() {
		public FriendRequest createFromParcel( Parcel source) { return new FriendRequest( source ); }
		public FriendRequest[] newArray( int size) { return new FriendRequest[ size ]; }
	};
}
