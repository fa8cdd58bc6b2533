/*
 * FragmentPagerAdapter that shows one page per entry of a supplied list of WelvanexWebViewFragment
 * instances, with no tab titles. The listener from setWidgetListener is passed to each fragment
 * when getItem fetches it. A listener set later only reaches fragments fetched after that point.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.jswidget;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welvanex.kmsdkcorekit.sdkinternal.fragment.WelvanexWebViewFragment;
import com.welvanex.kmsdkcorekit.widget.WelvanexWidgetListener;

import java.util.List;

public class TabWidgetsPagerAdapter extends FragmentPagerAdapter{

    private static final String TAG = TabWidgetsPagerAdapter.class.getSimpleName();

    private List<WelvanexWebViewFragment> mWelvanexWebViewFragmentList;
    private WelvanexWidgetListener mWelvanexWidgetListener;

    /**
     * The list is held by reference, so the pager only reflects later changes to it after
     * notifyDataSetChanged.
     */
    public TabWidgetsPagerAdapter(FragmentManager fm, List<WelvanexWebViewFragment> welvanexWebViewFragmentList) {
        super(fm);
        mWelvanexWebViewFragmentList = welvanexWebViewFragmentList;
    }

    @Override
    public Fragment getItem(int i) {

        // Returns null only when the list is null, a case in which getCount reports zero pages; an
        // index past the list end throws from List.get.
        WelvanexWebViewFragment mWelvanexWebViewFragment = null;
        if (null != mWelvanexWebViewFragmentList) {
            mWelvanexWebViewFragment = mWelvanexWebViewFragmentList.get(i);
            mWelvanexWebViewFragment.setWidgetListener(mWelvanexWidgetListener);
        }

        return mWelvanexWebViewFragment;
    }

    @Override
    public int getCount() {

        int size = 0;
        if (null != mWelvanexWebViewFragmentList) {
            size = mWelvanexWebViewFragmentList.size();
        }

        return size;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // tab titles are not shown
        return null;
    }

    public void setWidgetListener(WelvanexWidgetListener listener) {
        mWelvanexWidgetListener = listener;

    }

    /**
     * A NullPointerException from the base finishUpdate is caught and printed to standard output
     * instead of propagating; any other exception still propagates.
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            super.finishUpdate(container);
        }catch (NullPointerException nullPointerException){
            System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }

}
