/*
 * Wraps a drawable resource id for an emote. It can move between components either as a
 * Parcelable, which writes the single int, or through Java serialization. getDrawable turns the id
 * into a themed Drawable, using the compat vector loader on older Android versions. Two emotes are
 * equal exactly when their resource ids match.
 */
package com.welvanex.hangtime.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.welvanex.hangtime.util.EmoteUtil;

import java.io.Serializable;

public class Emote implements Parcelable, Serializable {
    @DrawableRes
    public int image = EmoteUtil.getDefaultImage();
    /**
     * Fixed so that serialized emotes stay readable by this class even if the compiler-generated
     * id would change.
     */
    static final long serialVersionUID=-2477430697342397802L;

    public Emote(@DrawableRes int image) {
        try {
            this.image = image;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected Emote(Parcel in) {
        try {
            this.image = in.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Below API 23 it inflates the resource through VectorDrawableCompat, which targets vector
     * drawable XML. On API 23 and later the framework loads the resource directly with the context
     * theme.
     */
    public Drawable getDrawable(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return VectorDrawableCompat.create(context.getResources(), image, context.getTheme());
        } else {
            return context.getResources().getDrawable(image, context.getTheme());
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Compares only the resource id, so two separate instances that show the same image are
        // equal.
        return obj != null && obj instanceof Emote && this.image == ((Emote) obj).image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.image);
    }

    public static final Creator<Emote> CREATOR = new Creator<Emote>() {
        @Override
        public Emote createFromParcel(Parcel source) {
            return new Emote(source);
        }

        @Override
        public Emote[] newArray(int size) {
            return new Emote[size];
        }
    };
}
