/*
 * Lists users in a pull-to-refresh RecyclerView fed by a UserProvider that reports back through
 * the Subscriber callbacks. onCreateView binds the views, builds the adapter and a new provider,
 * and queries again from saved provider state when there is some. onRefresh, also run on server
 * config changes, starts a new query, while onBoundItem asks for the next page near the end of the
 * list. The instance is retained and listens to ServerConfigManager from onCreate until onDestroy.
 */
package com.welvanex.hangtime.fragment.list;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.adapter.ArrayRecyclerAdapter;
import com.welvanex.hangtime.adapter.UserListAdapter;
import com.welvanex.hangtime.manager.ServerConfigManager;
import com.welvanex.hangtime.model.ServerConfig;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.provider.UserProvider;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.LayoutUtil;
import com.welvanex.hangtime.util.NetworkUtil;
import com.welvanex.hangtime.util.UserUtil;
import com.welvanex.hangtime.view.CustomSwipeRefreshLayout;
import com.welvanex.hangtime.viewmodel.UserListItemViewModel;

import java.util.ArrayList;
import java.util.List;

public class UserListFragment
        extends Fragment
        implements ServerConfigManager.OnServerConfigChangedListener,
                   ArrayRecyclerAdapter.OnBindItemListener,
                   CustomSwipeRefreshLayout.CanChildScrollUpCallback,
                   SwipeRefreshLayout.OnRefreshListener,
                   UserProvider.Subscriber,
                   UserListItemViewModel.UserViewModelListener
{
    public static final String TAG = "UserListFragment";

    /**
     * Bundle key under which onCreateView reads back the provider's saved state.
     */
    private static final String KEY_PROVIDER_STATE = "videos_provider_state";
    /**
     * With 50 rows loaded, binding position 40 requests the next page.
     */
    private static final int    REQUEST_NEW_PAGE_THRESHOLD = 10;

    /**
     * Replaced by a new instance on every onCreateView, and by setProvider.
     */
    private UserProvider mProvider;
    private UserListAdapter  mAdapter;
    /**
     * Released in onDestroyView so the retained fragment drops its references to the old views.
     */
    private Unbinder mUnbinder;

    /**
     * Null between onDestroyView and the next onCreateView, which is why scrollToHome and
     * setMessagePanelVisible check them.
     */
    @BindView(R.id.generic_list_refreshLayout)    public CustomSwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.generic_list_recyclerView)     public RecyclerView mRecyclerView;
    @BindView(R.id.generic_list_messagePanel)     public View        mMessagePanel;
    @BindView(R.id.messagePanel_text)             public TextView    mMessagePanelText;

    public UserListFragment()
    {
    }

    /**
     * The arguments bundle is empty; it is set so the framework's re-creation path has arguments
     * to carry.
     */
    public static UserListFragment newInstance()
    {
        Bundle           args     = new Bundle();
        UserListFragment fragment = new UserListFragment();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        AppLog.d(TAG, "(onCreate) called");

        // Paired with the removal in onDestroy; because the instance is retained, neither runs on
        // a configuration change, so the listener stays registered across rotations.
        ServerConfigManager.getInstance().addOnServerConigChangedListener(this);

        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        AppLog.d(TAG, "(onCreateView) called");

        View view = inflater.inflate(R.layout.fragment_recycler_list, container, false);

        //bind views
        mUnbinder = ButterKnife.bind(this, view);

        // Application context, so the adapter and layout manager do not hold the activity that a
        // retained fragment outlives.
        Context context = getActivity().getApplicationContext();

        mAdapter = new UserListAdapter(new ArrayList<>(), getActivity().getApplicationContext(), this);
        mAdapter.setOnBindItemListener(this);

        mRefreshLayout.setCanChildScrollUpCallback(this);
        mRefreshLayout.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        mRecyclerView.setLayoutManager(layoutManager);
        LayoutUtil.setItemDecoratorWithAvatar(context, mRecyclerView, layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(true);

        setMessagePanelVisible(false, false);

        // A new provider is made each time the view is created, so one passed to setProvider
        // earlier does not survive view re-creation.
        mProvider = new UserProvider();
        mProvider.setSubscriber(this);

        //restore internal state
        if (savedInstanceState != null) {
            // Only saved state leads to a query here; with none, nothing loads until onRefresh
            // runs or a caller drives the provider.
            mProvider.restoreState(savedInstanceState.getBundle(KEY_PROVIDER_STATE));
            mProvider.query();
        }

        return view;
    }

    @Override
    public void onDestroyView()
    {
        // Unbind nulls the bound fields and may run only once, hence the null check and the reset.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        AppLog.d(TAG, "(onDestroy) called");

        ServerConfigManager.getInstance().removeOnServerConfigChangedListener(this);

        super.onDestroy();
    }

    ///////////////////////////////////////////////////////////////////////////
    // ServerConfigManager.OnServerConfigChangedListener
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onServerConfigChanged(ServerConfig config)
    {
        // Any server config change reloads the whole list.
        onRefresh();
    }

    ///////////////////////////////////////////////////////////////////////////
    // SwipeRefreshLayout.OnRefreshListener
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onRefresh()
    {
        // Spinner on and panel hidden first; the results arrive later through the Subscriber
        // callbacks, which stop the spinner.
        onStartLoading();
        setMessagePanelVisible(false, false);
        mProvider.query();
    }

    ///////////////////////////////////////////////////////////////////////////
    // CustomSwipeRefreshLayout.CanChildScrollUpCallback
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public boolean canChildScrollUp(CustomSwipeRefreshLayout swipeRefreshLayout)
    {
        // Direction -1 asks about scrolling toward the top, so a pull only refreshes once the list
        // is at its first row.
        return ViewCompat.canScrollVertically(mRecyclerView, -1);
    }

    ///////////////////////////////////////////////////////////////////////////
    // ArrayRecyclerAdapter.OnBindItemListener
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onBoundItem(ArrayRecyclerAdapter adapter, int position)
    {
        //request the next page when nearing the end of the list
        if (mProvider.hasMore() && position == adapter.getItemCount() - REQUEST_NEW_PAGE_THRESHOLD) {
            // Equality means this fires once per page, when the row exactly
            // REQUEST_NEW_PAGE_THRESHOLD from the end is bound; with fewer than 10 rows the target
            // is negative and no page is requested from here.
            mProvider.nextPage();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Public Helpers
    ///////////////////////////////////////////////////////////////////////////

    public void setProvider(@NonNull UserProvider provider)
    {
        // Clears the list and starts the spinner before the swap; it does not query, and the new
        // provider's results reach this fragment because it is made the subscriber.
        onStartLoading();
        mAdapter.clear();

        mProvider = provider;
        mProvider.setSubscriber(this);
    }

    /**
     * Does nothing while the view is destroyed.
     */
    public void scrollToHome()
    {
        if (mRecyclerView == null) {
            return;
        }

        mRecyclerView.smoothScrollToPosition(0);
    }

    ///////////////////////////////////////////////////////////////////////////
    // UserProvider.Subscriber
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onUsersObtained(List<User> userList)
    {
        // Appends a page; the panel appears only if the list is still empty afterwards.
        mAdapter.addAll(userList);
        setMessagePanelVisible(mAdapter.getItemCount() == 0, true);
        onFinishLoading();
    }

    /**
     * Replaces all rows with the provider's fresh list instead of appending.
     */
    @Override
    public void onUsersInvalidated(List<User> userList)
    {
        mAdapter.clear();
        mAdapter.addAll(userList);
        setMessagePanelVisible(mAdapter.getItemCount() == 0, true);
        onFinishLoading();
    }

    /**
     * An emptied list hides the panel rather than reporting no results.
     */
    @Override
    public void onUsersCleared()
    {
        mAdapter.clear();
        setMessagePanelVisible(false, false);
        onFinishLoading();
    }

    /**
     * Shows the panel; its text comes from setMessagePanelVisible, which shows the connection
     * message when offline and otherwise the search text.
     */
    @Override
    public void onFailure(String errMsg)
    {
        AppLog.e(TAG, "(onFailure) Failed ot obtain users! " + errMsg);
        setMessagePanelVisible(true, false);
        onFinishLoading();
    }

    ///////////////////////////////////////////////////////////////////////////
    // UserListItemViewModel.UserViewModelListener
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onUserOptionsClicked(User user)
    {
        //noop
    }

    /**
     * Ignores a missing user or one without an id; otherwise opens that user's modal.
     */
    @Override
    public void onUserSelected(User user)
    {
        if (user == null || TextUtils.isEmpty(user.id)) {
            return;
        }

        UserUtil.openUserModal(this, user.id);
    }

    @Override
    public void onHangSelected(String channelId)
    {
        //noop
    }

    ///////////////////////////////////////////////////////////////////////////
    // private helpers
    ///////////////////////////////////////////////////////////////////////////

    private void onStartLoading()
    {
        LayoutUtil.setRefreshing(mRefreshLayout, true);
    }

    private void onFinishLoading()
    {
        LayoutUtil.setRefreshing(mRefreshLayout, false);
    }

    /**
     * Sets the text even when hiding the panel. No connection takes priority over noResults: an
     * empty result while offline shows the connection message, not the not-found one.
     */
    private void setMessagePanelVisible(final boolean visible, boolean noResults)
    {
        if (mMessagePanel == null || getActivity() == null) {
            return;
        }

        mMessagePanel.setVisibility(visible ? View.VISIBLE : View.GONE);

        if (!NetworkUtil.isConnected(getActivity().getApplicationContext())) {
            mMessagePanelText.setText(getString(R.string.error_internet_connection));
        }
        else if (noResults) {
            mMessagePanelText.setText(getString(R.string.phrase_users_not_found));
        }
        else {
            mMessagePanelText.setText(getString(R.string.search));
        }
    }
}
