/*
 * Shows a paged list of scheduled videos from a VideoProvider, with pull-to-refresh and a message
 * panel for empty or failed loads. onCreate sets up the provider from the arguments and registers
 * for server config changes. onCreateView binds the views, builds the adapter and starts a query
 * with this fragment as the subscriber. The provider answers through onVideosObtained,
 * onVideosInvalidated or onFailure, which fill the adapter, toggle the panel and stop the refresh
 * spinner. Binding an item near the end of the list asks the provider for the next page.
 */
package com.welvanex.hangtime.fragment.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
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
import com.welvanex.hangtime.adapter.VideoListAdapter;
import com.welvanex.hangtime.manager.ServerConfigManager;
import com.welvanex.hangtime.model.ScheduledVideo;
import com.welvanex.hangtime.model.ServerConfig;
import com.welvanex.hangtime.provider.VideoProvider;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.LayoutUtil;
import com.welvanex.hangtime.util.NetworkUtil;
import com.welvanex.hangtime.view.CustomSwipeRefreshLayout;
import com.welvanex.hangtime.viewmodel.VideoViewModel;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

public class VideoListFragment extends Fragment implements
                                                ServerConfigManager.OnServerConfigChangedListener,
                                                ArrayRecyclerAdapter.OnBindItemListener,
                                                CustomSwipeRefreshLayout.CanChildScrollUpCallback,
                                                SwipeRefreshLayout.OnRefreshListener,
                                                VideoProvider.Subscriber,
                                                VideoViewModel.VideoActions{

    public static final String TAG = VideoListFragment.class.getSimpleName();

    private static final String EXTRA_PROVIDER = "video_list_extra_provider";
    private static final String EXTRA_USE_WIDE_VIDEO = "video_list_extra_wide";
    /**
     * Distance from the end at which the next page is requested. With 40 items loaded, binding
     * position 30 triggers it. With fewer than 10 items the target position is negative and no
     * page is requested.
     */
    private static final int REQUEST_NEW_PAGE_THRESHOLD = 10;

    @BindView(R.id.generic_list_recyclerView)
    public RecyclerView mRecyclerView;

    @BindView(R.id.generic_list_messagePanel)
    public View mMessagePanel;

    @BindView(R.id.messagePanel_text)
    public TextView mMessagePanelText;

    @BindView(R.id.generic_list_refreshLayout)
    public CustomSwipeRefreshLayout mRefreshLayout;

    private boolean mUseWideStyle;
    private VideoListAdapter mAdapter;
    private VideoProvider mProvider;
    private Unbinder mUnbinder;

    /**
     * Uses the default provider; useWideStyle is passed to the adapter and picks the item
     * decorator in onCreateView.
     */
    public static VideoListFragment newInstance(boolean useWideStyle) {
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_USE_WIDE_VIDEO, useWideStyle);

        VideoListFragment fragment = new VideoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the provider's saved state, not the provider object; onCreate restores that state
     * into a new provider.
     */
    public static VideoListFragment newInstance(boolean useWideStyle, VideoProvider provider) {
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_USE_WIDE_VIDEO, useWideStyle);
        args.putParcelable(EXTRA_PROVIDER, provider.saveState());

        VideoListFragment fragment = new VideoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLog.d(TAG, "(onCreate) called");

        // A new provider is always created; saved state from the arguments, when present, is
        // restored into it.
        mProvider = new VideoProvider(); // default provider

        Bundle args = getArguments();
        if (args != null) {
            mUseWideStyle = args.getBoolean(EXTRA_USE_WIDE_VIDEO, false);

            Bundle providerState = args.getBundle(EXTRA_PROVIDER);
            if (providerState != null) {
                mProvider.restoreState(providerState);
            }
        }

        // Paired with the removal in onDestroy.
        ServerConfigManager.getInstance().addOnServerConigChangedListener(this);

        // A retained instance keeps the provider and the listener registration across
        // configuration changes. So onCreate and onDestroy run once, while onCreateView and
        // onDestroyView run for each new view.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        AppLog.d(TAG, "(onCreateView) called");

        View root = inflater.inflate(R.layout.fragment_recycler_list, container, false);
        mUnbinder = ButterKnife.bind(this, root);

        Context appContext = getActivity().getApplicationContext();

        // Recycler view.
        mAdapter = new VideoListAdapter(new ArrayList<>(), appContext, mUseWideStyle, this);
        // The adapter starts empty and is filled only by the provider callbacks; onBoundItem hears
        // about each bound position and drives paging.
        mAdapter.setOnBindItemListener(this);

        // The layout asks canChildScrollUp before starting a pull, so a refresh only begins when
        // the list is already at its top.
        mRefreshLayout.setCanChildScrollUpCallback(this);
        mRefreshLayout.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(appContext);
        mRecyclerView.setLayoutManager(layoutManager);

        if (mUseWideStyle) {
            LayoutUtil.setItemDecorator(appContext, mRecyclerView, layoutManager);
        } else {
            LayoutUtil.setItemDecoratorWithVideoIcon(appContext, mRecyclerView, layoutManager);
        }

        mRecyclerView.setItemAnimator(new SlideInUpAnimator(new DecelerateInterpolator(1f)));

        // The RecyclerView gets this animation wrapper, while data changes still go through
        // mAdapter, which it wraps.
        SlideInBottomAnimationAdapter slideInBottomAnimationAdapter = new SlideInBottomAnimationAdapter(mAdapter);
        slideInBottomAnimationAdapter.setInterpolator(new DecelerateInterpolator());
        mRecyclerView.setAdapter(slideInBottomAnimationAdapter);

        mRecyclerView.setHasFixedSize(true);

        // Hides the panel until a result arrives; the offline text may still be written into it.
        setMessagePanelVisible(false, false);

        // Start the query.
        mProvider.setSubscriber(this);
        // The subscriber is set before the query so that its results reach this fragment; each new
        // view queries the provider again.
        mProvider.query();

        return root;
    }

    @Override
    public void onDestroyView() {
        // Clears the bound view fields, so callbacks arriving while detached skip the views.
        if (mUnbinder != null) {
            // unbind throws if called twice, so the Unbinder is dropped after its single use.
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        AppLog.d(TAG, "(onDestroy) called");
        ServerConfigManager.getInstance().removeOnServerConfigChangedListener(this);
        super.onDestroy();
    }

    // ServerConfigManager.OnServerConfigChangedListener

    @Override
    public void onServerConfigChanged(ServerConfig serverConfig) {
        // Reloads from scratch with the new config, taking the same path as a pull-to-refresh.
        onRefresh();
    }

    // SwipeRefreshLayout.OnRefreshListener

    @Override
    public void onRefresh() {
        onStartLoading();

        setMessagePanelVisible(false, false);
        mProvider.query();
    }

    // CustomSwipeRefreshLayout.CanChildScrollUpCallback

    @Override
    public boolean canChildScrollUp(CustomSwipeRefreshLayout parent) {
        // Direction -1 checks upward scrolling, which is true while the list is scrolled below its
        // first item.
        return ViewCompat.canScrollVertically(mRecyclerView, -1);
    }

    // ArrayRecyclerAdapter.OnBindItemListener

    @Override
    public void onBoundItem(ArrayRecyclerAdapter adapter, int position) {
        // Request the next page before the user reaches the end of the list.
        if (mProvider.hasMore()) {
            int itemCount = adapter.getItemCount();
            int request_threshold = itemCount - REQUEST_NEW_PAGE_THRESHOLD;

            // Equality means the request fires only when exactly that position is bound. Once the
            // next page lengthens the list, the threshold moves with it.
            if (position == request_threshold) {
                mProvider.nextPage();
            }
        }
    }

    // Public methods

    public void setProvider(@NonNull VideoProvider provider) {
        // Must run after onCreateView, since it clears mAdapter. The new provider is subscribed
        // here but not queried, so its data comes from its own later callbacks or from the next
        // onRefresh.
        onStartLoading();

        // Clear the current data.
        mAdapter.clear();

        // Subscribe to the new provider.
        mProvider = provider;
        mProvider.setSubscriber(this);
    }

    public void scrollToHome() {
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    // VideoProvider.Subscriber

    @Override
    public void onVideosObtained(List<ScheduledVideo> videos) {
        // A page is appended to what is already shown; the panel shows the no-videos text only
        // when the list is still empty afterwards.
        mAdapter.addAll(videos);
        setMessagePanelVisible(mAdapter.getItemCount() == 0, true);
        onFinishLoading();
    }

    @Override
    public void onVideosInvalidated(List<ScheduledVideo> videos) {
        // Replaces the whole list with the provider's new contents instead of appending.
        mAdapter.clear();
        mAdapter.addAll(videos);
        setMessagePanelVisible(mAdapter.getItemCount() == 0, true);
        onFinishLoading();
    }

    @Override
    public void onVideosCleared() {
    }

    @Override
    public void onFailure(String message) {
        AppLog.e(TAG, "(onFailure) Failed ot obtain videos! " + message);
        // With displayNoVideos false the panel keeps its previous text unless the device is
        // offline.
        setMessagePanelVisible(true, false);
        onFinishLoading();
    }

    // Private methods

    private void onStartLoading() {
        LayoutUtil.setRefreshing(mRefreshLayout, true);
    }

    private void onFinishLoading() {
        LayoutUtil.setRefreshing(mRefreshLayout, false);
    }

    private void setMessagePanelVisible(boolean visible, boolean displayNoVideos) {
        // Provider and config callbacks can arrive after onDestroyView has unbound the views and
        // left this field null.
        if (mMessagePanel == null) {
            return;
        }

        mMessagePanel.setVisibility(visible ? View.VISIBLE : View.GONE);

        // The text is chosen even when hiding, and offline takes priority. For example, visible
        // with displayNoVideos true shows the internet error when there is no network and the
        // no-videos text when there is one.
        boolean isNetworkAvailable = NetworkUtil.isConnected(getActivity().getApplicationContext());
        if (!isNetworkAvailable) {
            mMessagePanelText.setText(getString(R.string.error_internet_connection));
        } else if (displayNoVideos) {
            mMessagePanelText.setText(getString(R.string.error_no_videos_for_tag));
        }
    }

    // VideoViewModel.VideoActions

    @Override
    public void onMediaSelected(ScheduledVideo video) {
    }
}
