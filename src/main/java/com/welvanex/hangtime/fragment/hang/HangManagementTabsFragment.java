/*
 * Shows three hang lists as swipeable tabs and refreshes whichever page is showing. onViewCreated
 * builds the pager adapter and the tab strip that share one ViewPager. A tab select or reselect,
 * and every onResume, calls startDataRefresh, which asks the adapter for the live page fragment at
 * the selected index. The adapter keeps that lookup current: it records each page as it is
 * instantiated and drops it when it is destroyed, so a page that is not live is skipped.
 */
package com.welvanex.hangtime.fragment.hang;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.databinding.FragmentHangManagementTabsLayoutBinding;
import com.welvanex.hangtime.util.AppLog;

import java.util.HashMap;
import java.util.Map;

public class HangManagementTabsFragment extends Fragment {
    public static final String TAG = HangManagementTabsFragment.class.getSimpleName();
    /**
     * Tab indices are chained so they stay consecutive (0, 1, 2). They double as pager positions
     * and as keys in the title map.
     */
    private static final int TAB_FEATURED_HANGS = 0;
    private static final int TAB_MEMBER_HANGS = TAB_FEATURED_HANGS + 1;
    private static final int TAB_MY_HANGS = TAB_MEMBER_HANGS + 1;
    private FragmentHangManagementTabsLayoutBinding mHangManagementTabsBinding;

    public static HangManagementTabsFragment newInstance() {
        HangManagementTabsFragment fragment = new HangManagementTabsFragment();
        return (fragment);
    }

    public HangManagementTabsFragment() {
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mHangManagementTabsBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_hang_management_tabs_layout, container, false);
        return (mHangManagementTabsBinding.getRoot());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child fragment manager ties the page fragments to this fragment's lifecycle. The
        // adapter must be built here, once the fragment is attached, because its constructor reads
        // getResources().
        mHangManagementTabsPagerAdapter = new HangManagementTabsPagerAdapter(getChildFragmentManager());

        mHangManagementTabsBinding.tabsViewpager.setAdapter(mHangManagementTabsPagerAdapter);

        mHangManagementTabsBinding.tabsViewpager.setIsSwipeEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mHangManagementTabsBinding.tabsViewpager.setNestedScrollingEnabled(true);
        }

        // Linking after setAdapter lets the TabLayout create one tab per page, using getPageTitle
        // for the text.
        mHangManagementTabsBinding.tabs.setupWithViewPager(mHangManagementTabsBinding.tabsViewpager);

        mHangManagementTabsBinding.tabs.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener<TabLayout.Tab>() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                AppLog.d(TAG, String.format("(onTabSelected) - Pos:%1$d, Text:%2$s", tab.getPosition(), tab.getText()));

                startDataRefresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                AppLog.d(TAG, String.format("(onTabUnselected) - Pos:%1$d, Text:%2$s", tab.getPosition(), tab.getText()));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                AppLog.d(TAG, String.format("(onTabReselected) - Pos:%1$d, Text:%2$s", tab.getPosition(), tab.getText()));

                startDataRefresh();
            }
        });
    }

    /**
     * Builds pages through getItem and also tracks which page fragments are currently
     * instantiated, so the outer fragment can reach the live page by position.
     */
    public class HangManagementTabsPagerAdapter extends FragmentPagerAdapter {
        /**
         * Holds only pages that are instantiated right now, filled in instantiateItem and cleared
         * in destroyItem.
         */
        private Map<Integer, Fragment> mFragmentMap = new HashMap<>();
        /**
         * Its size sets the page count, so adding a tab means adding a title here.
         */
        private Map<Integer, String> mFragmentTitleMap = new HashMap<>();

        public HangManagementTabsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);

            mFragmentTitleMap.put(TAB_FEATURED_HANGS, getResources().getString(R.string.tab_featured_hang_title));
            mFragmentTitleMap.put(TAB_MEMBER_HANGS, getResources().getString(R.string.tab_member_hang_title));
            mFragmentTitleMap.put(TAB_MY_HANGS, getResources().getString(R.string.tab_my_hang_title));
        }

        @Override
        public Fragment getItem(int position) {
            return (HangManagementPageFragment.newInstance(position));
        }

        /**
         * Returns null for an index whose page has not been instantiated or has been destroyed.
         */
        public Fragment getPage(int index) {
            return (mFragmentMap.get(index));
        }

        @Override
        public int getCount() {
            return (mFragmentTitleMap.size());
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return ((CharSequence) mFragmentTitleMap.get(position));
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Stores what super returns rather than a fresh getItem result, because the manager
            // may hand back a fragment it already holds. The map then points at the attached
            // instance.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragmentMap.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
            mFragmentMap.remove(position);
        }
    }

    /**
     * Assigned in onViewCreated; startDataRefresh dereferences it, so it must only run after the
     * view exists.
     */
    private HangManagementTabsPagerAdapter mHangManagementTabsPagerAdapter;

    @Override
    public void onResume() {
        super.onResume();
        startDataRefresh();
    }

    public void startDataRefresh() {

        // TabLayout reports -1 when no tab is selected, which the check below skips.
        int currentTabIndex = mHangManagementTabsBinding.tabs.getSelectedTabPosition();

        if (currentTabIndex > -1) {
            // The cast holds because getItem only creates HangManagementPageFragment pages. A null
            // result means that page is not live yet, and the refresh is then skipped.
            HangManagementPageFragment hmpf = (HangManagementPageFragment)mHangManagementTabsPagerAdapter.getPage(currentTabIndex);
            if (hmpf != null) {
                hmpf.startDataRefresh();
            }
        }
    }
}
