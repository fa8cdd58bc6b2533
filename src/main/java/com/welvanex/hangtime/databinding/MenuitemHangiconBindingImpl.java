/*
 * Keeps a round avatar view in a menu item in step with a HangsContainerViewModel, showing the
 * model's avatar background drawable and loading its small avatar URL into the same view. Setting
 * the model registers it in observed slot 0. Property callbacks set bits in mDirtyFlags, and
 * executeBindings uses those bits to decide which of its two view calls to make. An AccountManager
 * can also be set, but its setter only stores it.
 */
package com.welvanex.hangtime.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class MenuitemHangiconBindingImpl extends MenuitemHangiconBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MenuitemHangiconBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root LinearLayout at 0 and the avatar at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private MenuitemHangiconBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            );
        this.mainLeftnavAvatar.setTag(null);
        // The root is kept in its own field because the parent type exposes only the avatar.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the invalidate-all bit, and both masks in executeBindings (0x9 and 0xd)
                // include it.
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
        // 50 selects the account manager and 33 the view model; any other id returns false.
        if (50 == variableId) {
            setAccountManager((com.welvanex.hangtime.manager.AccountManager) variable);
        }
        else if (33 == variableId) {
            setViewModel((com.welvanex.hangtime.viewmodel.HangsContainerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAccountManager(@Nullable com.welvanex.hangtime.manager.AccountManager AccountManager) {
        // Only stores the reference; it sets no dirty bit and requests no rebind.
        this.mAccountManager = AccountManager;
    }
    @Override
    public void setViewModel(@Nullable com.welvanex.hangtime.viewmodel.HangsContainerViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1 is in both masks, so a new model refreshes both the background and the image.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.welvanex.hangtime.viewmodel.HangsContainerViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.welvanex.hangtime.viewmodel.HangsContainerViewModel ViewModel, int fieldId) {
        // fieldId 0 (all properties) sets the model bit. fieldId 15 sets 0x4, which only the 0xd
        // mask includes, so it reloads the image without resetting the background.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 15) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelSmallAvatarUrl = null;
        com.welvanex.hangtime.viewmodel.HangsContainerViewModel viewModel = mViewModel;
        android.graphics.drawable.Drawable viewModelAvatarBackground = null;

        // Example: after fieldId 15, dirtyFlags is 0x4. 0x4 & 0xd is nonzero, so the small avatar
        // URL is read, but 0x4 & 0x9 is zero, so the background is left alone and only the image
        // call runs.
        if ((dirtyFlags & 0xdL) != 0) {


                if (viewModel != null) {
                    // read viewModel.smallAvatarUrl
                    viewModelSmallAvatarUrl = viewModel.getSmallAvatarUrl();
                }
                if ((dirtyFlags & 0x9L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.avatarBackground
                        viewModelAvatarBackground = viewModel.getAvatarBackground();
                    }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x9L) != 0) {

            // When both calls run in one pass, the drawable is set first and the URL load follows
            // on the same view.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mainLeftnavAvatar, viewModelAvatarBackground);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // A null model gives a null URL, which is passed to the helper as it is.
            com.welvanex.hangtime.util.LayoutUtil.setCenterCircleCropImage(this.mainLeftnavAvatar, viewModelSmallAvatarUrl);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 2 (0x4L): viewModel.smallAvatarUrl
        flag 3 (0x8L): invalidate all
    flag mapping end*/
}
