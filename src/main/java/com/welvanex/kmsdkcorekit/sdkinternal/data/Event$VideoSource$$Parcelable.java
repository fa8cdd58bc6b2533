/*
 * Writes an Event.VideoSource into a Parcel as an identity int followed by its src, id and out
 * strings, and rebuilds it from that layout. Event's wrapper calls the static write and read for
 * each element of its video source list with a shared IdentityCollection. One VideoSource
 * appearing twice in that list is therefore written once and read back as one instance.
 * writeToParcel and CREATOR start a new collection for a VideoSource parcelled alone.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class Event$VideoSource$$Parcelable implements Parcelable, ParcelWrapper<com.welvanex.kmsdkcorekit.sdkinternal.data.Event.VideoSource> {

    private com.welvanex.kmsdkcorekit.sdkinternal.data.Event.VideoSource videoSource$$0;

    public Event$VideoSource$$Parcelable(com.welvanex.kmsdkcorekit.sdkinternal.data.Event.VideoSource videoSource) {
        videoSource$$0 = videoSource;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(videoSource$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * A source already in identityMap is written as its identity only; a new one is registered,
     * then its strings follow.
     */
    public static void write(com.welvanex.kmsdkcorekit.sdkinternal.data.Event.VideoSource videoSource, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(videoSource);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            identity = identityMap.put(videoSource);
            parcel.writeInt(identity);
            // The three strings go in the order src, id, out, which read repeats exactly.
            parcel.writeString(videoSource.src);
            parcel.writeString(videoSource.id);
            parcel.writeString(videoSource.out);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.welvanex.kmsdkcorekit.sdkinternal.data.Event.VideoSource getParcel() {
        return videoSource$$0;
    }

    /**
     * Returns the instance built earlier for a known identity and throws if the identity is only
     * reserved. Otherwise it creates a VideoSource through the no-arg constructor and reads its
     * fields.
     */
    public static com.welvanex.kmsdkcorekit.sdkinternal.data.Event.VideoSource read(Parcel parcel, IdentityCollection identityMap) {
        com.welvanex.kmsdkcorekit.sdkinternal.data.Event.VideoSource videoSource;
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.welvanex.kmsdkcorekit.sdkinternal.data.Event.VideoSource) identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        videoSource = new com.welvanex.kmsdkcorekit.sdkinternal.data.Event.VideoSource();
        // Storing the empty object in its reserved slot before reading lets references to it
        // resolve during the read.
        identityMap.put(reservation, videoSource);
        videoSource.src = parcel.readString();
        videoSource.id = parcel.readString();
        videoSource.out = parcel.readString();
        // Stored finally under the identity from the parcel, the key later references use.
        identityMap.put(identity, videoSource);
        return videoSource;
    }

    public static final Parcelable.Creator<Event$VideoSource$$Parcelable> CREATOR = new Parcelable.Creator<Event$VideoSource$$Parcelable>() {


        @Override
        public Event$VideoSource$$Parcelable[] newArray(int size) {
            return new Event$VideoSource$$Parcelable[size];
        }

        @Override
        public Event$VideoSource$$Parcelable createFromParcel(Parcel parcel) {
            // Fresh IdentityCollection per incoming parcel, as in writeToParcel.
            return new Event$VideoSource$$Parcelable(read(parcel, new IdentityCollection()));
        }
    };
}
