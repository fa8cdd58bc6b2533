/*
 * Backs the refer-a-friend screen. The referral code is the signed-in user's username, held in an
 * observable field for binding. Referral counts and friend lists are read through static methods
 * of ReferralHistoryProvider, and a subscriber is registered on its shared instance.
 */
package com.welvanex.hangtime.viewmodel.fragment;

import android.text.TextUtils;

import androidx.databinding.ObservableField;

import com.welvanex.hangtime.api.ReferAFriendApi;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.provider.ReferralHistoryProvider;

import java.util.List;

public class ReferAFriendViewModel
{
    private ReferralHistoryProvider referralHistoryProvider;
    public ObservableField<String> code = new ObservableField<>();

    public ReferAFriendViewModel()
    {
        this.setCode();
        this.referralHistoryProvider = ReferralHistoryProvider.getInstance();
    }

    public void setSubscriber(ReferralHistoryProvider.referralHistorySubscriber subscriber)
    {
        if (referralHistoryProvider != null){
            referralHistoryProvider.setSubscriber(subscriber);
        }
    }

    /**
     * Runs only from the constructor, so the code reflects the account at creation time; a
     * logged-out user or a blank username gives an empty string rather than null.
     */
    private void setCode()
    {
        if (AccountManager.getInstance().isLoggedIn() && !TextUtils.isEmpty(AccountManager.getInstance().getCurrentUser().username)) {
            this.code.set(AccountManager.getInstance().getCurrentUser().username);
        }
        else {
            this.code.set("");
        }
    }

    public String getCode()
    {
        return this.code.get();
    }

    /**
     * These getters call static provider methods, so they never go through the
     * referralHistoryProvider instance held here.
     */
    public int getNumOfReferredFriends() {
        return ReferralHistoryProvider.getNum_of_referred_users();
    }

    public int getNumOfPendingFriends() {
        return ReferralHistoryProvider.getNum_of_pending_users();
    }

    public List<ReferAFriendApi.ReferAFriendUser> getReferredFriendsList() {
        return ReferralHistoryProvider.getReferredFriendsList();
    }
    public List<ReferAFriendApi.ReferAFriendUser> getPendingFriendsList() {
        return ReferralHistoryProvider.getPendingFriendsList();
    }
}
