/*
 * One chat message together with its sender, a client-side send id and a delivery status. Messages
 * are ordered by their time text, converted to an epoch value by TimeUtil. Only id, message, time
 * and user go through a Parcel. Equality uses the server id plus the client send id. A message
 * also counts as expired once it is older than five seconds or has been flagged by hand.
 */
package com.welvanex.hangtime.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.TimeUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

public class Chat implements Parcelable, Comparable {
    private static final String TAG = "Chat";
    /**
     * Age limit used by isExpired: a message whose time is more than 5000 ms in the past is
     * expired.
     */
    public static final long EXPIRATION_TIME = 5000;//milliseconds

    /**
     * Delivery states for a message sent from this client; 0, the default for a new Chat, means
     * delivered.
     */
    public static final int STATUS_DELIVERED = 0;
    public static final int STATUS_PENDING_DELIVERY = 1;
    public static final int STATUS_DELIVERING = 2;
    public static final int STATUS_DELIVERY_ERROR = 3;

    @IntDef(value = {STATUS_DELIVERED, STATUS_PENDING_DELIVERY, STATUS_DELIVERING, STATUS_DELIVERY_ERROR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
    }

    public String id;
    public String message;
    public String time;
    public User user;
    @SerializedName("client_send_id")
    public String clientSendId;
    @Status
    public int status;

    /**
     * Manual override set through setExpired; once true, isExpired returns true no matter what
     * time says.
     */
    private boolean expired;

    public Chat() {
    }

    /**
     * Only id, message, time and user are read, in the same order writeToParcel writes them.
     * clientSendId, status and expired are not parceled, so after a round trip they are null, 0
     * (STATUS_DELIVERED) and false. If reading the user fails, an empty User is used rather than
     * null.
     */
    protected Chat(Parcel in) {
        try {
            this.id = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.id = "";
        }
        try {
            this.message = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.message = "";
        }
        try {
            this.time = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
            this.time = "";
        }
        try {
            this.user = in.readParcelable(User.class.getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
            this.user = new User();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.message);
        dest.writeString(this.time);
        dest.writeParcelable(this.user, flags);
    }

    public static final Creator<Chat> CREATOR = new Creator<Chat>() {
        @Override
        public Chat createFromParcel(Parcel source) {
            return new Chat(source);
        }

        @Override
        public Chat[] newArray(int size) {
            return new Chat[size];
        }
    };

    /**
     * Two chats are equal when their id and clientSendId are both equal, and null equals null.
     * This lets a locally sent message with no id yet match its copy that has the same
     * clientSendId.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;

        Chat chat = (Chat) obj;

        if (id != null ? !id.equals(chat.id) : chat.id != null)
            return false;
        if (clientSendId != null ? !clientSendId.equals(chat.clientSendId) : chat.clientSendId != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (clientSendId != null ? clientSendId.hashCode() : 0);
        return result;
    }

    /**
     * Returns 0 for a non-Chat argument or when either time is null, so such items keep their
     * place in a stable sort. Otherwise it compares the epoch values from TimeUtil, parsing the
     * times again for each comparison.
     */
    @Override
    public int compareTo(@NonNull Object o) {

        if(!(o instanceof Chat) || this.time==null || ((Chat)o).time==null)
            return 0;


        if(TimeUtil.parseDateTimeToEpoch(this.time) > TimeUtil.parseDateTimeToEpoch(((Chat)o).time))
            return 1;
        else if(TimeUtil.parseDateTimeToEpoch(this.time) < TimeUtil.parseDateTimeToEpoch(((Chat)o).time))
            return -1;
        else
            return 0;
    }


    /**
     * A message counts as expired when flagged, when time is empty, or when time cannot be parsed.
     * Otherwise it is expired only if its age is over EXPIRATION_TIME. For example, a message sent
     * 4000 ms ago is not expired and one sent 6000 ms ago is. A time in the future gives a
     * negative age and counts as not expired.
     */
    public boolean isExpired() {

        if (expired)
            return true;

        if (TextUtils.isEmpty(time))
            return true;

        Date d = TimeUtil.parseStringToDate(time);
        if (d == null)
            return true;

        long deltaTime=System.currentTimeMillis()-d.getTime();
        AppLog.d(TAG,"(isExpired) chat life: "+deltaTime);
        return deltaTime > EXPIRATION_TIME;
    }

    /**
     * The parameter is a boxed Boolean, so passing null throws a NullPointerException when it is
     * unboxed.
     */
    public void setExpired(Boolean val){
        this.expired=val;
        return;
    }

}
