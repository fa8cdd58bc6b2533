/*
 * Wires up the landscape fragment_hang layout, which has four views: the root, the main content,
 * the dismiss area and the chat input. The public constructor has mapBindings collect them into a
 * four-slot array. The private constructor hands those slots to the shared base and passes null
 * for every other field. It then marks one dirty flag, which executeBindings later clears without
 * touching any view.
 */
package com.welvanex.hangtime.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.R;

/**
 * Binding for layout-land/fragment_hang: only the container, the main content, the dismiss
 * area and the chat input exist there, so the portrait-only fields are null.
 */
public class FragmentHangBindingLandImpl extends FragmentHangBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views with ids and no expressions follow the root, in document order.
        sViewsWithIds = new SparseIntArray();
        // Slot 0 of the bindings array is the root, so ids start at 1; the private constructor
        // reads each view back by these same slot numbers.
        sViewsWithIds.put(R.id.hang_main_content, 1);
        sViewsWithIds.put(R.id.hang_dismiss_area, 2);
        sViewsWithIds.put(R.id.hang_chat_input, 3);
    }

    public FragmentHangBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 4 covers the root plus the three ids above; mapBindings fills each slot with the
        // matching view under root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentHangBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[3]
            , null
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[0]
            , null
            , (androidx.percentlayout.widget.PercentRelativeLayout) bindings[1]
            , null
            , null
            , null
            , null
            );
        // Clears the tag this view carried from the layout before setRootTag stores the binding on
        // root.
        this.hangFragmentContainer.setTag(null);
        setRootTag(root);
        // Leaves mDirtyFlags at 0x1 and asks for a rebind, so hasPendingBindings stays true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            // Ignores both arguments and reports true for any id.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so no change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing under the lock that invalidateAll also takes means an
            // invalidation on another thread lands either before the read or after the reset,
            // never between them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
