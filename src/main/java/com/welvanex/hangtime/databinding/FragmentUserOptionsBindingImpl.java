/*
 * Binds a UserViewModel to four option buttons (cancel, invite, remove, report), setting each
 * button's visibility and click listener and the invite button's text. Setting the view model, or
 * an all-properties change on it, sets a dirty bit and requests a rebind. executeBindings later
 * copies and clears those bits under the object lock, reads the view model once, and pushes the
 * results to the buttons. The dirty-flag word is shared by every method here and guarded by
 * synchronized(this).
 */
package com.welvanex.hangtime.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.welvanex.hangtime.viewmodel.fragment.UserViewModel;

/**
 * Dirty bit 0x1 means the view model was replaced or fully changed, and 0x2 means invalidateAll.
 * The higher bits are only branch markers set inside executeBindings.
 */
public class FragmentUserOptionsBindingImpl extends FragmentUserOptionsBinding  {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Null, so mapBindings finds every view through its binding tag and none by id alone.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * mapBindings fills a five-slot array: slot 0 is the root ConstraintLayout and slots 1 to 4
     * hold the four buttons.
     */
    public FragmentUserOptionsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentUserOptionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves slot 0 for observing the view model. The buttons are passed
        // from slots 4, 2, 3 and 1 in the order the parent constructor takes them.
        super(bindingComponent, root, 1
            , (Button) bindings[4]
            , (Button) bindings[2]
            , (Button) bindings[3]
            , (Button) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Each view's tag is cleared now that mapBindings has located it.
        this.mboundView0.setTag(null);
        this.userOptionsCancel.setTag(null);
        this.userOptionsInvite.setTag(null);
        this.userOptionsRemove.setTag(null);
        this.userOptionsReport.setTag(null);
        setRootTag(root);
        // Forces a first binding pass so the buttons are set even if setViewModel is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing into them. executeBindings treats 0x2 the
                // same as a view-model change because it tests the mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 33 is accepted; any other id returns false and changes nothing. A value
     * that is not a UserViewModel makes the cast throw ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 33: variable id of viewModel
        if (33 == variableId) {
            setViewModel((UserViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable UserViewModel ViewModel) {
        // Registering under local field 0 routes this view model's change notifications to
        // onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((UserViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, an all-properties change, dirties the binding. A notification for a single
     * property returns false and triggers no rebind.
     */
    private boolean onChangeViewModel(UserViewModel ViewModel, int fieldId) {
        // 0: all properties changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a change arriving during this pass sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelTextForInviteToHangBtn = null;
        View.OnClickListener viewModelOnClickRemove = null;
        UserViewModel viewModel = mViewModel;
        boolean viewModelIsFriendsWithUser = false;
        View.OnClickListener viewModelOnClickCancel = null;
        boolean viewModelIsCurrentUser = false;
        View.OnClickListener viewModelOnClickReport = null;
        View.OnClickListener viewModelOnInviteToHangClick = null;
        boolean viewModelDoesUserOwnHangs = false;
        int viewModelIsCurrentUserViewGONEViewVISIBLE = 0;
        int userOptionsInviteVisibility = 0;
        int userOptionsRemoveVisibility = 0;
        int userOptionsReportVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {

            // With a null view model the locals keep their defaults: every boolean is false, and
            // the text and every listener are null.
            if (viewModel != null) {
                    // read viewModel.isFriendsWithUser()
                    viewModelIsFriendsWithUser = viewModel.isFriendsWithUser();
                    // read viewModel.onClickCancel()
                    viewModelOnClickCancel = viewModel.onClickCancel();
                    // read viewModel.doesUserOwnHangs()
                    viewModelDoesUserOwnHangs = viewModel.doesUserOwnHangs();
                    // read viewModel.getTextForInviteToHangBtn()
                    viewModelTextForInviteToHangBtn = viewModel.getTextForInviteToHangBtn();
                    // read viewModel.isCurrentUser()
                    viewModelIsCurrentUser = viewModel.isCurrentUser();
                    // read viewModel.onClickReport()
                    viewModelOnClickReport = viewModel.onClickReport();
                    // read viewModel.onInviteToHangClick()
                    viewModelOnInviteToHangClick = viewModel.onInviteToHangClick();
                    // read viewModel.onClickRemove()
                    viewModelOnClickRemove = viewModel.onClickRemove();
            }

            // Bits 0x40 to 0x800 record which branch each condition took in this pass; they exist
            // only in the local copy, never in mDirtyFlags.
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelIsFriendsWithUser) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x400L) != 0) {
                if(viewModelIsFriendsWithUser) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelDoesUserOwnHangs) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            // 0x8b includes 0x3, so this test passes whenever the enclosing block runs.
            if((dirtyFlags & 0x8bL) != 0) {
                if(viewModelIsCurrentUser) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelIsCurrentUser) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }

                    // read viewModel.isCurrentUser() ? View.GONE : View.VISIBLE
                    viewModelIsCurrentUserViewGONEViewVISIBLE = ((viewModelIsCurrentUser) ? (View.GONE) : (View.VISIBLE));
        }

        // Worked cases when isCurrentUser is false: owning hangs makes invite VISIBLE, being
        // friends makes remove VISIBLE and report GONE, and not being friends leaves remove GONE
        // and report VISIBLE. When isCurrentUser is true, invite, remove, report and cancel are
        // all GONE.
        if ((dirtyFlags & 0x3L) != 0) {
            userOptionsInviteVisibility = ((viewModelDoesUserOwnHangs) ? (viewModelIsCurrentUserViewGONEViewVISIBLE) : (View.GONE));
            userOptionsRemoveVisibility = ((viewModelIsFriendsWithUser) ? (viewModelIsCurrentUserViewGONEViewVISIBLE) : (View.GONE));
            // 0x400 is set when the user is not the current user
            userOptionsReportVisibility = ((viewModelIsCurrentUser) ? (View.GONE) : (((dirtyFlags & 0x400L) != 0) ? ((viewModelIsFriendsWithUser) ? (View.GONE) : (View.VISIBLE)) : (View.VISIBLE)));
        }

        // A null listener from a missing view model removes any click handler set by an earlier
        // pass.
        if ((dirtyFlags & 0x3L) != 0) {
            this.userOptionsCancel.setVisibility(viewModelIsCurrentUserViewGONEViewVISIBLE);
            this.userOptionsCancel.setOnClickListener(viewModelOnClickCancel);
            this.userOptionsInvite.setVisibility(userOptionsInviteVisibility);
            this.userOptionsInvite.setOnClickListener(viewModelOnInviteToHangClick);
            TextViewBindingAdapter.setText(this.userOptionsInvite, viewModelTextForInviteToHangBtn);
            this.userOptionsRemove.setVisibility(userOptionsRemoveVisibility);
            this.userOptionsRemove.setOnClickListener(viewModelOnClickRemove);
            this.userOptionsReport.setVisibility(userOptionsReportVisibility);
            this.userOptionsReport.setOnClickListener(viewModelOnClickReport);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
