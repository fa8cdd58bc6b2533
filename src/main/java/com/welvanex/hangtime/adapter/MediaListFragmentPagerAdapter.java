/*
 * Pager adapter with a single page, the YouTube media picker. It keeps a reference to whichever
 * picker fragment the pager actually instantiates, so callers can reach it through
 * getSelectYoutube.
 */
package com.welvanex.hangtime.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welvanex.hangtime.fragment.selectmedia.SelectYoutube;

public class MediaListFragmentPagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = "MediaListFragmentPagerAdapter";
    private static final int TOTAL_SELECT_SCREEN = 1;
    private static final int SELECT_MEDIA_YOUTUBE = 0;
    private SelectYoutube mSelectYoutube;

    public MediaListFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case SELECT_MEDIA_YOUTUBE:
                return SelectYoutube.newInstance();
            default:
                return null;
        }
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The superclass may hand back a fragment the FragmentManager already holds rather than a
        // new one from getItem, so the reference is captured here instead of in getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (position == SELECT_MEDIA_YOUTUBE) {
            mSelectYoutube = (SelectYoutube) fragment;
        }
        return fragment;
    }

    /**
     * Returns null until the page has been instantiated at least once.
     */
    public SelectYoutube getSelectYoutube() {
        return mSelectYoutube;
    }

    @Override
    public int getCount() {
        return TOTAL_SELECT_SCREEN;
    }
}
