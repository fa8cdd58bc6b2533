/*
 * Declares the typed binding for the view_item_chat_v1 layout. It holds the three views that other
 * code reaches by name and the ChatViewModel that drives them, while a subclass implements
 * setViewModel and the actual view updates. Every static inflate and bind overload ends in
 * DataBindingUtil with R.layout.view_item_chat_v1, passing the default binding component when none
 * is given.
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

public abstract class ViewItemChatV1Binding extends ViewDataBinding {
  @NonNull
  public final CircleImageView chatAuthorAvatar;

  @NonNull
  public final TextView chatMessage;

  @NonNull
  public final LinearLayout chatMessageContainer;

  /**
   * Only setViewModel in the implementation assigns this, and that method also marks the binding
   * dirty; getViewModel just reads it, so it stays null until a view model is set.
   */
  @Bindable
  protected ChatViewModel mViewModel;

  /**
   * Receives views the subclass has already pulled out of the inflated layout; localFieldCount
   * tells the base class how many observable slots it may register listeners for.
   */
  protected ViewItemChatV1Binding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CircleImageView chatAuthorAvatar, TextView chatMessage,
      LinearLayout chatMessageContainer) {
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
  public static ViewItemChatV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewItemChatV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ViewItemChatV1Binding>inflate(inflater, R.layout.view_item_chat_v1, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the returned root is detached and no parent
   * layout params are applied.
   */
  @NonNull
  public static ViewItemChatV1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewItemChatV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ViewItemChatV1Binding>inflate(inflater, R.layout.view_item_chat_v1, null, false, bindingComponent);
  }

  /**
   * Wraps a view already inflated from view_item_chat_v1 instead of inflating a new one; the
   * result is cast to this binding type.
   */
  public static ViewItemChatV1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ViewItemChatV1Binding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (ViewItemChatV1Binding)bind(bindingComponent, view, R.layout.view_item_chat_v1);
  }
}
