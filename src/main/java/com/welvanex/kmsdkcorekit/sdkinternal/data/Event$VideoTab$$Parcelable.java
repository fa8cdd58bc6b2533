/*
 * Writes an Event.VideoTab into a Parcel as an identity int followed by its src and name strings,
 * and rebuilds it from that layout. Event's wrapper calls the static write and read once per tab
 * with its shared IdentityCollection, so a tab object listed twice is written once and comes back
 * shared. writeToParcel and CREATOR use a new collection when a VideoTab is parcelled alone. Both
 * sides must keep src before name.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class Event$VideoTab$$Parcelable implements Parcelable, ParcelWrapper<com.welvanex.kmsdkcorekit.sdkinternal.data.Event.VideoTab> {

    private com.welvanex.kmsdkcorekit.sdkinternal.data.Event.VideoTab videoTab$$0;

    public Event$VideoTab$$Parcelable(com.welvanex.kmsdkcorekit.sdkinternal.data.Event.VideoTab videoTab) {
        videoTab$$0 = videoTab;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(videoTab$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * A tab already registered is written as its identity only; otherwise it is registered and
     * then its fields are written.
     */
    public static void write(com.welvanex.kmsdkcorekit.sdkinternal.data.Event.VideoTab videoTab, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(videoTab);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            identity = identityMap.put(videoTab);
            parcel.writeInt(identity);
            parcel.writeString(videoTab.src);
            parcel.writeString(videoTab.name);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.welvanex.kmsdkcorekit.sdkinternal.data.Event.VideoTab getParcel() {
        return videoTab$$0;
    }

    /**
     * A known identity returns the stored instance, and a reserved but unfilled slot throws.
     * Otherwise a VideoTab is built with the no-arg constructor and filled.
     */
    public static com.welvanex.kmsdkcorekit.sdkinternal.data.Event.VideoTab read(Parcel parcel, IdentityCollection identityMap) {
        com.welvanex.kmsdkcorekit.sdkinternal.data.Event.VideoTab videoTab;
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.welvanex.kmsdkcorekit.sdkinternal.data.Event.VideoTab) identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        videoTab = new com.welvanex.kmsdkcorekit.sdkinternal.data.Event.VideoTab();
        // The new tab occupies its reserved slot before its fields are read, so a reference to it
        // can resolve during the read.
        identityMap.put(reservation, videoTab);
        videoTab.src = parcel.readString();
        videoTab.name = parcel.readString();
        // Final store under the parcel's identity for any later reference.
        identityMap.put(identity, videoTab);
        return videoTab;
    }

    public static final Parcelable.Creator<Event$VideoTab$$Parcelable> CREATOR = new Parcelable.Creator<Event$VideoTab$$Parcelable>() {


        @Override
        public Event$VideoTab$$Parcelable[] newArray(int size) {
            return new Event$VideoTab$$Parcelable[size];
        }

        @Override
        public Event$VideoTab$$Parcelable createFromParcel(Parcel parcel) {
            // Each incoming parcel gets its own IdentityCollection, as writeToParcel does.
            return new Event$VideoTab$$Parcelable(read(parcel, new IdentityCollection()));
        }
    };
}
