/*
 * Writes an Event.Channel into a Parcel as an identity int followed by its name and id strings,
 * and rebuilds it from that layout. The static write and read take an IdentityCollection from the
 * caller so Event's wrapper can nest them in its own tree. writeToParcel and CREATOR start a new
 * collection for a Channel parcelled on its own. read must take the strings in the order write
 * puts them.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class Event$Channel$$Parcelable implements Parcelable, ParcelWrapper<com.welvanex.kmsdkcorekit.sdkinternal.data.Event.Channel> {

    private com.welvanex.kmsdkcorekit.sdkinternal.data.Event.Channel channel$$0;

    public Event$Channel$$Parcelable(com.welvanex.kmsdkcorekit.sdkinternal.data.Event.Channel channel) {
        channel$$0 = channel;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(channel$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * A channel already in identityMap is written as its identity alone; otherwise it is
     * registered and its two strings follow.
     */
    public static void write(com.welvanex.kmsdkcorekit.sdkinternal.data.Event.Channel channel, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(channel);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            identity = identityMap.put(channel);
            parcel.writeInt(identity);
            // name precedes id here although Channel declares id first; read uses this same order,
            // and that match is what matters.
            parcel.writeString(channel.name);
            parcel.writeString(channel.id);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.welvanex.kmsdkcorekit.sdkinternal.data.Event.Channel getParcel() {
        return channel$$0;
    }

    /**
     * Returns the earlier instance for a known identity and throws for one that is only reserved.
     * Otherwise it builds a Channel through its no-arg constructor and fills it from the parcel.
     */
    public static com.welvanex.kmsdkcorekit.sdkinternal.data.Event.Channel read(Parcel parcel, IdentityCollection identityMap) {
        com.welvanex.kmsdkcorekit.sdkinternal.data.Event.Channel channel;
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.welvanex.kmsdkcorekit.sdkinternal.data.Event.Channel) identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        channel = new com.welvanex.kmsdkcorekit.sdkinternal.data.Event.Channel();
        // Putting the empty channel into its reserved slot before reading lets a reference to it
        // resolve while it is being filled.
        identityMap.put(reservation, channel);
        channel.name = parcel.readString();
        channel.id = parcel.readString();
        // The finished channel is stored under the identity from the parcel, the key later
        // references carry.
        identityMap.put(identity, channel);
        return channel;
    }

    public static final Parcelable.Creator<Event$Channel$$Parcelable> CREATOR = new Parcelable.Creator<Event$Channel$$Parcelable>() {


        @Override
        public Event$Channel$$Parcelable[] newArray(int size) {
            return new Event$Channel$$Parcelable[size];
        }

        @Override
        public Event$Channel$$Parcelable createFromParcel(Parcel parcel) {
            // A fresh IdentityCollection per incoming parcel mirrors writeToParcel.
            return new Event$Channel$$Parcelable(read(parcel, new IdentityCollection()));
        }
    };
}
