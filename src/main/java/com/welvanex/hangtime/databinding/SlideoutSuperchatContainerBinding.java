/*
 * Holds eleven views of the superchat slide-out and builds the binding from
 * slideout_superchat_container, by inflating the layout or by wrapping a root already inflated
 * elsewhere. Each overload without a DataBindingComponent forwards with
 * DataBindingUtil.getDefaultComponent(), so one inflate call and one bind call do the actual work.
 * No variable or view model is declared, so nothing in the binding writes to these views; the code
 * holding it sets text, visibility and listeners directly.
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.R;

/**
 * Holds the views of slideout_superchat_container that have ids. The layout declares no variables, so the
 * binding only hands out its views; HangFragment, which includes it, sets them up itself.
 */
public abstract class SlideoutSuperchatContainerBinding extends ViewDataBinding {
  /**
   * The layout root: the implementation passes mapped index 0 here, the same view that getRoot()
   * returns.
   */
  @NonNull
  public final ConstraintLayout hangSuperchatContainer;

  @NonNull
  public final ConstraintLayout hangSuperchatMsgContainer;

  /**
   * The three remote containers and their buttons are separate views, and neither binding class
   * switches between them, so any visibility among them is set by the code using the binding.
   */
  @NonNull
  public final ConstraintLayout remoteFree;

  @NonNull
  public final Button remoteFreeGrabButton;

  @NonNull
  public final ConstraintLayout remoteGrabbedMe;

  @NonNull
  public final Button remoteGrabbedMeDropButton;

  @NonNull
  public final ConstraintLayout remoteGrabbedOther;

  @NonNull
  public final Button remoteGrabbedOtherGrabButton;

  @NonNull
  public final TextView remoteGrabbedOtherMsg;

  /**
   * Has an id but no bound value; like every view here it is only exposed, never written by the
   * binding.
   */
  @NonNull
  public final ImageView superchatDragHandle;

  @NonNull
  public final TextView superchatTextMsg;

  /**
   * Parameters run in alphabetical order of field name, not layout order, so the implementation's
   * argument list jumps between indexes, for example 9 before 8.
   */
  protected SlideoutSuperchatContainerBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout hangSuperchatContainer,
      ConstraintLayout hangSuperchatMsgContainer, ConstraintLayout remoteFree,
      Button remoteFreeGrabButton, ConstraintLayout remoteGrabbedMe,
      Button remoteGrabbedMeDropButton, ConstraintLayout remoteGrabbedOther,
      Button remoteGrabbedOtherGrabButton, TextView remoteGrabbedOtherMsg,
      ImageView superchatDragHandle, TextView superchatTextMsg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hangSuperchatContainer = hangSuperchatContainer;
    this.hangSuperchatMsgContainer = hangSuperchatMsgContainer;
    this.remoteFree = remoteFree;
    this.remoteFreeGrabButton = remoteFreeGrabButton;
    this.remoteGrabbedMe = remoteGrabbedMe;
    this.remoteGrabbedMeDropButton = remoteGrabbedMeDropButton;
    this.remoteGrabbedOther = remoteGrabbedOther;
    this.remoteGrabbedOtherGrabButton = remoteGrabbedOtherGrabButton;
    this.remoteGrabbedOtherMsg = remoteGrabbedOtherMsg;
    this.superchatDragHandle = superchatDragHandle;
    this.superchatTextMsg = superchatTextMsg;
  }

  @NonNull
  public static SlideoutSuperchatContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SlideoutSuperchatContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<SlideoutSuperchatContainerBinding>inflate(inflater, R.layout.slideout_superchat_container, root, attachToRoot, component);
  }

  @NonNull
  public static SlideoutSuperchatContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SlideoutSuperchatContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Equal to the parent-taking overload with a null parent and attachToRoot false; the caller
    // must add the returned root to a parent itself.
    return DataBindingUtil.<SlideoutSuperchatContainerBinding>inflate(inflater, R.layout.slideout_superchat_container, null, false, component);
  }

  /**
   * The view must be the root of an inflated slideout_superchat_container layout.
   */
  public static SlideoutSuperchatContainerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static SlideoutSuperchatContainerBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (SlideoutSuperchatContainerBinding)bind(component, view, R.layout.slideout_superchat_container);
  }
}
