/*
 * A Parcelable account record holding an id, a username, a token and an avatar Uri. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, so the two must
 * change together.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class AccountInfo implements Parcelable {
    String mId;
    String mUsername;
    String mToken;
    Uri mAvatarUrl;

    public AccountInfo(String id, String username, String token, Uri avatarUrl) {
        this.mId = id;
        this.mUsername = username;
        this.mToken = token;
        this.mAvatarUrl = avatarUrl;
    }

    public String getId() {
        return mId;
    }

    public String getUsername() {
        return mUsername;
    }

    public String getToken() {
        return mToken;
    }

    public Uri getAvatarUrl() {
        return mAvatarUrl;
    }

    /**
     * Returns null when no avatar is set, rather than throwing.
     */
    public String getAvatarUrlString() {
        return this.mAvatarUrl == null ? null : this.mAvatarUrl.toString();
    }


    protected AccountInfo(Parcel in) {
        mId = in.readString();
        mUsername = in.readString();
        mToken = in.readString();
        // Uri's class loader is passed so the Uri parcelable can be rebuilt. A null avatar written
        // by writeParcelable reads back as null.
        mAvatarUrl = in.readParcelable(Uri.class.getClassLoader());
    }

    public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel in) {
            return new AccountInfo(in);
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mUsername);
        dest.writeString(mToken);
        dest.writeParcelable(mAvatarUrl, flags);
    }
}
