/*
 * Carries a time string and a prize string through a Parcel. Its only constructor is private and
 * reads the two strings in the order writeToParcel writes them.
 */
package com.welvanex.hangtime.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GameShow implements Parcelable
{
	public String time;
	public String prize;

	/**
	 * A failed read logs the error and leaves that field as an empty string.
	 */
	private GameShow( Parcel in )
	{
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
			this.prize = in.readString();
		}
		catch( Exception e )
		{
			e.printStackTrace();
			this.prize = "";
		}
	}

	@Override public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		dest.writeString( time );
		dest.writeString( prize );
	}

	public static final Parcelable.Creator<GameShow> CREATOR = new Parcelable.Creator<GameShow>() {
		public GameShow createFromParcel( Parcel source) { return new GameShow( source ); }
		public GameShow[] newArray( int size) { return new GameShow[ size ]; }
	};
}
