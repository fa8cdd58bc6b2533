/*
 * Holds one user's profile, presence in a hang, notification settings and score and balance
 * figures, filled from server JSON by Gson and carried between Android components as a Parcel or
 * by Java serialization. fromJson is the JSON entry point and repairs a null moniker list. The
 * Parcel constructor and writeToParcel must read and write fields in the same order. getStateMap
 * turns the current hang into a map whose keys match the dotted JSON names, getCurrentHang
 * rebuilds a partial Hang from the stored channel fields, and updateUserState copies presence
 * fields from a fresher User. Identity for equals and hashCode is the id alone.
 */
package com.welvanex.hangtime.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.ParcelUtil;
import com.welvanex.hangtime.util.StringUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Three copy paths exist: Serializable uses the default field stream, Parcelable uses the
 * hand-ordered fields below, and clone copies fields but gives the copy its own notification
 * settings. A new field has to be added to each path that should carry it.
 */
public class User implements Serializable, Parcelable, Cloneable {

    public static final String STATUS_UNKNOWN = "unknown";
    public static final String STATUS_OFFLINE = "offline";
    public static final String STATUS_ONLINE = "online";

    /**
     * Size codes for getAvatarUrl: SIZE_SMALL picks the 75x75 image, SIZE_MEDIUM the 150x150 one,
     * and SIZE_LARGE or any other value the original profile image.
     */
    public static final int SIZE_SMALL = 0;
    public static final int SIZE_MEDIUM = 1;
    public static final int SIZE_LARGE = 2;

    /**
     * Android rebuilds a User from a Parcel through this field, which hands the Parcel to the
     * protected constructor.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * Fixed so Java serialization keeps accepting stored streams after compatible field changes,
     * instead of deriving a new id from the class shape.
     */
    static final long serialVersionUID = -4986547105428189772l;
    /**
     * Gson reads this field from either the plain key or the dotted alternate and writes the plain
     * key; the dotted names are the keys getStateMap produces.
     */
    @SerializedName(value = "id", alternate = "user.id")
    public String id;

    /**
     * May be missing in the JSON; getRoomId then falls back to id.
     */
    @SerializedName(value = "owns_room", alternate = "user.owns_id")
    public String roomId;

    @SerializedName(value = "username", alternate = "user.username")
    public String username;

    /**
     * getAvatarUrl reports an empty string in any of the three avatar fields as null.
     */
    @SerializedName(value = "profile_image_75x75", alternate = "user.profile_image_75x75")
    public String avatarSmall;

    @SerializedName(value = "profile_image_150x150", alternate = "user.profile_image_150x150")
    public String avatarMedium;

    @SerializedName(value = "profile_image", alternate = "user.profile_image")
    public String avatarOrig;

    public String email;

    @SerializedName("full_name")
    public String fullName;

    @SerializedName("facebook_id")
    public String facebookId;

    @SerializedName("first_name")
    public String firstName;

    @SerializedName("last_name")
    public String lastName;

    /**
     * Starts non-null, but a JSON null or a null Parcel entry can clear it, which
     * getNotificationSettings repairs.
     */
    @SerializedName("notification_settings")
    public UserNotificationSettings notificationSettings = new UserNotificationSettings();
    /**
     * Has no SerializedName, so Gson uses the Java field name as its JSON key.
     */
    public boolean isLinkedWithFacebook;

    /**
     * The hang.* keys here are ones getStateMap writes, so a state map can be read back into these
     * fields.
     */
    @SerializedName("hang.is_public")
    public boolean currentHangIsPublic;

    @SerializedName("is_moderated")
    public boolean isModerated;
    @SerializedName("facebook_user")
    public boolean isFacebookUser;

    @SerializedName("sms_verified")
    public boolean isPhoneVerified;

    @SerializedName("friends_with_requesting_user")
    public boolean isFriendOfCurrentUser;

    @SerializedName("pending_friend_request")
    public boolean hasPendingFriendRequest;

    @SerializedName("force_update")
    public boolean isForceUpdateNeeded;

    @SerializedName(value = "channel_id", alternate = "hang.channel_id")
    public String currentChannelId;

    @SerializedName("hang.hangid")
    public String currentHangId;

    @SerializedName("hang.video_title")
    public String currentVideoTitle;

    @SerializedName("hang.channel_title")
    public String currentChannelTitle;

    @SerializedName("hang.owner_id")
    public String currentHangOwnerId;

    @SerializedName("hang.owner_profile_image")
    public String currentHangOwnerAvatar;

