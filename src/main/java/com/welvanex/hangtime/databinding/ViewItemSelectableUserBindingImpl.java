/*
 * Binds a SelectableUserViewModel to a row with an avatar, a name text, an online-status text and
 * a check box inside a container. setViewModel or setVariable stores the model, registers for its
 * change notifications, sets a dirty bit and requests a rebind; invalidateAll does the same with
 * another bit. executeBindings later takes and clears those bits, reads the model once and pushes
 * name, avatar, checked state, click listener and status text and colour onto the views. The
 * dirty-flag field is shared by these paths and guarded by synchronizing on the binding.
 */
package com.welvanex.hangtime.databinding;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvanex.hangtime.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ViewItemSelectableUserBindingImpl extends ViewItemSelectableUserBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.TextView mboundView2;

    /**
     * Bit 0x1 means the view model was replaced or reported a change, bit 0x2 means a full
     * invalidation; executeBindings tests both through the mask 0x3, and the starting value of -1
     * is replaced by 0x2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ViewItemSelectableUserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fills a five-slot array, indexes 0 to 4, with the layout's bound views; with no id map,
        // no view is looked up by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ViewItemSelectableUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, slot 0 being the view model; index 0 is
        // the root container, and index 2 is kept in this class because the base class has no
        // field for it.
        super(bindingComponent, root, 1
            , (CircleImageView) bindings[1]
            , (CheckBox) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.selectableUserItemAvatar.setTag(null);
        this.selectableUserItemCheckBox.setTag(null);
        this.selectableUserItemContainer.setTag(null);
        this.selectableUserItemOnlineStatus.setTag(null);
        setRootTag(root);
        // Forces a first pass with bit 0x2 before any model is set, so a null model still writes
        // default values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; 0x2 alone still passes the 0x3 mask, so every view is
                // rebound.
                mDirtyFlags = 0x2L;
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
        // Id 33 is the only variable this layout accepts; any other id returns false so the caller
        // knows it was not applied.
        boolean variableSet = true;
        // 33: viewModel
        if (33 == variableId) {
            setViewModel((com.welvanex.hangtime.viewmodel.SelectableUserViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welvanex.hangtime.viewmodel.SelectableUserViewModel ViewModel) {
        // Registering slot 0 first lets later change notifications from the new model reach
        // onFieldChange; passing null drops the previous model's registration.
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
                return onChangeViewModel((com.welvanex.hangtime.viewmodel.SelectableUserViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.welvanex.hangtime.viewmodel.SelectableUserViewModel ViewModel, int fieldId) {
        // Only field id 0 marks the model dirty and returns true; notifications for other field
        // ids return false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the bits under the lock means a change arriving during the pass
            // sets fresh bits and gets its own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        boolean viewModelChecked = false;
        String viewModelAvatar = null;
        boolean viewModelOnline = false;
        android.view.View.OnClickListener viewModelOnSelectAndroidViewViewOnClickListener = null;
        java.lang.String viewModelOnlineDynamicStringFriendOnlineFriendOfflineSelectableUserItemOnlineStatusAndroidStringFriendOnlineAndroidStringFriendOffline = null;
        java.lang.String viewModelName = null;
        int selectableUserItemOnlineStatusAndroidColorAppleGreenSelectableUserItemOnlineStatusAndroidColorWarmGrey = 0;
        com.welvanex.hangtime.viewmodel.SelectableUserViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model every value keeps its default: null name and avatar,
                // unchecked, no listener, and offline.
                if (viewModel != null) {
                    // read viewModel.online
                    viewModelOnline = viewModel.isOnline();
                    // read viewModel.name
                    viewModelName = viewModel.getName();
                    // read viewModel.checked
                    viewModelChecked = viewModel.isChecked();
                    // read viewModel.onSelect()
                    viewModelOnSelectAndroidViewViewOnClickListener = viewModel.onSelect();
                    // read viewModel.avatar
                    viewModelAvatar = viewModel.getAvatar();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelOnline) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }


            // read viewModel.online ? @string/friend_online : @string/friend_offline
            viewModelOnlineDynamicStringFriendOnlineFriendOfflineSelectableUserItemOnlineStatusAndroidStringFriendOnlineAndroidStringFriendOffline = ((viewModelOnline) ? (selectableUserItemOnlineStatus.getResources().getString(R.string.friend_online)) : (selectableUserItemOnlineStatus.getResources().getString(R.string.friend_offline)));
            // read viewModel.online ? @color/appleGreen : @color/warmGrey
            selectableUserItemOnlineStatusAndroidColorAppleGreenSelectableUserItemOnlineStatusAndroidColorWarmGrey = ((viewModelOnline) ? (getColorFromResource(selectableUserItemOnlineStatus, R.color.appleGreen)) : (getColorFromResource(selectableUserItemOnlineStatus, R.color.warmGrey)));
        }
        // Online true gives the friend_online string in appleGreen; false, including a null model,
        // gives friend_offline in warmGrey. The same listener goes on the check box and the
        // container, so tapping either runs the onSelect handler, and a null listener clears the
        // previous one.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelName);
            com.welvanex.hangtime.viewmodel.base.BaseViewModel.loadAvatarImage(this.selectableUserItemAvatar, viewModelAvatar);
            this.selectableUserItemCheckBox.setOnClickListener(viewModelOnSelectAndroidViewViewOnClickListener);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.selectableUserItemCheckBox, viewModelChecked);
            this.selectableUserItemContainer.setOnClickListener(viewModelOnSelectAndroidViewViewOnClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.selectableUserItemOnlineStatus, viewModelOnlineDynamicStringFriendOnlineFriendOfflineSelectableUserItemOnlineStatusAndroidStringFriendOnlineAndroidStringFriendOffline);
            this.selectableUserItemOnlineStatus.setTextColor(selectableUserItemOnlineStatusAndroidColorAppleGreenSelectableUserItemOnlineStatusAndroidColorWarmGrey);
        }
    }
}
