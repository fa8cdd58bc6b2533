/*
 * Keeps the views of one schedule program row in step with a ScheduleFragment.ProgramViewModel.
 * setViewModel and property-change notifications set bits in mDirtyFlags and request a rebind.
 * executeBindings then takes and clears those bits under the object lock, re-reads only the
 * getters whose bits are set, and writes the values to the row's texts and visibilities. Bit 0x400
 * is set only by invalidateAll and is part of every mask, so the constructor's invalidateAll call
 * makes the first pass fill every view and attach the image click listener. Image clicks reach the
 * current view model through _internalCallbackOnClick.
 */
package com.welvanex.hangtime.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvanex.hangtime.R;

public class ListItemScheduleProgramBindingImpl extends ListItemScheduleProgramBinding implements com.welvanex.hangtime.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 7, 8 and 9 go to the two guidelines and the info container. No data is bound to
        // these, but they stay reachable as fields; the views in slots 0 to 6 are the ones whose
        // tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guide_margin_left, 7);
        sViewsWithIds.put(R.id.guide_margin_right, 8);
        sViewsWithIds.put(R.id.program_info_container, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ListItemScheduleProgramBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 10-element array, one entry per view index 0 to 9, and the private
        // constructor casts each entry into the matching parent field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ListItemScheduleProgramBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local slots; only slot 0, the view model, is ever
        // registered.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The bound views' tags are reset to null, and setRootTag then marks the root view with
        // this binding so the binding can be found from the view.
        this.mboundView0.setTag(null);
        this.programBottomBarBackground.setTag(null);
        this.programDate.setTag(null);
        this.programImage.setTag(null);
        this.programName.setTag(null);
        this.programPoints.setTag(null);
        this.programTime.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.welvanex.hangtime.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because 0x400 on its own already matches every
                // mask in executeBindings, so older bits add nothing.
                mDirtyFlags = 0x400L;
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
        // Only variable id 33, the view model, is accepted; any other id returns false and leaves
        // the binding unchanged.
        boolean variableSet = true;
        // 33: viewModel
        if (33 == variableId) {
            setViewModel((com.welvanex.hangtime.fragment.selectvideo.ScheduleFragment.ProgramViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welvanex.hangtime.fragment.selectvideo.ScheduleFragment.ProgramViewModel ViewModel) {
        // Observes the new view model in local slot 0, which is why onFieldChange handles only
        // slot 0. Bit 0x1 is part of every read mask, so all getters are re-read on the next pass.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 33 changed; requestRebind then schedules
        // executeBindings.
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.welvanex.hangtime.fragment.selectvideo.ScheduleFragment.ProgramViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.welvanex.hangtime.fragment.selectvideo.ScheduleFragment.ProgramViewModel ViewModel, int fieldId) {
        // Each property id sets its own bit, so a change redraws only the views tied to it. For
        // example, id 48 sets 0x4, which matches only mask 0x405, so just the date label's
        // visibility is reset. Id 0 sets 0x1, the same bit as a new view model, so every getter is
        // re-read. Unknown ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 35) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 48) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 55) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 43) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags in one locked step means that changes raised during
            // this pass set fresh bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelNameVisibility = 0;
        int viewModelBottomBarBackgroundVisibility = 0;
        int viewModelStartDateVisibility = 0;
        int viewModelPrizeVisibility = 0;
        int viewModelTimeVisibility = 0;
        java.lang.String viewModelProgramName = null;
        java.lang.String viewModelPrize = null;
        com.welvanex.hangtime.fragment.selectvideo.ScheduleFragment.ProgramViewModel viewModel = mViewModel;
        java.lang.String viewModelStartDate = null;
        java.lang.String viewModelStartTime = null;

        if ((dirtyFlags & 0x7ffL) != 0) {

            // Each mask is 0x400 plus 0x1 plus one property bit; 0x411, for example, fires on a
            // full invalidation, a new view model, or a nameVisibility change (0x10). With a null
            // view model, strings become null and visibilities become 0, which is View.VISIBLE.
            if ((dirtyFlags & 0x411L) != 0) {
                // read viewModelNameVisibility
                viewModelNameVisibility = ((viewModel != null) ? viewModel.getNameVisibility() : 0);
            }
            if ((dirtyFlags & 0x409L) != 0) {
                // read viewModelProgramName
                viewModelProgramName = ((viewModel != null) ? viewModel.getProgramName() : null);
            }
            if ((dirtyFlags & 0x421L) != 0) {
                // read viewModelBottomBarBackgroundVisibility
                viewModelBottomBarBackgroundVisibility = ((viewModel != null) ? viewModel.getBottomBarBackgroundVisibility() : 0);
            }
            if ((dirtyFlags & 0x501L) != 0) {
                // read viewModelPrize
                viewModelPrize = ((viewModel != null) ? viewModel.getPrize() : null);
            }
            if ((dirtyFlags & 0x403L) != 0) {
                // read viewModelStartDate
                viewModelStartDate = ((viewModel != null) ? viewModel.getStartDate() : null);
            }
            if ((dirtyFlags & 0x441L) != 0) {
                // read viewModelStartTime
                viewModelStartTime = ((viewModel != null) ? viewModel.getStartTime() : null);
            }
            if ((dirtyFlags & 0x601L) != 0) {
                // read viewModelPrizeVisibility
                viewModelPrizeVisibility = ((viewModel != null) ? viewModel.getPrizeVisibility() : 0);
            }
            if ((dirtyFlags & 0x405L) != 0) {
                // read viewModelStartDateVisibility
                viewModelStartDateVisibility = ((viewModel != null) ? viewModel.getStartDateVisibility() : 0);
            }
            if ((dirtyFlags & 0x481L) != 0) {
                // read viewModelTimeVisibility
                viewModelTimeVisibility = ((viewModel != null) ? viewModel.getTimeVisibility() : 0);
            }
        }
        // The writes reuse the read masks, so a view is touched only when its value was re-read
        // above, and a label's text and its visibility update independently.
        if ((dirtyFlags & 0x421L) != 0) {

            this.programBottomBarBackground.setVisibility(viewModelBottomBarBackgroundVisibility);
        }
        if ((dirtyFlags & 0x403L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.programDate, viewModelStartDate);
        }
        if ((dirtyFlags & 0x405L) != 0) {

            this.programDate.setVisibility(viewModelStartDateVisibility);
        }
        // The listener is attached only on a full invalidation. It reads mViewModel at click time,
        // so replacing the view model needs no reattachment.
        if ((dirtyFlags & 0x400L) != 0) {

            this.programImage.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x409L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.programName, viewModelProgramName);
        }
        if ((dirtyFlags & 0x411L) != 0) {

            this.programName.setVisibility(viewModelNameVisibility);
        }
        if ((dirtyFlags & 0x501L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.programPoints, viewModelPrize);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            this.programPoints.setVisibility(viewModelPrizeVisibility);
        }
        if ((dirtyFlags & 0x441L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.programTime, viewModelStartTime);
        }
        if ((dirtyFlags & 0x481L) != 0) {

            this.programTime.setVisibility(viewModelTimeVisibility);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.welvanex.hangtime.fragment.selectvideo.ScheduleFragment.ProgramViewModel viewModel = mViewModel;


        // mViewModel is read once into a local so that the null check and the call use the same
        // reference. A click with no view model does nothing, and sourceId is not consulted.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.onProgramClicked(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.startDate
        flag 2 (0x4L): viewModel.startDateVisibility
        flag 3 (0x8L): viewModel.programName
        flag 4 (0x10L): viewModel.nameVisibility
        flag 5 (0x20L): viewModel.bottomBarBackgroundVisibility
        flag 6 (0x40L): viewModel.startTime
        flag 7 (0x80L): viewModel.timeVisibility
        flag 8 (0x100L): viewModel.prize
        flag 9 (0x200L): viewModel.prizeVisibility
        flag 10 (0x400L): null
    flag mapping end*/
}
