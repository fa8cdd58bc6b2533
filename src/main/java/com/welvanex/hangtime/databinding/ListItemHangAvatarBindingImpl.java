/*
 * Keeps the four avatar-row views in step with an AvatarViewModel by recording changes as bits in
 * mDirtyFlags and reapplying only the affected views. setViewModel and property callbacks coming
 * through onFieldChange set bits and request a rebind. executeBindings later takes and clears the
 * mask, calls each needed getter once and writes the result to its view. Bit 0x1 marks a new view
 * model and 0x10 a full refresh. Both bits appear in every refresh mask, so either one rewrites
 * all four views.
 */
package com.welvanex.hangtime.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ListItemHangAvatarBindingImpl extends ListItemHangAvatarBinding {

    /**
     * Both are null, so the bindings array from mapBindings holds only the four bound views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public ListItemHangAvatarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListItemHangAvatarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Array indexes: 0 is the container, 1 the avatar, 2 userAvatarHasRemnote and 3 the name.
        // _localFieldCount 1 gives the view model its own observable slot 0.
        super(bindingComponent, root, 1
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the views' tags once they are located. setRootTag then tags the root so this
        // binding can be found from it again.
        this.userAvatar.setTag(null);
        this.userAvatarHasRemnote.setTag(null);
        this.userItemContainer.setTag(null);
        this.userName.setTag(null);
        setRootTag(root);
        // Ensures the first binding pass fills every view even before a view model is set. With
        // none set, the name text and the click listener get null and the visibility gets 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, because 0x10 already falls in every refresh mask and
                // so covers any bits that were pending.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means some view still shows a stale value. The lock keeps this read
            // consistent with setters running on other threads.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than viewModel, which tells the caller this layout
        // declares no such variable.
        boolean variableSet = true;
        // 33: viewModel
        if (33 == variableId) {
            setViewModel((com.welvanex.hangtime.viewmodel.AvatarViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welvanex.hangtime.viewmodel.AvatarViewModel ViewModel) {
        // Moves the change listener in slot 0 to the new model, or drops it for null, so that
        // model's later property changes arrive in onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 falls in every refresh mask, so swapping the model rewrites all four views.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that its viewModel variable changed, before the
        // rebind is queued.
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only slot registered, so any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.welvanex.hangtime.viewmodel.AvatarViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.welvanex.hangtime.viewmodel.AvatarViewModel ViewModel, int fieldId) {
        // fieldId 0 is treated like a new model and refreshes everything. Every other id sets a
        // single bit. For example, 61 sets 0x2: in executeBindings 0x2 & 0x13 is nonzero, while
        // 0x2 & 0x15, 0x11 and 0x19 are all zero, so only the avatar image reloads.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 61) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 75) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 64) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // An unlisted field id leaves the dirty mask untouched and reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the mask under the lock. A change that arrives while views are being
        // written then sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int ViewModelRemoteVisibility = 0;
        android.view.View.OnClickListener ViewModelUserItemContainerOnClickListenerGetOnClick = null;
        java.lang.String ViewModelAvatar = null;
        java.lang.String ViewModelUserName = null;
        com.welvanex.hangtime.viewmodel.AvatarViewModel ViewModel = mViewModel;

        // 0x1f covers all five bits. Each getter below runs only when its own bit, 0x1 or 0x10 is
        // set.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {
                    // With no view model, the locals keep their defaults: null name, avatar and
                    // listener, and visibility 0.
                    if (ViewModel != null) {
                        // read ViewModel.userName
                        ViewModelUserName = ViewModel.getUserName();
                    }
            }
            if ((dirtyFlags & 0x15L) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.remoteVisibility
                        ViewModelRemoteVisibility = ViewModel.getRemoteVisibility();
                    }
            }
            if ((dirtyFlags & 0x11L) != 0) {


                    if (ViewModel != null) {
                        // read ViewModel.onClickUser()
                        ViewModelUserItemContainerOnClickListenerGetOnClick = ViewModel.onClickUser();
                    }
            }
            if ((dirtyFlags & 0x13L) != 0) {


                    if (ViewModel != null) {
                        // read ViewModel.avatar
                        ViewModelAvatar = ViewModel.getAvatar();
                    }
            }
        }
        // Each write repeats the mask of its read, so a view is touched only when its value was
        // just read or defaulted in this pass.
        if ((dirtyFlags & 0x13L) != 0) {

            com.welvanex.hangtime.viewmodel.base.BaseViewModel.loadAvatarImage(this.userAvatar, ViewModelAvatar);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            this.userAvatarHasRemnote.setVisibility(ViewModelRemoteVisibility);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            // A null listener replaces any handler left from a previous model.
            this.userItemContainer.setOnClickListener(ViewModelUserItemContainerOnClickListenerGetOnClick);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userName, ViewModelUserName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.avatar
        flag 2 (0x4L): viewModel.remoteVisibility
        flag 3 (0x8L): viewModel.userName
        flag 4 (0x10L): null
    flag mapping end*/
}
