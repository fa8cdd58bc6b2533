/*
 * Declares the typed view fields and the view model slot for the hang style list item. It offers
 * two ways to get an instance: inflating the list_item_hang_style layout, or binding a view that
 * is already inflated. ListItemHangStyleBindingImpl supplies setViewModel and the actual updates
 * of the views.
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.fragment.hang.HangSettingsFragment;

public abstract class ListItemHangStyleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView hangStyleImage;

  @NonNull
  public final ImageView styleInfoBottomBarBackground;

  @NonNull
  public final ConstraintLayout styleInfoContainer;

  @NonNull
  public final TextView styleName;

  /**
   * Read by getViewModel and written by the subclass's setViewModel; it is null until a view model
   * is set.
   */
  @Bindable
  protected HangSettingsFragment.HangStyleViewModel mViewModel;

  /**
   * The view references arrive already located, so each field is assigned exactly once, here.
   */
  protected ListItemHangStyleBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView hangStyleImage, ImageView styleInfoBottomBarBackground,
      ConstraintLayout styleInfoContainer, TextView styleName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hangStyleImage = hangStyleImage;
    this.styleInfoBottomBarBackground = styleInfoBottomBarBackground;
    this.styleInfoContainer = styleInfoContainer;
    this.styleName = styleName;
  }

  public abstract void setViewModel(@Nullable HangSettingsFragment.HangStyleViewModel viewModel);

  @Nullable
  public HangSettingsFragment.HangStyleViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ListItemHangStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component argument use DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemHangStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ListItemHangStyleBinding>inflate(inflater, R.layout.list_item_hang_style, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ListItemHangStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemHangStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // container itself.
    return DataBindingUtil.<ListItemHangStyleBinding>inflate(inflater, R.layout.list_item_hang_style, null, false, bindingComponent);
  }

  public static ListItemHangStyleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ListItemHangStyleBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The result is cast to this type, so the view passed in must come from the
    // list_item_hang_style layout.
    return (ListItemHangStyleBinding)bind(bindingComponent, view, R.layout.list_item_hang_style);
  }
}
