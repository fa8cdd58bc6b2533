/*
 * Binds an EmoteViewModel to an emote cell. setViewModel or a whole-object change notification
 * sets bit 0x1, and invalidateAll sets 0x2. executeBindings then takes and clears those bits,
 * reads the click listener and Emote from the view model and applies both. The two values are read
 * and written together under mask 0x3, so there is no finer-grained refresh.
 */
package com.welvanex.hangtime.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ViewItemEmoteBindingImpl extends ViewItemEmoteBinding {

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
  private final android.widget.ImageView mboundView1;
  // dirty flag
  private long mDirtyFlags = -1L;

  public ViewItemEmoteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Collects 2 views: index 0 becomes userItemContainer and index 1 becomes the private
    // ImageView that shows the emote.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private ViewItemEmoteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (android.widget.RelativeLayout) bindings[0]
        );
    this.mboundView1 = (android.widget.ImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.userItemContainer.setTag(null);
    setRootTag(root);
    // Queues a first full bind, so a cell bound before any view model is set still gets its
    // listener cleared and loadImage called with null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the full-invalidation bit; it lies inside mask 0x3, so executeBindings refreshes
        // everything.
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
      setViewModel((com.welvanex.hangtime.viewmodel.EmoteViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.welvanex.hangtime.viewmodel.EmoteViewModel ViewModel) {
    // Moves the property listener onto the new view model as local field 0 before storing it, so
    // its notifications reach onFieldChange.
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
        return onChangeViewModel((com.welvanex.hangtime.viewmodel.EmoteViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(com.welvanex.hangtime.viewmodel.EmoteViewModel viewModel, int fieldId) {
    // Only field id 0, a change of the whole object, triggers a rebind; a notification for any
    // single property returns false and leaves the cell as it is.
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
      // Zeroing the flags under the lock means a change that arrives during binding sets new bits
      // for a later pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.welvanex.hangtime.model.Emote viewModelEmote = null;
    android.view.View.OnClickListener viewModelOnClick = null;
    com.welvanex.hangtime.viewmodel.EmoteViewModel viewModel = mViewModel;

    if ((dirtyFlags & 0x3L) != 0) {




                if (viewModel != null) {
                    // read viewModel.onClick
                    viewModelOnClick = viewModel.onClick();
                    // read viewModel.emote
                    viewModelEmote = viewModel.getEmote();
                }
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {

        // With a null view model, loadImage receives null and the container's click listener is
        // removed.
        com.welvanex.hangtime.viewmodel.EmoteViewModel.loadImage(this.mboundView1, viewModelEmote);
        this.userItemContainer.setOnClickListener(viewModelOnClick);
    }
  }


}