    @SerializedName("unread_notifications")
    public int unreadNotifsCount;

    /**
     * Gson fills this from last_activity or from hang.owner_username, the key getStateMap writes
     * for the owner's name.
     */
    @SerializedName(value = "last_activity", alternate = "hang.owner_username")
    public String currentHangOwnerName;

    /**
     * Defaults to STATUS_UNKNOWN, but a JSON null, setStatus or a failed Parcel read (which stores
     * an empty string) can replace it; read it through getStatus.
     */
    @SuppressWarnings("WeakerAccess")
    @SerializedName("status")
    public String status = STATUS_UNKNOWN;

    /**
     * This field and currentHangName are not written by writeToParcel, so a User rebuilt from a
     * Parcel has both null; Gson and updateUserState still fill them.
     */
    @SerializedName("hang.permissions")
    public String currentHangPermissions;

    @SerializedName("hang.hangname")
    public String currentHangName;

    @SerializedName("reputation_total")
    public long reputationTotal;

    @SerializedName("skips")
    public int freebiesCount;

    /**
     * Kept as the server's text; getCashBalance and getTotalEarnings parse these two fields to
     * double, treating empty or unparseable text as 0.0.
     */
    @SerializedName("cash_balance")
    public String cashBalance;

    @SerializedName("total_earnings")
    public String totalEarnings;

    @SerializedName("number_of_friends")
    public int friendsCount;

    @SerializedName("weekly_rank")
    public int weeklyRank;

    @SerializedName("achievement_level")
    public int currentLevel;

    @SerializedName("level_progress")
    public int levelProgress;

    @SerializedName("total_level_points")
    public int totalLevelPoints;

    @SerializedName("total_points")
    public long totalPoints;

    @SerializedName("points_available")
    public long pointsAvailable;

    /**
     * fromJson swaps a null here for an empty list.
     */
    @SerializedName(value = "chat_monikers")
    public List<String> mMoniker = new ArrayList<>();

    // client defined, hence the "transient" keyword (needs no serialization)
    private transient boolean invited = false;

