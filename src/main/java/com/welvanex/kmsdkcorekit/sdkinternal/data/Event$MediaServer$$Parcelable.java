/*
 * Writes an Event.MediaServer into a Parcel as an identity int followed by its two strings, p and
 * then s, and rebuilds it from that layout. Event's wrapper calls the static write and read for
 * each list element with its shared IdentityCollection, so a server object appearing twice is
 * written once. writeToParcel and CREATOR create a new collection for a MediaServer parcelled
 * alone. read takes values in exactly write's order, since the parcel holds no field names.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class Event$MediaServer$$Parcelable implements Parcelable, ParcelWrapper<com.welvanex.kmsdkcorekit.sdkinternal.data.Event.MediaServer> {

    private com.welvanex.kmsdkcorekit.sdkinternal.data.Event.MediaServer mediaServer$$0;

    public Event$MediaServer$$Parcelable(com.welvanex.kmsdkcorekit.sdkinternal.data.Event.MediaServer mediaServer) {
        mediaServer$$0 = mediaServer;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(mediaServer$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * A server already in identityMap is written as its identity alone; a new one is registered
     * and then its fields are written.
     */
    public static void write(com.welvanex.kmsdkcorekit.sdkinternal.data.Event.MediaServer mediaServer, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(mediaServer);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            identity = identityMap.put(mediaServer);
            parcel.writeInt(identity);
            // p goes before s; reversing either side would swap the two values on read.
            parcel.writeString(mediaServer.p);
            parcel.writeString(mediaServer.s);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.welvanex.kmsdkcorekit.sdkinternal.data.Event.MediaServer getParcel() {
        return mediaServer$$0;
    }

    /**
     * Returns the stored instance for a known identity and throws when that identity is reserved
     * but not yet filled. Otherwise it creates a MediaServer through the no-arg constructor and
     * reads its fields.
     */
    public static com.welvanex.kmsdkcorekit.sdkinternal.data.Event.MediaServer read(Parcel parcel, IdentityCollection identityMap) {
        com.welvanex.kmsdkcorekit.sdkinternal.data.Event.MediaServer mediaServer;
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.welvanex.kmsdkcorekit.sdkinternal.data.Event.MediaServer) identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        mediaServer = new com.welvanex.kmsdkcorekit.sdkinternal.data.Event.MediaServer();
        // The object sits in its reserved slot before its fields are read, so a back-reference
        // resolves to it.
        identityMap.put(reservation, mediaServer);
        mediaServer.p = parcel.readString();
        mediaServer.s = parcel.readString();
        // Final store under the parcel's identity, the key later references use.
        identityMap.put(identity, mediaServer);
        return mediaServer;
    }

    public static final Parcelable.Creator<Event$MediaServer$$Parcelable> CREATOR = new Parcelable.Creator<Event$MediaServer$$Parcelable>() {


        @Override
        public Event$MediaServer$$Parcelable[] newArray(int size) {
            return new Event$MediaServer$$Parcelable[size];
        }

        @Override
        public Event$MediaServer$$Parcelable createFromParcel(Parcel parcel) {
            // Fresh IdentityCollection per incoming parcel, mirroring writeToParcel.
            return new Event$MediaServer$$Parcelable(read(parcel, new IdentityCollection()));
        }
    };
}
