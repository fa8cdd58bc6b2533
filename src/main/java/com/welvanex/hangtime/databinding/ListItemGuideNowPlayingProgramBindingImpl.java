/*
 * Binds one now-playing row of the guide to a GuideFragment.ProgramViewModel and keeps the row's
 * views in step with it. Setting the view model, or a change to one of its observed properties,
 * ORs a bit into mDirtyFlags and requests a rebind. executeBindings later takes those bits, clears
 * them, and rewrites the text and visibility of only the views whose bits are set. Taps on the
 * container, info and play views go through _internalCallbackOnClick to whichever view model is
 * current at click time. Every method that reads or writes mDirtyFlags does so while holding a
 * lock on this object.
 */
package com.welvanex.hangtime.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvanex.hangtime.R;

public class ListItemGuideNowPlayingProgramBindingImpl extends ListItemGuideNowPlayingProgramBinding implements com.welvanex.hangtime.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the views that have an id but no binding expression to slots 7 to 10 of the
        // bindings array. The constructor's casts show the bound views in slots 0 to 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.program_image, 7);
        sViewsWithIds.put(R.id.program_info_container, 8);
        sViewsWithIds.put(R.id.program_bottom_bar_background, 9);
        sViewsWithIds.put(R.id.program_action_buttons, 10);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public ListItemGuideNowPlayingProgramBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 11 covers slots 0 to 10, the highest index this table and the constructor's
        // casts use.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ListItemGuideNowPlayingProgramBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 because only the view model is observed, at local field 0 in
        // setViewModel. Each slot's cast must match the view type in the layout, or inflation
        // fails with ClassCastException.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.Barrier) bindings[10]
            , (android.widget.ImageView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the marker tags that mapBindings used to find these views, which leaves their
        // tags free.
        this.programContainer.setTag(null);
        this.programDetails.setTag(null);
        this.programInfo.setTag(null);
        this.programName.setTag(null);
        this.programPlay.setTag(null);
        this.programShortDesc.setTag(null);
        this.programStart.setTag(null);
        // Stores this binding on the root view so that DataBindingUtil can find it again for that
        // view.
        setRootTag(root);
        // listeners
        mCallback2 = new com.welvanex.hangtime.generated.callback.OnClickListener(this, 1);
        mCallback4 = new com.welvanex.hangtime.generated.callback.OnClickListener(this, 3);
        mCallback3 = new com.welvanex.hangtime.generated.callback.OnClickListener(this, 2);
        // Runs last, after the listeners exist, so the first bind pass can attach them and read
        // every property.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones initial value with flag 10 alone. Every mask in
                // executeBindings includes 0x400, so this one bit refreshes every view and also
                // attaches the listeners. For example, 0x400 & 0x411 is nonzero.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This row has no child bindings, so any set bit is the only thing that makes work
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 33 is the variable id that setViewModel also reports through notifyPropertyChanged. Any
        // other id returns false and changes nothing.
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
        // Moves the observer from the old view model to the new one, so later property changes on
        // it reach onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Sets bit 0x1 only. Every property mask includes 0x1, so all values are read again
            // from the new model, but the listeners are not attached again because that needs
            // 0x400.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Only local field 0 is registered, so any other id returns false and causes no
            // rebind.
            case 0 :
                return onChangeViewModel((com.welvanex.hangtime.fragment.selectvideo.GuideFragment.ProgramViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.welvanex.hangtime.fragment.selectvideo.GuideFragment.ProgramViewModel ViewModel, int fieldId) {
        // Turns a view model property id into its own dirty bit, following the flag mapping at the
        // end. For example, id 13 sets 0x2, so only programName is read and written on the next
        // pass. Id 0 sets 0x1, which refreshes everything. An unknown id returns false.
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
            // This single bit drives both the info and the play visibility.
            case 46: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 19: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 20: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case 58: {
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
            case 45: {
                synchronized(this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the bits and clears them under the lock. A change that arrives
        // during the pass sets new bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when the view model is null: text null, visibility 0
        // (View.VISIBLE), and isProgramStarted false.
        java.lang.String programName = null;
        int shortDescVisibility = 0;
        java.lang.String startTimeLabelled = null;
        java.lang.String shortDescription = null;
        int timeVisibility = 0;
        java.lang.String programDetails = null;
        int nameVisibility = 0;
        int programDetailsVisibility = 0;
        boolean isProgramStarted = false;
        int programInfoVisibility = 0;
        int programPlayVisibility = 0;

        // Reads the field once, so the whole pass uses one object even if setViewModel runs
        // meanwhile.
        com.welvanex.hangtime.fragment.selectvideo.GuideFragment.ProgramViewModel viewModel = mViewModel;

        // 0x7ff covers bits 0 to 10, meaning the model, every property, and full invalidation.
        if ((dirtyFlags & 0x7ffL) != 0) {
            // Each mask is the property's own bit, plus 0x1 for a new model, plus 0x400 for
            // invalidateAll. Here 0x411 = 0x400 | 0x10 | 0x1.
            if ((dirtyFlags & 0x411L) != 0) {
                if (viewModel != null) {
                    // read viewModel.shortDescVisibility
                    shortDescVisibility = viewModel.getShortDescVisibility();
                }
            }
            if ((dirtyFlags & 0x405L) != 0) {
                if (viewModel != null) {
                    // read viewModel.nameVisibility
                    nameVisibility = viewModel.getNameVisibility();
                }
            }
            if ((dirtyFlags & 0x601L) != 0) {
                if (viewModel != null) {
                    // read viewModel.programDetailsVisibility
                    programDetailsVisibility = viewModel.getProgramDetailsVisibility();
                }
            }
            if ((dirtyFlags & 0x441L) != 0) {
                if (viewModel != null) {
                    // read viewModel.startTimeLabelled
                    startTimeLabelled = viewModel.getStartTimeLabelled();
                }
            }
            // Trace: if isProgramStarted is true, info becomes GONE and play becomes VISIBLE. With
            // a null model the value stays false, so info is VISIBLE and play is GONE.
            if ((dirtyFlags & 0x421L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isProgramStarted
                    isProgramStarted = viewModel.isProgramStarted();
                }
                if(isProgramStarted) {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                }
                // info button until the program has started, play button afterwards
                programInfoVisibility = ((isProgramStarted) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                programPlayVisibility = ((isProgramStarted) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x481L) != 0) {
                if (viewModel != null) {
                    // read viewModel.timeVisibility
                    timeVisibility = viewModel.getTimeVisibility();
                }
            }
            if ((dirtyFlags & 0x501L) != 0) {
                if (viewModel != null) {
                    // read viewModel.programDetails
                    programDetails = viewModel.getProgramDetails();
                }
            }
            if ((dirtyFlags & 0x403L) != 0) {
                if (viewModel != null) {
                    // read viewModel.programName
                    programName = viewModel.getProgramName();
                }
            }
            if ((dirtyFlags & 0x409L) != 0) {
                if (viewModel != null) {
                    // read viewModel.shortDescription
                    shortDescription = viewModel.getShortDescription();
                }
            }
        }
        // Listeners are attached only on full invalidation. They read mViewModel when clicked, so
        // they follow a new model without being attached again.
        if ((dirtyFlags & 0x400L) != 0) {
            this.programContainer.setOnClickListener(mCallback2);
            this.programInfo.setOnClickListener(mCallback4);
            this.programPlay.setOnClickListener(mCallback3);
        }
        // Each write uses the same mask as its read. A view is touched only when its value was
        // read in this pass; otherwise the default locals would wipe it.
        if ((dirtyFlags & 0x501L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.programDetails, programDetails);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            this.programDetails.setVisibility(programDetailsVisibility);
        }
        // Info and play are written together, so the two visibilities always come from the same
        // isProgramStarted value.
        if ((dirtyFlags & 0x421L) != 0) {
            this.programInfo.setVisibility(programInfoVisibility);
            this.programPlay.setVisibility(programPlayVisibility);
        }
        if ((dirtyFlags & 0x403L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.programName, programName);
        }
        if ((dirtyFlags & 0x405L) != 0) {
            this.programName.setVisibility(nameVisibility);
        }
        if ((dirtyFlags & 0x409L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.programShortDesc, shortDescription);
        }
        if ((dirtyFlags & 0x411L) != 0) {
            this.programShortDesc.setVisibility(shortDescVisibility);
        }
        if ((dirtyFlags & 0x441L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.programStart, startTimeLabelled);
        }
        // Start time text and its visibility have separate bits, 0x40 and 0x80, so either can
        // change alone.
        if ((dirtyFlags & 0x481L) != 0) {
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



        // mViewModel is copied to a local above, so the null check and the call use the same
        // object. A click with no view model does nothing.
        switch(sourceId) {
            case 1: {
                // viewModel
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    // The container click passes 1 here, where the schedule row passes 2.
                    viewModel.onProgramClicked(1);
                }
                break;
            }
            case 3: {
                // viewModel
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    // Source id 3 belongs to the info view listener.
                    viewModel.onInfoClicked();
                }
                break;
            }
            case 2: {
                // viewModel
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    // Source id 2 belongs to the play view listener, which exists only in this
                    // row.
                    viewModel.onPlayClicked();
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
        flag 5 (0x20L): viewModel.isProgramStarted
        flag 6 (0x40L): viewModel.startTimeLabelled
        flag 7 (0x80L): viewModel.timeVisibility
        flag 8 (0x100L): viewModel.programDetails
        flag 9 (0x200L): viewModel.programDetailsVisibility
        flag 10 (0x400L): null
        flags 11-14 (0x800L-0x4000L): branches of viewModel.isProgramStarted
    flag mapping end*/
    //end
}
