/*
 * Writes an Event.Widget into a Parcel and rebuilds it. After the identity int come its image, its
 * addons object, then id, type, title and url. The addons object is written inline through the
 * WidgetAddon wrapper with the same IdentityCollection, so two widgets sharing one WidgetAddon
 * parcel it once and get one instance back. Event's wrapper drives this once per list element.
 * writeToParcel and CREATOR start a new collection for a widget parcelled alone.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class Event$Widget$$Parcelable implements Parcelable, ParcelWrapper<com.welvanex.kmsdkcorekit.sdkinternal.data.Event.Widget> {

    private com.welvanex.kmsdkcorekit.sdkinternal.data.Event.Widget widget$$0;

    public Event$Widget$$Parcelable(com.welvanex.kmsdkcorekit.sdkinternal.data.Event.Widget widget) {
        widget$$0 = widget;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(widget$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * A widget already in identityMap is written as its identity alone; a new one is registered
     * before its fields so a reference back to it stays short.
     */
    public static void write(com.welvanex.kmsdkcorekit.sdkinternal.data.Event.Widget widget, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(widget);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            identity = identityMap.put(widget);
            parcel.writeInt(identity);
            parcel.writeString(widget.image);
            // The addon record sits between image and id, so read must call the WidgetAddon reader
            // at this same point.
            Event$WidgetAddon$$Parcelable.write(widget.addons, parcel, flags, identityMap);
            parcel.writeString(widget.id);
            parcel.writeString(widget.type);
            parcel.writeString(widget.title);
            parcel.writeString(widget.url);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.welvanex.kmsdkcorekit.sdkinternal.data.Event.Widget getParcel() {
        return widget$$0;
    }

    /**
     * A known identity returns the earlier widget and a reserved-but-empty slot throws. Otherwise
     * a new Widget is created with the no-arg constructor and its fields are read in write's
     * order.
     */
    public static com.welvanex.kmsdkcorekit.sdkinternal.data.Event.Widget read(Parcel parcel, IdentityCollection identityMap) {
        com.welvanex.kmsdkcorekit.sdkinternal.data.Event.Widget widget;
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.welvanex.kmsdkcorekit.sdkinternal.data.Event.Widget) identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        widget = new com.welvanex.kmsdkcorekit.sdkinternal.data.Event.Widget();
        // Placing the widget in its reserved slot before the nested addon read lets anything
        // inside refer back to it.
        identityMap.put(reservation, widget);
        widget.image = parcel.readString();
        widget.addons = Event$WidgetAddon$$Parcelable.read(parcel, identityMap);
        widget.id = parcel.readString();
        widget.type = parcel.readString();
        widget.title = parcel.readString();
        widget.url = parcel.readString();
        // Stored under the identity from the parcel, the key later references carry.
        identityMap.put(identity, widget);
        return widget;
    }

    public static final Parcelable.Creator<Event$Widget$$Parcelable> CREATOR = new Parcelable.Creator<Event$Widget$$Parcelable>() {


        @Override
        public Event$Widget$$Parcelable[] newArray(int size) {
            return new Event$Widget$$Parcelable[size];
        }

        @Override
        public Event$Widget$$Parcelable createFromParcel(Parcel parcel) {
            // Fresh IdentityCollection per incoming parcel, mirroring writeToParcel.
            return new Event$Widget$$Parcelable(read(parcel, new IdentityCollection()));
        }
    };
}
