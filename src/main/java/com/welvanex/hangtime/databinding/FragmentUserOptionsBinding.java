/*
 * Declares the typed holder for the user options layout, exposing its cancel, invite, remove and
 * report buttons and a bindable UserViewModel slot. Its inflate and bind helpers mirror those of
 * the profile binding but target fragment_user_options, and because this type is abstract, each
 * returns a concrete subclass that implements setViewModel.
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.viewmodel.fragment.UserViewModel;

public abstract class FragmentUserOptionsBinding extends ViewDataBinding {
  @NonNull
  public final Button userOptionsCancel;

  @NonNull
  public final Button userOptionsInvite;

  @NonNull
  public final Button userOptionsRemove;

  @NonNull
  public final Button userOptionsReport;

  /**
   * Null until a subclass's setViewModel stores a model; getViewModel returns it as is.
   */
  @Bindable
  protected UserViewModel mViewModel;

  /**
   * Unlike the profile binding, this constructor links no included bindings and only stores the
   * four buttons.
   */
  protected FragmentUserOptionsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button userOptionsCancel, Button userOptionsInvite,
      Button userOptionsRemove, Button userOptionsReport) {
    super(_bindingComponent, _root, _localFieldCount);
    this.userOptionsCancel = userOptionsCancel;
    this.userOptionsInvite = userOptionsInvite;
    this.userOptionsRemove = userOptionsRemove;
    this.userOptionsReport = userOptionsReport;
  }

  public abstract void setViewModel(@Nullable UserViewModel viewModel);

  @Nullable
  public UserViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentUserOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component held by DataBindingUtil, which is null unless
    // one has been set there.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentUserOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentUserOptionsBinding>inflate(inflater, R.layout.fragment_user_options, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentUserOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentUserOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a hierarchy itself.
    return DataBindingUtil.<FragmentUserOptionsBinding>inflate(inflater, R.layout.fragment_user_options, null, false, bindingComponent);
  }

  public static FragmentUserOptionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentUserOptionsBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view is expected to be the root of a fragment_user_options layout; the base bind looks
    // up or creates the binding and the result is cast to this type.
    return (FragmentUserOptionsBinding)bind(bindingComponent, view, R.layout.fragment_user_options);
  }
}
