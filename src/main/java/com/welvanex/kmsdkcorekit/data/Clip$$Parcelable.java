/*
 * Serializes a Clip to and from an Android Parcel using Parceler's wrapper scheme, with a field
 * layout separate from Clip's own writeToParcel. write first emits an identity key, then writes
 * the Clip's fields in a fixed order, but only the first time that Clip is seen in the shared
 * IdentityCollection. read consumes the same order to rebuild the Clip, or returns an earlier
 * instance when the key is already known. CREATOR and writeToParcel each start a new
 * IdentityCollection, so repeated instances are shared only within one parcel operation. write and
 * read must list the fields in exactly the same order.
 */
package com.welvanex.kmsdkcorekit.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Clip$$Parcelable
    implements Parcelable, ParcelWrapper<Clip>
{

  private Clip clip$$0;
  public static final Clip$$Parcelable.Creator<Clip$$Parcelable> CREATOR = new Clip$$Parcelable.Creator<Clip$$Parcelable>() {


    @Override
    public Clip$$Parcelable createFromParcel(Parcel parcel$$2) {
      // A fresh IdentityCollection is used here, so keys are resolved only against what this one
      // read builds up.
      return new Clip$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    @Override
    public Clip$$Parcelable[] newArray(int size) {
      return new Clip$$Parcelable[size];
    }

  }
  ;

  public Clip$$Parcelable(Clip clip$$2) {
    clip$$0 = clip$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$2, int flags) {
    write(clip$$0, parcel$$2, flags, new IdentityCollection());
  }

  public static void write(Clip clip$$2, Parcel parcel$$3, int flags, IdentityCollection identityMap$$1) {
    // getKey returns -1 for a Clip not yet written in this collection. Any other value means its
    // fields are already in the parcel, so only the key is written and a Clip referenced twice is
    // stored once.
    int identity$$1 = identityMap$$1 .getKey(clip$$2);
    if (identity$$1 != -1) {
      parcel$$3 .writeInt(identity$$1);
    } else {
      // put registers the Clip and returns its new key, which is written ahead of the fields so
      // read can resolve later back-references.
      parcel$$3 .writeInt(identityMap$$1 .put(clip$$2));
      List<String> list$$0;
      parcel$$3 .writeInt(clip$$2 .eventId);
      parcel$$3 .writeString(clip$$2 .clipDescription);
      parcel$$3 .writeString(clip$$2 .mediaId);
      list$$0 = clip$$2 .file_urls;
      // A list is written as a count followed by its items, with -1 marking null; for example,
      // null writes -1, an empty list writes 0, and ["a","b"] writes 2, "a", "b".
      if (list$$0 == null) {
        parcel$$3 .writeInt(-1);
      } else {
        parcel$$3 .writeInt(list$$0 .size());
        for (String string$$0 : clip$$2 .file_urls) {
          parcel$$3 .writeString(string$$0);
        }
      }
      parcel$$3 .writeString(clip$$2 .clipStartTime);
      parcel$$3 .writeString(clip$$2 .userName);
      parcel$$3 .writeInt(clip$$2 .userId);
      parcel$$3 .writeString(clip$$2 .streamName);
      parcel$$3 .writeString(clip$$2 .clipLastModifiedTime);
      parcel$$3 .writeString(clip$$2 .clipCreatedTime);
      parcel$$3 .writeString(clip$$2 .clipEndTime);
      parcel$$3 .writeInt(clip$$2 .clipId);
      List<String> list$$1 = clip$$2 .files;
      if (list$$1 == null) {
        parcel$$3 .writeInt(-1);
      } else {
        parcel$$3 .writeInt(list$$1 .size());
        for (String string$$1 : clip$$2 .files) {
          parcel$$3 .writeString(string$$1);
        }
      }
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public Clip getParcel() {
    return clip$$0;
  }

  /**
   * Reverses write: the first int is the identity key, and a key already in the collection returns
   * the stored Clip without reading any fields.
   */
  public static Clip read(Parcel parcel$$4, IdentityCollection identityMap$$2) {
    int stubpos$$1 = parcel$$4 .readInt();
    if (identityMap$$2 .containsKey(stubpos$$1)) {
      // A reserved key belongs to a Clip whose reading began but has not finished, so reaching it
      // here means an instance refers back into its own construction; the method throws instead of
      // returning a partial object.
      if (identityMap$$2 .isReserved(stubpos$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((Clip) identityMap$$2 .get(stubpos$$1));
    }
    // The empty Clip is stored under a reserved key before its fields are read, so nested reads
    // sharing this collection can find it.
    int stubpos1$$1 = identityMap$$2 .reserve();
    Clip clip$$1 = new Clip();
    identityMap$$2 .put(stubpos1$$1, clip$$1);
    clip$$1 .eventId = parcel$$4 .readInt();
    clip$$1 .clipDescription = parcel$$4 .readString();
    clip$$1 .mediaId = parcel$$4 .readString();
    int int$$1 = parcel$$4 .readInt();
    List<String> list$$0;
    // A negative count restores null, which keeps null and empty lists distinct: -1 gives null,
    // while 0 gives an empty ArrayList.
    if (int$$1 < 0) {
      list$$0 = null;
    } else {
      list$$0 = new ArrayList<String>(int$$1);
      for (int int$$0 = 0; int$$0 < int$$1; int$$0++) {
        list$$0 .add(parcel$$4 .readString());
      }
    }
    clip$$1 .file_urls = list$$0;
    clip$$1 .clipStartTime = parcel$$4 .readString();
    clip$$1 .userName = parcel$$4 .readString();
    clip$$1 .userId = parcel$$4 .readInt();
    clip$$1 .streamName = parcel$$4 .readString();
    clip$$1 .clipLastModifiedTime = parcel$$4 .readString();
    clip$$1 .clipCreatedTime = parcel$$4 .readString();
    clip$$1 .clipEndTime = parcel$$4 .readString();
    clip$$1 .clipId = parcel$$4 .readInt();
    int int$$3 = parcel$$4 .readInt();
    List<String> list$$1;
    if (int$$3 < 0) {
      list$$1 = null;
    } else {
      list$$1 = new ArrayList<String>(int$$3);
      for (int int$$2 = 0; int$$2 < int$$3; int$$2++) {
        list$$1 .add(parcel$$4 .readString());
      }
    }
    clip$$1 .files = list$$1;
    // Stores the finished Clip under the key read from the parcel, so later back-references
    // carrying that key return this same instance.
    identityMap$$2 .put(stubpos$$1, clip$$1);
    return clip$$1;
  }

}
