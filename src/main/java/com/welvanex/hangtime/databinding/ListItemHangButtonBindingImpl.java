/*
 * Keeps a hang row in step with its HangViewModel. setViewModel registers the model in observer
 * slot 0, so its property changes come back through onFieldChange and onChangeViewModel, which set
 * dirty bits; invalidateAll sets the catch-all bit. executeBindings then takes the bits under the
 * lock and reads from the model only what they call for, setting the title, the user count and the
 * row's click listener. Clicks go through one reused OnClickListenerImpl that forwards to the
 * current model.
 */
package com.welvanex.hangtime.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binds a HangsShowingChannelDialogFragment.HangViewModel to a hang row. Dirty bits follow the
 * flag mapping below: 0x1 is a new model, 0x2 and 0x4 are single properties, and 0x8 a full
 * rebind.
 */
public class ListItemHangButtonBindingImpl extends ListItemHangButtonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * This is null because no view is found by id, so all three views are located by their tags:
     * the root in slot 0 and the two TextViews in slots 1 and 2.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Created on the first pass with a non-null model and then reused; setValue swaps the model it
     * forwards to.
     */
    private OnClickListenerImpl mViewModelOnHangClickedAndroidViewViewOnClickListener;

    public ListItemHangButtonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListItemHangButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves 1 observable slot, index 0, which setViewModel's updateRegistration uses for
        // the model.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags mapBindings read, now that the views are held in fields.
        this.hangButtonTitle.setTag(null);
        this.hangButtonUserCount.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in every mask tested in executeBindings, so a full invalidate rewrites
                // all three targets.
                mDirtyFlags = 0x8L;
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
        // 33 is the id under which this binding takes its model; setViewModel reports the same id.
        if (33 == variableId) {
            // A value of another type fails this cast with ClassCastException.
            setViewModel((com.welvanex.hangtime.fragment.hang.HangsShowingChannelDialogFragment.HangViewModel) variable);
        }
        else {
            // Unknown ids return false, so the caller can tell the variable was not taken.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welvanex.hangtime.fragment.hang.HangsShowingChannelDialogFragment.HangViewModel ViewModel) {
        // Moves observation from any earlier model to this one under slot 0; with null it only
        // drops the old registration.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Uses OR rather than assignment, so bits already pending from property changes are
            // kept for the same pass.
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding itself that the model variable changed.
        notifyPropertyChanged(33);
        // Several calls made before the pass runs merge into one executeBindings.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered slot, so any other id falls through to false.
                return onChangeViewModel((com.welvanex.hangtime.fragment.hang.HangsShowingChannelDialogFragment.HangViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Returning true makes the library request a rebind; any other property returns false and its
     * change is ignored.
     */
    private boolean onChangeViewModel(com.welvanex.hangtime.fragment.hang.HangsShowingChannelDialogFragment.HangViewModel ViewModel, int fieldId) {
        // 26 is hangTitle and 40 userCountString; setHang reports both at once with
        // fieldId 0.
        if (fieldId == 0) {
            // The model bit is in every mask, so all three targets are refreshed.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 26) {
            // Only the title mask 0xb contains 0x2.
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 40) {
            // Only the user-count mask 0xd contains 0x4.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock; a change arriving during the view updates
        // sets a fresh bit and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // When the model is null these locals stay null, and the setters below receive null.
        java.lang.String viewModelHangTitle = null;
        java.lang.String viewModelUserCountString = null;
        OnClickListenerImpl viewModelOnHangClickedAndroidViewViewOnClickListener = null;
        // Read once so the whole pass uses one model, even if setViewModel runs meanwhile.
        com.welvanex.hangtime.fragment.hang.HangsShowingChannelDialogFragment.HangViewModel viewModel = mViewModel;

        // 0xf covers all four bits; nothing is read from the model when no bit is set.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xb is 0x8, 0x2 and 0x1 together. Example: a change with fieldId 26 sets 0x2; 0x2 &
            // 0xb is nonzero while 0x2 & 0xd and 0x2 & 0x9 are zero, so only the title is read and
            // set.
            if ((dirtyFlags & 0xbL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hangTitle
                        viewModelHangTitle = viewModel.getHangTitle();
                    }
            }
            // 0xd is 0x8, 0x4 and 0x1 together.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.userCountString
                        viewModelUserCountString = viewModel.getUserCountString();
                    }
            }
            // The listener has no property bit: it changes only with the model.
            if ((dirtyFlags & 0x9L) != 0) {

                    // Builds the listener once and then points it at the current model; a null
                    // model skips this and leaves the local null.
                    if (viewModel != null) {
                        // read viewModel::onHangClicked
                        viewModelOnHangClickedAndroidViewViewOnClickListener = (((mViewModelOnHangClickedAndroidViewViewOnClickListener == null) ? (mViewModelOnHangClickedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnHangClickedAndroidViewViewOnClickListener).setValue(viewModel));
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xbL) != 0) {

            // Uses the same mask as the read above, so a text is only set in a pass where it was
            // read.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hangButtonTitle, viewModelHangTitle);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hangButtonUserCount, viewModelUserCountString);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // With a null model this passes null and removes the row's click handling.
            this.mboundView0.setOnClickListener(viewModelOnHangClickedAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The model that clicks are forwarded to; each setValue replaces it.
         */
        private com.welvanex.hangtime.fragment.hang.HangsShowingChannelDialogFragment.HangViewModel value;
        /**
         * Returns null for a null view model, so the row gets no listener rather than one that
         * would dereference null on click.
         */
        public OnClickListenerImpl setValue(com.welvanex.hangtime.fragment.hang.HangsShowingChannelDialogFragment.HangViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the tapped row view to the model's onHangClicked.
            this.value.onHangClicked(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.hangTitle
        flag 2 (0x4L): viewModel.userCountString
        flag 3 (0x8L): null
    flag mapping end*/
}
