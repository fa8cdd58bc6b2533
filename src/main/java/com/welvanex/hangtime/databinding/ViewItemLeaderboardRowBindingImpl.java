/*
 * Keeps a leaderboard row in step with a LeaderboardRowViewModel. Setting the view model, or a
 * whole-object notice from it, sets bit 0x1 in mDirtyFlags, and invalidateAll sets 0x2. A later
 * executeBindings pass snapshots and clears the flags. When 0x1 or 0x2 is set, it copies text,
 * avatar, click listener, online visibility and a highlight color from the view model. Only when
 * 0x2 is set does it apply the feature check that shows or hides the badge and level text.
 */
package com.welvanex.hangtime.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.viewmodel.LeaderboardRowViewModel;

public class ViewItemLeaderboardRowBindingImpl extends ViewItemLeaderboardRowBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  /**
   * Two views without public fields: the online indicator at slot 3 and the level text at slot 5,
   * both set only by executeBindings.
   */
  @NonNull
  private final android.view.View mboundView3;
  @NonNull
  private final android.widget.TextView mboundView5;

  private long mDirtyFlags = -1L;

  public ViewItemLeaderboardRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // With sViewsWithIds null, all eight slots are filled from the views' binding tags.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private ViewItemLeaderboardRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot order differs from field order: position is slot 1, avatar 2, badge 4, score 6 and name
    // 7.
    super(bindingComponent, root, 1
        , (de.hdodenhof.circleimageview.CircleImageView) bindings[2]
        , (android.widget.ImageView) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[6]
        );
    this.leaderboardRowAvatar.setTag(null);
    this.leaderboardRowBadge.setTag(null);
    this.leaderboardRowContainer.setTag(null);
    this.leaderboardRowName.setTag(null);
    this.leaderboardRowPosition.setTag(null);
    this.leaderboardRowScore.setTag(null);
    this.mboundView3 = (android.view.View) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView5 = (android.widget.TextView) bindings[5];
    this.mboundView5.setTag(null);
    setRootTag(root);
    // Sets 0x2 so the first pass applies both the row values and the badge visibility.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, dropping a pending 0x1, but both passes test masks that include
        // 0x2.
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
      setViewModel((com.welvanex.hangtime.viewmodel.LeaderboardRowViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable LeaderboardRowViewModel ViewModel) {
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
        return onChangeViewModel((com.welvanex.hangtime.viewmodel.LeaderboardRowViewModel) object, fieldId);
    }
    return false;
  }
  /**
   * A notice for a single property id returns false and sets no flag, so only a whole-object
   * notice triggers a rebind.
   */
  private boolean onChangeViewModel(LeaderboardRowViewModel ViewModel, int fieldId) {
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
      // Copying and clearing under the lock means changes made during this pass set fresh bits and
      // cause another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewModelLevel = null;
    boolean viewModelIsOnline = false;
    java.lang.String viewModelAvatar = null;
    boolean viewModelIsCurrentUser = false;
    java.lang.String viewModelPosition = null;
    android.view.View.OnClickListener viewModelOnClickRow = null;
    java.lang.String viewModelName = null;
    java.lang.String viewModelScore = null;
    int viewModelIsOnlineViewVISIBLEViewGONE = 0;
    int viewModelIsCurrentUserLeaderboardRowBgTransparent = 0;
    com.welvanex.hangtime.viewmodel.LeaderboardRowViewModel viewModel = mViewModel;

    if ((dirtyFlags & 0x2L) != 0) {
        if (com.welvanex.hangtime.util.FeatureUtil.isHasUserLevelBadge()) {
            dirtyFlags |= 0x80L;
        }
        else {
            dirtyFlags |= 0x40L;
        }
    }

    // Example: a new view model gives flags 0x1, and 0x1 & 0x3 is nonzero, so the row values are
    // read while the 0x2 block below is skipped.
    if ((dirtyFlags & 0x3L) != 0) {


                // With a null view model both booleans stay false, so the indicator is GONE and
                // the row transparent.
                if (viewModel != null) {
                    // read viewModel.level
                    viewModelLevel = viewModel.getLevel();
                    // read viewModel.isOnline
                    viewModelIsOnline = viewModel.isOnline();
                    // read viewModel.score
                    viewModelScore = viewModel.getScore();
                    // read viewModel.onClickRow
                    viewModelOnClickRow = viewModel.onClickRow();
                    // read viewModel.position
                    viewModelPosition = viewModel.getPosition();
                    // read viewModel.name
                    viewModelName = viewModel.getName();
                    // read viewModel.isCurrentUser
                    viewModelIsCurrentUser = viewModel.isCurrentUser();
                    // read viewModel.avatar
                    viewModelAvatar = viewModel.getAvatar();
                }

        if (viewModelIsOnline) {
            dirtyFlags |= 0x20L;
        }
        else {
            dirtyFlags |= 0x10L;
        }
                if (viewModelIsCurrentUser) {
                    dirtyFlags |= 0x8L;
                }
                else {
                    dirtyFlags |= 0x4L;
                }

            // GONE rather than INVISIBLE, so the indicator takes no space when the user is
            // offline.
            viewModelIsOnlineViewVISIBLEViewGONE = viewModelIsOnline ? android.view.View.VISIBLE : android.view.View.GONE;
            // the current user's row is highlighted, other rows stay transparent
            viewModelIsCurrentUserLeaderboardRowBgTransparent = getColorFromResource(this.leaderboardRowContainer,
                    viewModelIsCurrentUser ? R.color.leaderboard_row_bg : R.color.transparent);
    }
        if ((dirtyFlags & 0x3L) != 0) {

            com.welvanex.hangtime.viewmodel.base.BaseViewModel.loadAvatarImage(this.leaderboardRowAvatar, viewModelAvatar);
            // The resolved color int is wrapped in a drawable and replaces the container
            // background on every pass, so a reused row loses an old highlight.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.leaderboardRowContainer, androidx.databinding.adapters.Converters.convertColorToDrawable(viewModelIsCurrentUserLeaderboardRowBgTransparent));
            this.leaderboardRowContainer.setOnClickListener(viewModelOnClickRow);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.leaderboardRowName, viewModelName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.leaderboardRowPosition, viewModelPosition);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.leaderboardRowScore, viewModelScore);
            this.mboundView3.setVisibility(viewModelIsOnlineViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, viewModelLevel);
        }
        // The badge feature check runs only when 0x2 is set, at construction or invalidateAll, not
        // on view model changes; the badge image and the level text both follow it.
        if ((dirtyFlags & 0x2L) != 0) {

            this.leaderboardRowBadge.setVisibility(com.welvanex.hangtime.util.FeatureUtil.isHasUserLevelBadge() ? android.view.View.VISIBLE : android.view.View.GONE);
            this.mboundView5.setVisibility(com.welvanex.hangtime.util.FeatureUtil.isHasUserLevelBadge() ? android.view.View.VISIBLE : android.view.View.GONE);
        }
  }
}
