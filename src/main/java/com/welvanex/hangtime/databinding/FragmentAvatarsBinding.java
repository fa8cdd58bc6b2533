/*
 * Gives typed access to the four id-bearing views of fragment_avatars: an error-message TextView,
 * the avatars RecyclerView, and two ImageViews named friendsInviteImgAvatars and rallytime. Static
 * factories either inflate the layout or wrap an inflated root. Overloads without a component pass
 * DataBindingUtil's default component on to the full versions. Those versions let DataBindingUtil
 * or ViewDataBinding.bind create the concrete subclass, which supplies the four views through this
 * constructor.
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welvanex.hangtime.R;

/**
 * Holds the views of fragment_avatars that have ids. The layout declares no variables, so the
 * binding only hands out its views; AvatarsFragment sets them up itself.
 */
public abstract class FragmentAvatarsBinding extends ViewDataBinding {
  @NonNull
  public final TextView avatarsErrorMessage;

  @NonNull
  public final RecyclerView avatarsRecyclerView;

  @NonNull
  public final ImageView friendsInviteImgAvatars;

  @NonNull
  public final ImageView rallytime;

  /**
   * Only a subclass calls this. The four views must come from the same inflated tree as _root,
   * because the fields are assigned once and never rebound.
   */
  protected FragmentAvatarsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView avatarsErrorMessage, RecyclerView avatarsRecyclerView,
      ImageView friendsInviteImgAvatars, ImageView rallytime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarsErrorMessage = avatarsErrorMessage;
    this.avatarsRecyclerView = avatarsRecyclerView;
    this.friendsInviteImgAvatars = friendsInviteImgAvatars;
    this.rallytime = rallytime;
  }

  @NonNull
  public static FragmentAvatarsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless the app installed one through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAvatarsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot false, root only supplies layout parameters. A fragment returns the
    // unattached root and lets its container add the view.
    return DataBindingUtil.<FragmentAvatarsBinding>inflate(inflater, R.layout.fragment_avatars, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAvatarsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the overload below with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAvatarsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates without any parent, so the root view has no container-derived layout parameters.
    return DataBindingUtil.<FragmentAvatarsBinding>inflate(inflater, R.layout.fragment_avatars, null, false, component);
  }

  /**
   * The view must be the root of an inflated fragment_avatars layout.
   */
  public static FragmentAvatarsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentAvatarsBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The concrete class is chosen from the view's layout tag, so the cast holds only for a root
    // inflated from fragment_avatars.
    return (FragmentAvatarsBinding)bind(component, view, R.layout.fragment_avatars);
  }
}
