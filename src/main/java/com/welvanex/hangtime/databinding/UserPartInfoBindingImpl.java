/*
 * Pushes four text values from a UserViewModel into the views of the user_part_info layout.
 * setViewModel, or a change the model reports, sets a dirty bit under the lock and requests a
 * rebind. executeBindings later takes and clears the bits and, if any are set, rereads all four
 * getters and sets the texts. mDirtyFlags is guarded by synchronizing on this, so a change on
 * another thread only marks bits and the view work stays in executeBindings.
 */
package com.welvanex.hangtime.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binds the four stats of a UserViewModel. Dirty bits: 0x1 the view model was set or changed,
 * 0x2 a full rebind. UserViewModel has no bindable properties; it reports every change at once.
 */
public class UserPartInfoBindingImpl extends UserPartInfoBinding {

    /**
     * Both tables are null because the layout has no include tags and no views reached only by id,
     * so mapBindings finds every view by its binding tag.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public UserPartInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are five slots: the LinearLayout root at index 0 and the four stat TextViews at 1
        // to 4, which the private constructor casts and hands to the base class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private UserPartInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the binding tags that mapBindings used to find each view, now that the references
        // are held in fields.
        this.mboundView0.setTag(null);
        this.userInfoEarnings.setTag(null);
        this.userInfoFriends.setTag(null);
        this.userInfoPoints.setTag(null);
        this.userInfoRank.setTag(null);
        // Stores this binding on the root, so a later bind or getBinding on that view returns it
        // instead of mapping the layout again.
        setRootTag(root);
        // Marks a full rebind, so the first executeBindings fills all four texts even before any
        // view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; nothing is lost, because 0x2 alone passes the 0x3 mask
                // and rebinds every view.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the view model variable, id 33, is accepted; any other id returns false and leaves
        // the binding untouched.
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
        // Moves the listener in local slot 0 to the new model, so its later notifications reach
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
                return onChangeViewModel((com.welvanex.hangtime.viewmodel.fragment.UserViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.welvanex.hangtime.viewmodel.fragment.UserViewModel ViewModel, int fieldId) {
        // Only fieldId 0, meaning every property changed at once, marks the binding dirty; a
        // single property id returns false and triggers no rebind.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits under the lock means a change that arrives while the
            // views are being set marks fresh bits and schedules another pass instead of being
            // lost.
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPointsEarnings = null;
        java.lang.String viewModelEarnings = null;
        java.lang.String viewModelFriendsCount = null;
        java.lang.String viewModelWeeklyRank = null;
        com.welvanex.hangtime.viewmodel.fragment.UserViewModel viewModel = mViewModel;

        // Either bit rereads all four getters, since the model has no per-property bits to narrow
        // the work.
        if ((dirtyFlags & 0x3L) != 0) {


                // A null view model leaves the four texts empty.
                if (viewModel != null) {
                    // read viewModel.getPointsEarnings()
                    viewModelPointsEarnings = viewModel.getPointsEarnings();
                    // read viewModel.getEarnings()
                    viewModelEarnings = viewModel.getEarnings();
                    // read viewModel.getFriendsCount()
                    viewModelFriendsCount = viewModel.getFriendsCount();
                    // read viewModel.getWeeklyRank()
                    viewModelWeeklyRank = viewModel.getWeeklyRank();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // TextViewBindingAdapter.setText skips the call when the new text equals the current
            // one, so rebinding unchanged values leaves the views alone.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userInfoEarnings, viewModelEarnings);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userInfoFriends, viewModelFriendsCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userInfoPoints, viewModelPointsEarnings);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userInfoRank, viewModelWeeklyRank);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
