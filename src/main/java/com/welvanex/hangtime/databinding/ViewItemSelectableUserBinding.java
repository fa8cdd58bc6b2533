/*
 * Binds a selectable user list item to a SelectableUserViewModel, exposing the avatar, check box,
 * container and online status text as public final fields. The static inflate overloads create
 * view_item_selectable_user, and the bind overloads wrap a view already inflated from it, each
 * returning the concrete subclass. setViewModel is left to that subclass, which stores the model
 * in mViewModel so getViewModel can return it.
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.viewmodel.SelectableUserViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ViewItemSelectableUserBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView selectableUserItemAvatar;

  @NonNull
  public final CheckBox selectableUserItemCheckBox;

  @NonNull
  public final LinearLayout selectableUserItemContainer;

  @NonNull
  public final TextView selectableUserItemOnlineStatus;

  /**
   * Starts null and is set only by the subclass's setViewModel, so getViewModel returns null
   * before the first model is supplied.
   */
  @Bindable
  protected SelectableUserViewModel mViewModel;

  /**
   * All four views are found by the subclass in the inflated layout before this runs;
   * _localFieldCount tells the base class how many observed objects it tracks.
   */
  protected ViewItemSelectableUserBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CircleImageView selectableUserItemAvatar,
      CheckBox selectableUserItemCheckBox, LinearLayout selectableUserItemContainer,
      TextView selectableUserItemOnlineStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectableUserItemAvatar = selectableUserItemAvatar;
    this.selectableUserItemCheckBox = selectableUserItemCheckBox;
    this.selectableUserItemContainer = selectableUserItemContainer;
    this.selectableUserItemOnlineStatus = selectableUserItemOnlineStatus;
  }

  public abstract void setViewModel(@Nullable SelectableUserViewModel viewModel);

  @Nullable
  public SelectableUserViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ViewItemSelectableUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes on the default DataBindingComponent, null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewItemSelectableUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The cast is valid because this layout id belongs to this binding class; attachToRoot true
    // places the item in the parent at once.
    return (ViewItemSelectableUserBinding)DataBindingUtil.inflate(inflater, R.layout.view_item_selectable_user, root, attachToRoot, component);
  }

  @NonNull
  public static ViewItemSelectableUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewItemSelectableUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With no parent, the root's layout parameters are not applied, so the caller must add the
    // item to a container.
    return (ViewItemSelectableUserBinding)DataBindingUtil.inflate(inflater, R.layout.view_item_selectable_user, null, false, component);
  }

  public static ViewItemSelectableUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ViewItemSelectableUserBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Expects a view inflated from view_item_selectable_user, and wraps it instead of inflating a
    // new one.
    return (ViewItemSelectableUserBinding)bind(component, view, R.layout.view_item_selectable_user);
  }
}
