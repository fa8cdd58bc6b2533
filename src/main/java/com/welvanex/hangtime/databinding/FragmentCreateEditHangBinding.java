/*
 * Gives the create-or-edit hang screen typed access to three views: the name field, the continue
 * button and the progress bar. The inflate overloads pass R.layout.fragment_create_edit_hang to
 * DataBindingUtil.inflate, and bind wraps a view that already holds that layout. Both return the
 * binding that the library registered for the layout, whose constructor hands the views to this
 * class to store.
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.R;

/**
 * Holds the views of fragment_create_edit_hang that have ids. The layout declares no variables, so the
 * binding only hands out its views; CreateEditHangFragment sets them up itself.
 */
public abstract class FragmentCreateEditHangBinding extends ViewDataBinding {
  @NonNull
  public final Button continueBtn;

  @NonNull
  public final ProgressBar hangProgressBar;

  @NonNull
  public final EditText newHangName;

  protected FragmentCreateEditHangBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button continueBtn, ProgressBar hangProgressBar, EditText newHangName) {
    // _localFieldCount sizes the base class's table of observed objects; for this layout the
    // binding passes 0, since nothing is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.continueBtn = continueBtn;
    this.hangProgressBar = hangProgressBar;
    this.newHangName = newHangName;
  }

  @NonNull
  public static FragmentCreateEditHangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, which stays null unless it was set
    // through setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCreateEditHangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // attachToRoot true adds the inflated layout to root; with false, root only supplies layout
    // params for the layout's root element.
    return DataBindingUtil.<FragmentCreateEditHangBinding>inflate(inflater, R.layout.fragment_create_edit_hang, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCreateEditHangBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCreateEditHangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent, so the layout_ attributes on the root element are not turned into
    // layout params.
    return DataBindingUtil.<FragmentCreateEditHangBinding>inflate(inflater, R.layout.fragment_create_edit_hang, null, false, component);
  }

  /**
   * The view must be the root of an inflated fragment_create_edit_hang layout.
   */
  public static FragmentCreateEditHangBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentCreateEditHangBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (FragmentCreateEditHangBinding)bind(component, view, R.layout.fragment_create_edit_hang);
  }
}
