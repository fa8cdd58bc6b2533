/*
 * Observable view model for an avatar row that can be rebound to a different user. setUser swaps
 * the user and calls notifyChange, so every @Bindable getter is read again: avatar URL, username
 * and remote badge visibility. The no-argument constructor leaves user null, so setUser must run
 * before binding reads any getter. The remote badge is recomputed from HangManager's current
 * remote holder each time it is read.
 */
package com.welvanex.hangtime.viewmodel;

import android.content.Context;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.welvanex.hangtime.manager.HangManager;
import com.welvanex.hangtime.model.RemoteHolder;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.util.AppLog;

public class AvatarViewModel extends BaseObservable {
    private static final String TAG = "AvatarHangViewModel";

    protected Context context;
    protected User user;
    protected AvatarVMListener listener;

    public AvatarViewModel(){
    }

    public AvatarViewModel(Context context, User user, AvatarVMListener listener) {
        AppLog.d(TAG, "AvatarViewModel()");
        this.context = context;
        this.user = user;
        this.listener = listener;
    }

    public void setUser (User user) {
        AppLog.d(TAG, "setUser()");
        this.user = user;
        notifyChange();
    }

    public void setListener (AvatarVMListener listener) {
        this.listener = listener;
    }

    @Bindable
    public String getAvatar() {
        AppLog.d(TAG, "getAvatar()");
        // This throws if user is still null, as it is after the no-argument constructor.
        return user.getAvatarUrl(User.SIZE_SMALL);
    }

    @Bindable
    public String getUserName() {
        return user.username;
    }

    @Bindable
    public int getRemoteVisibility() {
        RemoteHolder remoteHolder = HangManager.getInstance().getCurrentRemoteHolder();
        // The badge is VISIBLE only when some user holds the remote and that holder's id equals
        // this user's id; otherwise it is GONE. user.id must be non-null because equals is called
        // on it.
        if (remoteHolder != null && user.id.equals(remoteHolder.userId)) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }

    public View.OnClickListener onClickUser() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onUserClicked(user);
                }
            }
        };
    }

    public interface AvatarVMListener {
        void onUserClicked(User user);
    }
}
