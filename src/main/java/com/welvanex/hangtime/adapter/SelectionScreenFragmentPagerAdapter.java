/*
 * Pages between selection screens, of which there is currently one: the hang management tabs
 * fragment at position 0. getItem only creates new fragments, and FragmentPagerAdapter calls it
 * when no fragment exists yet. instantiateItem and destroyItem track the live instance so
 * getHangManagementFragment can return it, or null while no page is attached.
 */
package com.welvanex.hangtime.adapter;

import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welvanex.hangtime.fragment.hang.HangManagementTabsFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SelectionScreenFragmentPagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = SelectionScreenFragmentPagerAdapter.class.getSimpleName();
    /**
     * The page count returned by getCount, so position 0 is the only page.
     */
    private static final int TOTAL_SELECT_SCREEN = 1;

    public static final int FRAGMENT_HANG_MANAGEMENT = 0;

    /**
     * Source-retained, so it only lets lint check that callers pass one of the listed screen
     * constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(flag = true, value = { FRAGMENT_HANG_MANAGEMENT })
    public @interface SelectionScreen {}

    private HangManagementTabsFragment mHangManagementFragment;

    public SelectionScreenFragmentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 returns null.
        Fragment retVal = null;

        switch (position) {
            case FRAGMENT_HANG_MANAGEMENT:
                retVal = HangManagementTabsFragment.newInstance();
                break;
            default:
                break;
        }

        return retVal;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The base class may return a fragment the FragmentManager restored, without calling
        // getItem. That is why the reference is captured here rather than in getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);

        switch (position) {
            case FRAGMENT_HANG_MANAGEMENT:
                mHangManagementFragment = (HangManagementTabsFragment) fragment;
                break;
            default:
                // do nothing.
        }

        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        switch (position) {
            case FRAGMENT_HANG_MANAGEMENT:
                // Cleared before the base call detaches the fragment, so the getter never hands
                // out a destroyed page.
                mHangManagementFragment = null;
                break;
            default:
                // do nothing.
        }
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return TOTAL_SELECT_SCREEN;
    }

    /**
     * Returns null before the page is first instantiated and after it is destroyed, so callers
     * must check for null.
     */
    public HangManagementTabsFragment getHangManagementFragment() {
        return mHangManagementFragment;
    }
}
