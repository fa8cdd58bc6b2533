/*
 * Declares the typed views of the non-member friend list item and its view model slot. Instances
 * are made by inflating list_item_nonmember_friend or by binding an existing view of that layout.
 * The view model type is the same HangListUserViewModel that the hang member row binds, so one
 * view model class backs both layouts. The view updates and setViewModel are left to a concrete
 * subclass.
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.fragment.hang.HangSettingsFragment;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ListItemNonmemberFriendBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView nonmemberFriendAvatarIcon;

  @NonNull
  public final Button nonmemberFriendInviteButton;

  @NonNull
  public final ProgressBar nonmemberFriendInviteProgressBar;

  @NonNull
  public final TextView nonmemberFriendInvitedLabel;

  @NonNull
  public final TextView nonmemberFriendLevel;

  @NonNull
  public final ImageView nonmemberFriendLevelBadge;

  @NonNull
  public final TextView nonmemberFriendName;

  @NonNull
  public final View nonmemberFriendOnlineIndicator;

  @NonNull
  public final TextView nonmemberFriendUserid;

  /**
   * Null until setViewModel is called; getViewModel returns it as it is.
   */
  @Bindable
  protected HangSettingsFragment.HangListUserViewModel mViewModel;

  /**
   * The nine view references arrive already located and are stored once; the field count is the
   * number of observable values that the subclass watches.
   */
  protected ListItemNonmemberFriendBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CircleImageView nonmemberFriendAvatarIcon,
      Button nonmemberFriendInviteButton, ProgressBar nonmemberFriendInviteProgressBar,
      TextView nonmemberFriendInvitedLabel, TextView nonmemberFriendLevel,
      ImageView nonmemberFriendLevelBadge, TextView nonmemberFriendName,
      View nonmemberFriendOnlineIndicator, TextView nonmemberFriendUserid) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nonmemberFriendAvatarIcon = nonmemberFriendAvatarIcon;
    this.nonmemberFriendInviteButton = nonmemberFriendInviteButton;
    this.nonmemberFriendInviteProgressBar = nonmemberFriendInviteProgressBar;
    this.nonmemberFriendInvitedLabel = nonmemberFriendInvitedLabel;
    this.nonmemberFriendLevel = nonmemberFriendLevel;
    this.nonmemberFriendLevelBadge = nonmemberFriendLevelBadge;
    this.nonmemberFriendName = nonmemberFriendName;
    this.nonmemberFriendOnlineIndicator = nonmemberFriendOnlineIndicator;
    this.nonmemberFriendUserid = nonmemberFriendUserid;
  }

  public abstract void setViewModel(@Nullable HangSettingsFragment.HangListUserViewModel viewModel);

  @Nullable
  public HangSettingsFragment.HangListUserViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ListItemNonmemberFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The parent and the attach flag pass through to the inflater, and the default component is
    // used when none is given.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemNonmemberFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ListItemNonmemberFriendBinding>inflate(inflater, R.layout.list_item_nonmember_friend, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ListItemNonmemberFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemNonmemberFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent is given, so the root gets no layout parameters from a container and is returned
    // detached.
    return DataBindingUtil.<ListItemNonmemberFriendBinding>inflate(inflater, R.layout.list_item_nonmember_friend, null, false, bindingComponent);
  }

  public static ListItemNonmemberFriendBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ListItemNonmemberFriendBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes the view was inflated from list_item_nonmember_friend.
    return (ListItemNonmemberFriendBinding)bind(bindingComponent, view, R.layout.list_item_nonmember_friend);
  }
}
