/*
 * Builds a two-tab pager of LeaderboardFragment pages, weekly at position 0 and all-time at 1,
 * wired to a TabLayout. The pager adapter reports each page it creates or destroys, and this
 * fragment keeps them in mPages by position, so selecting a tab calls onVisible only on a live
 * page. Analytics events are logged when the view is created and on every tab selection.
 */
package com.welvanex.hangtime.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.adapter.FragmentItemPagerAdapter;
import com.welvanex.hangtime.fragment.list.LeaderboardFragment;
import com.welvanex.hangtime.listener.MainFragmentController;
import com.welvanex.hangtime.manager.AnalyticsManager;

/**
 * Hosts the weekly and all-time leaderboards as two tabs. Row taps go from each
 * LeaderboardFragment straight to the host activity through LeaderboardFragment.Callbacks.
 */
public class InAppLeaderboardFragment extends Fragment implements ViewPager.OnPageChangeListener,
        FragmentItemPagerAdapter.OnInstantiateItemListener, FragmentItemPagerAdapter.OnDestroyItemListener {

    public static final String TAG = "InAppLeaderboardFragment";

    /**
     * Tab index of the weekly board; the all-time board is the other tab.
     */
    private static final int TAB_WEEKLY = 0;

    /**
     * Indexed by pager position, so its length must be at least getCount; each entry is a live
     * page or null.
     */
    private final MainFragmentController[] mPages = new MainFragmentController[2];

    private InAppLeaderboardFragmentListener mListener;

    public interface InAppLeaderboardFragmentListener {
        void onDismiss();
    }

    public static InAppLeaderboardFragment newInstance() {
        return new InAppLeaderboardFragment();
    }

    /**
     * Fragments are recreated through this no-argument constructor, so the fragment's state must
     * not depend on constructor arguments.
     */
    public InAppLeaderboardFragment() {
        // Required empty public constructor
    }

    public void setListener(InAppLeaderboardFragmentListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inapp_leaderboard, container, false);

        TabLayout tabLayout = view.findViewById(R.id.inapp_leaderboard_tab_layout);
        ViewPager pager = view.findViewById(R.id.inapp_leaderboard_view_pager);

        // The child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // activity.
        LeaderboardPager adapter = new LeaderboardPager(getChildFragmentManager());
        // The listeners are set before setAdapter, so the first pages created are recorded in
        // mPages.
        adapter.setOnInstantiateListener(this);
        adapter.setOnDestroyItemListener(this);

        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);
        // Tab labels come from getPageTitle, and selecting a tab moves the pager, which calls
        // onPageSelected.
        tabLayout.setupWithViewPager(pager);

        // Logged each time the view is created, including when it is rebuilt.
        AnalyticsManager.log("leaderboard_view");

        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each page loads once when created; coming back to it loads it again.
        if (mPages[position] != null) {
            mPages[position].onVisible();
        }
        // Position 0 logs the weekly event, and any other position logs the all-time one.
        AnalyticsManager.log(position == TAB_WEEKLY ? "leaderboard_weekly_tab_pressed" : "leaderboard_alltime_tab_pressed");
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onInstantiateItem(FragmentPagerAdapter adapter, Object object, int position) {
        // The cast throws ClassCastException if a page does not implement MainFragmentController.
        mPages[position] = (MainFragmentController) object;
    }

    @Override
    public void onDestroyItem(FragmentPagerAdapter adapter, Object object, int position) {
        // Clearing the slot stops onPageSelected from calling onVisible on a destroyed page.
        mPages[position] = null;
    }

    private class LeaderboardPager extends FragmentItemPagerAdapter {

        LeaderboardPager(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return LeaderboardFragment.newInstance(position == TAB_WEEKLY ?
                    LeaderboardFragment.LEADERBOARD_TIME_WEEKLY : LeaderboardFragment.LEADERBOARD_TIME_ALLTIME);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == TAB_WEEKLY ? R.string.leaderboard_tab_weekly : R.string.leaderboard_tab_alltime);
        }

        @Override
        public int getCount() {
            // This must not exceed the length of mPages, which onInstantiateItem indexes by
            // position; a third page would throw ArrayIndexOutOfBoundsException.
            return 2;
        }
    }
}
