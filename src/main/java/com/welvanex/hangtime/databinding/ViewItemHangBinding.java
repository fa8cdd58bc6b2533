/*
 * Exposes the views of the view_item_hang layout as typed fields, plus a nullable HangViewModel
 * variable. The static factories either inflate that layout or attach to a view already inflated
 * from it. Each factory ends in DataBindingUtil, which returns the concrete subclass that
 * implements setViewModel and writes the view model's values into these views, so callers get a
 * binding first and then hand it a view model.
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.viewmodel.HangViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ViewItemHangBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView hangItemAvatar;

  @NonNull
  public final View hangItemAvatarBg1;

  @NonNull
  public final View hangItemAvatarBg2;

  @NonNull
  public final ConstraintLayout hangItemContainer;

  @NonNull
  public final Button hangItemJoinButton;

  @NonNull
  public final TextView hangItemName;

  @Bindable
  protected HangViewModel mViewModel;

  /**
   * Receives views the subclass has already located; _localFieldCount is how many observable
   * objects the binding can watch, and the subclass passes 1 for the view model.
   */
  protected ViewItemHangBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      CircleImageView hangItemAvatar, View hangItemAvatarBg1, View hangItemAvatarBg2,
      ConstraintLayout hangItemContainer, Button hangItemJoinButton, TextView hangItemName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hangItemAvatar = hangItemAvatar;
    this.hangItemAvatarBg1 = hangItemAvatarBg1;
    this.hangItemAvatarBg2 = hangItemAvatarBg2;
    this.hangItemContainer = hangItemContainer;
    this.hangItemJoinButton = hangItemJoinButton;
    this.hangItemName = hangItemName;
  }

  /**
   * The subclass also schedules a rebind here; with null, the next pass writes null text, listener
   * and background into the views.
   */
  public abstract void setViewModel(@Nullable HangViewModel viewModel);

  @Nullable
  public HangViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot false, root still supplies layout parameters but the caller must add the
   * returned root view itself.
   */
  @NonNull
  public static ViewItemHangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewItemHangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ViewItemHangBinding)DataBindingUtil.inflate(inflater, R.layout.view_item_hang, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no layout parameters from a container.
   */
  @NonNull
  public static ViewItemHangBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewItemHangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (ViewItemHangBinding)DataBindingUtil.inflate(inflater, R.layout.view_item_hang, null, false, component);
  }

  /**
   * Only valid for a view inflated from view_item_hang, since the result is cast to this binding
   * type.
   */
  public static ViewItemHangBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ViewItemHangBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ViewItemHangBinding)bind(component, view, R.layout.view_item_hang);
  }
}
