/*
 * Writes an Event.WidgetAddon into a Parcel and rebuilds it. After the identity int come four ints
 * (x, y, width, height) and then two string lists, showonStream and rcvm. Each list is framed by a
 * count, so null, empty and filled lists all survive the trip. The Widget wrapper calls the static
 * write and read with its shared IdentityCollection, so one addon used by several widgets is
 * written once. writeToParcel and CREATOR use a new collection when an addon is parcelled alone.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class Event$WidgetAddon$$Parcelable implements Parcelable, ParcelWrapper<com.welvanex.kmsdkcorekit.sdkinternal.data.Event.WidgetAddon> {

    private com.welvanex.kmsdkcorekit.sdkinternal.data.Event.WidgetAddon widgetAddon$$0;

    public Event$WidgetAddon$$Parcelable(com.welvanex.kmsdkcorekit.sdkinternal.data.Event.WidgetAddon widgetAddon) {
        widgetAddon$$0 = widgetAddon;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(widgetAddon$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * An addon already in identityMap is written as its identity only; otherwise it is registered
     * and its fields are written.
     */
    public static void write(com.welvanex.kmsdkcorekit.sdkinternal.data.Event.WidgetAddon widgetAddon, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(widgetAddon);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            identity = identityMap.put(widgetAddon);
            parcel.writeInt(identity);
            // The four ints go in x, y, width, height order; read assigns them positionally, so a
            // swap would, for example, turn width into height.
            parcel.writeInt(widgetAddon.xCoordinate);
            parcel.writeInt(widgetAddon.yCoordinate);
            parcel.writeInt(widgetAddon.widgetWidth);
            parcel.writeInt(widgetAddon.widgetHeight);
            // A null list writes -1; otherwise its size and then each string. For example, a
            // two-entry list writes 2 and then both strings, while an empty list writes just 0.
            if (widgetAddon.showonStream == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(widgetAddon.showonStream.size());
                Iterator showonIterator = widgetAddon.showonStream.iterator();
                while (showonIterator.hasNext()) {
                    parcel.writeString((String) showonIterator.next());
                }
            }
            // rcvm follows showonStream and uses the same count framing; read expects the lists in
            // this order.
            if (widgetAddon.rcvm == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(widgetAddon.rcvm.size());
                Iterator rcvmIterator = widgetAddon.rcvm.iterator();
                while (rcvmIterator.hasNext()) {
                    parcel.writeString((String) rcvmIterator.next());
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.welvanex.kmsdkcorekit.sdkinternal.data.Event.WidgetAddon getParcel() {
        return widgetAddon$$0;
    }

    /**
     * Returns the instance already built for a known identity and throws for a reserved but
     * unfilled one. Otherwise it creates an addon through the no-arg constructor and reads its
     * fields.
     */
    public static com.welvanex.kmsdkcorekit.sdkinternal.data.Event.WidgetAddon read(Parcel parcel, IdentityCollection identityMap) {
        com.welvanex.kmsdkcorekit.sdkinternal.data.Event.WidgetAddon widgetAddon;
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.welvanex.kmsdkcorekit.sdkinternal.data.Event.WidgetAddon) identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        widgetAddon = new com.welvanex.kmsdkcorekit.sdkinternal.data.Event.WidgetAddon();
        // The addon goes into its reserved slot before its fields are read, so a reference to it
        // resolves during the read.
        identityMap.put(reservation, widgetAddon);
        widgetAddon.xCoordinate = parcel.readInt();
        widgetAddon.yCoordinate = parcel.readInt();
        widgetAddon.widgetWidth = parcel.readInt();
        widgetAddon.widgetHeight = parcel.readInt();
        int showonCount = parcel.readInt();
        ArrayList showonList;
        // Any negative count restores null and 0 gives an empty list; the count passed to
        // ArrayList only sets its capacity.
        if (showonCount < 0) {
            showonList = null;
        } else {
            showonList = new ArrayList(showonCount);
            for (int i = 0; i < showonCount; i++) {
                showonList.add(parcel.readString());
            }
        }
        widgetAddon.showonStream = showonList;
        int rcvmCount = parcel.readInt();
        ArrayList rcvmList;
        if (rcvmCount < 0) {
            rcvmList = null;
        } else {
            rcvmList = new ArrayList(rcvmCount);
            for (int i = 0; i < rcvmCount; i++) {
                rcvmList.add(parcel.readString());
            }
        }
        widgetAddon.rcvm = rcvmList;
        // Stored finally under the identity from the parcel, the key later references use.
        identityMap.put(identity, widgetAddon);
        return widgetAddon;
    }

    public static final Parcelable.Creator<Event$WidgetAddon$$Parcelable> CREATOR = new Parcelable.Creator<Event$WidgetAddon$$Parcelable>() {


        @Override
        public Event$WidgetAddon$$Parcelable[] newArray(int size) {
            return new Event$WidgetAddon$$Parcelable[size];
        }

        @Override
        public Event$WidgetAddon$$Parcelable createFromParcel(Parcel parcel) {
            // Fresh IdentityCollection per incoming parcel, as in writeToParcel.
            return new Event$WidgetAddon$$Parcelable(read(parcel, new IdentityCollection()));
        }
    };
}
