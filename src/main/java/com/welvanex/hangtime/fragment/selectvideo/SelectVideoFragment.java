/*
 * Builds a two-page tabbed pager. In onCreateView a pager adapter is created on the child fragment
 * manager and given a NowPlayingFragment for the channel from the arguments, then a
 * ScheduleFragment. The tab layout takes its tabs and titles from that adapter. onCreate must read
 * the channel argument before onCreateView uses it, and the analytics timing started in onCreate
 * is ended in onDestroy under the same key.
 */
package com.welvanex.hangtime.fragment.selectvideo;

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

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.databinding.FragmentSelectVideoBinding;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.util.AppLog;

import java.util.ArrayList;
import java.util.List;

public class SelectVideoFragment extends Fragment {

    public static final String TAG = SelectVideoFragment.class.getSimpleName();

    /**
     * Bundle key that newInstance writes and onCreate reads, so the channel is still there when
     * the framework recreates the fragment from its arguments.
     */
    private static final String ARG_CURRENT_CHANNEL = "current_channel";

    /**
     * Page positions that hold only while the channel page is added first and the schedule page
     * second in onCreateView.
     */
    private static final int TAB_CHANNELS = 0;
    private static final int TAB_SCHEDULED = 1;

    private FragmentSelectVideoBinding mFragmnentSelectVideoBinding;
    private SelectVideoPagerAdapter mSelectVideoPagerAdapter;
    /**
     * Stays null when no arguments were set, and is passed to NowPlayingFragment as it is.
     */
    private String mCurrentChannel;

    /**
     * Initializes a new instance of Select Video Fragment.
     *
     * @param currentChannel name of the channel to initially show.
     * @return Select Video Fragment
     */
    public static SelectVideoFragment newInstance(String currentChannel) {
        SelectVideoFragment fragment = new SelectVideoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CURRENT_CHANNEL, currentChannel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework calls this no-argument constructor on recreation, so state must come through
     * the arguments Bundle set in newInstance.
     */
    public SelectVideoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCurrentChannel = getArguments().getString(ARG_CURRENT_CHANNEL);
        }

        // The key string must match the one in onDestroy so the timed event is closed.
        AnalyticsManager.start("select_video_duration");
        AppLog.d(TAG, "(onCreate) called - Select Video flurry start duration " +
                this.toString());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // DataBindingUtil returns top level View from your layout.  The root data binding
        // class generated from your layout file can also be returned using
        // YourLayoutNameBinding.inflate(LayoutInflater) instead. In that case, you can access the
        // top level View by calling YourLayoutNameBinding.getRoot().
        mFragmnentSelectVideoBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_select_video,
                container, false);

        // Initialize view
        mSelectVideoPagerAdapter = new SelectVideoPagerAdapter(getChildFragmentManager());

        // The order of addition is important.
        mSelectVideoPagerAdapter.addFragment(NowPlayingFragment.newInstance(mCurrentChannel),
                getResources().getString(R.string.select_video_tab_channel));
        // Being added second puts this page at position 1; addFragment fills the page and title
        // lists together, so the order fixes both.
        mSelectVideoPagerAdapter.addFragment(ScheduleFragment.newInstance(),
                getResources().getString(R.string.select_video_tab_schedule));

        mFragmnentSelectVideoBinding.selectVideoViewPager.setAdapter(mSelectVideoPagerAdapter);
        mFragmnentSelectVideoBinding.selectVideoViewPager.setIsSwipeEnabled(true);
        // View.setNestedScrollingEnabled exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mFragmnentSelectVideoBinding.selectVideoViewPager.setNestedScrollingEnabled(true);
        }

        // Makes one tab per adapter page and labels it with getPageTitle; tab selection and
        // swiping then stay in step.
        mFragmnentSelectVideoBinding.selectVideoTabLayout
                .setupWithViewPager(mFragmnentSelectVideoBinding.selectVideoViewPager);

        return mFragmnentSelectVideoBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        AnalyticsManager.end("select_video_duration");
        AppLog.d(TAG, "(onDestroy) called - Select Video flurry end duration " +
                this.toString());
    }

    private class SelectVideoPagerAdapter extends FragmentPagerAdapter {
        /**
         * Parallel to mFragmentTitleList: index i in both lists is the same page, because
         * addFragment is the only method that adds to them.
         */
        private List<Fragment> mFragmentList = new ArrayList<>();
        private List<String> mFragmentTitleList = new ArrayList<>();

        public SelectVideoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public void addFragment(Fragment f, String title) {
            mFragmentList.add(f);
            mFragmentTitleList.add(title);
        }

        @Override
        public Fragment getItem(int i) {
            // Hands back the instance built in onCreateView rather than a new one; an index at or
            // past getCount throws IndexOutOfBoundsException.
            return mFragmentList.get(i);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        @Nullable
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
