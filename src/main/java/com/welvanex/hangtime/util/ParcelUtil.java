/*
 * Writes and reads Parcel values with a leading presence byte, so null strings, parcelables,
 * arrays and lists survive the round trip. Each nullable writer emits 1 followed by the value, or
 * 0 alone for null. The matching reader consumes that byte and reads the value only when the byte
 * is non-zero. Reads must follow the same order and types as the writes, because a mismatch shifts
 * every later field.
 */
package com.welvanex.hangtime.util;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "UnusedDeclaration"})
public class ParcelUtil {

    private ParcelUtil() {
        // Prevent instantiation
    }

    // Stored as a single byte. readBoolean treats any non-zero byte as true.
    public static void writeBoolean(@NonNull Parcel dest, boolean in) {
        dest.writeByte(in ? (byte) 0x01 : (byte) 0x00);
    }

    public static void writeString(@NonNull Parcel dest, @Nullable String in) {
        if (in != null) {
            dest.writeByte((byte) 0x01);
            dest.writeString(in);
        } else {
            dest.writeByte((byte) 0x00);
        }
    }

    public static void writeParcelable(@NonNull Parcel dest, @Nullable Parcelable in, int flags) {
        if (in != null) {
            dest.writeByte((byte) 0x01);
            dest.writeParcelable(in, flags);
        } else {
            dest.writeByte((byte) 0x00);
        }
    }

    /**
     * @see #createTypedArray(Parcel, Parcelable.Creator)
     */
    public static <T extends Parcelable> void writeTypedArray(@NonNull Parcel dest, @Nullable T[] in, int flags) {
        // Pairs with createTypedArray, which needs the element type's Creator to rebuild the
        // array.
        if (in != null) {
            dest.writeByte((byte) 0x01);
            dest.writeTypedArray(in, flags);
        } else {
            dest.writeByte((byte) 0x00);
        }
    }

    /**
     * @see #readTypedList(Parcel, Parcelable.Creator, List)
     */
    public static <T extends Parcelable> void writeTypedList(@NonNull Parcel dest, @Nullable List<T> in) {
        if (in != null) {
            dest.writeByte((byte) 0x01);
            dest.writeTypedList(in);
        } else {
            dest.writeByte((byte) 0x00);
        }
    }

    public static boolean readBoolean(@NonNull Parcel source) {
        return source.readByte() != 0x00;
    }

    @Nullable public static String readString(@NonNull Parcel source) {
        String readString = null;
        // When the presence byte is 0, nothing more is read and null is returned.
        if (source.readByte() != 0x00) {
            readString = source.readString();
        }
        return readString;
    }

    // The loader must be able to load the class that writeParcelable recorded for this value.
    @Nullable public static <T extends Parcelable> T readParcelable(@NonNull Parcel source, @NonNull ClassLoader loader) {
        T value = null;
        if (source.readByte() != 0x00) {
            value = source.readParcelable(loader);
        }
        return value;
    }

    /**
     * @see #writeTypedArray(Parcel, Parcelable[], int)
     */
    @Nullable public static <T extends Parcelable> T[] createTypedArray(@NonNull Parcel source,
                                                                        @NonNull Parcelable.Creator<T> creator) {
        T[] typedArray = null;
        if (source.readByte() != 0x00) {
            typedArray = source.createTypedArray(creator);
        }
        return typedArray;
    }

    // Pairs with writeTypedList. A 0 presence byte gives null rather than an empty list.
    @Nullable public static <T extends Parcelable> ArrayList<T> createTypedArrayList(@NonNull Parcel source,
                                                                                    @NonNull Parcelable.Creator<T> creator) {
        ArrayList<T> typedArrayList = null;
        if (source.readByte() != 0x00) {
            typedArrayList = source.createTypedArrayList(creator);
        }
        return typedArrayList;
    }

    /**
     * @see #writeTypedList(Parcel, List)
     */
    public static <T extends Parcelable> void readTypedList(@NonNull Parcel source,
                                                            @NonNull Parcelable.Creator<T> creator,
                                                            @NonNull List<T> destination) {
        // When the presence byte is 0, the destination list is left untouched. Otherwise
        // Parcel.readTypedList fills it from the parcel.
        if (source.readByte() != 0x00) {
            source.readTypedList(destination, creator);
        }
    }
}
