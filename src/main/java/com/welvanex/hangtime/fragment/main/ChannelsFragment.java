/*
 * Shows the active channels as a swipeable carousel, one child page per channel, and publishes the
 * selected channel id to ChannelsManager and the static currentChannel. Loading starts in
 * onViewCreated or onRefresh, calls loadChannels, and on success goes to setupViewPager.
 * setupViewPager finds the selected page with setupCurrentPagerIndex, attaches the page-change
 * listener and asks HangsProvider to load data for the new channel. A failed load shows a message
 * panel whose button calls reload, which re-runs onRefresh. The invite button either shares a deep
 * link through shareLink or opens the freebies screen, depending on a feature flag.
 */
package com.welvanex.hangtime.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.activity.FreebiesInfoActivity;
import com.welvanex.hangtime.api.ChannelApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.listener.MainFragmentController;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.manager.ChannelsManager;
import com.welvanex.hangtime.model.Deeplink;
import com.welvanex.hangtime.model.ThorChannel;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.provider.HangsProvider;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.DeepLinkApi;
import com.welvanex.hangtime.util.FeatureUtil;
import com.welvanex.hangtime.util.IntentUtil;
import com.welvanex.hangtime.util.LayoutUtil;
import com.welvanex.hangtime.util.UpgradeUtil;
import com.welvanex.hangtime.view.ChannelPageTransformer;
import com.welvanex.hangtime.view.CustomSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChannelsFragment extends Fragment implements MainFragmentController, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "ChannelsFragment";
    private static final int INITIAL_ITEM = 0;
    /**
     * Static and shared by every instance: written by setupViewPager and the page listener, and
     * set to null when the loaded list is empty.
     */
    public static String currentChannel;

    @BindView(R.id.channels_page_refreshLayout)
    CustomSwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.fragment_channels_pager)
    ViewPager mViewPager;
    @BindView(R.id.channels_page_messagePanel)
    View mMessagePanel;
    @BindView(R.id.messagePanel_text)
    TextView mMessagePanelText;
    @BindView(R.id.messagePanel_tryAgain_button)
    View mTryAgainButton;

    /**
     * Kept across reloads within one instance, so a reload reopens the last page unless
     * ChannelsManager names a channel found in the new list.
     */
    private int currentPagerIndex = INITIAL_ITEM;
    private boolean mIsRefreshing = false;
    /**
     * Static list, shared by every instance and read by the page listener; setupViewPager replaces
     * it on each successful load.
     */
    private static List<ThorChannel> listOfChannels;

    public ChannelsFragment() {}

    /**
     * The arguments bundle is always empty; channel data comes from the network, not from
     * arguments.
     */
    public static ChannelsFragment newInstance() {
        Bundle args = new Bundle();
        ChannelsFragment fragment = new ChannelsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppLog.d(TAG, "(onCreateView) called");
        View view = inflater.inflate(R.layout.fragment_channels, container, false);
        ButterKnife.bind(this, view);
        Context context = getContext();

        // Top padding equal to the status-bar height keeps content below the status bar on
        // Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mRefreshLayout.setPadding(0, LayoutUtil.getStatusBarHeight(context), 0, 0);
        }

        // disable swipe refresh on the channel page
        mRefreshLayout.setEnabled(false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Turns the spinner on before the login check; when no user is logged in, nothing in this
        // method turns it off.
        onStartLoading();
        setMessagePanelVisible(false);
        if (AccountManager.getInstance().isLoggedIn()) {
            loadChannels();
        }
    }

    @Override
    public void onVisible() {
    }

    /**
     * Called by reload as well as by the refresh layout; a logged-out user only gets the spinner
     * turned off, with no request.
     */
    @Override
    public void onRefresh() {
        onStartLoading();
        setMessagePanelVisible(false);
        if (AccountManager.getInstance().isLoggedIn()) {
            loadChannels();
        } else {
            onFinishLoading();
        }
    }

    /**
     * Scans the list for the id ChannelsManager holds and saves its position; if several channels
     * share that id, the last match wins, and with no match the previous index stays. Example: ids
     * [a, b, c] with current id c give index 2.
     */
    private void setupCurrentPagerIndex(){
        if (ChannelsManager.getInstance() != null) {
            if (listOfChannels != null) {
                if (!TextUtils.isEmpty(ChannelsManager.getInstance().getCurrentChannel())) {
                    int index = 0;
                    for (ThorChannel channel : listOfChannels) {
                        if (!TextUtils.isEmpty(channel.id)) {
                            if (ChannelsManager.getInstance().getCurrentChannel().equals(channel.id)) {
                                if (mViewPager != null) {
                                    if (index >= 0) {
                                        currentPagerIndex = index;
                                        currentChannel = channel.id;
                                    }
                                }
                            }
                        }
                        // Counts every channel, including those with an empty id, so the index
                        // matches the adapter position of the same list.
                        index++;
                    }
                }
            }
        }
    }

    /**
     * Bound to the try-again button on the message panel.
     */
    @Override
    @OnClick(R.id.messagePanel_tryAgain_button)
    public void reload() {
        onRefresh();
    }

    /**
     * Jumps to the first page, and only while the fragment is attached and its views are bound.
     */
    @Override
    public void scrollToHome() {
        if (mViewPager != null) {
            if (isAdded()) {
                mViewPager.setCurrentItem(INITIAL_ITEM);
            }
        }
    }

    @OnClick(R.id.fragment_channels_invite_button)
    public void inviteFriends() {
        //Create freebie link and invite friends
        if (FeatureUtil.getInstance().isInviteFriendsWithDeepLink()) {
            Context context = getContext();
            if (AccountManager.getInstance().isLoggedIn()) {
                if (context == null) {
                    return;
                }

                User currentUser = AccountManager.getInstance().getCurrentUser();
                // The toast appears before the asynchronous link creation; shareLink runs only
                // when the listener receives a link.
                Toast.makeText(context, getString(R.string.deeplink_sharing), Toast.LENGTH_SHORT).show();
                DeepLinkApi.with(getActivity()).createLink(new Deeplink("page", "home", currentUser.id), context.getString(R.string.hangtime_share_link_title, context.getString(R.string.app_name)),
                        context.getString(R.string.hangtime_share_link_description), null, new DeepLinkApi.OnLinkCreatedListener() {
                            @Override
                            public void onLinkCreated(String link) {
                                shareLink(link);
                            }
                        });
            }
        }
        // Show freebies info screen
        else {
            AnalyticsManager.log("main_get_freebies_button");
            Context context = getActivity().getApplicationContext();
            // Opens the freebies screen for a result with request code 104; no result handling
            // appears in this fragment.
            startActivityForResult(FreebiesInfoActivity.newInstance(context), 104);
        }
    }

    private void loadChannels() {
        // Asks for active channels with arguments 1 and 100 and handles the reply asynchronously
        // through the callback.
        Call<ChannelApi.ChannelsPage> call = ThorApiClient.getRxClient().create(ChannelApi.class)
                .getActiveChannels(1, 100);

        call.enqueue(new Callback<ChannelApi.ChannelsPage>() {
            @Override
            public void onResponse(@NonNull Call<ChannelApi.ChannelsPage> call,
                                   @NonNull Response<ChannelApi.ChannelsPage> response) {
                // Stops the spinner first, so every response branch leaves it off.
                onFinishLoading();
                ChannelApi.ChannelsPage channelsPage = response.body();
                // The upgrade check comes before the success check, so a status code that requires
                // an update shows only the upgrade dialog, with no list and no error panel.
                if (UpgradeUtil.requiresUpdate(response.code())) {
                    AppLog.d(TAG, "channelsFragment - getUsers() - upgrade is needed");
                    Crashlytics.log("force upgrade");
                    AnalyticsManager.log("force_upgrade");
                    showUpgradeDialog();
                } else {
                    // A response that arrives after the fragment is detached falls into the else
                    // branch, and setMessagePanelVisible then does nothing because it checks
                    // isAdded.
                    if (response.isSuccessful() && channelsPage != null && channelsPage.results != null && isAdded() && !isDetached()) {
                        List<ThorChannel> list = channelsPage.results;
                        List<ThorChannel> listWithDefaultHangs = new ArrayList<>();
                        // Keeps only channels whose default hang has a non-empty id. Example: [A
                        // with hang "h1", B with null hang, C with hang ""] becomes [A].
                        for(ThorChannel channel : list){
                            if(channel.default_hang != null){
                                if(!TextUtils.isEmpty(channel.default_hang.id)) {
                                    listWithDefaultHangs.add(channel);
                                }
                            }
                        }
                        setupViewPager(listWithDefaultHangs);
                        // The pager is built before ChannelsManager gets the filtered list, so
                        // setupCurrentPagerIndex still matches against the id ChannelsManager
                        // already held.
                        ChannelsManager.getInstance().setChannelListWithDefaultChannel(listWithDefaultHangs);

                    } else {
                        // Covers unsuccessful codes, a missing body or results, and a detached
                        // fragment.
                        setMessagePanelVisible(true);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ChannelApi.ChannelsPage> call, @NonNull Throwable t) {
                AppLog.e(TAG, "Could not load channels: " + t.getMessage());
                // Network or parsing failure: the same error panel and try-again button as a bad
                // response.
                onFinishLoading();
                setMessagePanelVisible(true);
            }
        });
    }

    private void showUpgradeDialog() {
        if (getActivity() != null) {
            UpgradeUtil.showUpgradeDialog(getActivity());
        }
    }

    private void setupViewPager(List<ThorChannel> listOfChannels) {
        ChannelsFragment.listOfChannels = listOfChannels;
        // A new adapter on every load replaces the previous pages instead of updating them.
        ChannelCarouselAdapter adapter = new ChannelCarouselAdapter(getChildFragmentManager(), listOfChannels);
        mViewPager.setAdapter(adapter);
        mViewPager.setPageTransformer(false, new ChannelPageTransformer(getContext()));
        setupCurrentPagerIndex();
        // Clamps a stale index. Example: the last page was index 4 and the new list has 3
        // channels, so 4 >= 3 resets it to 0.
        if (currentPagerIndex >= listOfChannels.size()) { currentPagerIndex = 0; }
        mViewPager.setCurrentItem(currentPagerIndex);
        // Keeps up to three pages on each side of the current one alive while swiping.
        mViewPager.setOffscreenPageLimit(3);
        // Registers this fragment for refresh events, although onCreateView disabled the refresh
        // gesture.
        mRefreshLayout.setOnRefreshListener(this);
        // Removed first so a reload does not register the listener twice.
        mViewPager.removeOnPageChangeListener(mViewPagerSwipeListener);
        mViewPager.addOnPageChangeListener(mViewPagerSwipeListener);

        // Publishes the selection even when it did not change, so ChannelsManager holds an id
        // after the first load.
        // A shorter list falls back to the first page, an empty one to no channel.
        if (currentPagerIndex >= listOfChannels.size()) { currentPagerIndex = 0; }
        currentChannel = listOfChannels.isEmpty() ? null : ChannelsFragment.listOfChannels.get(currentPagerIndex).id;

        if (ChannelsManager.getInstance() != null) {
            ChannelsManager.getInstance().setCurrentChannel(currentChannel);
        }

        if (HangsProvider.getProvider() != null) {
            // Runs after ChannelsManager has received the current channel, once for each
            // successful load.
            HangsProvider.getProvider().startDataLoad(-1, -1);
        }
    }

    /**
     * onPageSelected is the only callback that does anything; it keeps the channel id,
     * ChannelsManager and the stored index in line with the visible page.
     */
    ViewPager.OnPageChangeListener mViewPagerSwipeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The position indexes the static list, which is the same list the current adapter was
            // built from.
            currentChannel = (listOfChannels != null && listOfChannels.get(position) != null) ? listOfChannels.get(position).id : null;
            if (HangsProvider.getProvider() != null) {
                HangsProvider.getProvider().startDataLoad(-1, -1);
            }

            if (ChannelsManager.getInstance() != null) {
                // An empty id is not pushed to ChannelsManager, but currentChannel is still
                // updated locally.
                if(!TextUtils.isEmpty(currentChannel)) {
                    ChannelsManager.getInstance().setCurrentChannel(currentChannel);
                }
            }
            currentPagerIndex = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Creates a ChannelItemFragment for each channel on demand; the state adapter can destroy
     * pages outside the offscreen limit and recreate them later.
     */
    private class ChannelCarouselAdapter extends FragmentStatePagerAdapter {
        private List<ThorChannel> mItems;

        ChannelCarouselAdapter(FragmentManager fragmentManager, List<ThorChannel> items) {
            super(fragmentManager);
            mItems = items;
        }

        @Override
        public Fragment getItem(int position) {
            ThorChannel channel = mItems.get(position);
            return ChannelItemFragment.newInstance(channel);
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed whenever it re-checks
         * positions, so pages are rebuilt rather than reused.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }

    private void onStartLoading() {
        LayoutUtil.setRefreshing(mRefreshLayout, true);
    }

    /**
     * Returns early when the fragment is not attached; async callbacks can arrive after the view
     * is gone.
     */
    private void onFinishLoading() {
        if(!isAdded()){
            return;
        }

        LayoutUtil.setRefreshing(mRefreshLayout, false);

        if (mIsRefreshing) {
            mIsRefreshing = false;
        }
    }

    /**
     * The text is always the generic load error; the panel and its try-again button are shown or
     * hidden together. Does nothing once the views are unbound or the fragment is detached.
     */
    private void setMessagePanelVisible(boolean visible) {
        if (mMessagePanel != null) {
            if(isAdded()) {
                mMessagePanel.setVisibility(visible ? View.VISIBLE : View.GONE);
                mMessagePanelText.setText(getString(R.string.error_generic_load));
                mTryAgainButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Builds a plain-text share intent containing the link and the current user's username in
     * quotes.
     */
    private void shareLink(String link){
        Context context = getContext();
        if (context == null) {
            return;
        }

        Intent intent = IntentUtil.createSharePlainTextIntent(
                context.getString(R.string.deeplink_share_title),
                context.getString(R.string.deeplink_share_app, context.getString(R.string.app_name)),
                context.getString(R.string.hangtime_share_sheet_text, context.getString(R.string.app_name),
                        link, "\"" + AccountManager.getInstance().getCurrentUser().username + "\""));

        // Starts the chooser only if some installed app can handle the intent; otherwise it logs
        // and shows an error toast.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);

            AnalyticsManager.log("hang_home_share_app");
        } else {
            AppLog.e(TAG, "(onClick) Share client not found!");
            Toast.makeText(context, context.getString(R.string.deeplink_app_error), Toast.LENGTH_SHORT).show();
        }

        // Logged whether or not a share target was found.
        AnalyticsManager.log("main_share_app");
    }
}
