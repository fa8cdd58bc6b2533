/*
 * Gives typed access to the single id-bearing view of the dialog_showpointsinfo layout, an
 * ImageView named exitpointspopup. Static factories either inflate that layout or wrap a root that
 * is already inflated. Overloads without a component pass DataBindingUtil's default component on
 * to the full versions. Those versions leave it to DataBindingUtil or ViewDataBinding.bind to
 * build the concrete subclass, which fills the field through this constructor.
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.R;

/**
 * Holds the views of dialog_showpointsinfo that have ids. The layout declares no variables, so the
 * binding only hands out its views; ChannelsViewModel, which shows it in a plain Dialog, sets them up itself.
 */
public abstract class DialogShowpointsinfoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView exitpointspopup;

  /**
   * Only a subclass calls this, with the ImageView it located in the inflated tree. The concrete
   * binding passes zero observed fields.
   */
  protected DialogShowpointsinfoBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView exitpointspopup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exitpointspopup = exitpointspopup;
  }

  @NonNull
  public static DialogShowpointsinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless the app set one through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogShowpointsinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot false, root only provides layout parameters and the returned root view is
    // still unattached.
    return DataBindingUtil.<DialogShowpointsinfoBinding>inflate(inflater, R.layout.dialog_showpointsinfo, root, attachToRoot, component);
  }

  @NonNull
  public static DialogShowpointsinfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogShowpointsinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent at all, which suits a view that is later given to a Dialog as its
    // content.
    return DataBindingUtil.<DialogShowpointsinfoBinding>inflate(inflater, R.layout.dialog_showpointsinfo, null, false, component);
  }

  /**
   * The view must be the root of an inflated dialog_showpointsinfo layout.
   */
  public static DialogShowpointsinfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DialogShowpointsinfoBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The binding class is looked up from the view's layout tag, so the cast holds only for a
    // dialog_showpointsinfo root.
    return (DialogShowpointsinfoBinding)bind(component, view, R.layout.dialog_showpointsinfo);
  }
}
