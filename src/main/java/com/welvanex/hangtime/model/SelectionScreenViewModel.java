/*
 * Abstract base for selection-screen view models: subclasses supply the title, background URL,
 * visibility values, FAB state and member count. getContext delegates to the parent
 * HangsContainerViewModel, so setParentViewModel must run before it.
 */
package com.welvanex.hangtime.model;

import android.content.Context;

import com.welvanex.hangtime.viewmodel.HangsContainerViewModel;

public abstract class SelectionScreenViewModel {
    public abstract String getTitle();
    public abstract String getBackgroundUrl();
    public abstract int getPlaylistVisibility();
    public abstract int getLiveIndVisibility();
    public abstract int getMenuVisibility();
    public abstract boolean isFabEnabled();
    public abstract int getMemberCount();
    public abstract int getRefreshVisibility();

    protected HangsContainerViewModel mParentViewModel;

    public void setParentViewModel(HangsContainerViewModel viewModel) {
        mParentViewModel = viewModel;
    }

    public Context getContext() {
        return mParentViewModel.getContext();
    }
}
