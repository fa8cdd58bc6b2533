/*
 * Declares the views of the view_item_avatar layout and the AvatarViewModel field that a generated
 * subclass sets. Static factories inflate the layout, or bind an existing view, through
 * DataBindingUtil. Overloads without a DataBindingComponent pass the default one.
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.viewmodel.AvatarViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the views of view_item_avatar, plus the bound AvatarViewModel. userItemContainer is the
 * layout root, which AvatarListAdapter uses as the row's item view.
 */
public abstract class ViewItemAvatarBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView userItemAvatar;

  /**
   * This is the same object as getRoot(), and the subclass puts the row's click listener on it.
   */
  @NonNull
  public final LinearLayout userItemContainer;

  @NonNull
  public final TextView userItemName;

  @NonNull
  public final ImageView userItemRemote;

  /**
   * Set only by the subclass's setViewModel; it is null until then, and getViewModel returns it
   * unchanged.
   */
  @Bindable
  protected AvatarViewModel mViewModel;

  /**
   * The local field count is how many observable slots the subclass registers; the views arrive
   * already cast.
   */
  protected ViewItemAvatarBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CircleImageView userItemAvatar, LinearLayout userItemContainer,
      TextView userItemName, ImageView userItemRemote) {
    super(_bindingComponent, _root, _localFieldCount);
    this.userItemAvatar = userItemAvatar;
    this.userItemContainer = userItemContainer;
    this.userItemName = userItemName;
    this.userItemRemote = userItemRemote;
  }

  public abstract void setViewModel(@Nullable AvatarViewModel viewModel);

  @Nullable
  public AvatarViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ViewItemAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewItemAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot false the parent only supplies layout params and the caller adds the root;
    // a RecyclerView item, which RecyclerView attaches itself, needs false.
    return DataBindingUtil.<ViewItemAvatarBinding>inflate(inflater, R.layout.view_item_avatar, root, attachToRoot, component);
  }

  @NonNull
  public static ViewItemAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewItemAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and unattached, so the root gets no layout params until it is added
    // to a container.
    return DataBindingUtil.<ViewItemAvatarBinding>inflate(inflater, R.layout.view_item_avatar, null, false, component);
  }

  /**
   * The view must be the root of an inflated view_item_avatar layout.
   */
  public static ViewItemAvatarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ViewItemAvatarBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The cast holds only for a view inflated from view_item_avatar, since DataBindingUtil picks
    // the binding class by layout id.
    return (ViewItemAvatarBinding)bind(component, view, R.layout.view_item_avatar);
  }
}
