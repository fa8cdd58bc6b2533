/*
 * Fragment pager base class that reports each page to optional listeners as it is instantiated and
 * as it is destroyed. Subclasses still supply the pages and their count; this class only wraps
 * those two lifecycle calls and passes on the item and its position.
 */
package com.welvanex.hangtime.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public abstract class FragmentItemPagerAdapter extends FragmentPagerAdapter {

    /**
     * Only one listener of each kind is held, so setting a new one replaces the old one, and null
     * turns the callback off.
     */
    private OnInstantiateItemListener mOnInstantiateItemListener;
    private OnDestroyItemListener mOnDestroyItemListener;

    public FragmentItemPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public interface OnInstantiateItemListener {
        public void onInstantiateItem(FragmentPagerAdapter viewPagerAdapter, Object item, int position);
    }

    public interface OnDestroyItemListener {
        public void onDestroyItem(FragmentPagerAdapter viewPagerAdapter, Object item, int position);
    }

    public void setOnInstantiateListener(OnInstantiateItemListener onInstantiateItemListener) {
        mOnInstantiateItemListener = onInstantiateItemListener;
    }

    public void setOnDestroyItemListener(OnDestroyItemListener onDestroyItemListener) {
        mOnDestroyItemListener = onDestroyItemListener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The listener runs after the superclass has produced the fragment, so it sees the object
        // the pager will actually show.
        Object item = super.instantiateItem(container, position);
        if ( mOnInstantiateItemListener != null ) {
            mOnInstantiateItemListener.onInstantiateItem(this, item, position);
        }
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Notified before the superclass removes the fragment, so the listener still receives it
        // in its attached state.
        if ( mOnDestroyItemListener != null ) {
            mOnDestroyItemListener.onDestroyItem(this, object, position);
        }
        super.destroyItem(container, position, object);
    }
}
