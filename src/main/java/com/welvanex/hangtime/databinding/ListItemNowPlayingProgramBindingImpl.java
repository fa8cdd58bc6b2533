/*
 * Binds one now-playing program row to a NowPlayingFragment.ProgramViewModel: the channel text,
 * the details text, the visibility of the info container, and clicks on the program image, which
 * call onWatchClicked. Changes reported by the observed model set bits in mDirtyFlags: 0x1 for the
 * model, 0x2 for the channel, 0x4 for details visibility, 0x8 for details and 0x10 for a full
 * rebind. executeBindings takes and clears these bits under the lock, then rewrites only the views
 * they feed.
 */
package com.welvanex.hangtime.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvanex.hangtime.R;

public class ListItemNowPlayingProgramBindingImpl extends ListItemNowPlayingProgramBinding implements com.welvanex.hangtime.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The two guidelines and the bottom bar image carry no binding expression, so they are
        // found by id and placed at slots 5 to 7.
        sViewsWithIds.put(R.id.guide_margin_left, 5);
        sViewsWithIds.put(R.id.guide_margin_right, 6);
        sViewsWithIds.put(R.id.program_bottom_bar_background, 7);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback13;

    public ListItemNowPlayingProgramBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an eight-slot array: slot 0 is the root, slots 1 to 4 hold the bound
        // views, and slots 5 to 7 come from the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ListItemNowPlayingProgramBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field: the view model in slot 0.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the lookup tags that mapBindings matched on.
        this.mboundView0.setTag(null);
        this.programChannel.setTag(null);
        this.programDetails.setTag(null);
        this.programImage.setTag(null);
        this.programInfoContainer.setTag(null);
        // Stores this binding on the root view so that bind or getBinding on that view finds it
        // again.
        setRootTag(root);
        // listeners
        mCallback13 = new com.welvanex.hangtime.generated.callback.OnClickListener(this, 1);
        // 0x10 is in every mask in executeBindings, so the first pass writes all views and
        // attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, since 0x10 already covers every other bit.
                mDirtyFlags = 0x10L;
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
        // viewModel
        if (33 == variableId) {
            setViewModel((com.welvanex.hangtime.fragment.selectvideo.NowPlayingFragment.ProgramViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welvanex.hangtime.fragment.selectvideo.NowPlayingFragment.ProgramViewModel ViewModel) {
        // Moves the observer to the new model before the field is assigned, so the old model stops
        // marking this row dirty.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is in each property mask, so a new model rereads all three properties.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.welvanex.hangtime.fragment.selectvideo.NowPlayingFragment.ProgramViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.welvanex.hangtime.fragment.selectvideo.NowPlayingFragment.ProgramViewModel ViewModel, int fieldId) {
        // whole view model
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // viewModel.programChannel
        else if (fieldId == 66) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // viewModel.programDetailsVisibility
        else if (fieldId == 45) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // viewModel.programDetails
        else if (fieldId == 58) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags together means a change that arrives during this pass is
        // kept for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null model, the channel and details are set to null and the container gets
        // visibility 0 (View.VISIBLE).
        java.lang.String viewModelProgramChannel = null;
        int viewModelProgramDetailsVisibility = 0;
        android.text.SpannableStringBuilder viewModelProgramDetails = null;
        com.welvanex.hangtime.fragment.selectvideo.NowPlayingFragment.ProgramViewModel viewModel = mViewModel;

        // 0x1f covers all five bits; when none is set, nothing is read.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x15 is 0x10 | 0x4 | 0x1, so the container visibility is reread on a full rebind, a
            // new model or a visibility change; a details-only change (0x8) skips it.
            if (((dirtyFlags & ((0x15L)))) != 0) {

                    if (viewModel != null) {
                        // read viewModel.programDetailsVisibility
                        viewModelProgramDetailsVisibility = viewModel.getProgramDetailsVisibility();
                    }
            }
            if (((dirtyFlags & ((0x13L)))) != 0) {

                    if (viewModel != null) {
                        // read viewModel.programChannel
                        viewModelProgramChannel = viewModel.getProgramChannel();
                    }
            }
            if (((dirtyFlags & ((0x19L)))) != 0) {

                    // The details arrive as a SpannableStringBuilder, so any spans on it reach the
                    // TextView.
                    if (viewModel != null) {
                        // read viewModel.programDetails
                        viewModelProgramDetails = viewModel.getProgramDetails();
                    }
            }
        }
        if ((dirtyFlags & 0x13L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.programChannel, viewModelProgramChannel);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.programDetails, viewModelProgramDetails);
        }
        // The listener depends on no property, so it is set only on a full rebind and survives
        // model changes.
        if ((dirtyFlags & 0x10L) != 0) {

            this.programImage.setOnClickListener(mCallback13);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            this.programInfoContainer.setVisibility(viewModelProgramDetailsVisibility);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.welvanex.hangtime.fragment.selectvideo.NowPlayingFragment.ProgramViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onWatchClicked(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
