/*
 * Declares the typed binding for the view_item_emote layout. It exposes the RelativeLayout
 * container and the EmoteViewModel that drives it, while a subclass implements setViewModel and
 * the view updates. Every inflate and bind overload ends in DataBindingUtil with
 * R.layout.view_item_emote, substituting the default binding component when none is passed.
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.viewmodel.EmoteViewModel;

public abstract class ViewItemEmoteBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout userItemContainer;

  /**
   * Stays null until setViewModel in the implementation assigns it; getViewModel only reads it
   * back.
   */
  @Bindable
  protected EmoteViewModel mViewModel;

  /**
   * The container comes from the subclass, already found in the inflated layout; localFieldCount
   * sets how many observable slots the base class can track.
   */
  protected ViewItemEmoteBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout userItemContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.userItemContainer = userItemContainer;
  }

  public abstract void setViewModel(@Nullable EmoteViewModel viewModel);

  @Nullable
  public EmoteViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ViewItemEmoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewItemEmoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ViewItemEmoteBinding>inflate(inflater, R.layout.view_item_emote, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the root comes back detached and no parent
   * layout params are applied.
   */
  @NonNull
  public static ViewItemEmoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewItemEmoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ViewItemEmoteBinding>inflate(inflater, R.layout.view_item_emote, null, false, bindingComponent);
  }

  /**
   * Binds a view already inflated from view_item_emote instead of creating one, casting the result
   * to this type.
   */
  public static ViewItemEmoteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ViewItemEmoteBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (ViewItemEmoteBinding)bind(bindingComponent, view, R.layout.view_item_emote);
  }
}
