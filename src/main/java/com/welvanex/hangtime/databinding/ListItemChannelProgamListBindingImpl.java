/*
 * Watches a GuideFragment.ProgramListViewModel and writes its channel name into the channelName
 * text view. setViewModel, an all-properties change, or a change to property id 72 each set a
 * dirty bit and request a rebind. executeBindings clears the bits under the lock and, if any was
 * set, reads the channel name once and applies it. The RecyclerView is only located and is never
 * bound to data.
 */
package com.welvanex.hangtime.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.fragment.selectvideo.GuideFragment;

public class ListItemChannelProgamListBindingImpl extends ListItemChannelProgamListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The RecyclerView has an id but no binding expression, so it is mapped by id into slot 2.
        // The root and channelName are found through their binding tags as slots 0 and 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.programlist_container, 2);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public ListItemChannelProgamListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListItemChannelProgamListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextView) bindings[1]
            , (RecyclerView) bindings[2]
            );
        // Only channelName and the root have their tags cleared; the RecyclerView, found by id, is
        // left untouched.
        this.channelName.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bits are 0x1 for a replaced or fully changed view model, 0x2 for property 72,
                // and 0x4 for full invalidation. The constructor's call replaces the all-ones
                // initial value with 0x4.
                mDirtyFlags = 0x4L;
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
        // 33: variable id of viewModel
        if (33 == variableId) {
            setViewModel((GuideFragment.ProgramListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable GuideFragment.ProgramListViewModel ViewModel) {
        // Observing under local field 0 routes this view model's change notifications to
        // onFieldChange.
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
                return onChangeViewModel((GuideFragment.ProgramListViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Property 72 gets its own bit 0x2, but executeBindings tests all three bits together, so
     * either kind of change rereads the channel name. Any other property id returns false and
     * causes no rebind.
     */
    private boolean onChangeViewModel(GuideFragment.ProgramListViewModel ViewModel, int fieldId) {
        // 0: all properties changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 72) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
            mDirtyFlags = 0;
        }
        String viewModelChannelName = null;
        GuideFragment.ProgramListViewModel viewModel = mViewModel;

        // Mask 0x7 covers every dirty bit, so any pending change rereads the name. With a null
        // view model, null is passed to the text adapter.
        if ((dirtyFlags & 0x7L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getChannelName()
                        viewModelChannelName = viewModel.getChannelName();
                    }
        }

        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.channelName, viewModelChannelName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
