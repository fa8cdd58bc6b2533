/*
 * Shows the signed-in user's notifications in a pull-to-refresh list that loads a page at a time
 * from a NotificationProvider. onCreateView builds the adapter and the provider. onViewCreated
 * starts the first query. The provider's callbacks then append a page, replace the whole list,
 * clear it or report a failure. Binding a row near the end asks for the next page, and mIsLoading
 * stops a second request while one is out. Row actions are passed on to the host's
 * NotificationsFragmentListener.
 */
package com.welvanex.hangtime.fragment.main;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.adapter.ArrayRecyclerAdapter;
import com.welvanex.hangtime.adapter.NotificationListAdapter;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.model.Notification;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.provider.NotificationProvider;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.LayoutUtil;
import com.welvanex.hangtime.util.NetworkUtil;
import com.welvanex.hangtime.view.CustomSwipeRefreshLayout;
import com.welvanex.hangtime.viewmodel.notification.NotifViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of the current user's notifications: friend requests (accept or reject), accepted
 * requests and hang invites. Opening the list marks all notifications read on the server; the
 * button does the same and also clears the highlight of the rows already shown.
 */
public class NotificationsFragment extends Fragment implements
        NotificationProvider.Subscriber,
        NotifViewModel.NotifViewListener,
        ArrayRecyclerAdapter.OnBindItemListener,
        CustomSwipeRefreshLayout.CanChildScrollUpCallback,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Prefix of the error that onFailure logs.
     */
    public static final String TAG = "NotificationsFragment";

    /**
     * The next page is requested when a row this close to the end is bound.
     */
    private static final int REQUEST_NEW_PAGE_THRESHOLD = 5;

    private CustomSwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Hidden at first; setMessagePanelVisible shows it with an empty, offline or load-error text.
     */
    private View mMessagePanel;
    private TextView mMessagePanelText;

    private NotificationListAdapter mAdapter;
    /**
     * Made in onCreateView, before any callback or refresh can reach it.
     */
    private NotificationProvider mProvider;
    /**
     * May stay unset; every forward checks it for null first.
     */
    private NotificationsFragmentListener mListener;

    /**
     * True while a page request is out, so a row bound twice does not skip a page.
     */
    private boolean mIsLoading = false;

    public interface NotificationsFragmentListener {
        void onDismiss();

        void onUserSelected(String userId);

        void onChangeHang(String hangId);
    }

    public static NotificationsFragment newInstance() {
        NotificationsFragment fragment = new NotificationsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public NotificationsFragment() {
        // Required empty public constructor
    }

    public void setListener(NotificationsFragmentListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);

        mRefreshLayout = view.findViewById(R.id.notifications_refreshLayout);
        mRecyclerView = view.findViewById(R.id.notifications_recyclerView);
        mMessagePanel = view.findViewById(R.id.notifications_messagePanel);
        mMessagePanelText = view.findViewById(R.id.notifications_messagePanel_text);
        Button readAllButton = view.findViewById(R.id.notifications_read_all);

        Context context = getContext();

        // Starts empty; rows arrive only through the provider callbacks.
        mAdapter = new NotificationListAdapter(new ArrayList<Notification>(), context, this);
        // onBoundItem drives paging as rows are bound.
        mAdapter.setOnBindItemListener(this);

        // canChildScrollUp lets a pull start a refresh only when the list is at its top.
        mRefreshLayout.setCanChildScrollUpCallback(this);
        mRefreshLayout.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        readAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReadAllClicked();
            }
        });

        mProvider = new NotificationProvider();
        // The subscriber is set before any query, so no result comes back with nobody to receive
        // it.
        mProvider.setSubscriber(this);

        // Kept hidden until the first result or failure says which text to show.
        setMessagePanelVisible(false, false);

        AnalyticsManager.log("notifications_view");

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        User me = AccountManager.getInstance().getCurrentUser();
        if (me == null || TextUtils.isEmpty(me.id)) {
            // With no user, the panel shows the empty text (isEmptyList is true), or the
            // connection error when offline, and nothing is queried.
            setMessagePanelVisible(true, true);
            return;
        }

        // The provider is pointed at this user before query() runs.
        mProvider.getNotificationsFor(me.id);
        // The spinner and mIsLoading are set first, so rows bound before the first page arrives
        // ask for no extra page.
        onStartLoading();
        mProvider.query();
    }

    private void onReadAllClicked() {
        AccountManager.getInstance().readAllNotifications(true);

        // The rows hold the same objects the adapter draws, so marking them here and rebinding
        // clears their highlight without a reload.
        for (Notification n : mAdapter.getAllItems()) {
            n.read = true;
        }
        mAdapter.notifyDataSetChanged();

        AnalyticsManager.log("notifications_read_all");
    }

    ///////////////////////////////////////////////////////////////////////////
    // NotificationProvider.Subscriber
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onNotificationsObtained(List<Notification> notifications) {
        // A result can arrive after the fragment is detached, when its views and context can no
        // longer be used.
        if (!isAdded()) return;

        mAdapter.addAll(notifications);
        // The panel shows only if the list is still empty after this page, with the empty text
        // unless the device is offline.
        setMessagePanelVisible(mAdapter.getItemCount() == 0, true);
        onFinishLoading();
    }

    @Override
    public void onNotificationsInvalidated(List<Notification> notifications) {
        if (!isAdded()) return;

        // A fresh query's result replaces every row, so a refresh does not append duplicates.
        mAdapter.clear();
        mAdapter.addAll(notifications);
        setMessagePanelVisible(mAdapter.getItemCount() == 0, true);
        onFinishLoading();

        // The first page has been shown, so the unread count can go.
        AccountManager.getInstance().readAllNotifications();
    }

    @Override
    public void onNotificationsCleared() {
        if (!isAdded()) return;

        mAdapter.clear();
        // Clearing is not an error, so the panel is hidden rather than given a text.
        setMessagePanelVisible(false, false);
        onFinishLoading();
    }

    @Override
    public void onFailure(String message) {
        // Logged before the isAdded check, so failures after detaching are still recorded.
        AppLog.e(TAG, "(onFailure) Failed to obtain notifications! " + message);
        if (!isAdded()) return;

        // With isEmptyList false and a connection, an empty list shows the generic load error;
        // rows already shown stay and the panel stays hidden.
        setMessagePanelVisible(mAdapter.getItemCount() == 0, false);
        onFinishLoading();
    }

    ///////////////////////////////////////////////////////////////////////////
    // NotifViewModel.NotifViewListener
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onDismiss() {
        if (mListener != null) {
            mListener.onDismiss();
        }
    }

    @Override
    public void onUserClicked(String userId) {
        // A row with no user id is not forwarded.
        if (mListener != null && !TextUtils.isEmpty(userId)) {
            mListener.onUserSelected(userId);
        }
    }

    @Override
    public void onChangeHang(String hangId) {
        // The hang id is forwarded as it is, without checking.
        if (mListener != null) {
            mListener.onChangeHang(hangId);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // List callbacks
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onBoundItem(ArrayRecyclerAdapter adapter, int position) {
        // With 20 rows and a threshold of 5, binding position 15 or later asks for the next page.
        // The flag is set before nextPage, so binding rows 16 to 19 asks for nothing more until a
        // callback calls onFinishLoading.
        if (!mIsLoading && mProvider.hasMore()
                && position >= adapter.getItemCount() - REQUEST_NEW_PAGE_THRESHOLD) {
            mIsLoading = true;
            mProvider.nextPage();
        }
    }

    @Override
    public boolean canChildScrollUp(CustomSwipeRefreshLayout parent) {
        // A direction of -1 checks upward, so this is false only when the first row is fully at
        // the top.
        return ViewCompat.canScrollVertically(mRecyclerView, -1);
    }

    @Override
    public void onRefresh() {
        if (!AccountManager.getInstance().isLoggedIn()) {
            // The swipe already showed the spinner, so it is stopped even though nothing is
            // queried.
            onFinishLoading();
            return;
        }
        // The old message is hidden while the new result loads.
        setMessagePanelVisible(false, false);
        onStartLoading();
        mProvider.query();
    }

    ///////////////////////////////////////////////////////////////////////////
    // private helpers
    ///////////////////////////////////////////////////////////////////////////

    private void onStartLoading() {
        mIsLoading = true;
        LayoutUtil.setRefreshing(mRefreshLayout, true);
    }

    private void onFinishLoading() {
        mIsLoading = false;
        LayoutUtil.setRefreshing(mRefreshLayout, false);
    }

    /**
     * The empty text shows for an empty list; otherwise the connection or load error.
     */
    private void setMessagePanelVisible(boolean visible, boolean isEmptyList) {
        // The panel can be asked for before the views exist or after the fragment has left its
        // context.
        if (mMessagePanel == null || getContext() == null) {
            return;
        }

        if (visible) {
            // Being offline takes precedence, so an empty or failed list reads as a connection
            // error when the device is offline.
            if (!NetworkUtil.isConnected(getContext().getApplicationContext())) {
                mMessagePanelText.setText(R.string.error_internet_connection);
            } else if (isEmptyList) {
                mMessagePanelText.setText(R.string.notifs_empty);
            } else {
                mMessagePanelText.setText(R.string.error_generic_load);
            }
        }
        // GONE rather than INVISIBLE, so a hidden panel takes no space.
        mMessagePanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
