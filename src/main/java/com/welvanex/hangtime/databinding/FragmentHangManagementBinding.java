/*
 * Gives typed access to four views of fragment_hang_management: a category list, a progress bar,
 * an error message and a new-hang button. A subclass constructor stores each view once in a final
 * field. The static inflate and bind factories reach this type through DataBindingUtil with this
 * layout's id. Overloads that take no component use DataBindingUtil's default one.
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welvanex.hangtime.R;

/**
 * Holds the views of fragment_hang_management that have ids. The layout declares no variables, so the
 * binding only hands out its views; HangManagementPageFragment sets them up itself.
 */
public abstract class FragmentHangManagementBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView hangCategoryContainer;

  @NonNull
  public final TextView hangErrorMessage;

  @NonNull
  public final Button hangNewHangButton;

  @NonNull
  public final ProgressBar hangProgressBar;

  /**
   * Views arrive in alphabetical order of field name rather than layout order, and the subclass
   * maps each from its own slot. _localFieldCount is how many observable fields the subclass
   * watches; the Impl passes 0.
   */
  protected FragmentHangManagementBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RecyclerView hangCategoryContainer, TextView hangErrorMessage,
      Button hangNewHangButton, ProgressBar hangProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hangCategoryContainer = hangCategoryContainer;
    this.hangErrorMessage = hangErrorMessage;
    this.hangNewHangButton = hangNewHangButton;
    this.hangProgressBar = hangProgressBar;
  }

  @NonNull
  public static FragmentHangManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHangManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot false, root only supplies layout params and the new view is not added to
    // it; with true, it is added and root's child is what gets inflated.
    return DataBindingUtil.<FragmentHangManagementBinding>inflate(inflater, R.layout.fragment_hang_management, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHangManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHangManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With no parent, the layout root's own layout_ attributes do not become layout params at
    // inflation time.
    return DataBindingUtil.<FragmentHangManagementBinding>inflate(inflater, R.layout.fragment_hang_management, null, false, component);
  }

  /**
   * The view must be the root of an inflated fragment_hang_management layout.
   */
  public static FragmentHangManagementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentHangManagementBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // bind looks up the binding for view under this layout id, and the result is cast to this
    // type.
    return (FragmentHangManagementBinding)bind(component, view, R.layout.fragment_hang_management);
  }
}
