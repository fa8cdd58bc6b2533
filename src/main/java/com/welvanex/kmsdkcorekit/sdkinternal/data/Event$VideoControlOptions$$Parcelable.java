/*
 * Writes the four player-control flags of an Event.VideoControlOptions into a Parcel as ints and
 * rebuilds them from that layout. An identity int comes first, so Event's wrapper, passing its
 * shared IdentityCollection, writes an options object referenced twice only once. writeToParcel
 * and CREATOR create a new collection when the options are parcelled alone. The order is tabs,
 * pips, overlay and controls on both sides; a mismatch would move one flag's value into another.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class Event$VideoControlOptions$$Parcelable implements Parcelable, ParcelWrapper<com.welvanex.kmsdkcorekit.sdkinternal.data.Event.VideoControlOptions> {

    private com.welvanex.kmsdkcorekit.sdkinternal.data.Event.VideoControlOptions videoControlOptions$$0;

    public Event$VideoControlOptions$$Parcelable(com.welvanex.kmsdkcorekit.sdkinternal.data.Event.VideoControlOptions videoControlOptions) {
        videoControlOptions$$0 = videoControlOptions;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(videoControlOptions$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * An already-registered instance becomes just its identity; otherwise it is registered and its
     * flags are written.
     */
    public static void write(com.welvanex.kmsdkcorekit.sdkinternal.data.Event.VideoControlOptions videoControlOptions, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(videoControlOptions);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            identity = identityMap.put(videoControlOptions);
            parcel.writeInt(identity);
            // Each boolean is stored as 1 for true and 0 for false.
            parcel.writeInt(videoControlOptions.shouldShowTabs ? 1 : 0);
            parcel.writeInt(videoControlOptions.shouldShowPips ? 1 : 0);
            parcel.writeInt(videoControlOptions.shouldShowOverlay ? 1 : 0);
            parcel.writeInt(videoControlOptions.shouldShowControls ? 1 : 0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.welvanex.kmsdkcorekit.sdkinternal.data.Event.VideoControlOptions getParcel() {
        return videoControlOptions$$0;
    }

    /**
     * A known identity returns the earlier instance and a reserved-but-empty slot throws.
     * Otherwise a new object is created through the no-arg constructor and its flags are read.
     */
    public static com.welvanex.kmsdkcorekit.sdkinternal.data.Event.VideoControlOptions read(Parcel parcel, IdentityCollection identityMap) {
        com.welvanex.kmsdkcorekit.sdkinternal.data.Event.VideoControlOptions videoControlOptions;
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.welvanex.kmsdkcorekit.sdkinternal.data.Event.VideoControlOptions) identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        videoControlOptions = new com.welvanex.kmsdkcorekit.sdkinternal.data.Event.VideoControlOptions();
        // Placing the new object in its reserved slot first lets a reference to it resolve while
        // it is read.
        identityMap.put(reservation, videoControlOptions);
        // Only the value 1 reads as true; for example, a stored 0 or 2 both give false.
        videoControlOptions.shouldShowTabs = parcel.readInt() == 1;
        videoControlOptions.shouldShowPips = parcel.readInt() == 1;
        videoControlOptions.shouldShowOverlay = parcel.readInt() == 1;
        videoControlOptions.shouldShowControls = parcel.readInt() == 1;
        // Stored under the parcel's identity, which later references carry.
        identityMap.put(identity, videoControlOptions);
        return videoControlOptions;
    }

    public static final Parcelable.Creator<Event$VideoControlOptions$$Parcelable> CREATOR = new Parcelable.Creator<Event$VideoControlOptions$$Parcelable>() {


        @Override
        public Event$VideoControlOptions$$Parcelable[] newArray(int size) {
            return new Event$VideoControlOptions$$Parcelable[size];
        }

        @Override
        public Event$VideoControlOptions$$Parcelable createFromParcel(Parcel parcel) {
            // A new IdentityCollection per incoming parcel matches writeToParcel.
            return new Event$VideoControlOptions$$Parcelable(read(parcel, new IdentityCollection()));
        }
    };
}
