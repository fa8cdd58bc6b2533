/*
 * Pushes level values from a UserViewModel into the user_part_level layout: two level labels, a
 * points label and a progress bar. setViewModel, or a model change, sets a dirty bit under the
 * lock and requests a rebind. executeBindings then takes and clears the bits and, if either is
 * set, rereads all five getters and updates every view. The points label's position comes from a
 * float passed to UserViewModel's static horizontal-bias adapter.
 */
package com.welvanex.hangtime.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binds the level bar of a UserViewModel. Dirty bits: 0x1 the view model was set or changed, 0x2 a
 * full rebind. The points label slides along the bar through its horizontal bias.
 */
public class UserPartLevelBindingImpl extends UserPartLevelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public UserPartLevelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are five slots: the root ConstraintLayout at 0, current level at 1, next level at
        // 2, the progress bar at 3 and the points label at 4, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private UserPartLevelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ProgressBar) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the binding tags that mapBindings used to find each view, now that the fields
        // hold the references.
        this.mboundView0.setTag(null);
        this.userLevelCurrent.setTag(null);
        this.userLevelNext.setTag(null);
        this.userLevelPoints.setTag(null);
        this.userLevelProgress.setTag(null);
        setRootTag(root);
        // Starts with a full rebind, so the views are reset before any model arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 replaces a pending 0x1; nothing is lost, because 0x2 alone passes
                // the 0x3 mask and rebinds every view.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any dirty bit is waiting for executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 33, the view model variable, is handled; other ids return false.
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
        // Points the slot 0 listener at the new model, so its change notifications come back
        // through onFieldChange.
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
        // Only fieldId 0, meaning all properties changed at once, marks the binding dirty; any
        // single property id is ignored.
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
            // Clearing the bits under the lock lets a change during binding set new bits and
            // schedule another pass.
            mDirtyFlags = 0;
        }
        java.lang.String viewModelLevelCurrent = null;
        java.lang.String viewModelLevelNext = null;
        java.lang.String viewModelLevelPoints = null;
        int viewModelLevelProgress = 0;
        float viewModelLevelProgressPercentage = 0f;
        com.welvanex.hangtime.viewmodel.fragment.UserViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x3L) != 0) {


                // A null view model gives empty labels, an empty bar and the label at the start.
                if (viewModel != null) {
                    // read viewModel.getLevelCurrent()
                    viewModelLevelCurrent = viewModel.getLevelCurrent();
                    // read viewModel.getLevelNext()
                    viewModelLevelNext = viewModel.getLevelNext();
                    // read viewModel.getLevelPoints()
                    viewModelLevelPoints = viewModel.getLevelPoints();
                    // read viewModel.getLevelProgress()
                    viewModelLevelProgress = viewModel.getLevelProgress();
                    // read viewModel.getLevelProgressPercentage()
                    viewModelLevelProgressPercentage = viewModel.getLevelProgressPercentage();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userLevelCurrent, viewModelLevelCurrent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userLevelNext, viewModelLevelNext);
            // setText skips views whose text already matches, so a rebind with unchanged values
            // does no text work.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userLevelPoints, viewModelLevelPoints);
            // The label's parent is this layout's ConstraintLayout root, as the adapter requires.
            com.welvanex.hangtime.viewmodel.fragment.UserViewModel.setLayoutConstraintHorizontalBias(this.userLevelPoints, viewModelLevelProgressPercentage);
            // ProgressBar.setProgress clamps the value to the bar's range; for example, -5 shows
            // as an empty bar and a value above max shows as a full one.
            this.userLevelProgress.setProgress(viewModelLevelProgress);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
