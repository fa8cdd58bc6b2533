/*
 * Finds the layout's views, observes the view model, and copies its values into the views only for
 * the properties that changed. Changes enter through setViewModel or onFieldChange, which set bits
 * in mDirtyFlags and request a rebind; executeBindings later snapshots and clears those bits,
 * calls only the getters whose mask matches, and writes just the matching views. Clicks on three
 * views go through numbered callback objects into _internalCallbackOnClick, which forwards them to
 * the current view model. Every read or write of the flag field happens while synchronized on the
 * binding.
 */
package com.welvanex.hangtime.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvanex.hangtime.R;

/**
 * Implementing the callback Listener lets one method, _internalCallbackOnClick, serve all three
 * click listeners, which are told apart by the number each was built with.
 */
public class ActivityHangsContainerBindingImpl extends ActivityHangsContainerBinding implements com.welvanex.hangtime.generated.callback.OnClickListener.Listener {

    /**
     * The layout has no included layouts, so this stays null.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Assigns views that have an id but no binding expression to fixed slots 14 to 34 of the
        // bindings array; slots 0 to 13 hold the views whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.home_container, 14);
        sViewsWithIds.put(R.id.home_toolbar, 15);
        sViewsWithIds.put(R.id.hang_video_toolbar, 16);
        sViewsWithIds.put(R.id.title_container, 17);
        sViewsWithIds.put(R.id.hangs_container_layout, 18);
        sViewsWithIds.put(R.id.hang_video, 19);
        sViewsWithIds.put(R.id.frame_for_hangfragment, 20);
        sViewsWithIds.put(R.id.selection_screen_view_pager, 21);
        sViewsWithIds.put(R.id.hang_video_slate, 22);
        sViewsWithIds.put(R.id.hang_video_slate_image, 23);
        sViewsWithIds.put(R.id.hang_emotes_view, 24);
        sViewsWithIds.put(R.id.hang_notif_chip, 25);
        sViewsWithIds.put(R.id.hang_loadingPlaceholderView, 26);
        sViewsWithIds.put(R.id.hang_progressbar_padding1, 27);
        sViewsWithIds.put(R.id.bottom_nav_view_bar, 28);
        sViewsWithIds.put(R.id.space_bottom_nav_view_fab_left, 29);
        sViewsWithIds.put(R.id.bottom_nav_view, 30);
        sViewsWithIds.put(R.id.space_bottom_nav_view_fab_chat, 31);
        sViewsWithIds.put(R.id.fab_chat, 32);
        sViewsWithIds.put(R.id.slidein_nav_view, 33);
        sViewsWithIds.put(R.id.slidein_avatar_view, 34);
    }
    /**
     * Created once in the constructor, each with its own source number (mCallback17 is 1,
     * mCallback18 is 2, mCallback19 is 3), and attached in executeBindings.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback19;
    @Nullable
    private final android.view.View.OnClickListener mCallback17;
    @Nullable
    private final android.view.View.OnClickListener mCallback18;

    /**
     * mapBindings walks the root's view tree and fills a 35-entry array, one slot per indexed
     * view, which the private constructor then unpacks.
     */
    public ActivityHangsContainerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private ActivityHangsContainerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields, the view model alone in slot 0. Each slot
        // is cast to the type of the matching base-class field, so this slot order must agree with
        // sViewsWithIds and the indices used by mapBindings.
        super(bindingComponent, root, 1
            , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.FrameLayout) bindings[20]
            , (com.welvanex.hangtime.view.EmoteCanvasView) bindings[24]
            , (androidx.percentlayout.widget.PercentRelativeLayout) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[25]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.view.View) bindings[27]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.ImageView) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.view.View) bindings[18]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.appcompat.widget.Toolbar) bindings[15]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (com.welvanex.hangtime.view.ViewPagerUnswipable) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[34]
            , (android.widget.ImageView) bindings[2]
            , (com.google.android.material.navigation.NavigationView) bindings[33]
            , (android.view.View) bindings[31]
            , (android.view.View) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            );
        // Clears the binding tags that mapBindings used to find these fourteen views, slots 0 to
        // 13.
        this.drawerContainer.setTag(null);
        this.fabChatDisable.setTag(null);
        this.fabLeft.setTag(null);
        this.fabLeftDisable.setTag(null);
        this.hangMemberContainer.setTag(null);
        this.hangMemberCount.setTag(null);
        this.hangName.setTag(null);
        this.hangPlaylist.setTag(null);
        this.hangRefresh.setTag(null);
        this.hangVideoLiveIndicatorHca.setTag(null);
        this.homeBackground.setTag(null);
        this.logoHorizontalColor.setTag(null);
        this.personImg.setTag(null);
        this.slideinMenuButton.setTag(null);
        // Attaches this binding to the root view.
        setRootTag(root);
        // listeners
        mCallback19 = new com.welvanex.hangtime.generated.callback.OnClickListener(this, 3);
        mCallback17 = new com.welvanex.hangtime.generated.callback.OnClickListener(this, 1);
        mCallback18 = new com.welvanex.hangtime.generated.callback.OnClickListener(this, 2);
        // Marks everything dirty so the first pass attaches listeners and sets every value; this
        // replaces the all-ones starting value of mDirtyFlags, because field initializers run
        // before this body.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x800 (flag 11) is in every mask in executeBindings, so this one bit
                // refreshes every view, and it is the only bit that attaches the click listeners.
                mDirtyFlags = 0x800L;
        }
        // Schedules executeBindings instead of running it now, so several changes made in a row
        // are bound in one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any dirty bit remains, that is, between a change and the next
        // executeBindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the view model's variable id is accepted; any other id returns false so a generic
        // caller can tell it was ignored. The object is cast without a check, so the wrong type
        // throws ClassCastException.
        if (33 == variableId) {
            setViewModel((com.welvanex.hangtime.viewmodel.HangsContainerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.welvanex.hangtime.viewmodel.HangsContainerViewModel ViewModel) {
        // Registers the new model in observed slot 0 in place of the previous one, so its property
        // changes come back through onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is in every property mask, so swapping the model rereads all eleven getters;
            // for example, the memberCount mask 0x881 is 0x800 | 0x80 | 0x1.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its view model property changed, using the same id
        // that setVariable checks.
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field, so a change reported for any other slot is ignored
        // and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.welvanex.hangtime.viewmodel.HangsContainerViewModel) object, fieldId);
        }
        return false;
    }
    // Maps view model field ids to dirty flags (see the flag mapping below).
    private boolean onChangeViewModel(com.welvanex.hangtime.viewmodel.HangsContainerViewModel ViewModel, int fieldId) {
        // Field id 0 signals a change to the whole object; it sets the same bit as replacing the
        // model, so every getter is read again.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 36) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 41) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 69) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 60) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 27) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        // Field ids not listed set no bit and return false. getUserCountIconTintColor has no bit
        // of its own, so personImg's tint is refreshed only through 0x1 or 0x800.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change arriving while bindings run sets
            // fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults used when the view model is null: 0 for the visibilities, which equals
        // View.VISIBLE, and null for the texts and the background URL.
        int viewModelFabRighttDisableVisibilty = 0;
        int viewModelFabLeftVisibilty = 0;
        int viewModelRefreshVisibility = 0;
        int viewModelPlaylistVisibility = 0;
        java.lang.String viewModelBackgroundUrl = null;
        int viewModelFabLeftDisableVisibilty = 0;
        int viewModelUserCountIconTintColor = 0;
        java.lang.String viewModelMemberCount = null;
        int viewModelHorLogoVisibility = 0;
        int viewModelLiveIndVisibility = 0;
        java.lang.String viewModelTitle = null;
        // Read once, so every getter in this pass uses the same model even if setViewModel runs
        // meanwhile.
        com.welvanex.hangtime.viewmodel.HangsContainerViewModel viewModel = mViewModel;

        // 0xfff covers all twelve flags, and each inner mask is one property bit plus 0x1 and
        // 0x800. Example: onChangeViewModel sets 0x8 for the title, 0x8 & 0x809 is nonzero, so
        // only getTitle runs and later only hangName is written.
        if ((dirtyFlags & 0xfffL) != 0) {


            if ((dirtyFlags & 0x809L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getTitle()
                        viewModelTitle = viewModel.getTitle();
                    }
            }
            if ((dirtyFlags & 0x881L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getMemberCount()
                        viewModelMemberCount = viewModel.getMemberCount();
                    }
            }
            if ((dirtyFlags & 0x901L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getFabLeftVisibilty()
                        viewModelFabLeftVisibilty = viewModel.getFabLeftVisibilty();
                    }
            }
            if ((dirtyFlags & 0x841L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getLiveIndVisibility()
                        viewModelLiveIndVisibility = viewModel.getLiveIndVisibility();
                    }
            }
            if ((dirtyFlags & 0xa01L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getFabLeftDisableVisibilty()
                        viewModelFabLeftDisableVisibilty = viewModel.getFabLeftDisableVisibilty();
                    }
            }
            if ((dirtyFlags & 0x811L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getHorLogoVisibility()
                        viewModelHorLogoVisibility = viewModel.getHorLogoVisibility();
                    }
            }
            if ((dirtyFlags & 0xc01L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getFabRighttDisableVisibilty()
                        viewModelFabRighttDisableVisibilty = viewModel.getFabRighttDisableVisibilty();
                    }
            }
            if ((dirtyFlags & 0x803L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getBackgroundUrl()
                        viewModelBackgroundUrl = viewModel.getBackgroundUrl();
                    }
            }
            if ((dirtyFlags & 0x805L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getPlaylistVisibility()
                        viewModelPlaylistVisibility = viewModel.getPlaylistVisibility();
                    }
            }
            if ((dirtyFlags & 0x801L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getUserCountIconTintColor()
                        viewModelUserCountIconTintColor = viewModel.getUserCountIconTintColor();
                    }
            }
            if ((dirtyFlags & 0x821L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getRefreshVisibility()
                        viewModelRefreshVisibility = viewModel.getRefreshVisibility();
                    }
            }
        }
        // Each view is written only when its mask matched, so views whose properties did not
        // change keep their current state.
        if ((dirtyFlags & 0xc01L) != 0) {

            this.fabChatDisable.setVisibility(viewModelFabRighttDisableVisibilty);
        }
        if ((dirtyFlags & 0x901L) != 0) {

            this.fabLeft.setVisibility(viewModelFabLeftVisibilty);
        }
        if ((dirtyFlags & 0xa01L) != 0) {

            this.fabLeftDisable.setVisibility(viewModelFabLeftDisableVisibilty);
        }
        // The listeners are set once, on the invalidate-all bit alone, and are not reattached when
        // only the model changes.
        if ((dirtyFlags & 0x800L) != 0) {

            this.hangMemberContainer.setOnClickListener(mCallback19);
            this.hangRefresh.setOnClickListener(mCallback18);
            this.slideinMenuButton.setOnClickListener(mCallback17);
        }
        if ((dirtyFlags & 0x881L) != 0) {

            // The adapter's setText is used instead of TextView.setText because it skips the write
            // when the text is unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hangMemberCount, viewModelMemberCount);
        }
        if ((dirtyFlags & 0x809L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hangName, viewModelTitle);
        }
        if ((dirtyFlags & 0x805L) != 0) {

            this.hangPlaylist.setVisibility(viewModelPlaylistVisibility);
        }
        if ((dirtyFlags & 0x821L) != 0) {

            this.hangRefresh.setVisibility(viewModelRefreshVisibility);
        }
        if ((dirtyFlags & 0x841L) != 0) {

            this.hangVideoLiveIndicatorHca.setVisibility(viewModelLiveIndVisibility);
        }
        if ((dirtyFlags & 0x803L) != 0) {

            // The background goes through the app's LayoutUtil helper with the URL, which stays
            // null when no model is set.
            com.welvanex.hangtime.util.LayoutUtil.setCenterCropImage(this.homeBackground, viewModelBackgroundUrl);
        }
        if ((dirtyFlags & 0x811L) != 0) {

            this.logoHorizontalColor.setVisibility(viewModelHorLogoVisibility);
        }
        if ((dirtyFlags & 0x801L) != 0) {

            // ImageView.setImageTintList exists only from API 21, so on older devices the tint is
            // left alone; the int color is first wrapped in a ColorStateList.
            if (getBuildSdkInt() >= 21) {
                this.personImg.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(viewModelUserCountIconTintColor));
            }
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.welvanex.hangtime.viewmodel.HangsContainerViewModel viewModel = mViewModel;



        // Source numbers match the callbacks built in the constructor: 1 from slideinMenuButton, 2
        // from hangRefresh, 3 from hangMemberContainer. With no model set, a click does nothing.
        switch(sourceId) {
            case 1: {
                // viewModel.showSlideInMenu(callbackArg_0)
                if ((viewModel) != (null)) {

                        viewModel.showSlideInMenu(callbackArg_0);
                }
                break;
            }
            case 2: {
                // viewModel.onRefresh(callbackArg_0)
                if ((viewModel) != (null)) {

                        viewModel.onRefresh(callbackArg_0);
                }
                break;
            }
            case 3: {
                // viewModel.showSlideInAvatars(callbackArg_0)
                if ((viewModel) != (null)) {

                    viewModel.showSlideInAvatars(callbackArg_0)
                    ;}
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.backgroundUrl
        flag 2 (0x4L): viewModel.playlistVisibility
        flag 3 (0x8L): viewModel.title
        flag 4 (0x10L): viewModel.horLogoVisibility
        flag 5 (0x20L): viewModel.refreshVisibility
        flag 6 (0x40L): viewModel.liveIndVisibility
        flag 7 (0x80L): viewModel.memberCount
        flag 8 (0x100L): viewModel.fabLeftVisibilty
        flag 9 (0x200L): viewModel.fabLeftDisableVisibilty
        flag 10 (0x400L): viewModel.fabRighttDisableVisibilty
        flag 11 (0x800L): null
    flag mapping end*/
}
