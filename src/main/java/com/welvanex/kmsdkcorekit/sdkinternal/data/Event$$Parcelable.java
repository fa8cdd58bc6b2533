/*
 * Converts an Event, with every object and list it holds, into an Android Parcel and back, so it
 * can be passed between components. writeToParcel and CREATOR.createFromParcel each start a new
 * IdentityCollection. They pass it down through the static write and read of this class and of the
 * nested-type wrappers, so each object in one parcelled tree gets an integer identity. An object
 * reached twice is written in full only the first time. The parcel carries no field names, so read
 * must take values in exactly the order write puts them; moving, adding or dropping one call on
 * either side shifts every later value.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class Event$$Parcelable implements Parcelable, ParcelWrapper<com.welvanex.kmsdkcorekit.sdkinternal.data.Event> {

    /**
     * The Event this wrapper carries: set by the constructor, written by writeToParcel and handed
     * back by getParcel.
     */
    private com.welvanex.kmsdkcorekit.sdkinternal.data.Event event$$0;

    public Event$$Parcelable(com.welvanex.kmsdkcorekit.sdkinternal.data.Event event) {
        event$$0 = event;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A new IdentityCollection per call keeps identities local to this one parcel, matching
        // the new one createFromParcel uses when reading it back.
        write(event$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * Writes the identity int first. A first-seen event follows it with all its fields, nested
     * objects and lists, while an event already in identityMap is written as that identity alone.
     * Code nesting an Event inside a larger parcelled tree must pass that tree's identityMap so
     * that shared instances stay shared.
     */
    public static void write(com.welvanex.kmsdkcorekit.sdkinternal.data.Event event, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(event);
        // Seen before: the reader resolves this identity to the instance it already built, so two
        // references to one Event come back as one object.
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // Registering the event before its fields are written means a nested reference back to
            // it is written as this identity instead of being walked again.
            identity = identityMap.put(event);
            parcel.writeInt(identity);
            parcel.writeString(event.mediaEncryptionKey);
            parcel.writeInt(event.liveViews);
            parcel.writeInt(event.featured ? 1 : 0);
            // Nested objects go through their own wrappers with the same identityMap, so an
            // instance shared across the tree, such as one WidgetAddon held by two widgets, is
            // written in full once.
            Event$VideoControlOptions$$Parcelable.write(event.videoControlOptions, parcel, flags, identityMap);
            Event$Channel$$Parcelable.write(event.channel, parcel, flags, identityMap);
            // Lists are framed by a count: -1 stands for null, otherwise the size comes first and
            // then that many elements. For example, two video sources write 2 and then two
            // VideoSource records, while an empty list writes just 0.
            if (event.videoSources == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(event.videoSources.size());
                Iterator sourceIterator = event.videoSources.iterator();
                while (sourceIterator.hasNext()) {
                    Event$VideoSource$$Parcelable.write((com.welvanex.kmsdkcorekit.sdkinternal.data.Event.VideoSource) sourceIterator.next(), parcel, flags, identityMap);
                }
            }
            parcel.writeString(event.mVideoStartTime);
            if (event.widgets == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(event.widgets.size());
                Iterator widgetIterator = event.widgets.iterator();
                while (widgetIterator.hasNext()) {
                    Event$Widget$$Parcelable.write((com.welvanex.kmsdkcorekit.sdkinternal.data.Event.Widget) widgetIterator.next(), parcel, flags, identityMap);
                }
            }
            parcel.writeString(event.mediaId);
            parcel.writeString(event.title);
            parcel.writeInt(event.isLoki ? 1 : 0);
            parcel.writeInt(event.archiveViews);
            // statusEnum has no JSON key in Event but is carried here, so a status set by
            // updateStatus survives the trip.
            parcel.writeInt(event.statusEnum);
            parcel.writeString(event.mOwnedBy);
            parcel.writeString(event.startTime);
            parcel.writeString(event.id);
            parcel.writeString(event.channelId);
            parcel.writeString(event.dataUrl);
            if (event.mediaServers == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(event.mediaServers.size());
                Iterator serverIterator = event.mediaServers.iterator();
                while (serverIterator.hasNext()) {
                    Event$MediaServer$$Parcelable.write((com.welvanex.kmsdkcorekit.sdkinternal.data.Event.MediaServer) serverIterator.next(), parcel, flags, identityMap);
                }
            }
            parcel.writeString(event.thumbnail);
            parcel.writeString(event.visibility);
            // The map is written as its size, then key string and ClickableData pairs in the map's
            // iteration order; read rebuilds a HashMap from the pairs.
            if (event.mClickables == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(event.mClickables.size());
                Iterator clickableIterator = event.mClickables.entrySet().iterator();
                while (clickableIterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) clickableIterator.next();
                    parcel.writeString((String) entry.getKey());
                    Event$ClickableData$$Parcelable.write((com.welvanex.kmsdkcorekit.sdkinternal.data.Event.ClickableData) entry.getValue(), parcel, flags, identityMap);
                }
            }
            if (event.videoTabs == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(event.videoTabs.size());
                Iterator tabIterator = event.videoTabs.iterator();
                while (tabIterator.hasNext()) {
                    Event$VideoTab$$Parcelable.write((com.welvanex.kmsdkcorekit.sdkinternal.data.Event.VideoTab) tabIterator.next(), parcel, flags, identityMap);
                }
            }
            parcel.writeInt(event.diagInfoInterval);
            parcel.writeString(event.shareUrl);
            parcel.writeString(event.endTime);
            // opStatus comes last although Event declares it earlier; only the match with read's
            // order matters.
            parcel.writeString(event.opStatus);
        }
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public com.welvanex.kmsdkcorekit.sdkinternal.data.Event getParcel() {
        return event$$0;
    }

    /**
     * Reads one Event record laid out by write. It shares identityMap with the nested readers, so
     * back-references resolve to instances already built from the same parcel.
     */
    public static com.welvanex.kmsdkcorekit.sdkinternal.data.Event read(Parcel parcel, IdentityCollection identityMap) {
        com.welvanex.kmsdkcorekit.sdkinternal.data.Event event;
        int identity = parcel.readInt();
        // A known identity means this event was already read, and the stored instance is returned
        // without reading anything more from the parcel.
        if (identityMap.containsKey(identity)) {
            // A slot that is reserved but still holds no object means a reference arrived before
            // its instance existed, which cannot be satisfied, so reading stops with an exception.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.welvanex.kmsdkcorekit.sdkinternal.data.Event) identityMap.get(identity);
        }
        // The new event goes into its reserved slot before any field is read, so a nested record
        // pointing back to it resolves to this same, partly filled instance.
        int reservation = identityMap.reserve();
        event = new com.welvanex.kmsdkcorekit.sdkinternal.data.Event();
        identityMap.put(reservation, event);
        event.mediaEncryptionKey = parcel.readString();
        event.liveViews = parcel.readInt();
        // Booleans travel as ints; only 1 reads as true, and any other value reads as false.
        event.featured = parcel.readInt() == 1;
        event.videoControlOptions = Event$VideoControlOptions$$Parcelable.read(parcel, identityMap);
        event.channel = Event$Channel$$Parcelable.read(parcel, identityMap);
        int sourceCount = parcel.readInt();
        ArrayList sources;
        // Any negative count, not only -1, restores null, while 0 gives an empty list, so null and
        // empty stay distinct. The count passed to ArrayList only sets its starting capacity.
        if (sourceCount < 0) {
            sources = null;
        } else {
            sources = new ArrayList(sourceCount);
            for (int i = 0; i < sourceCount; i++) {
                sources.add(Event$VideoSource$$Parcelable.read(parcel, identityMap));
            }
        }
        event.videoSources = sources;
        event.mVideoStartTime = parcel.readString();
        int widgetCount = parcel.readInt();
        ArrayList widgets;
        if (widgetCount < 0) {
            widgets = null;
        } else {
            widgets = new ArrayList(widgetCount);
            for (int i = 0; i < widgetCount; i++) {
                widgets.add(Event$Widget$$Parcelable.read(parcel, identityMap));
            }
        }
        event.widgets = widgets;
        event.mediaId = parcel.readString();
        event.title = parcel.readString();
        event.isLoki = parcel.readInt() == 1;
        event.archiveViews = parcel.readInt();
        event.statusEnum = parcel.readInt();
        event.mOwnedBy = parcel.readString();
        event.startTime = parcel.readString();
        event.id = parcel.readString();
        event.channelId = parcel.readString();
        event.dataUrl = parcel.readString();
        int serverCount = parcel.readInt();
        ArrayList servers;
        if (serverCount < 0) {
            servers = null;
        } else {
            servers = new ArrayList(serverCount);
            for (int i = 0; i < serverCount; i++) {
                servers.add(Event$MediaServer$$Parcelable.read(parcel, identityMap));
            }
        }
        event.mediaServers = servers;
        event.thumbnail = parcel.readString();
        event.visibility = parcel.readString();
        int clickableCount = parcel.readInt();
        HashMap clickables;
        if (clickableCount < 0) {
            clickables = null;
        } else {
            // Each key is read before its value, in the writer's order; if a key repeated, the
            // later value would replace the earlier one.
            clickables = new HashMap(clickableCount);
            for (int i = 0; i < clickableCount; i++) {
                String key = parcel.readString();
                com.welvanex.kmsdkcorekit.sdkinternal.data.Event.ClickableData value = Event$ClickableData$$Parcelable.read(parcel, identityMap);
                clickables.put(key, value);
            }
        }
        event.mClickables = clickables;
        int tabCount = parcel.readInt();
        ArrayList tabs;
        if (tabCount < 0) {
            tabs = null;
        } else {
            tabs = new ArrayList(tabCount);
            for (int i = 0; i < tabCount; i++) {
                tabs.add(Event$VideoTab$$Parcelable.read(parcel, identityMap));
            }
        }
        event.videoTabs = tabs;
        event.diagInfoInterval = parcel.readInt();
        event.shareUrl = parcel.readString();
        event.endTime = parcel.readString();
        event.opStatus = parcel.readString();
        // Stores the finished event under the identity read from the parcel, the key that later
        // references to it carry.
        identityMap.put(identity, event);
        return event;
    }

    public static final Parcelable.Creator<Event$$Parcelable> CREATOR = new Parcelable.Creator<Event$$Parcelable>() {


        @Override
        public Event$$Parcelable[] newArray(int size) {
            return new Event$$Parcelable[size];
        }

        @Override
        public Event$$Parcelable createFromParcel(Parcel parcel) {
            // Each incoming parcel gets a fresh IdentityCollection, mirroring writeToParcel.
            return new Event$$Parcelable(read(parcel, new IdentityCollection()));
        }
    };
}
