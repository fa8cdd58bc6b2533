/*
 * Exposes the nine views with ids in a hang member row, plus one bindable view model, and builds
 * the binding from list_item_hang_member by inflating it or by wrapping an inflated root. Every
 * short inflate or bind overload forwards to the overload that takes a DataBindingComponent,
 * filling in DataBindingUtil.getDefaultComponent(). The view model is held in mViewModel, but
 * taking a new one is left to the concrete subclass through setViewModel.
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

/**
 * A member row of the hang settings list. It uses the same HangListUserViewModel as the
 * friend rows, with remove controls where friend rows have invite controls.
 */
public abstract class ListItemHangMemberBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView hangMemberAvatarIcon;

  @NonNull
  public final TextView hangMemberLevel;

  @NonNull
  public final ImageView hangMemberLevelBadge;

  @NonNull
  public final TextView hangMemberName;

  @NonNull
  public final View hangMemberOnlineIndicator;

  @NonNull
  public final Button hangMemberRemoveButton;

  @NonNull
  public final ProgressBar hangMemberRemoveProgressBar;

  @NonNull
  public final TextView hangMemberRemovedLabel;

  @NonNull
  public final TextView hangMemberUserid;

  @Bindable
  protected HangSettingsFragment.HangListUserViewModel mViewModel;

  protected ListItemHangMemberBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CircleImageView hangMemberAvatarIcon, TextView hangMemberLevel,
      ImageView hangMemberLevelBadge, TextView hangMemberName, View hangMemberOnlineIndicator,
      Button hangMemberRemoveButton, ProgressBar hangMemberRemoveProgressBar,
      TextView hangMemberRemovedLabel, TextView hangMemberUserid) {
    // The superclass records the component, the root and _localFieldCount observable slots before
    // any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.hangMemberAvatarIcon = hangMemberAvatarIcon;
    this.hangMemberLevel = hangMemberLevel;
    this.hangMemberLevelBadge = hangMemberLevelBadge;
    this.hangMemberName = hangMemberName;
    this.hangMemberOnlineIndicator = hangMemberOnlineIndicator;
    this.hangMemberRemoveButton = hangMemberRemoveButton;
    this.hangMemberRemoveProgressBar = hangMemberRemoveProgressBar;
    this.hangMemberRemovedLabel = hangMemberRemovedLabel;
    this.hangMemberUserid = hangMemberUserid;
  }

  /**
   * Abstract: storing the model and refreshing the views are up to the concrete binding, as the
   * hang-part and referred-friend bindings do with theirs.
   */
  public abstract void setViewModel(@Nullable HangSettingsFragment.HangListUserViewModel viewModel);

  @Nullable
  public HangSettingsFragment.HangListUserViewModel getViewModel() {
    // Returns the stored reference as is, or null when no model has been set.
    return mViewModel;
  }

  @NonNull
  public static ListItemHangMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemHangMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ListItemHangMemberBinding>inflate(inflater, R.layout.list_item_hang_member, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemHangMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemHangMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Same as the parent-taking overload with a null parent and attachToRoot false, so the
    // returned root is detached.
    return DataBindingUtil.<ListItemHangMemberBinding>inflate(inflater, R.layout.list_item_hang_member, null, false, component);
  }

  /**
   * The view must be the root of an inflated list_item_hang_member layout.
   */
  public static ListItemHangMemberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ListItemHangMemberBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ListItemHangMemberBinding)bind(component, view, R.layout.list_item_hang_member);
  }
}
