/*
 * Holds the avatar, message text and container views of the view_item_chat layout together with
 * their ChatViewModel, and offers inflate and bind factories for that layout. Every inflate
 * overload ends in DataBindingUtil.inflate with R.layout.view_item_chat, and the constructor sets
 * the view fields once.
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.viewmodel.ChatViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ViewItemChatBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView chatAuthorAvatar;

  @NonNull
  public final TextView chatMessage;

  @NonNull
  public final LinearLayout chatMessageContainer;

  /**
   * Null until setViewModel runs; the subclass also registers this object so that its property
   * changes trigger rebinds.
   */
  @Bindable
  protected ChatViewModel mViewModel;

  protected ViewItemChatBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CircleImageView chatAuthorAvatar, TextView chatMessage,
      LinearLayout chatMessageContainer) {
    // _localFieldCount reserves the observable slots; the chat subclass passes 1, for the view
    // model.
    super(_bindingComponent, _root, _localFieldCount);
    this.chatAuthorAvatar = chatAuthorAvatar;
    this.chatMessage = chatMessage;
    this.chatMessageContainer = chatMessageContainer;
  }

  public abstract void setViewModel(@Nullable ChatViewModel viewModel);

  @Nullable
  public ChatViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ViewItemChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component from DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewItemChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ViewItemChatBinding>inflate(inflater, R.layout.view_item_chat, root, attachToRoot, component);
  }

  @NonNull
  public static ViewItemChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewItemChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // The result is detached: no parent is given and attachToRoot is false.
    return DataBindingUtil.<ViewItemChatBinding>inflate(inflater, R.layout.view_item_chat, null, false, component);
  }

  public static ViewItemChatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ViewItemChatBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Works only on a view inflated from view_item_chat; the cast relies on the binding being
    // looked up by that layout id.
    return (ViewItemChatBinding)bind(component, view, R.layout.view_item_chat);
  }
}
