/*
 * Concrete binding for the user profile layout: it maps every tagged view into fixed slots, keeps
 * a bitmask of what has changed, and on each rebind copies values from UserViewModel into text,
 * visibility, click listeners, enabled state and the avatar. Changes enter through setViewModel,
 * invalidateAll or onFieldChange, each of which sets dirty bits under the object lock.
 * executeBindings later takes and clears those bits, reads the model once and applies the results.
 * The two included sub-layout bindings get the same view model and lifecycle owner, are rebound at
 * the end of every pass, and their pending state also counts in hasPendingBindings.
 */
package com.welvanex.hangtime.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentUserBindingImpl extends FragmentUserBinding {

    /**
     * Slot plan for the 19-entry bindings array: the view in slot 2 contains the two included
     * layouts, whose bindings occupy slots 13 and 14.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have ids but no bound expressions, mapped to slots 15 to 18 so they can still be
     * handed to the base class.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        sIncludes.setIncludes(2, 
            new String[] {"user_part_level", "user_part_info"},
            new int[] {13, 14},
            new int[] {com.welvanex.hangtime.R.layout.user_part_level, com.welvanex.hangtime.R.layout.user_part_info});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.welvanex.hangtime.R.id.user_fragment_level_badge_image, 15);
        sViewsWithIds.put(com.welvanex.hangtime.R.id.user_hang_title, 16);
        sViewsWithIds.put(com.welvanex.hangtime.R.id.user_fragment_achievements_grid, 17);
        sViewsWithIds.put(com.welvanex.hangtime.R.id.user_fragment_achievements_message, 18);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView1;
    /**
     * Bound views kept private; the number in each name is its slot in the bindings array, for
     * example mboundView10 is bindings[10].
     */
    @NonNull
    private final android.widget.ProgressBar mboundView10;
    @NonNull
    private final android.widget.ProgressBar mboundView12;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView4;
    @NonNull
    private final android.view.View mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;

    /**
     * Resolves the root's views into a 19-element array using the include and id tables above,
     * then delegates to the private constructor.
     */
    public FragmentUserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 3 as the local field count: slot 0 is the info binding, slot 1 the level binding
        // and slot 2 the view model, matching the cases in onFieldChange. The casts pick views out
        // by slot, for example bindings[0] is the root FrameLayout.
        super(bindingComponent, root, 3
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[11]
            , (com.welvanex.hangtime.view.StaticGridView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[3]
            , (com.welvanex.hangtime.databinding.UserPartInfoBinding) bindings[14]
            , (com.welvanex.hangtime.databinding.UserPartLevelBinding) bindings[13]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.Button) bindings[8]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[16]
            );
        // Each bound view's tag is cleared once the view has been resolved, so the tags used to
        // locate views during mapping are not left on them.
        this.fragmentChannelsInviteButton.setTag(null);
        this.fragmentChannelsInviteToHangButton.setTag(null);
        this.mboundView1 = (androidx.core.widget.NestedScrollView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.ProgressBar) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView12 = (android.widget.ProgressBar) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.view.View) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.userFragmentAvatar.setTag(null);
        this.userFragmentRedeemButton.setTag(null);
        this.userFragmentRoot.setTag(null);
        this.userFragmentUsername.setTag(null);
        // Stores this binding on the root view, which lets a later lookup on the same view find
        // this instance.
        setRootTag(root);
        // Schedules the first full bind, so every view is populated even before a view model is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x8 replaces any earlier bits, including the all-ones initial value;
                // 0x8 lies inside the 0xc mask, so the next pass rereads every view-model value.
                mDirtyFlags = 0x8L;
        }
        // Children are invalidated too, because their own dirty state decides what they do when
        // executeBindingsOn runs them.
        userFragmentLevel.invalidateAll();
        userFragmentInfo.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true if this binding or either included binding still has work; its own flags
        // are checked first, under the lock.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (userFragmentLevel.hasPendingBindings()) {
            return true;
        }
        if (userFragmentInfo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 33 is the same id that setViewModel passes to notifyPropertyChanged; any other id
        // returns false and changes nothing, and a value of the wrong type makes the cast throw.
        if (33 == variableId) {
            setViewModel((com.welvanex.hangtime.viewmodel.fragment.UserViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welvanex.hangtime.viewmodel.fragment.UserViewModel ViewModel) {
        // Registers the new model in local field slot 2, replacing any earlier registration, so
        // its change notifications arrive in onFieldChange case 2; a null model only drops the old
        // listener.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 marks the view model as changed; together with 0x8 it forms the 0xc mask
            // that gates every model read in executeBindings.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(33);
        // This only requests a rebind, and the pass runs later, so several setter calls in a row
        // share one executeBindings.
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The included bindings get the same owner, so anything they observe follows the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        userFragmentLevel.setLifecycleOwner(lifecycleOwner);
        userFragmentInfo.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by the slot number given at registration; an unknown slot returns false,
        // which means no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeUserFragmentInfo((com.welvanex.hangtime.databinding.UserPartInfoBinding) object, fieldId);
            case 1 :
                return onChangeUserFragmentLevel((com.welvanex.hangtime.databinding.UserPartLevelBinding) object, fieldId);
            case 2 :
                return onChangeViewModel((com.welvanex.hangtime.viewmodel.fragment.UserViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUserFragmentInfo(com.welvanex.hangtime.databinding.UserPartInfoBinding UserFragmentInfo, int fieldId) {
        // Only field id 0, the whole-object change signal, marks this slot dirty with 0x1;
        // specific property ids return false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserFragmentLevel(com.welvanex.hangtime.databinding.UserPartLevelBinding UserFragmentLevel, int fieldId) {
        // Same rule for the level binding, using bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.welvanex.hangtime.viewmodel.fragment.UserViewModel ViewModel, int fieldId) {
        // A whole-object change on the view model sets 0x4, the same bit as setViewModel, so every
        // bound value is reread; individual property notifications are ignored here.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are taken and cleared in one locked step, so a change that arrives during this
        // pass sets new bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stay in place when the model is null: null strings and listeners, false
        // booleans and zero visibilities until the mask block computes them.
        java.lang.String viewModelLevel = null;
        java.lang.String viewModelTextForInviteToHangBtn = null;
        int viewModelIsCurrentUserViewGONEViewVISIBLE = 0;
        int viewModelDoesUserOwnHangsViewVISIBLEViewINVISIBLE = 0;
        int viewModelIsLoadingUserViewINVISIBLEViewVISIBLE = 0;
        // The model is read into a local once, so a concurrent setViewModel cannot swap it partway
        // through this pass.
        com.welvanex.hangtime.viewmodel.fragment.UserViewModel viewModel = mViewModel;
        boolean viewModelIsOnline = false;
        android.view.View.OnClickListener viewModelOnMoreOptionsClicked = null;
        int viewModelIsCurrentUserViewVISIBLEViewGONE = 0;
        java.lang.String viewModelName = null;
        android.view.View.OnClickListener viewModelOnCtaClick = null;
        boolean viewModelIsCurrentUser = false;
        boolean viewModelIsCtaEnabled = false;
        boolean viewModelDoesUserOwnHangs = false;
        android.view.View.OnClickListener viewModelOnRedeemButtonClicked = null;
        java.lang.String viewModelCtaText = null;
        int viewModelIsOnlineViewVISIBLEViewGONE = 0;
        android.view.View.OnClickListener viewModelOnInviteToHangClick = null;
        int viewModelIsLoadingUserViewVISIBLEViewGONE = 0;
        java.lang.String viewModelAvatar = null;
        boolean viewModelIsLoadingUser = false;

        // Runs only when the view model changed (0x4) or everything was invalidated (0x8); a pass
        // flagged only by the included bindings (0x1 or 0x2) skips straight to the child rebinds
        // at the end.
        if ((dirtyFlags & 0xcL) != 0) {


                // With a null model every read is skipped and the defaults stay, which for example
                // leaves the redeem button GONE, both progress bars GONE and the invite-to-hang
                // button INVISIBLE.
                if (viewModel != null) {
                    // read viewModel.onRedeemButtonClicked()
                    viewModelOnRedeemButtonClicked = viewModel.onRedeemButtonClicked();
                    // read viewModel.getLevel()
                    viewModelLevel = viewModel.getLevel();
                    // read viewModel.isOnline()
                    viewModelIsOnline = viewModel.isOnline();
                    // read viewModel.onCtaClick()
                    viewModelOnCtaClick = viewModel.onCtaClick();
                    // read viewModel.getName()
                    viewModelName = viewModel.getName();
                    // read viewModel.isCurrentUser()
                    viewModelIsCurrentUser = viewModel.isCurrentUser();
                    // read viewModel.isCtaEnabled()
                    viewModelIsCtaEnabled = viewModel.isCtaEnabled();
                    // read viewModel.onMoreOptionsClicked()
                    viewModelOnMoreOptionsClicked = viewModel.onMoreOptionsClicked();
                    // read viewModel.getTextForInviteToHangBtn()
                    viewModelTextForInviteToHangBtn = viewModel.getTextForInviteToHangBtn();
                    // read viewModel.doesUserOwnHangs()
                    viewModelDoesUserOwnHangs = viewModel.doesUserOwnHangs();
                    // read viewModel.getCtaText()
                    viewModelCtaText = viewModel.getCtaText();
                    // read viewModel.isLoadingUser()
                    viewModelIsLoadingUser = viewModel.isLoadingUser();
                    // read viewModel.onInviteToHangClick()
                    viewModelOnInviteToHangClick = viewModel.onInviteToHangClick();
                    // read viewModel.getAvatar()
                    viewModelAvatar = viewModel.getAvatar();
                }
            // Each boolean picks a branch bit in the local copy, for example online sets 0x200 and
            // offline sets 0x100; of these bits, only 0x10000 is tested again below.
            if((dirtyFlags & 0xcL) != 0) {
                if(viewModelIsOnline) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0xcL) != 0) {
                if(viewModelIsCurrentUser) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x4000L;
                }
            }
            if((dirtyFlags & 0xcL) != 0) {
                if(viewModelDoesUserOwnHangs) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0xcL) != 0) {
                // 0x10000L marks that hasCta() is needed while the user is not loading
                if(viewModelIsLoadingUser) {
                        // Loading sets 0x20000 and 0x80000 instead of 0x10000, so hasCta is never
                        // called while the user is loading.
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x40000L;
                }
            }


                // read viewModel.isCurrentUser() ? View.GONE : View.VISIBLE
                viewModelIsCurrentUserViewGONEViewVISIBLE = ((viewModelIsCurrentUser) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read viewModel.isLoadingUser() ? View.INVISIBLE : View.VISIBLE
                viewModelIsLoadingUserViewINVISIBLEViewVISIBLE = ((viewModelIsLoadingUser) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
                // read viewModel.isOnline() ? View.VISIBLE : View.GONE
                viewModelIsOnlineViewVISIBLEViewGONE = ((viewModelIsOnline) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read viewModel.isCurrentUser() ? View.VISIBLE : View.GONE
                viewModelIsCurrentUserViewVISIBLEViewGONE = ((viewModelIsCurrentUser) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read viewModel.doesUserOwnHangs() ? View.VISIBLE : View.INVISIBLE
                viewModelDoesUserOwnHangsViewVISIBLEViewINVISIBLE = ((viewModelDoesUserOwnHangs) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                // read viewModel.isLoadingUser() ? View.VISIBLE : View.GONE
                viewModelIsLoadingUserViewVISIBLEViewGONE = ((viewModelIsLoadingUser) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // read viewModel.hasCta()
        boolean viewModelHasCta = false;
        // read (viewModel.hasCta()) ? (View.VISIBLE) : (View.INVISIBLE)
        int viewModelHasCtaViewVISIBLEViewINVISIBLE = 0;
        // Reached only when the user is not loading: hasCta true gives VISIBLE and hasCta false
        // gives INVISIBLE; outside this branch viewModelHasCta stays false.
        if ((dirtyFlags & 0x10000L) != 0) {


                // A null model still reaches this branch, because isLoadingUser defaulted to
                // false, but hasCta then stays false and the result is INVISIBLE.
                if (viewModel != null) {
                    // read viewModel.hasCta()
                    viewModelHasCta = viewModel.hasCta();
                }
            if((dirtyFlags & 0x10000L) != 0) {
                if(viewModelHasCta) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }


                // read (viewModel.hasCta()) ? (View.VISIBLE) : (View.INVISIBLE)
                viewModelHasCtaViewVISIBLEViewINVISIBLE = ((viewModelHasCta) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }

        // read viewModel.isLoadingUser() ? View.GONE : (viewModel.hasCta() ? View.VISIBLE : View.INVISIBLE)
        int viewModelIsLoadingUserViewGONEViewModelHasCta = 0;
        // Combines both states for the invite button: loading gives GONE whatever hasCta says;
        // otherwise the hasCta result is used, so loading false and hasCta false yields INVISIBLE.
        if ((dirtyFlags & 0xcL) != 0) {
                viewModelIsLoadingUserViewGONEViewModelHasCta = ((viewModelIsLoadingUser) ? (android.view.View.GONE) : (viewModelHasCtaViewVISIBLEViewINVISIBLE));
        }

        // Views are written only under the 0xc mask, so a pass triggered only by an included
        // binding leaves all of these views untouched.
        if ((dirtyFlags & 0xcL) != 0) {

            this.fragmentChannelsInviteButton.setVisibility(viewModelIsLoadingUserViewGONEViewModelHasCta);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fragmentChannelsInviteButton, viewModelCtaText);
            this.fragmentChannelsInviteButton.setOnClickListener(viewModelOnCtaClick);
            // Enabled state is set apart from visibility, so a visible invite button can still be
            // disabled when isCtaEnabled is false.
            this.fragmentChannelsInviteButton.setEnabled(viewModelIsCtaEnabled);
            this.fragmentChannelsInviteToHangButton.setVisibility(viewModelDoesUserOwnHangsViewVISIBLEViewINVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fragmentChannelsInviteToHangButton, viewModelTextForInviteToHangBtn);
            this.fragmentChannelsInviteToHangButton.setOnClickListener(viewModelOnInviteToHangClick);
            // While loading, the scroll content becomes INVISIBLE but keeps its layout space, and
            // both progress bars become VISIBLE; when not loading, the bars are GONE.
            this.mboundView1.setVisibility(viewModelIsLoadingUserViewINVISIBLEViewVISIBLE);
            this.mboundView10.setVisibility(viewModelIsLoadingUserViewVISIBLEViewGONE);
            this.mboundView12.setVisibility(viewModelIsLoadingUserViewVISIBLEViewGONE);
            // mboundView4 is hidden for the current user and shown otherwise, the opposite of the
            // redeem button below.
            this.mboundView4.setVisibility(viewModelIsCurrentUserViewGONEViewVISIBLE);
            this.mboundView4.setOnClickListener(viewModelOnMoreOptionsClicked);
            this.mboundView5.setVisibility(viewModelIsOnlineViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, viewModelLevel);
            // The avatar string goes through the static loader on BaseViewModel rather than a
            // plain setter; a null model passes null.
            com.welvanex.hangtime.viewmodel.base.BaseViewModel.loadAvatarImage(this.userFragmentAvatar, viewModelAvatar);
            // Both included bindings receive the same model, and their resulting pending work is
            // carried out by the executeBindingsOn calls below.
            this.userFragmentInfo.setViewModel(viewModel);
            this.userFragmentLevel.setViewModel(viewModel);
            this.userFragmentRedeemButton.setVisibility(viewModelIsCurrentUserViewVISIBLEViewGONE);
            this.userFragmentRedeemButton.setOnClickListener(viewModelOnRedeemButtonClicked);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userFragmentUsername, viewModelName);
        }
        // Included bindings are run on every pass, outside the mask, so their own pending changes
        // apply even when nothing in this binding changed.
        executeBindingsOn(userFragmentLevel);
        executeBindingsOn(userFragmentInfo);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
