/*
 * Hosts a two-page social panel, with hangs at page 0 and friends at page 1, beneath a tab strip
 * whose tabs carry a custom view with a title, a count and a highlight bar. The pager adapter
 * builds the child fragments and reports each creation or destruction back here. The fragment
 * keeps references to the live children so the refresh button can reach them and so it receives
 * friend clicks. Counts come from two sources: the friends child reports its online count, and the
 * shared hangs provider, subscribed between onViewCreated and onDestroyView, triggers a recount of
 * hangs. An analytics duration event runs from onCreate to onDestroy.
 */
package com.welvanex.hangtime.fragment.socialpanel;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.adapter.FragmentItemPagerAdapter;
import com.welvanex.hangtime.fragment.hang.HangManagementTabsFragment;
import com.welvanex.hangtime.fragment.main.FriendsFragment;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.model.Hang;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.provider.HangsProvider;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.StringUtil;
import com.welvanex.hangtime.util.UserUtil;
import com.welvanex.hangtime.view.ViewPagerUnswipable;

import java.util.List;

public class SocialPanelFragment extends Fragment implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener, FragmentItemPagerAdapter.OnDestroyItemListener, FragmentItemPagerAdapter.OnInstantiateItemListener, FriendsFragment.FriendsFragmentListener, HangsProvider.HangConsumer {
    public static final String TAG = "SocialPanelFragment";
    /**
     * Page indices used at once for pages, tabs and child fragments, so they must match the order
     * in SocialPanelPager.getItem and setupTab.
     */
    private static final int TAB_HANGS = 0;
    private static final int TAB_FRIENDS = 1;

    @BindView(R.id.social_panel_tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.social_panel_view_pager)
    ViewPagerUnswipable mPager;
    @BindView(R.id.social_panel_refresh)
    ImageView mRefreshButton;

    /**
     * Built in onCreateView; the count callbacks check it for null because updates can arrive
     * before the view exists.
     */
    private SocialPanelPager mViewPagerAdapter;
    /**
     * References to the live child pages, set by onInstantiateItem and cleared to null by
     * onDestroyItem; each is null while the adapter has no fragment at that position.
     */
    private HangManagementTabsFragment mHangManagementFragment;
    private FriendsFragment mFriendsFragment;
    /**
     * Shared provider taken in onCreate; this fragment is registered as a consumer only while its
     * view exists.
     */
    private HangsProvider mHangsProvider;
    private SocialPanelListener mListener;

    /**
     * Callback contract for whoever shows the panel, supplied through setListener.
     */
    public interface SocialPanelListener {
        void onDismiss();

        void onUserSelected(final User user);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment SocialPanelFragment.
     */
    public static SocialPanelFragment newInstance() {
        return new SocialPanelFragment();
    }

    public SocialPanelFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts a timed analytics event that onDestroy ends, so the two key strings must stay
        // identical.
        AnalyticsManager.start("social_panel_duration");
        AppLog.d(TAG, "(onCreate) called - Social Panel flurry start duration " + toString());
        mHangsProvider = HangsProvider.getProvider();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_social_panel, container, false);

        ButterKnife.bind(this, view);

        // The instantiate and destroy listeners are attached before setAdapter so the first pages
        // created already report back and fill the child references.
        mViewPagerAdapter = new SocialPanelPager(getChildFragmentManager());
        mViewPagerAdapter.setOnInstantiateListener(this);
        mViewPagerAdapter.setOnDestroyItemListener(this);

        mPager.setAdapter(mViewPagerAdapter);
        mPager.addOnPageChangeListener(this);
        mPager.setCurrentItem(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mPager.setNestedScrollingEnabled(true);
        }

        // Linking the tab strip to the pager creates the tabs from the adapter, so the custom tab
        // views are installed only afterwards by setupTabs(0), which marks tab 0 as selected to
        // match setCurrentItem(0).
        mTabLayout.setupWithViewPager(mPager);
        mTabLayout.addOnTabSelectedListener(this);
        mViewPagerAdapter.setupTabs(0);

        // Refreshes whichever page the tab strip shows, through the child reference kept by
        // onInstantiateItem.
        mRefreshButton.setOnClickListener(view1 -> refreshSocialPanel(mTabLayout.getSelectedTabPosition()));

