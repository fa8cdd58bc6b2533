/*
 * Gives the hang screen typed access to the views of fragment_hang, whichever folder of that
 * layout was inflated. The inflate overloads pass R.layout.fragment_hang to
 * DataBindingUtil.inflate, and bind wraps an already inflated root. Both return the binding class
 * that matches the layout actually inflated, and that class's constructor fills these fields,
 * passing null for views its layout lacks. In the portrait binding, hangMainContent is null and
 * mainContainer is the root view itself.
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.view.ViewPagerUnswipable;

/**
 * Holds the views of fragment_hang that have ids. The portrait and landscape folders hold
 * different views: fields marked Nullable exist only in one of them. The layout declares no
 * variables; HangFragment finds its views through ButterKnife.
 */
public abstract class FragmentHangBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout hangChatInput;

  @Nullable
  public final FrameLayout hangChatMessages;

  /**
   * A plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View hangDismissArea;

  @NonNull
  public final View hangFragmentContainer;

  @Nullable
  public final FrameLayout hangInteractionContainer;

  /**
   * The portrait binding passes null here, so code that may run in portrait has to check before
   * using it.
   */
  @Nullable
  public final PercentRelativeLayout hangMainContent;

  @Nullable
  public final View hangVideoPlaceholder;

  /**
   * In the portrait layout this is the root of the whole fragment view.
   */
  @Nullable
  public final FrameLayout mainContainer;

  @Nullable
  public final ViewPagerUnswipable selectMediaContainer;

  @Nullable
  public final ImageView videoShadow;

  protected FragmentHangBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FrameLayout hangChatInput, FrameLayout hangChatMessages,
      View hangDismissArea, View hangFragmentContainer, FrameLayout hangInteractionContainer,
      PercentRelativeLayout hangMainContent, View hangVideoPlaceholder, FrameLayout mainContainer,
      ViewPagerUnswipable selectMediaContainer, ImageView videoShadow) {
    // _localFieldCount is 0 in the portrait binding, since the layout observes nothing.
    super(_bindingComponent, _root, _localFieldCount);
    this.hangChatInput = hangChatInput;
    this.hangChatMessages = hangChatMessages;
    this.hangDismissArea = hangDismissArea;
    this.hangFragmentContainer = hangFragmentContainer;
    this.hangInteractionContainer = hangInteractionContainer;
    this.hangMainContent = hangMainContent;
    this.hangVideoPlaceholder = hangVideoPlaceholder;
    this.mainContainer = mainContainer;
    this.selectMediaContainer = selectMediaContainer;
    this.videoShadow = videoShadow;
  }

  @NonNull
  public static FragmentHangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, which stays null unless it was set
    // through setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // attachToRoot true adds the inflated layout to root; with false, root only supplies layout
    // params for the layout's root element.
    return DataBindingUtil.<FragmentHangBinding>inflate(inflater, R.layout.fragment_hang, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHangBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent, so the layout_ attributes on the root element are not turned into
    // layout params.
    return DataBindingUtil.<FragmentHangBinding>inflate(inflater, R.layout.fragment_hang, null, false, component);
  }

  /**
   * The view must be the root of an inflated fragment_hang layout, from any of its folders.
   */
  public static FragmentHangBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentHangBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (FragmentHangBinding)bind(component, view, R.layout.fragment_hang);
  }
}
