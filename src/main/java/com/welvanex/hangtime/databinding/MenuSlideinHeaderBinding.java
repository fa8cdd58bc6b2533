/*
 * Holds the view fields and the HangsContainerViewModel slot for the slide-in menu header layout,
 * with the avatar as a CircleImageView, plus static factories. Every inflate and bind overload
 * resolves through DataBindingUtil with R.layout.menu_slidein_header. Overloads without a
 * component use DataBindingUtil.getDefaultComponent(). setViewModel is left to a concrete
 * subclass.
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.viewmodel.HangsContainerViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class MenuSlideinHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout slideinNavViewHeader;

  @NonNull
  public final CircleImageView userAvatar;

  @NonNull
  public final TextView userFreebies;

  @NonNull
  public final TextView userFreebiesLabel;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userPoints;

  @NonNull
  public final TextView userPointsLabel;

  /**
   * Bindable view model assigned by the subclass's setViewModel; getViewModel returns it, which is
   * null until one is set.
   */
  @Bindable
  protected HangsContainerViewModel mViewModel;

  /**
   * The views arrive already resolved and cast by the subclass; _localFieldCount goes to
   * ViewDataBinding as the number of observable slots it may register.
   */
  protected MenuSlideinHeaderBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout slideinNavViewHeader, CircleImageView userAvatar, TextView userFreebies,
      TextView userFreebiesLabel, TextView userName, TextView userPoints, TextView userPointsLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.slideinNavViewHeader = slideinNavViewHeader;
    this.userAvatar = userAvatar;
    this.userFreebies = userFreebies;
    this.userFreebiesLabel = userFreebiesLabel;
    this.userName = userName;
    this.userPoints = userPoints;
    this.userPointsLabel = userPointsLabel;
  }

  public abstract void setViewModel(@Nullable HangsContainerViewModel viewModel);

  @Nullable
  public HangsContainerViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static MenuSlideinHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MenuSlideinHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot false, root only supplies layout parameters, and the caller must add the
    // header view itself.
    return DataBindingUtil.<MenuSlideinHeaderBinding>inflate(inflater, R.layout.menu_slidein_header, root, attachToRoot, component);
  }

  @NonNull
  public static MenuSlideinHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MenuSlideinHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent is given, so the header's root view gets no layout parameters from a container.
    return DataBindingUtil.<MenuSlideinHeaderBinding>inflate(inflater, R.layout.menu_slidein_header, null, false, component);
  }

  public static MenuSlideinHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static MenuSlideinHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Wraps an already inflated header view; the cast assumes the view came from
    // menu_slidein_header.
    return (MenuSlideinHeaderBinding)bind(component, view, R.layout.menu_slidein_header);
  }
}
