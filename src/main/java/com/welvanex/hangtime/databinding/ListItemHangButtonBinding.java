/*
 * Defines a binding for a hang row: two TextViews for the title and the user count, and a bindable
 * HangViewModel that the concrete subclass observes to fill them and the row's click. Callers get
 * an instance from the inflate overloads or from bind, then give it a model through setViewModel.
 * The abstract setter leaves it to the subclass how changes are tracked. Overloads without a
 * component use DataBindingUtil.getDefaultComponent().
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.fragment.hang.HangsShowingChannelDialogFragment;

/**
 * One hang in the dialog that lists the hangs showing a channel: its title and its user count.
 * Tapping the row picks the hang.
 */
public abstract class ListItemHangButtonBinding extends ViewDataBinding {
  @NonNull
  public final TextView hangButtonTitle;

  @NonNull
  public final TextView hangButtonUserCount;

  /**
   * Set by the subclass's setViewModel, which also registers it for change callbacks; it stays
   * null until then.
   */
  @Bindable
  protected HangsShowingChannelDialogFragment.HangViewModel mViewModel;

  /**
   * The TextViews arrive already found by the subclass, from slots 1 and 2.
   */
  protected ListItemHangButtonBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView hangButtonTitle, TextView hangButtonUserCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hangButtonTitle = hangButtonTitle;
    this.hangButtonUserCount = hangButtonUserCount;
  }

  /**
   * Implementations must store the model in mViewModel, because getViewModel reads only that
   * field.
   */
  public abstract void setViewModel(@Nullable HangsShowingChannelDialogFragment.HangViewModel viewModel);

  @Nullable
  public HangsShowingChannelDialogFragment.HangViewModel getViewModel() {
    // Returns whatever setViewModel last stored, possibly null.
    return mViewModel;
  }

  @NonNull
  public static ListItemHangButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemHangButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // root may be null; when it is given but not attached, it only supplies layout params.
    return DataBindingUtil.<ListItemHangButtonBinding>inflate(inflater, R.layout.list_item_hang_button, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemHangButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemHangButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With no parent, the row's top view has no layout params until it is added.
    return DataBindingUtil.<ListItemHangButtonBinding>inflate(inflater, R.layout.list_item_hang_button, null, false, component);
  }

  /**
   * The view must be the root of an inflated list_item_hang_button layout.
   */
  public static ListItemHangButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ListItemHangButtonBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The cast is needed because the library's bind is typed as ViewDataBinding.
    return (ListItemHangButtonBinding)bind(component, view, R.layout.list_item_hang_button);
  }
}
