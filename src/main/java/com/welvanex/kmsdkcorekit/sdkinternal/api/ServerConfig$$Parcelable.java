/*
 * Writes a ServerConfig into an Android Parcel and rebuilds it from one, using Parceler's
 * IdentityCollection. An instance met more than once in the same parcel is written once and
 * afterwards referenced by its integer key. write() emits the key and then six fields, and read()
 * consumes them in the same order before calling the six-argument constructor. Any change to
 * ServerConfig's fields must therefore be mirrored in write(), read() and that constructor.
 * CREATOR starts a fresh identity map for each parcel it reads.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.api;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ServerConfig$$Parcelable
    implements Parcelable, ParcelWrapper<ServerConfig>
{

  private ServerConfig serverConfig$$0;

  public ServerConfig$$Parcelable(ServerConfig serverConfig$$2) {
    serverConfig$$0 = serverConfig$$2;
  }

  @Override
  public int describeContents() {
    return  0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    ServerConfig$$Parcelable.write(serverConfig$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(ServerConfig serverConfig$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
    // getKey gives -1 when this instance has not yet been written to this parcel. Otherwise only
    // the existing key is written, and read() resolves it from its own map.
    int identity$$0 = identityMap$$0 .getKey(serverConfig$$1);
    if (identity$$0 != -1) {
      parcel$$1 .writeInt(identity$$0);
    } else {
      // First occurrence: the new key is written, then the six fields in the order read()
      // expects.
      parcel$$1 .writeInt(identityMap$$0 .put(serverConfig$$1));
      parcel$$1 .writeString(serverConfig$$1.mApiServerHost);
      parcel$$1 .writeString(serverConfig$$1.mMessageServerHost);
      parcel$$1 .writeString(serverConfig$$1.mApiKey);
      parcel$$1 .writeInt(serverConfig$$1.mApiServerPort);
      parcel$$1 .writeInt(serverConfig$$1.mMessageServerPort);
      parcel$$1 .writeString(serverConfig$$1.mApiServerScheme);
    }
  }

  @Override
  public ServerConfig getParcel() {
    return serverConfig$$0;
  }

  public static final Creator<ServerConfig$$Parcelable> CREATOR = new Creator<ServerConfig$$Parcelable>() {


    @Override
    public ServerConfig$$Parcelable createFromParcel(Parcel parcel$$3) {
      return new ServerConfig$$Parcelable(ServerConfig$$Parcelable.read(parcel$$3, new IdentityCollection()));
    }

    @Override
    public ServerConfig$$Parcelable[] newArray(int size) {
      return new ServerConfig$$Parcelable[size];
    }
  }
  ;

  public static ServerConfig read(Parcel parcel$$4, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$4 .readInt();
    // A key seen earlier in this parcel maps back to an instance read before it, so no fields
    // follow it in the parcel.
    if (identityMap$$1 .containsKey(identity$$1)) {
      // A reserved key belongs to an instance still being built further up the call chain.
      // Returning it would hand out an unfinished object, so the code throws instead.
      if (identityMap$$1 .isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((ServerConfig) identityMap$$1 .get(identity$$1));
    } else {
      // Reserving a slot before reading the fields marks this instance as in progress, which is
      // what the loop check above detects.
      int key$$0 = identityMap$$1 .reserve();
      String mApiServerHost$$0 = parcel$$4 .readString();
      String mMessageServerHost$$0 = parcel$$4 .readString();
      String mApiKey$$0 = parcel$$4 .readString();
      int mApiServerPort$$0 = parcel$$4 .readInt();
      int mMessageServerPort$$0 = parcel$$4 .readInt();
      String mApiServerScheme$$0 = parcel$$4 .readString();
      ServerConfig serverConfig$$3 = new ServerConfig(mApiServerHost$$0, mMessageServerHost$$0, mApiKey$$0, mApiServerPort$$0, mMessageServerPort$$0, mApiServerScheme$$0);
      // Both the reserved slot and the key read from the parcel map to the finished instance. For
      // example, if the parcel carries key 0 twice, the second read returns the same object
      // without reading fields.
      identityMap$$1 .put(key$$0, serverConfig$$3);
      identityMap$$1 .put(identity$$1, serverConfig$$3);
      return serverConfig$$3;
    }
  }
}
