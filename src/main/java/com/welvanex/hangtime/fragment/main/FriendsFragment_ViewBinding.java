/*
 * Wires the friends fragment to its inflated layout: it looks up each required view by id, stores
 * it in the fragment's field, and routes clicks on both the invite container and the share-app
 * button to onFriendsInviteClicked. unbind reverses this by nulling every field and removing both
 * click listeners, and a second call throws IllegalStateException because the target has already
 * been cleared.
 */
package com.welvanex.hangtime.fragment.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.view.CustomSwipeRefreshLayout;

public class FriendsFragment_ViewBinding implements Unbinder {
    private FriendsFragment target;

    /**
     * The two click views are kept so that unbind can remove their listeners.
     */
    private View friendsInviteView;
    private View shareAppBtnView;

    @UiThread
    public FriendsFragment_ViewBinding(final FriendsFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has the wrong type, so
        // every bound field is non-null until unbind.
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.friends_layout, "field 'mRoot'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.friends_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.friends_refreshLayout, "field 'mRefreshLayout'", CustomSwipeRefreshLayout.class);
        target.mMessagePanel = Utils.findRequiredView(source, R.id.friends_messagePanel, "field 'mMessagePanel'");
        target.mMessagePanelText = Utils.findRequiredViewAsType(source, R.id.friends_messagePanel_text, "field 'mMessagePanelText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.friends_invite, "field 'mFriendsInvite' and method 'onFriendsInviteClicked'");
        target.mFriendsInvite = Utils.castView(view, R.id.friends_invite, "field 'mFriendsInvite'", ViewGroup.class);
        friendsInviteView = view;
        // A debouncing listener ignores rapid repeat clicks, so one tap does not open the invite
        // flow twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFriendsInviteClicked();
            }
        });
        target.mFriendSearchView = Utils.findRequiredViewAsType(source, R.id.friend_search, "field 'mFriendSearchView'", SearchView.class);
        view = Utils.findRequiredView(source, R.id.invitefriends_shareapp_btn, "field 'invitefriends_shareapp_btn' and method 'onFriendsInviteClicked'");
        target.invitefriends_shareapp_btn = Utils.castView(view, R.id.invitefriends_shareapp_btn, "field 'invitefriends_shareapp_btn'", Button.class);
        shareAppBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFriendsInviteClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FriendsFragment target = this.target;
        // Clearing target first makes any later call fail fast instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRoot = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.mMessagePanel = null;
        target.mMessagePanelText = null;
        target.mFriendsInvite = null;
        target.mFriendSearchView = null;
        target.invitefriends_shareapp_btn = null;

        friendsInviteView.setOnClickListener(null);
        friendsInviteView = null;
        shareAppBtnView.setOnClickListener(null);
        shareAppBtnView = null;
    }
}
