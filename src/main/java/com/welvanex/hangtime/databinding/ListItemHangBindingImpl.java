/*
 * Keeps one hang tile in step with a HangViewModel and sends four kinds of click back to it.
 * Property changes come through onFieldChange, which sets one bit of mDirtyFlags per property.
 * executeBindings then takes and clears the mask and updates only the views whose masks it hits.
 * Bit 0x1 (a new model) and bit 0x100 (a full refresh) hit every value mask. The four click
 * listeners are built once with this binding as their Listener and are attached only on a full
 * refresh. _internalCallbackOnClick reads mViewModel at click time, so replacing the model needs
 * no rewiring.
 */
package com.welvanex.hangtime.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.R;

public class ListItemHangBindingImpl extends ListItemHangBinding implements com.welvanex.hangtime.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // These views have an id but no bound value. Each number is the view's index in the
        // bindings array and follows the seven tagged views at indexes 0 to 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.hang_image, 7);
        sViewsWithIds.put(R.id.hang_member_layout, 8);
        sViewsWithIds.put(R.id.hang_occupancy_image, 9);
        sViewsWithIds.put(R.id.program_info_container, 10);
        sViewsWithIds.put(R.id.program_bottom_bar_background, 11);
        sViewsWithIds.put(R.id.hang_program_end_barrier, 12);
    }
    /**
     * One listener per clickable view, created in the constructor and never replaced. The source
     * id each one is built with selects a branch in _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;

    public ListItemHangBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the size of the bindings array: seven tagged views plus the six id-only views
        // listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ListItemHangBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Array indexes: 0 tile container, 1 members text, 2 uninvite icon, 3 setup icon, 4 info,
        // 5 title, 6 program details; 7 to 12 are the id-only views.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.Barrier) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            );
        // Only the seven tagged views have their tags cleared. The id-only views are left as they
        // are.
        this.hangIconSetup.setTag(null);
        this.hangIconUninvite.setTag(null);
        this.hangInfo.setTag(null);
        this.hangMembers.setTag(null);
        this.hangProgramDetails.setTag(null);
        this.hangTileContainer.setTag(null);
        this.hangTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new com.welvanex.hangtime.generated.callback.OnClickListener(this, 4);
        // Source ids: 4 for info, 3 for the setup icon, 2 for the uninvite icon and 1 for the tile
        // container. They match both the setOnClickListener calls and the switch cases.
        mCallback7 = new com.welvanex.hangtime.generated.callback.OnClickListener(this, 3);
        mCallback6 = new com.welvanex.hangtime.generated.callback.OnClickListener(this, 2);
        mCallback5 = new com.welvanex.hangtime.generated.callback.OnClickListener(this, 1);
        // Must run after the listeners exist, because the 0x100 bit it sets is the only bit that
        // attaches them to the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x100 outright. That bit falls in every value mask and is the only bit
                // that triggers the listener block.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means some view is stale. The lock keeps this read consistent with
            // setters on other threads.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any other id, so callers can tell this layout has no such variable.
        boolean variableSet = true;
        // 33: viewModel
        if (33 == variableId) {
            setViewModel((com.welvanex.hangtime.fragment.hang.HangManagementPageFragment.HangViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welvanex.hangtime.fragment.hang.HangManagementPageFragment.HangViewModel ViewModel) {
        // Moves the change listener in slot 0 to the new model, or drops it for null, so later
        // property changes reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1 hits every value mask but not 0x100, so the views refresh while the click
            // listeners stay attached as they are.
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding learn that viewModel changed before the rebind is queued.
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only slot registered, so any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.welvanex.hangtime.fragment.hang.HangManagementPageFragment.HangViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.welvanex.hangtime.fragment.hang.HangManagementPageFragment.HangViewModel ViewModel, int fieldId) {
        // fieldId 0 refreshes everything, as a new model would. Each other id sets one bit. For
        // example, 53 sets 0x8, and of the masks in executeBindings only 0x109 contains 0x8, so
        // only the setup icon's visibility is rewritten.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 40) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 62) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 53) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 56) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 26) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 58) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // An unlisted id leaves the mask untouched and reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the mask under the lock, so a change that arrives during the
            // writes sets new bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when ViewModel is null: visibilities stay 0, which View treats as
        // VISIBLE, and the texts stay null.
        int ViewModelSetupVisibility = 0;
        java.lang.String ViewModelUserCountString = null;
        int ViewModelDisplayNameVisibility = 0;
        android.text.SpannableStringBuilder ViewModelProgramDetails = null;
        com.welvanex.hangtime.fragment.hang.HangManagementPageFragment.HangViewModel ViewModel = mViewModel;
        java.lang.String ViewModelHangTitle = null;
        int ViewModelInfoVisibility = 0;
        int ViewModelUninviteVisibility = 0;

        // 0x1ff covers all nine bits. Each getter's mask is its own bit plus 0x1 and 0x100, so it
        // is read on its own change, on a model swap or on a full refresh.
        if ((dirtyFlags & 0x1ffL) != 0) {


            if ((dirtyFlags & 0x109L) != 0) {
                    if (ViewModel != null) {
                        // read ViewModel.setupVisibility
                        ViewModelSetupVisibility = ViewModel.getSetupVisibility();
                    }
            }
            if ((dirtyFlags & 0x111L) != 0) {
                    if (ViewModel != null) {
                        // read ViewModel.infoVisibility
                        ViewModelInfoVisibility = ViewModel.getInfoVisibility();
                    }
            }
            if ((dirtyFlags & 0x105L) != 0) {
                    if (ViewModel != null) {
                        // read ViewModel.uninviteVisibility
                        ViewModelUninviteVisibility = ViewModel.getUninviteVisibility();
                    }
            }
            if ((dirtyFlags & 0x103L) != 0) {
                    if (ViewModel != null) {
                        // read ViewModel.userCountString
                        ViewModelUserCountString = ViewModel.getUserCountString();
                    }
            }
            if ((dirtyFlags & 0x121L) != 0) {
                    if (ViewModel != null) {
                        // read ViewModel.hangTitle
                        ViewModelHangTitle = ViewModel.getHangTitle();
                    }
            }
            if ((dirtyFlags & 0x141L) != 0) {
                    if (ViewModel != null) {
                        // read ViewModel.displayNameVisibility
                        ViewModelDisplayNameVisibility = ViewModel.getDisplayNameVisibility();
                    }
            }
            if ((dirtyFlags & 0x181L) != 0) {
                    if (ViewModel != null) {
                        // read ViewModel.programDetails
                        ViewModelProgramDetails = ViewModel.getProgramDetails();
                    }
            }
        }
        // Each write uses the same mask as its read, so it only applies a value read or defaulted
        // in this pass.
        if ((dirtyFlags & 0x109L) != 0) {

            this.hangIconSetup.setVisibility(ViewModelSetupVisibility);
        }
        // Runs only on a full refresh. The listeners look up mViewModel when clicked, so they stay
        // valid across model swaps.
        if ((dirtyFlags & 0x100L) != 0) {

            this.hangIconSetup.setOnClickListener(mCallback7);
            this.hangIconUninvite.setOnClickListener(mCallback6);
            this.hangInfo.setOnClickListener(mCallback8);
            this.hangTileContainer.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x105L) != 0) {

            this.hangIconUninvite.setVisibility(ViewModelUninviteVisibility);
        }
        if ((dirtyFlags & 0x111L) != 0) {

            this.hangInfo.setVisibility(ViewModelInfoVisibility);
        }
        if ((dirtyFlags & 0x103L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hangMembers, ViewModelUserCountString);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            // The SpannableStringBuilder is passed as a CharSequence, so any styling spans it
            // carries reach the TextView.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hangProgramDetails, ViewModelProgramDetails);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hangTitle, ViewModelHangTitle);
        }
        // hangTitle takes its text and its visibility from separate bits, 0x20 and 0x40, so either
        // can change without rewriting the other.
        if ((dirtyFlags & 0x141L) != 0) {

            this.hangTitle.setVisibility(ViewModelDisplayNameVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.userCountString
        flag 2 (0x4L): viewModel.uninviteVisibility
        flag 3 (0x8L): viewModel.setupVisibility
        flag 4 (0x10L): viewModel.infoVisibility
        flag 5 (0x20L): viewModel.hangTitle
        flag 6 (0x40L): viewModel.displayNameVisibility
        flag 7 (0x80L): viewModel.programDetails
        flag 8 (0x100L): null
    flag mapping end*/
