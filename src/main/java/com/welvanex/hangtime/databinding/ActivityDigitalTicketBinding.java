/*
 * Declares the abstract data binding for the digital ticket screen: it holds the non-null views of
 * that layout and the bound DigitalTicketViewModel, while a concrete subclass performs the actual
 * view updates. Static inflate methods create a new view tree from activity_digital_ticket, and
 * bind methods attach to an existing one; the overloads without a component use DataBindingUtil's
 * default component. Callers pass the view model through setViewModel, after which the subclass
 * schedules a rebind.
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.viewmodel.activity.DigitalTicketViewModel;

public abstract class ActivityDigitalTicketBinding extends ViewDataBinding {
  @NonNull
  public final Button activityMoreInfo;

  @NonNull
  public final FrameLayout activityTicketBg;

  @NonNull
  public final Button activityTicketButton;

  @NonNull
  public final TextView activityTicketDesc;

  @NonNull
  public final TextInputEditText activityTicketEmail;

  @NonNull
  public final TextView activityTicketError;

  @NonNull
  public final ImageView activityTicketExitButton;

  @NonNull
  public final TextView activityTicketTitle;

  @NonNull
  public final TextInputEditText activityTicketToken;

  /**
   * Protected so the implementation subclass can write it in setViewModel; getViewModel only reads
   * it back, and it is null until a view model is set.
   */
  @Bindable
  protected DigitalTicketViewModel mViewModel;

  protected ActivityDigitalTicketBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Button activityMoreInfo, FrameLayout activityTicketBg, Button activityTicketButton,
      TextView activityTicketDesc, TextInputEditText activityTicketEmail,
      TextView activityTicketError, ImageView activityTicketExitButton,
      TextView activityTicketTitle, TextInputEditText activityTicketToken) {
    // The local field count tells the base class how many observable slots the subclass listens
    // to.
    super(_bindingComponent, _root, _localFieldCount);
    this.activityMoreInfo = activityMoreInfo;
    this.activityTicketBg = activityTicketBg;
    this.activityTicketButton = activityTicketButton;
    this.activityTicketDesc = activityTicketDesc;
    this.activityTicketEmail = activityTicketEmail;
    this.activityTicketError = activityTicketError;
    this.activityTicketExitButton = activityTicketExitButton;
    this.activityTicketTitle = activityTicketTitle;
    this.activityTicketToken = activityTicketToken;
  }

  /**
   * Implemented in the subclass, which also registers the model for change callbacks and requests
   * a rebind.
   */
  public abstract void setViewModel(@Nullable DigitalTicketViewModel viewModel);

  @Nullable
  public DigitalTicketViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates under root; when attachToRoot is true the new tree is added to root, as with
   * LayoutInflater.
   */
  @NonNull
  public static ActivityDigitalTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDigitalTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ActivityDigitalTicketBinding)DataBindingUtil.inflate(inflater, R.layout.activity_digital_ticket, root, attachToRoot, component);
  }

  /**
   * Inflates a detached view tree with no parent, so the caller must add the root view itself.
   */
  @NonNull
  public static ActivityDigitalTicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDigitalTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (ActivityDigitalTicketBinding)DataBindingUtil.inflate(inflater, R.layout.activity_digital_ticket, null, false, component);
  }

  /**
   * Binds to a view already inflated from activity_digital_ticket rather than creating a new one.
   */
  public static ActivityDigitalTicketBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityDigitalTicketBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ActivityDigitalTicketBinding)bind(component, view, R.layout.activity_digital_ticket);
  }
}
