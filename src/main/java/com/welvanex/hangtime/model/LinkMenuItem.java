/*
 * Label and URL pair for a link menu, read from JSON keys of the same names and passed between
 * components as a Parcel. Equality uses only a non-null label, so two items with the same label
 * and different URLs are equal.
 */
package com.welvanex.hangtime.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LinkMenuItem implements Parcelable
{
    @SerializedName("label")
    private String label;

    @SerializedName("url")
    private String url;

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals( Object other ) {
        return ( other != null && other instanceof LinkMenuItem && label != null && label.equals( ((LinkMenuItem) other ).label ) );
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads label, then url, in the order writeToParcel writes them. A failed read logs the error
     * and leaves that field as an empty string.
     */
    private LinkMenuItem( Parcel in )
    {
        try
        {
            this.label = in.readString();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            this.label = "";
        }

        try
        {
            this.url = in.readString();
        }
        catch( Exception e )
        {
            e.printStackTrace();
            this.url = "";
        }
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeString( label );
        dest.writeString( url );
    }

    public static final Parcelable.Creator<LinkMenuItem> CREATOR = new Parcelable.Creator<LinkMenuItem>() {
        public LinkMenuItem createFromParcel( Parcel source) { return new LinkMenuItem( source ); }
        public LinkMenuItem[] newArray( int size) { return new LinkMenuItem[ size ]; }
    };
}