    /**
     * Gson also uses this constructor, so the defaults for status, notificationSettings and
     * mMoniker apply to parsed objects.
     */
    public User() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or moving a
     * field on one side only shifts every later read. Each read has its own catch, so one failure
     * prints a stack trace and stores a default (empty string, zero or a new settings object)
     * while the rest still run. Boolean reads have no fallback and stay false.
     */
    protected User(Parcel parcel) {
        try {
            this.id = parcel.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.id = "";
        }

        try {
            this.roomId = parcel.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.roomId = "";
        }

        try {
            this.username = parcel.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.username = "";
        }

        try {
            this.avatarSmall = parcel.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.avatarSmall = "";
        }

        try {
            this.avatarMedium = parcel.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.avatarMedium = "";
        }

        try {
            this.avatarOrig = parcel.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.avatarOrig = "";
        }

        try {
            this.email = parcel.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.email = "";
        }

        try {
            this.fullName = parcel.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.fullName = "";
        }

        try {
            this.facebookId = parcel.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.facebookId = "";
        }

        try {
            this.firstName = parcel.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.firstName = "";
        }

        try {
            this.lastName = parcel.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.lastName = "";
        }

        // readParcelable returns null when null settings were written, so this field can end up
        // null.
        try {
            this.notificationSettings = (UserNotificationSettings) parcel.readParcelable(UserNotificationSettings.class.getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
            this.notificationSettings = new UserNotificationSettings();
        }

        try {
            this.isLinkedWithFacebook = ParcelUtil.readBoolean(parcel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.currentHangIsPublic = ParcelUtil.readBoolean(parcel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.isModerated = ParcelUtil.readBoolean(parcel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.isFacebookUser = ParcelUtil.readBoolean(parcel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.isPhoneVerified = ParcelUtil.readBoolean(parcel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.isFriendOfCurrentUser = ParcelUtil.readBoolean(parcel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.hasPendingFriendRequest = ParcelUtil.readBoolean(parcel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.isForceUpdateNeeded = ParcelUtil.readBoolean(parcel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.currentChannelId = parcel.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.currentChannelId = "";
        }

        try {
            this.currentHangId = parcel.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.currentHangId = "";
        }

        try {
            this.currentVideoTitle = parcel.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.currentVideoTitle = "";
        }

        try {
            this.currentChannelTitle = parcel.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.currentChannelTitle = "";
        }

        try {
            this.currentHangOwnerId = parcel.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.currentHangOwnerId = "";
        }

        try {
            this.currentHangOwnerAvatar = parcel.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.currentHangOwnerAvatar = "";
        }

        try {
            this.unreadNotifsCount = parcel.readInt();
        } catch (Exception e) {
            e.printStackTrace();
            this.unreadNotifsCount = 0;
        }

        try {
            this.currentHangOwnerName = parcel.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.currentHangOwnerName = "";
        }

        try {
            this.status = parcel.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.status = "";
        }

        try {
            this.reputationTotal = parcel.readLong();
        } catch (Exception e) {
            e.printStackTrace();
            this.reputationTotal = 0;
        }

        try {
            this.freebiesCount = parcel.readInt();
        } catch (Exception e) {
            e.printStackTrace();
            this.freebiesCount = 0;
        }

        try {
            this.cashBalance = parcel.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.cashBalance = "";
        }

        try {
            this.totalEarnings = parcel.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.totalEarnings = "";
        }

        try {
            this.friendsCount = parcel.readInt();
        } catch (Exception e) {
            e.printStackTrace();
            this.friendsCount = 0;
        }

        try {
            this.weeklyRank = parcel.readInt();
        } catch (Exception e) {
            e.printStackTrace();
            this.weeklyRank = 0;
        }

        try {
            this.currentLevel = parcel.readInt();
        } catch (Exception e) {
            e.printStackTrace();
            this.currentLevel = 0;
        }

        try {
            this.levelProgress = parcel.readInt();
        } catch (Exception e) {
            e.printStackTrace();
            this.levelProgress = 0;
        }

        try {
            this.totalLevelPoints = parcel.readInt();
        } catch (Exception e) {
            e.printStackTrace();
            this.totalLevelPoints = 0;
        }

        try {
            this.totalPoints = parcel.readLong();
        } catch (Exception e) {
            e.printStackTrace();
            this.totalPoints = 0;
        }

        try {
            this.pointsAvailable = parcel.readLong();
        } catch (Exception e) {
            e.printStackTrace();
            this.pointsAvailable = 0;
        }

        // createStringArrayList returns null for a list written as null; only an exception is
        // replaced with an empty list.
        try {
            this.mMoniker = parcel.createStringArrayList();
        } catch (Exception e) {
            e.printStackTrace();
            this.mMoniker = new ArrayList<String>();
        }
    }


    /**
     * Returns null when Gson does, as for a null or JSON-null element. An explicit null in the
     * JSON overrides the field initializer, so the moniker list is replaced when null.
     */
    @Nullable
    public static User fromJson(JsonElement json) {
        User user = new Gson().fromJson(json, User.class);
        if (user != null) {
            if (user.mMoniker == null) {
                user.mMoniker = new ArrayList<>();
            }
        }
        return user;


    }

    /**
     * True only when a username exists and equals the id, e.g. id "812" with username "812"; a
     * null or empty username gives false.
     */
    public boolean needsUsernameSetup() {
        return !TextUtils.isEmpty(username) && username.equals(id);
    }

    public String getId() {
        return this.id;
    }

    /**
     * Falls back to id only when roomId is null, not when it is empty: roomId null with id "a1"
     * gives "a1", while roomId "" gives "".
     */
    public String getRoomId() {
        return roomId == null ? id : roomId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Empty strings come back as null, so callers need to check for null only. SIZE_LARGE and any
     * unlisted int both take the default branch, since UserImageSize is checked only at compile
     * time.
     */
    public String getAvatarUrl(@UserImageSize int size) {
        switch (size) {
            case SIZE_SMALL:
                return !TextUtils.isEmpty(avatarSmall) ? avatarSmall : null;

            case SIZE_MEDIUM:
                return !TextUtils.isEmpty(avatarMedium) ? avatarMedium : null;

            default:
                return !TextUtils.isEmpty(avatarOrig) ? avatarOrig : null;
        }
    }

    public Uri getAvatar(@UserImageSize int size) {
        return Uri.parse(getAvatarUrl(size));
    }

    public String getEmail() {
        return email;
    }

    /**
     * A null status reads as STATUS_UNKNOWN; an empty string, as left by a failed Parcel read, is
     * returned unchanged.
     */
    public String getStatus() {
        return status == null ? User.STATUS_UNKNOWN : status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Recreates default settings when the field is null, so the result is never null and later
     * calls see the same object.
     */
    public UserNotificationSettings getNotificationSettings() {
        if (notificationSettings == null) notificationSettings = new UserNotificationSettings();
        return notificationSettings;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Only the original-size image changes; the small and medium URLs keep their old values, so
     * getAvatarUrl(SIZE_SMALL) can still return the previous image.
     */
    public void setAvatar(String avatarUrl) {
        this.avatarOrig = avatarUrl;
    }

    /**
     * With a null hang the map holds only the three user.* entries. Otherwise every hang key is
     * present, with null where the source is missing. Empty strings for hang id, owner name, owner
     * image, permissions and name become null. The owner image is the owner's small avatar.
     */
    public HashMap<String, Object> getStateMap(Hang hang) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("user.id", id);
        map.put("user.username", username);
        map.put("user.profile_image", avatarOrig);

        if (hang != null) {
            // Each link of channel, current video and video is checked because any of them can be
            // null.
            if (hang.channel != null && hang.channel.currentVideo != null && hang.channel.currentVideo.video != null) {
                map.put("hang.video_title", hang.channel.currentVideo.video.title);
            } else {
                map.put("hang.video_title", null);
            }

            map.put("hang.channel_id", hang.channel != null ? hang.channel.id : null);
            map.put("hang.hangid", !TextUtils.isEmpty(hang.id) ? hang.id : null);
            map.put("hang.channel_title", hang.channel != null ? hang.channel.title : null);
            map.put("hang.is_public", hang.isPublic);

            map.put("hang.owner_id", hang.owner != null ? hang.owner.id : null);
            map.put("hang.owner_username", hang.owner != null && !TextUtils.isEmpty(hang.owner.username) ? hang.owner.username : null);
            map.put("hang.owner_profile_image", hang.owner != null && !TextUtils.isEmpty(hang.owner.getAvatarUrl(User.SIZE_SMALL)) ? hang.owner.getAvatarUrl(User.SIZE_SMALL) : null);

            map.put("hang.permissions", !TextUtils.isEmpty(hang.permissions) ? hang.permissions : null);
            map.put("hang.hangname", !TextUtils.isEmpty(hang.name) ? hang.name : null);
        }
        return map;
    }

    /**
     * Returns null when the stored channel id is null or empty. Otherwise the Hang carries only
     * the channel id, channel title and public flag; the stored hang id, name, owner and
     * permissions are not copied into it.
     */
    public Hang getCurrentHang() {
        if (TextUtils.isEmpty(currentChannelId)) {
            return null;
        } else {
            ThorChannel channel = new ThorChannel();
            channel.id = currentChannelId;
            channel.title = currentChannelTitle;

            Hang hang = new Hang(channel);
            hang.isPublic = currentHangIsPublic;

            return hang;
        }
    }

    /**
     * Copies avatars, status, current-hang fields and the friend and force-update flags from the
     * other User, nulls included, so a value missing there clears the local one. Id, names, email,
     * counts, points, settings and monikers stay as they were. A null argument changes nothing.
     */
    public void updateUserState(User user) {
        if (user == null) {
            return;
        }
        this.avatarOrig = user.avatarOrig;
        this.avatarSmall = user.avatarSmall;
        this.avatarMedium = user.avatarMedium;
        this.status = user.status;
        this.currentHangOwnerId = user.currentHangOwnerId;
        this.currentHangOwnerAvatar = user.currentHangOwnerAvatar;
        this.currentHangOwnerName = user.currentHangOwnerName;

        this.currentChannelTitle = user.currentChannelTitle;
        this.currentHangIsPublic = user.currentHangIsPublic;
        this.currentChannelId = user.currentChannelId;

        this.isFriendOfCurrentUser = user.isFriendOfCurrentUser;
        this.isForceUpdateNeeded = user.isForceUpdateNeeded;

        this.currentHangPermissions = user.currentHangPermissions;
        this.currentHangId = user.currentHangId;
        this.currentHangName = user.currentHangName;
    }

    /**
     * Null or empty text gives 0.0, "12.50" gives 12.5, and text that Double.parseDouble rejects,
     * such as "$5", is logged as a warning and gives 0.0.
     */
    public double getCashBalance() {
        if (TextUtils.isEmpty(cashBalance)) {
            return 0.0;
        } else {
            double result;

            try {
                result = Double.parseDouble(cashBalance);
            } catch (NumberFormatException ex) {
                AppLog.w("User", "(getCashBalance) Could not parse: " + cashBalance + " to double");
                result = 0.0;
            }

            return result;
        }
    }

    /**
     * Same rules as getCashBalance, applied to totalEarnings.
     */
    public double getTotalEarnings() {
        if (TextUtils.isEmpty(totalEarnings)) {
            return 0.0;
        } else {
            double result;

            try {
                result = Double.parseDouble(totalEarnings);
            } catch (NumberFormatException ex) {
                AppLog.w("User", "(getTotalEarnings) Could not parse: " + totalEarnings + " to double");
                result = 0.0;
            }

            return result;
        }
    }

    public long getPointsAvailable() {
        return pointsAvailable;
    }

    public long getTotalPoints() {
        return totalPoints;
    }

    /**
     * Formats the parsed value, so unparseable text is shown the same way as 0.0.
     */
    public String getFormattedCashBalance() {
        return StringUtil.toDollarValueString(getCashBalance());
    }

    public String getFormattedTotalEarnings() {
        return StringUtil.toDollarValueString(getTotalEarnings());
    }

    /**
     * Object.clone copies fields shallowly, so the settings object is cloned separately, which
     * keeps edits to the copy's settings off the original. Strings and the moniker list stay
     * shared with the original, and null settings stay null.
     */
    @Override
    public User clone() throws CloneNotSupportedException {
        User user = (User) super.clone();
        user.notificationSettings = notificationSettings != null
                ? (UserNotificationSettings) notificationSettings.clone() : null;

        return user;
    }


    /**
     * invited is transient and is not parcelled, so it is false in any User rebuilt from a stream
     * or a Parcel.
     */
    public void inviteUser() {
        this.invited = true;
    }

    public void uninviteUser() {
        this.invited = false;
    }

    public boolean isInvited() {
        return this.invited;
    }

    // implements Serializable
    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        s.defaultReadObject();
    }

    // implements Serializable
    private void writeObject(ObjectOutputStream s) throws IOException {
        s.defaultWriteObject();
    }

    /**
     * Write order here is the read order of the Parcel constructor; change both together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.roomId);
        dest.writeString(this.username);
        dest.writeString(this.avatarSmall);
        dest.writeString(this.avatarMedium);
        dest.writeString(this.avatarOrig);
        dest.writeString(this.email);
        dest.writeString(this.fullName);
        dest.writeString(this.facebookId);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeParcelable(this.notificationSettings, flags);
        ParcelUtil.writeBoolean(dest, this.isLinkedWithFacebook);
        ParcelUtil.writeBoolean(dest, this.currentHangIsPublic);
        ParcelUtil.writeBoolean(dest, this.isModerated);
        ParcelUtil.writeBoolean(dest, this.isFacebookUser);
        ParcelUtil.writeBoolean(dest, this.isPhoneVerified);
        ParcelUtil.writeBoolean(dest, this.isFriendOfCurrentUser);
        ParcelUtil.writeBoolean(dest, this.hasPendingFriendRequest);
        ParcelUtil.writeBoolean(dest, this.isForceUpdateNeeded);
        dest.writeString(this.currentChannelId);
        dest.writeString(this.currentHangId);
        dest.writeString(this.currentVideoTitle);
        dest.writeString(this.currentChannelTitle);
        dest.writeString(this.currentHangOwnerId);
        dest.writeString(this.currentHangOwnerAvatar);
        dest.writeInt(this.unreadNotifsCount);
        dest.writeString(this.currentHangOwnerName);
        dest.writeString(this.status);
        dest.writeLong(this.reputationTotal);
        dest.writeInt(this.freebiesCount);
        dest.writeString(this.cashBalance);
        dest.writeString(this.totalEarnings);
        dest.writeInt(this.friendsCount);
        dest.writeInt(this.weeklyRank);
        dest.writeInt(this.currentLevel);
        dest.writeInt(this.levelProgress);
        dest.writeInt(this.totalLevelPoints);
        dest.writeLong(this.totalPoints);
        dest.writeLong(this.pointsAvailable);
        dest.writeStringList(this.mMoniker);
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Identity is the id alone: a User whose id is null equals no object, and two Users with equal
     * ids are equal whatever their other fields hold.
     */
    @Override
    public boolean equals(@Nullable Object o) {
        if (o == null || !(o instanceof User) || id == null) {
            return false;
        }
        return id.equals(((User) o).getId());
    }

    /**
     * Hashes only the id so it agrees with equals; a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    /**
     * Source retention only: lint checks arguments against these sizes, but nothing enforces them
     * at run time.
     */
    @IntDef({SIZE_SMALL, SIZE_MEDIUM, SIZE_LARGE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface UserImageSize {
    }

    /**
     * Lists the allowed status strings for lint; like UserImageSize, it leaves no trace at run
     * time.
     */
    @StringDef({STATUS_ONLINE, STATUS_OFFLINE, STATUS_UNKNOWN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
    }
}
