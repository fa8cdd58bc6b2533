/*
 * Keeps the hang item views in step with a HangViewModel. Setting the view model, or a
 * whole-object change notice from it, sets bit 0x1 in mDirtyFlags, and invalidateAll sets 0x2.
 * Each path then calls requestRebind, which later runs executeBindings. That pass snapshots and
 * clears the flags and, if either bit is set, copies the view model's values into the views. The
 * flags are read and written only inside synchronized blocks.
 */
package com.welvanex.hangtime.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.viewmodel.HangViewModel;

public class ViewItemHangBindingImpl extends ViewItemHangBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The two background views are found by id rather than by tag and go to slots 4 and 5 of the
    // six-slot array.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.hangItem_avatar_bg_1, 4);
    sViewsWithIds.put(R.id.hangItem_avatar_bg_2, 5);
  }

  private long mDirtyFlags = -1L;

  public ViewItemHangBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills six slots, 0 to 3 by tag and 4 and 5 through sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ViewItemHangBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
        , (android.view.View) bindings[4]
        , (android.view.View) bindings[5]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.Button) bindings[2]
        , (android.widget.TextView) bindings[3]
        );
    this.hangItemAvatar.setTag(null);
    this.hangItemContainer.setTag(null);
    this.hangItemJoinButton.setTag(null);
    this.hangItemName.setTag(null);
    setRootTag(root);
    // Runs a first pass even before any view model is set, which fills the views with nulls.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, so a pending 0x1 is dropped, but executeBindings tests both
        // bits together.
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
    boolean variableSet = true;
    // 33 is the generated id of the "viewModel" variable
    if (33 == variableId) {
      setViewModel((com.welvanex.hangtime.viewmodel.HangViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable HangViewModel ViewModel) {
    // Watches the new view model as local field 0 and drops the old one, so its notices reach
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
        return onChangeViewModel((com.welvanex.hangtime.viewmodel.HangViewModel) object, fieldId);
    }
    return false;
  }
  /**
   * A notice for a single property id returns false and sets no flag, so only a whole-object
   * notice triggers a rebind.
   */
  private boolean onChangeViewModel(HangViewModel ViewModel, int fieldId) {
    // field id 0 means every property changed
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
      // Copying and clearing under the lock means changes that arrive during this pass set fresh
      // bits and cause another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewModelAvatar = null;
    android.view.View.OnClickListener viewModelOnJoinHangClicked = null;
    com.welvanex.hangtime.viewmodel.HangViewModel viewModel = mViewModel;
    android.graphics.drawable.Drawable viewModelAvatarBackground = null;
    java.lang.String viewModelHangName = null;

    // Example: after setViewModel the flags are 0x1, and 0x1 & 0x3 is nonzero, so the values are
    // read.
    if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.avatarBackground
                    viewModelAvatarBackground = viewModel.getAvatarBackground();
                    // read viewModel.onJoinHangClicked()
                    viewModelOnJoinHangClicked = viewModel.onJoinHangClicked();
                    // read viewModel.hangName
                    viewModelHangName = viewModel.getHangName();
                    // read viewModel.avatar
                    viewModelAvatar = viewModel.getAvatar();
                }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        // View.setBackground needs API 16, so older builds skip the avatar background.
        if (getBuildSdkInt() >= 16) {
            this.hangItemAvatar.setBackground(viewModelAvatarBackground);
        }
        com.welvanex.hangtime.viewmodel.base.BaseViewModel.loadAvatarImage(this.hangItemAvatar, viewModelAvatar);
        // A null listener or text clears what a previous view model left behind.
        this.hangItemJoinButton.setOnClickListener(viewModelOnJoinHangClicked);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hangItemName, viewModelHangName);
    }
  }
}
