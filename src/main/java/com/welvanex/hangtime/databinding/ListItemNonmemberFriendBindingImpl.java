/*
 * Binds one list row for a friend who is not a member to a HangListUserViewModel: name, level,
 * user id, an online indicator, an invite button, an invited label and a progress bar, with
 * invite-button clicks sent back to the model. setViewModel observes the model as local slot 0, so
 * each property change reaches onFieldChange, which sets one bit in mDirtyFlags. executeBindings
 * later takes and clears those bits and rewrites only the views whose mask shares a bit with them.
 * mDirtyFlags is the only mutable state shared between these paths, and it is read and written
 * under the instance lock.
 */
package com.welvanex.hangtime.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvanex.hangtime.R;

public class ListItemNonmemberFriendBindingImpl extends ListItemNonmemberFriendBinding implements com.welvanex.hangtime.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings adds no nested bindings for this row.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The avatar and the level badge have no bound expression, so they are found by id and
        // stored at slots 8 and 9 of the bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.nonmember_friend_avatar_icon, 8);
        sViewsWithIds.put(R.id.nonmember_friend_level_badge, 9);
    }
    /**
     * Root layout of the row, taken from slot 0 of the bindings array.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback14;

    /**
     * mapBindings walks the row's views into a ten-slot array (indices 0 to 9), which the private
     * constructor then hands out to the view fields.
     */
    public ListItemNonmemberFriendBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ListItemNonmemberFriendBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; only the view model, in slot 0, is
        // observed.
        super(bindingComponent, root, 1
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[8]
            , (android.widget.Button) bindings[5]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the lookup tags that mapBindings matched on, leaving these views' tags null.
        this.mboundView0.setTag(null);
        this.nonmemberFriendInviteButton.setTag(null);
        this.nonmemberFriendInviteProgressBar.setTag(null);
        this.nonmemberFriendInvitedLabel.setTag(null);
        this.nonmemberFriendLevel.setTag(null);
        this.nonmemberFriendName.setTag(null);
        this.nonmemberFriendOnlineIndicator.setTag(null);
        this.nonmemberFriendUserid.setTag(null);
        // Stores this binding on the root view so that a later bind or getBinding on that view
        // returns this instance.
        setRootTag(root);
        // listeners
        mCallback14 = new com.welvanex.hangtime.generated.callback.OnClickListener(this, 1);
        // Sets only bit 0x200, which every mask in executeBindings includes, so the first pass
        // writes every view and attaches the click listener even before any model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x200 already covers every other pending bit.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending work, including the full-rebind bit; the value drops
            // to zero only after executeBindings has taken the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 33 is the view model; any other id returns false and changes nothing,
        // which tells the caller the variable does not belong to this layout.
        boolean variableSet = true;
        // viewModel
        if (33 == variableId) {
            setViewModel((com.welvanex.hangtime.fragment.hang.HangSettingsFragment.HangListUserViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welvanex.hangtime.fragment.hang.HangSettingsFragment.HangListUserViewModel ViewModel) {
        // Runs before the field is assigned: the observer moves from the old model to the new one,
        // or is dropped for null, so later changes to the old model no longer mark this row dirty.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is in every property mask (all except the click-listener mask), so a new
            // model makes the next pass reread all nine properties.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its viewModel property changed.
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is ever registered; any other slot returns false and triggers no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.welvanex.hangtime.fragment.hang.HangSettingsFragment.HangListUserViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a changed property id to one dirty bit; returning true makes the base class schedule a
     * rebind, and an unknown id returns false and is ignored.
     */
    private boolean onChangeViewModel(com.welvanex.hangtime.fragment.hang.HangSettingsFragment.HangListUserViewModel ViewModel, int fieldId) {
        // whole view model
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // viewModel.online
        else if (fieldId == 71) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // viewModel.level
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // viewModel.name
        else if (fieldId == 32) {
            // Example: a name change sets 0x8, and in executeBindings only mask 0x209 contains
            // that bit, so only the name text is rewritten.
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // viewModel.userId
        else if (fieldId == 65) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // viewModel.userIdVisibility
        else if (fieldId == 59) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // viewModel.inviteButtonVisibility
        else if (fieldId == 42) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // viewModel.inviteLabelVisibility
        else if (fieldId == 38) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // viewModel.updating
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags in one locked step, so a change that arrives while the views
        // are being written sets fresh bits and gets its own pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults remain when the model is null: the texts are set to null, the three
        // model-supplied visibilities read as 0 (View.VISIBLE), and the online indicator and
        // progress bar become GONE.
        int viewModelVisibleInviteLabel = 0;
        int viewModelVisibleInviteButton = 0;
        int viewModelIsUpdatingViewVISIBLEViewGONE = 0;
        boolean viewModelUpdating = false;
        java.lang.String viewModelLevel = null;
        int viewModelIsOnlineViewVISIBLEViewGONE = 0;
        com.welvanex.hangtime.fragment.hang.HangSettingsFragment.HangListUserViewModel viewModel = mViewModel;
        java.lang.String viewModelUserId = null;
        int viewModelVisibleUserId = 0;
        boolean viewModelOnline = false;
        java.lang.String viewModelName = null;

        // 0x3ff covers all ten tracked bits; when none is set, no property is read.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // 0x205 combines the full-rebind bit 0x200, the level bit 0x4 and the model bit 0x1,
            // so the level is reread only on a full rebind, a new model or a level change.
            if (((dirtyFlags & ((0x205L)))) != 0) {

                    if (viewModel != null) {
                        // read viewModel.level
                        viewModelLevel = viewModel.getLevel();
                    }
            }
            if (((dirtyFlags & ((0x203L)))) != 0) {

                    if (viewModel != null) {
                        // read viewModel.online
                        viewModelOnline = viewModel.isOnline();
                    }
                if((dirtyFlags & 0x203L) != 0) {
                    if(viewModelOnline) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read viewModel.online ? View.VISIBLE : View.GONE
                    viewModelIsOnlineViewVISIBLEViewGONE = ((viewModelOnline) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if (((dirtyFlags & ((0x301L)))) != 0) {

                    if (viewModel != null) {
                        // read viewModel.updating
                        viewModelUpdating = viewModel.isUpdating();
                    }
                if((dirtyFlags & 0x301L) != 0) {
                    if(viewModelUpdating) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }


                    // read viewModel.updating ? View.VISIBLE : View.GONE
                    viewModelIsUpdatingViewVISIBLEViewGONE = ((viewModelUpdating) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if (((dirtyFlags & ((0x211L)))) != 0) {

                    if (viewModel != null) {
                        // read viewModel.userId
                        viewModelUserId = viewModel.getUserId();
                    }
            }
            // These visibilities are passed to setVisibility unchanged, so the model must supply a
            // View visibility constant.
            if (((dirtyFlags & ((0x241L)))) != 0) {

                    if (viewModel != null) {
                        // read viewModel.inviteButtonVisibility
                        viewModelVisibleInviteButton = viewModel.getInviteButtonVisibility();
                    }
            }
            if (((dirtyFlags & ((0x209L)))) != 0) {

                    if (viewModel != null) {
                        // read viewModel.name
                        viewModelName = viewModel.getName();
                    }
            }
            if (((dirtyFlags & ((0x221L)))) != 0) {

                    if (viewModel != null) {
                        // read viewModel.userIdVisibility
                        viewModelVisibleUserId = viewModel.getUserIdVisibility();
                    }
            }
            if (((dirtyFlags & ((0x281L)))) != 0) {

                    if (viewModel != null) {
                        // read viewModel.inviteLabelVisibility
                        viewModelVisibleInviteLabel = viewModel.getInviteLabelVisibility();
                    }
            }
        }
        // Each view is written only when the bits that feed it are set; the other views keep their
        // current values.
        if ((dirtyFlags & 0x241L) != 0) {

            this.nonmemberFriendInviteButton.setVisibility(viewModelVisibleInviteButton);
        }
        // The listener depends on no model property, so it is set only on a full rebind and stays
        // attached across model changes.
        if ((dirtyFlags & 0x200L) != 0) {

            this.nonmemberFriendInviteButton.setOnClickListener(mCallback14);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            this.nonmemberFriendInviteProgressBar.setVisibility(viewModelIsUpdatingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x281L) != 0) {

            this.nonmemberFriendInvitedLabel.setVisibility(viewModelVisibleInviteLabel);
        }
        if ((dirtyFlags & 0x205L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nonmemberFriendLevel, viewModelLevel);
        }
        if ((dirtyFlags & 0x209L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nonmemberFriendName, viewModelName);
        }
        if ((dirtyFlags & 0x203L) != 0) {

            this.nonmemberFriendOnlineIndicator.setVisibility(viewModelIsOnlineViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x211L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nonmemberFriendUserid, viewModelUserId);
        }
        // The user id view takes its text from bit 0x10 and its visibility from bit 0x20, so
        // either can change without the other.
        if ((dirtyFlags & 0x221L) != 0) {

            this.nonmemberFriendUserid.setVisibility(viewModelVisibleUserId);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.welvanex.hangtime.fragment.hang.HangSettingsFragment.HangListUserViewModel viewModel = mViewModel;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.onInviteClicked(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
