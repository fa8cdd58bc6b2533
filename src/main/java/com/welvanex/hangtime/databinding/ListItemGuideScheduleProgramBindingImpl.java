/*
 * Binds one schedule row of the guide to a GuideFragment.ProgramViewModel. setViewModel and
 * property changes OR bits into mDirtyFlags and request a rebind. executeBindings then takes and
 * clears those bits and rewrites only the affected text and visibility. Taps on the container and
 * the info view go through _internalCallbackOnClick to the current view model. This row has no
 * play button and no started-state bit, so its flags stop at bit 9.
 */
package com.welvanex.hangtime.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvanex.hangtime.R;

public class ListItemGuideScheduleProgramBindingImpl extends ListItemGuideScheduleProgramBinding implements com.welvanex.hangtime.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views 6 to 8 have ids but no bindings; bound views fill slots 0 to 5.
        sViewsWithIds.put(R.id.program_image, 6);
        sViewsWithIds.put(R.id.program_info_container, 7);
        sViewsWithIds.put(R.id.program_bottom_bar_background, 8);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    @Nullable
    private final android.view.View.OnClickListener mCallback16;

    public ListItemGuideScheduleProgramBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots, 0 to 8, matching the highest index used in the constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ListItemGuideScheduleProgramBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, the view model at local field 0. Each cast must match the layout's
        // view type.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the marker tags that mapBindings used to find these views.
        this.programContainer.setTag(null);
        this.programDetails.setTag(null);
        this.programInfo.setTag(null);
        this.programName.setTag(null);
        this.programShortDesc.setTag(null);
        this.programStart.setTag(null);
        setRootTag(root);
        // listeners
        mCallback15 = new com.welvanex.hangtime.generated.callback.OnClickListener(this, 1);
        mCallback16 = new com.welvanex.hangtime.generated.callback.OnClickListener(this, 2);
        // Runs after the listeners exist, so the first pass can attach them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 9 alone. Every mask includes 0x200, so this refreshes every view and
                // attaches the listeners; for example, 0x200 & 0x281 is nonzero.
                mDirtyFlags = 0x200L;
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
        // 33 is the viewModel variable id, also used by notifyPropertyChanged. Other ids return
        // false.
        if (33 == variableId) {
            setViewModel((com.welvanex.hangtime.fragment.selectvideo.GuideFragment.ProgramViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welvanex.hangtime.fragment.selectvideo.GuideFragment.ProgramViewModel ViewModel) {
        // Moves the observer to the new model, so its property changes reach onFieldChange as
        // local field 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1 is in every property mask, so every value is read again, but listeners are only
            // attached under 0x200.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.welvanex.hangtime.fragment.selectvideo.GuideFragment.ProgramViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.welvanex.hangtime.fragment.selectvideo.GuideFragment.ProgramViewModel ViewModel, int fieldId) {
        // Same property ids as the now-playing row, but with the isProgramStarted bit absent the
        // later bits shift down. For example, id 19 sets 0x20 here but 0x40 there. Id 0 sets 0x1
        // and refreshes everything, and unknown ids return false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 13: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 23: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 29: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 28: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 19: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 20: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 58: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case 45: {
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change made during the pass sets new bits for
        // another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Used as-is for a null view model: null text and visibility 0, View.VISIBLE.
        java.lang.String programName = null;
        int shortDescVisibility = 0;
        java.lang.String startTimeLabelled = null;
        java.lang.String shortDescription = null;
        int timeVisibility = 0;
        java.lang.String programDetails = null;
        int nameVisibility = 0;
        int programDetailsVisibility = 0;

        // Read once, so the whole pass works on one object.
        com.welvanex.hangtime.fragment.selectvideo.GuideFragment.ProgramViewModel viewModel = mViewModel;

        // 0x3ff covers bits 0 to 9: the model, eight properties, and full invalidation.
        if ((dirtyFlags & 0x3ffL) != 0) {
            // Mask = property bit | 0x1 | 0x200. For example, 0x211 = 0x200 | 0x10 | 0x1.
            if ((dirtyFlags & 0x211L) != 0) {
                if (viewModel != null) {
                    // read viewModel.shortDescVisibility
                    shortDescVisibility = viewModel.getShortDescVisibility();
                }
            }
            if ((dirtyFlags & 0x205L) != 0) {
                if (viewModel != null) {
                    // read viewModel.nameVisibility
                    nameVisibility = viewModel.getNameVisibility();
                }
            }
            if ((dirtyFlags & 0x301L) != 0) {
                if (viewModel != null) {
                    // read viewModel.programDetailsVisibility
                    programDetailsVisibility = viewModel.getProgramDetailsVisibility();
                }
            }
            if ((dirtyFlags & 0x221L) != 0) {
                if (viewModel != null) {
                    // read viewModel.startTimeLabelled
                    startTimeLabelled = viewModel.getStartTimeLabelled();
                }
            }
            if ((dirtyFlags & 0x241L) != 0) {
                if (viewModel != null) {
                    // read viewModel.timeVisibility
                    timeVisibility = viewModel.getTimeVisibility();
                }
            }
            if ((dirtyFlags & 0x281L) != 0) {
                if (viewModel != null) {
                    // read viewModel.programDetails
                    programDetails = viewModel.getProgramDetails();
                }
            }
            if ((dirtyFlags & 0x203L) != 0) {
                if (viewModel != null) {
                    // read viewModel.programName
                    programName = viewModel.getProgramName();
                }
            }
            if ((dirtyFlags & 0x209L) != 0) {
                if (viewModel != null) {
                    // read viewModel.shortDescription
                    shortDescription = viewModel.getShortDescription();
                }
            }
        }
        // Listeners are attached only on full invalidation. They read mViewModel at click time.
        if ((dirtyFlags & 0x200L) != 0) {
            this.programContainer.setOnClickListener(mCallback15);
            this.programInfo.setOnClickListener(mCallback16);
        }
        // Writes use the read masks, so views whose values were not read keep their current
        // content.
        if ((dirtyFlags & 0x281L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.programDetails, programDetails);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            this.programDetails.setVisibility(programDetailsVisibility);
        }
        if ((dirtyFlags & 0x203L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.programName, programName);
        }
        if ((dirtyFlags & 0x205L) != 0) {
            this.programName.setVisibility(nameVisibility);
        }
        if ((dirtyFlags & 0x209L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.programShortDesc, shortDescription);
        }
        if ((dirtyFlags & 0x211L) != 0) {
            this.programShortDesc.setVisibility(shortDescVisibility);
        }
        if ((dirtyFlags & 0x221L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.programStart, startTimeLabelled);
        }
        if ((dirtyFlags & 0x241L) != 0) {
            // timeVisibility and startTimeLabelled have separate bits, 0x40 and 0x20, so either
            // can refresh alone.
            this.programStart.setVisibility(timeVisibility);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.welvanex.hangtime.fragment.selectvideo.GuideFragment.ProgramViewModel viewModel = mViewModel;



        // The view model is copied to a local, so the null check and the call see the same object.
        // Clicks without a model do nothing.
        switch(sourceId) {
            case 1: {
                // viewModel
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    // Passes 2, where the now-playing row passes 1 for the same container click.
                    viewModel.onProgramClicked(2);
                }
                break;
            }
            case 2: {
                // viewModel
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    // Source id 2 is the info view listener.
                    viewModel.onInfoClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.programName
        flag 2 (0x4L): viewModel.nameVisibility
        flag 3 (0x8L): viewModel.shortDescription
        flag 4 (0x10L): viewModel.shortDescVisibility
        flag 5 (0x20L): viewModel.startTimeLabelled
        flag 6 (0x40L): viewModel.timeVisibility
        flag 7 (0x80L): viewModel.programDetails
        flag 8 (0x100L): viewModel.programDetailsVisibility
        flag 9 (0x200L): null
    flag mapping end*/
    //end
}
