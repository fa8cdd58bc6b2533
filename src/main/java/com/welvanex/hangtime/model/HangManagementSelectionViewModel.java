/*
 * View model for the hang management selection screen. It shows the menu, hides the playlist and
 * live indicator, keeps space for the refresh control, has no title, background or FAB, and holds
 * a member count.
 */
package com.welvanex.hangtime.model;

import android.view.View;

public class HangManagementSelectionViewModel
        extends SelectionScreenViewModel
{
    private int mMemberCount;

    public HangManagementSelectionViewModel()
    {
    }

    public int getMenuVisibility()
    {
        return View.VISIBLE;
    }

    public int getPlaylistVisibility()
    {
        return View.GONE;
    }

    public int getRefreshVisibility()
    {
        return View.INVISIBLE;
    }

    public int getLiveIndVisibility()
    {
        return View.GONE;
    }

    public String getTitle()
    {
        return "";
    }

    public int getMemberCount()
    {
        return mMemberCount;
    }

    /**
     * Stores the count, then asks the parent view model, if there is one, to notify its observers
     * so bound views refresh.
     */
    public void setMemberCount( int memberCount )
    {
        mMemberCount = memberCount;
        if( mParentViewModel != null )
        {
            mParentViewModel.notifyChange();
        }
    }

    public String getBackgroundUrl()
    {
        return "";
    }

    public boolean isFabEnabled()
    {
        return false;
    }
}
