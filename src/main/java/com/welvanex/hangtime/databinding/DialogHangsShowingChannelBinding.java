/*
 * Gives typed access to the two id-bearing views of the dialog_hangs_showing_channel layout, a
 * title TextView and a RecyclerView, as final fields. Static factories either inflate that layout
 * or wrap a root that is already inflated. Each overload without a component passes
 * DataBindingUtil's default component to its four-argument or two-argument sibling. Those siblings
 * hand off to DataBindingUtil or to ViewDataBinding.bind, which pick the concrete subclass from
 * the layout and fill the fields through this constructor.
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welvanex.hangtime.R;

/**
 * Holds the views of dialog_hangs_showing_channel that have ids. The layout declares no variables, so the
 * binding only hands out its views; HangsShowingChannelDialogFragment sets them up itself.
 */
public abstract class DialogHangsShowingChannelBinding extends ViewDataBinding {
  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final RecyclerView hangsContainer;

  /**
   * Only a subclass calls this, passing views it has already found in the inflated tree. The local
   * field count is how many observable objects the binding tracks; the concrete binding passes
   * zero because the layout has no variables.
   */
  protected DialogHangsShowingChannelBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView dialogTitle, RecyclerView hangsContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogTitle = dialogTitle;
    this.hangsContainer = hangsContainer;
  }

  @NonNull
  public static DialogHangsShowingChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which is null unless the app installed one through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogHangsShowingChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // When attachToRoot is true the new view is added to root. When it is false, root only
    // supplies layout parameters and the caller must add the view.
    return DataBindingUtil.<DialogHangsShowingChannelBinding>inflate(inflater, R.layout.dialog_hangs_showing_channel, root, attachToRoot, component);
  }

  @NonNull
  public static DialogHangsShowingChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogHangsShowingChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent is given, so the root view has no parent-derived layout parameters until the
    // caller places it.
    return DataBindingUtil.<DialogHangsShowingChannelBinding>inflate(inflater, R.layout.dialog_hangs_showing_channel, null, false, component);
  }

  /**
   * The view must be the root of an inflated dialog_hangs_showing_channel layout.
   */
  public static DialogHangsShowingChannelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DialogHangsShowingChannelBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The concrete class is chosen from the view's layout tag, so the cast holds only for a root
    // inflated from dialog_hangs_showing_channel.
    return (DialogHangsShowingChannelBinding)bind(component, view, R.layout.dialog_hangs_showing_channel);
  }
}
