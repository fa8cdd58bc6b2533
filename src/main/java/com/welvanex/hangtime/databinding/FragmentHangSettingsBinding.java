/*
 * Typed handle on ten views of fragment_hang_settings. They are name and description editors, an
 * edit-name icon, two lists, a delete button, a content container, a constraint Group, and the
 * error message and progress bar. A subclass constructor stores each one once in a final field.
 * The inflate overloads and bind resolve the layout by id through DataBindingUtil and fall back to
 * its default component when none is given.
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welvanex.hangtime.R;

/**
 * Holds the views of fragment_hang_settings that have ids. The layout declares no variables, so the
 * binding only hands out its views; HangSettingsFragment sets them up itself.
 */
public abstract class FragmentHangSettingsBinding extends ViewDataBinding {
  @NonNull
  public final Button hangDeleteButton;

  @NonNull
  public final EditText hangDesc;

  @NonNull
  public final ImageView hangEditNameButton;

  /**
   * Member list; hangRoomStyleContainer is a separate list in the same layout.
   */
  @NonNull
  public final RecyclerView hangMemberFriendContainer;

  @NonNull
  public final EditText hangName;

  @NonNull
  public final RecyclerView hangRoomStyleContainer;

  @NonNull
  public final TextView hangSettingErrorMessage;

  @NonNull
  public final ProgressBar hangSettingProgressBar;

  /**
   * Container for the settings content; it sits at slot 1, the first view under the root.
   */
  @NonNull
  public final LinearLayout hangSettingsContent;

  /**
   * A ConstraintLayout Group, so a visibility set on it is applied to every view it references in
   * the layout.
   */
  @NonNull
  public final Group nonErrorGroup;

  /**
   * Views arrive sorted by field name (hangDeleteButton first, nonErrorGroup last), not in layout
   * order, so the subclass must match each argument to the right slot.
   */
  protected FragmentHangSettingsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button hangDeleteButton, EditText hangDesc,
      ImageView hangEditNameButton, RecyclerView hangMemberFriendContainer, EditText hangName,
      RecyclerView hangRoomStyleContainer, TextView hangSettingErrorMessage,
      ProgressBar hangSettingProgressBar, LinearLayout hangSettingsContent, Group nonErrorGroup) {
    // _localFieldCount tells the base how many observable fields to track; the Impl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.hangDeleteButton = hangDeleteButton;
    this.hangDesc = hangDesc;
    this.hangEditNameButton = hangEditNameButton;
    this.hangMemberFriendContainer = hangMemberFriendContainer;
    this.hangName = hangName;
    this.hangRoomStyleContainer = hangRoomStyleContainer;
    this.hangSettingErrorMessage = hangSettingErrorMessage;
    this.hangSettingProgressBar = hangSettingProgressBar;
    this.hangSettingsContent = hangSettingsContent;
    this.nonErrorGroup = nonErrorGroup;
  }

  @NonNull
  public static FragmentHangSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHangSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // attachToRoot decides whether the inflated view is added to root or only takes layout params
    // from it.
    return DataBindingUtil.<FragmentHangSettingsBinding>inflate(inflater, R.layout.fragment_hang_settings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHangSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHangSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent is given, so the root's layout_ attributes are not applied as layout params at
    // this point.
    return DataBindingUtil.<FragmentHangSettingsBinding>inflate(inflater, R.layout.fragment_hang_settings, null, false, component);
  }

  /**
   * The view must be the root of an inflated fragment_hang_settings layout.
   */
  public static FragmentHangSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentHangSettingsBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // bind resolves the binding registered for this layout id, and the result is cast to this
    // type.
    return (FragmentHangSettingsBinding)bind(component, view, R.layout.fragment_hang_settings);
  }
}