        AnalyticsManager.log("social_panel_hangs_view");
        AppLog.d(TAG, "(Social Panel onCreateView) social_panel_hangs_view flurry called" + toString());

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the removal in onDestroyView, so hang updates are received only while the
        // tab views exist.
        mHangsProvider.addHangConsumer(this);
    }

    @Override
    public void onDestroyView() {
        mHangsProvider.removeHangConsumer(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AnalyticsManager.end("social_panel_duration");
        AppLog.d(TAG, "(onDestroy) called - Social Panel flurry end duration " + toString());
    }

    public void setListener(final SocialPanelListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        AppLog.d(TAG, "onPageSelected " + position);
        // Recolours every tab: the selected tab gets white text and a visible highlight, the
        // others gray text and a hidden highlight.
        mViewPagerAdapter.updateSelectedTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int pos = tab.getPosition();
        // Any position other than 0 is logged as the friends tab, which holds because getCount
        // returns 2.
        if (pos == TAB_HANGS) {
            AppLog.d(TAG, "(onTabSelected) social_panel_hangs_tab_pressed flurry called" + toString());
            AnalyticsManager.log("social_panel_hangs_tab_pressed");
        } else {
            AppLog.d(TAG, "(onTabSelected) social_panel_friends_tab_pressed flurry called" + toString());
            AnalyticsManager.log("social_panel_friends_tab_pressed");
        }
        // Moves the pager to the chosen tab; onPageSelected then restyles the tabs.
        mPager.setCurrentItem(pos);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onInstantiateItem(FragmentPagerAdapter adapter, Object object, int position) {
        // Casts by position, so getItem must return a HangManagementTabsFragment at 0 and a
        // FriendsFragment at 1, or the cast throws.
        switch (position) {
            case SocialPanelFragment.TAB_HANGS:
                mHangManagementFragment = (HangManagementTabsFragment) object;
                break;
            case SocialPanelFragment.TAB_FRIENDS:
                mFriendsFragment = (FriendsFragment) object;
                // Registers this fragment for friend clicks and online counts each time a friends
                // page is instantiated, including one the adapter creates again.
                mFriendsFragment.setListener(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyItem(FragmentPagerAdapter adapter, Object object, int position) {
        // Drops the reference when the adapter destroys a page, so a destroyed fragment is not
        // kept for refreshing.
        switch (position) {
            case SocialPanelFragment.TAB_HANGS:
                mHangManagementFragment = null;
                break;
            case SocialPanelFragment.TAB_FRIENDS:
                mFriendsFragment = null;
                break;
            default:
                break;
        }
    }

    @Override
    public void onOnlineFriendCountUpdate(int count) {
        // A count arriving while detached, or before the adapter is built, is ignored.
        if (isAdded() && mViewPagerAdapter != null) {
            mViewPagerAdapter.updateTabData(TAB_FRIENDS, count);
        }
    }

    @Override
    public void onFriendInvite() {
    }

    @Override
    public void onFriendClicked(final User user) {
        // Ignores null users, users with empty ids and clicks while detached, because opening the
        // modal needs an id and an attached fragment.
        if (user == null || TextUtils.isEmpty(user.id) || !isAdded()) return;
        UserUtil.openUserModal(this, user.id);
        AnalyticsManager.log("social_panel_friends_view");
        AppLog.d(TAG, "(onFriendsClicked) social_panel_friends_view flurry called" + toString());
    }

    /**
     * Positions other than 0 and 1 do nothing.
     */
    private void refreshSocialPanel(int tab) {
        switch (tab) {
            case SocialPanelFragment.TAB_HANGS:
                mHangManagementFragment.startDataRefresh();
                break;
            case SocialPanelFragment.TAB_FRIENDS:
                mFriendsFragment.reload();
                break;
        }
    }

    @Override
    public void onHangsListUpdated(int errorCode) {
        // Counts hangs that are private, not owned by the current user and have at least one
        // active participant; for example, three private hangs by others with active counts 2, 0
        // and 1 give 2, and public or own hangs are not counted.
        int activeHangCount = 0;
        List<Hang> hangs = mHangsProvider.getHangs();
        for (Hang hang : hangs) {
            if (!hang.isPublic() && !hang.isOwner(AccountManager.getInstance().getCurrentUser())
                    && hang.activeCount > 0) {
                activeHangCount++;
            }
        }

        if (isAdded() && mViewPagerAdapter != null) {
            mViewPagerAdapter.updateTabData(TAB_HANGS, activeHangCount);
        }
    }

    @Override
    public void onHangsLoadError(int errorCode, int requestType, String errorMsg) {
        // On a load error the hangs tab shows the size of whatever list the provider still holds,
        // or 0 if it is null.
        AppLog.e(TAG, "(onHangsLoadError) Errorcode: " + errorCode + ", ErrorMsg: " + errorMsg);
        List<Hang> hangs = mHangsProvider.getHangs();
        if (isAdded() && mViewPagerAdapter != null) {
            mViewPagerAdapter.updateTabData(TAB_HANGS, hangs != null ? hangs.size() : 0);
        }
    }

    @Override
    public void onHangUpdated(int errorCode, Hang hang) {

    }

    @Override
    public void onHangUpdateError(int errorCode, Hang hang, int requestType, String errorMsg) {

    }

    @Override
    public void onChangeHang(String hangId) {

    }

    /**
     * Adapter for the two pages that also styles the tab strip's custom views, which it reaches
     * through the outer mTabLayout.
     */
    private class SocialPanelPager extends FragmentItemPagerAdapter {

        SocialPanelPager(FragmentManager fm) {
            super(fm);
        }

        /**
         * Installs custom views on every tab with a count of 0, and marks only selectedTab as
         * selected.
         */
        void setupTabs(int selectedTab) {
            for (int i = 0; i < getCount(); i++) {
                setupTab(i, 0, selectedTab == i);
            }
        }

        void updateSelectedTab(int index) {
            for (int i = 0; i < getCount(); i++) {
                final TextView content = getTabText(i);
                final View highlight = getTabHighlight(i);
                if (content != null) {
                    content.setTextColor(getResources().getColor(index == i ? R.color.white : R.color.ht_gray));
                }
                if (highlight != null) {
                    highlight.setVisibility(index == i ? View.VISIBLE : View.INVISIBLE);
                }
            }
        }

        /**
         * Writes the count through StringUtil.approximate; does nothing if the tab or its custom
         * view is missing, for example before setupTabs has run.
         */
        void updateTabData(int tabIndex, int data) {
            final TextView content = getTabText(tabIndex);
            if (content == null) return;

            content.setText(StringUtil.approximate(data));
        }

        /**
         * Returns null instead of throwing when the index has no tab or the tab has no custom view
         * yet.
         */
        private TextView getTabText(final int index) {
            final TabLayout.Tab tab = mTabLayout.getTabAt(index);
            if (tab == null) { return null; }

            final View tabView = tab.getCustomView();
            if (tabView == null) { return null; }

            return tabView.findViewById(R.id.tab_social_panel_content);
        }

        private View getTabHighlight(final int index) {
            final TabLayout.Tab tab = mTabLayout.getTabAt(index);
            if (tab == null) { return null; }

            final View tabView = tab.getCustomView();
            if (tabView == null) { return null; }

            return tabView.findViewById(R.id.tab_social_panel_highlight);
        }

        private void setupTab(final int index, final int data, final boolean selected) {

            final TabLayout.Tab tab = mTabLayout.getTabAt(index);
            if (tab == null) return;

            View tabView = tab.getCustomView();
            // Reuses an existing custom view, so calling setup again restyles it rather than
            // replacing it.
            if (tabView == null) {
                tabView = LayoutInflater.from(getContext()).inflate(R.layout.tab_social_panel, null);
            }
            if (tabView == null) return;

            TextView title = tabView.findViewById(R.id.tab_social_panel_title);
            TextView content = tabView.findViewById(R.id.tab_social_panel_content);
            View highlight = tabView.findViewById(R.id.tab_social_panel_highlight);

            switch (index) {
                case TAB_HANGS:
                    title.setText(getString(R.string.social_panel_hangs));
                    content.setText(StringUtil.approximate(data));
                    break;
                case TAB_FRIENDS:
                    title.setText(getString(R.string.social_panel_friends));
                    content.setText(StringUtil.approximate(data));
                    break;
                default:
                    break;
            }

            // Only the selected state is applied; an unselected tab keeps the layout's default
            // colour and highlight until updateSelectedTab runs.
            if (selected) {
                if (content != null) {
                    content.setTextColor(getResources().getColor(R.color.white));
                }
                if (highlight != null) {
                    highlight.setVisibility(View.VISIBLE);
                }
            }

            tab.setCustomView(tabView);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case TAB_HANGS:
                    return HangManagementTabsFragment.newInstance();
                case TAB_FRIENDS:
                    return FriendsFragment.newInstance(true);
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            // Fixed at two pages; setupTabs, updateSelectedTab and the tab constants all depend on
            // this count.
            return 2;
        }
    }
}
