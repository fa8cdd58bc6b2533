/*
 * Writes an Event.ClickableData into a Parcel as an identity int followed by its src and type
 * strings, and rebuilds it from that layout. Event's wrapper calls the static write and read once
 * per map value, passing its own IdentityCollection. One ClickableData stored under several keys
 * is therefore written once and comes back as one shared instance. writeToParcel and CREATOR use a
 * new collection when a ClickableData is parcelled alone.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class Event$ClickableData$$Parcelable implements Parcelable, ParcelWrapper<com.welvanex.kmsdkcorekit.sdkinternal.data.Event.ClickableData> {

    private com.welvanex.kmsdkcorekit.sdkinternal.data.Event.ClickableData clickableData$$0;

    public Event$ClickableData$$Parcelable(com.welvanex.kmsdkcorekit.sdkinternal.data.Event.ClickableData clickableData) {
        clickableData$$0 = clickableData;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(clickableData$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * An instance already in identityMap is written as its identity only; a new one is registered
     * first, then its fields follow.
     */
    public static void write(com.welvanex.kmsdkcorekit.sdkinternal.data.Event.ClickableData clickableData, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(clickableData);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            identity = identityMap.put(clickableData);
            parcel.writeInt(identity);
            // src first, then type; read takes them in this order.
            parcel.writeString(clickableData.src);
            parcel.writeString(clickableData.type);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.welvanex.kmsdkcorekit.sdkinternal.data.Event.ClickableData getParcel() {
        return clickableData$$0;
    }

    /**
     * A known identity returns the instance built earlier, and a reserved but empty slot throws.
     * Otherwise a new ClickableData is created through its no-arg constructor and filled.
     */
    public static com.welvanex.kmsdkcorekit.sdkinternal.data.Event.ClickableData read(Parcel parcel, IdentityCollection identityMap) {
        com.welvanex.kmsdkcorekit.sdkinternal.data.Event.ClickableData clickableData;
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.welvanex.kmsdkcorekit.sdkinternal.data.Event.ClickableData) identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        clickableData = new com.welvanex.kmsdkcorekit.sdkinternal.data.Event.ClickableData();
        // Storing the object in its reserved slot before its strings are read lets a reference to
        // it resolve during the read.
        identityMap.put(reservation, clickableData);
        clickableData.src = parcel.readString();
        clickableData.type = parcel.readString();
        // Keyed finally by the identity taken from the parcel, the key any later reference
        // carries.
        identityMap.put(identity, clickableData);
        return clickableData;
    }

    public static final Parcelable.Creator<Event$ClickableData$$Parcelable> CREATOR = new Parcelable.Creator<Event$ClickableData$$Parcelable>() {


        @Override
        public Event$ClickableData$$Parcelable[] newArray(int size) {
            return new Event$ClickableData$$Parcelable[size];
        }

        @Override
        public Event$ClickableData$$Parcelable createFromParcel(Parcel parcel) {
            // Each incoming parcel starts with its own IdentityCollection, as writeToParcel does.
            return new Event$ClickableData$$Parcelable(read(parcel, new IdentityCollection()));
        }
    };
}
