/*
 * Connects the landscape hangs-container layout to its binding by passing only the views that
 * layout has into the shared base constructor. mapBindings walks the root once and fills an
 * eight-slot array: slot 0 is the root and slots 1 to 7 come from the id table below. The binding
 * observes no fields, so its dirty-flag cycle is only bookkeeping: invalidateAll raises a flag and
 * schedules a rebind, and executeBindings clears it without touching any view.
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
 * Binding for layout-land/activity_hangs_container. Only the video frame, the hang fragment
 * frame and their overlays exist in landscape; the other fields of the base are null. No view
 * here reads the view model, so it is held but not observed.
 */
public class ActivityHangsContainerBindingLandImpl extends ActivityHangsContainerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id maps to a slot in the array mapBindings returns, and the constructor reads slots
        // by these numbers; for example, hang_emotes_view lands in slot 7 and becomes the
        // EmoteCanvasView argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.hang_video, 1);
        sViewsWithIds.put(R.id.hang_video_slate, 2);
        sViewsWithIds.put(R.id.hang_video_slate_image, 3);
        sViewsWithIds.put(R.id.hang_loadingPlaceholderView, 4);
        sViewsWithIds.put(R.id.hang_notif_chip, 5);
        sViewsWithIds.put(R.id.frame_for_hangfragment, 6);
        sViewsWithIds.put(R.id.hang_emotes_view, 7);
    }

    /**
     * 8 is the slot count: the root plus the seven ids.
     */
    public ActivityHangsContainerBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityHangsContainerBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order. The leading 0
        // is the number of observed fields, so onFieldChange never has anything to report.
        super(bindingComponent, root, 0
            , null
            , null
            , null
            , null
            , null
            , null
            , null
            , (android.widget.FrameLayout) bindings[6]
            , (com.welvanex.hangtime.view.EmoteCanvasView) bindings[7]
            , (androidx.percentlayout.widget.PercentRelativeLayout) bindings[4]
            , null
            , null
            , null
            , (android.widget.TextView) bindings[5]
            , null
            , null
            , null
            , (android.widget.FrameLayout) bindings[1]
            , null
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , null
            , (android.view.View) bindings[0]
            , null
            , null
            , null
            , null
            , null
            , null
            , null
            , null
            , null
            , null
            , null
            , null
            );
        // Clears the plain tag that let mapBindings find the root; setRootTag then stores this
        // binding on the root under the data binding key.
        this.hangsContainerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Raising the flag makes hasPendingBindings true until the scheduled pass runs.
     */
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
        // Only id 33 is applied; any other id returns false, so the caller can tell that the
        // variable was not taken.
        if (33 == variableId) {
            setViewModel((com.welvanex.hangtime.viewmodel.HangsContainerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welvanex.hangtime.viewmodel.HangsContainerViewModel ViewModel) {
        // No landscape view reads the view model, so it is only stored.
        this.mViewModel = ViewModel;
    }

    /**
     * No field is registered, so no change can need a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags together under the lock means hasPendingBindings reads
        // false once a pass has started.
        synchronized(this) {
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