@Override
public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.welvanex.hangtime.fragment.hang.HangManagementPageFragment.HangViewModel viewModel = mViewModel;



                // In every case, a click that arrives while no view model is set does nothing, and
                // any source id outside 1 to 4 is ignored.
                switch(sourceId) {
                    case 4: {
                        // viewModel != null
                        viewModelJavaLangObjectNull = (viewModel) != (null);
                        // viewModel != null
                        if (viewModelJavaLangObjectNull) {


                            // Source id 4 comes from the listener on hangInfo.
                            viewModel.onInfoClicked();
                        }
                        break;
                    }
                    case 3: {
                        // viewModel != null
                        viewModelJavaLangObjectNull = (viewModel) != (null);
                        // viewModel != null
                        if (viewModelJavaLangObjectNull) {


                            // Source id 3 comes from the listener on hangIconSetup.
                            viewModel.onSettingsClicked();
                        }
                        break;
                    }
                    case 2: {
                        // viewModel != null
                        viewModelJavaLangObjectNull = (viewModel) != (null);
                        // viewModel != null
                        if (viewModelJavaLangObjectNull) {


                            // Source id 2 comes from the listener on hangIconUninvite.
                            viewModel.onUninviteClicked();
                        }
                        break;
                    }
                    case 1: {
                        // viewModel != null
                        viewModelJavaLangObjectNull = (viewModel) != (null);
                        // viewModel != null
                        if (viewModelJavaLangObjectNull) {


                            // Source id 1 comes from the tile container. This is the only branch
                            // that passes the clicked view on to the model.
                            viewModel.onHangClicked(callbackArg_0);
                        }
                        break;
                    }
                }
    }
}
