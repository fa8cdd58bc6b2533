/*
 * Applies an AvatarHangViewModel to an avatar cell. setViewModel and whole-object notifications
 * set bit 0x1, and invalidateAll sets 0x2. executeBindings takes and clears those bits, reads the
 * background, color, click listener and avatar string, then writes them to the CircleImageView and
 * its container. All four values are read and applied together under mask 0x3, and both mapped
 * views are public fields, so no private view is kept.
 */
package com.welvanex.hangtime.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ViewItemHangAvatarBindingImpl extends ViewItemHangAvatarBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  // dirty flag
  private long mDirtyFlags = -1L;

  public ViewItemHangAvatarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Collects 2 views: index 1 becomes userItemAvatar and index 0 becomes userItemContainer.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private ViewItemHangAvatarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
        , (android.widget.RelativeLayout) bindings[0]
        );
    // Clears the tags used for mapping, now that both views are held in fields.
    this.userItemAvatar.setTag(null);
    this.userItemContainer.setTag(null);
    setRootTag(root);
    // Queues a first full bind, so even without a view model the background, image, color and
    // listener are reset to defaults.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns 0x2 rather than OR-ing it, which drops the initial -1; 0x2 lies inside mask 0x3,
        // so everything is rebound.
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
    // 33 is the only variable id accepted; any other id returns false.
    if (33 == variableId) {
      setViewModel((com.welvanex.hangtime.viewmodel.AvatarHangViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.welvanex.hangtime.viewmodel.AvatarHangViewModel ViewModel) {
    // Registers for property changes on the new view model as local field 0 and stops listening to
    // the previous one.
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
        return onChangeViewModel((com.welvanex.hangtime.viewmodel.AvatarHangViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(com.welvanex.hangtime.viewmodel.AvatarHangViewModel viewModel, int fieldId) {
    // Only a whole-object change, field id 0, causes a rebind; single-property notifications
    // return false, and the cell keeps its old values until the next full change.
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
      dirtyFlags = mDirtyFlags;
      // Resetting the flags inside the lock keeps any change that arrives mid-binding for the next
      // pass.
      mDirtyFlags = 0;
    }
    android.view.View.OnClickListener viewModelOnClickUser = null;
    int viewModelUserColor = 0;
    android.graphics.drawable.Drawable viewModelAvatarBackground = null;
    java.lang.String viewModelAvatar = null;
    com.welvanex.hangtime.viewmodel.AvatarHangViewModel viewModel = mViewModel;

    if ((dirtyFlags & 0x3L) != 0) {




                // With a null view model the background and avatar stay null, the color stays 0
                // and the listener stays null, and these defaults are still applied below.
                if (viewModel != null) {
                    // read viewModel.avatarBackground
                    viewModelAvatarBackground = viewModel.getAvatarBackground();
                    // read viewModel.userColor
                    viewModelUserColor = viewModel.getUserColor();
                    // read viewModel.onClickUser
                    viewModelOnClickUser = viewModel.onClickUser();
                    // read viewModel.avatar
                    viewModelAvatar = viewModel.getAvatar();
                }
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {

        // View.setBackground is available from API 16; older builds leave the background as it
        // was.
        if (getBuildSdkInt() >= 16) {
            this.userItemAvatar.setBackground(viewModelAvatarBackground);
        }
        com.welvanex.hangtime.viewmodel.base.BaseViewModel.loadAvatarImage(this.userItemAvatar, viewModelAvatar);
        com.welvanex.hangtime.viewmodel.ChatViewModel.loadColor(this.userItemAvatar, viewModelUserColor);
        this.userItemContainer.setOnClickListener(viewModelOnClickUser);
    }
  }

}
