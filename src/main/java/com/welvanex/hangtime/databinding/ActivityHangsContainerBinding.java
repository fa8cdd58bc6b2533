/*
 * Gives typed access to the views of the hangs container screen layout and holds the slot for its
 * bindable view model, with one final field per identified view. Instances come only from the
 * static inflate and bind factories, which pass the layout resource to DataBindingUtil or
 * ViewDataBinding and cast the result back to this type. A concrete subclass fills every field
 * through the protected constructor and supplies setViewModel. Fields marked Nullable may be null
 * and need a check before use, while the NonNull ones can be used directly.
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.view.EmoteCanvasView;
import com.welvanex.hangtime.view.ViewPagerUnswipable;
import com.welvanex.hangtime.viewmodel.HangsContainerViewModel;

/**
 * Kept abstract: setViewModel has no body here, and callers reach the layout only through this
 * type's fields and factories.
 */
public abstract class ActivityHangsContainerBinding extends ViewDataBinding {
  /**
   * Written by the subclass's setViewModel; the Bindable annotation exposes it to the data binding
   * runtime as an observable property, and getViewModel returns it as is, null until a model is
   * set.
   */
  @Bindable
  protected HangsContainerViewModel mViewModel;

  /**
   * This and every other Nullable view field may hold null, so code touching it has to check
   * first.
   */
  @Nullable
  public final BottomNavigationView bottomNavView;

  @Nullable
  public final ConstraintLayout bottomNavViewBar;

  @Nullable
  public final DrawerLayout drawerContainer;

  @Nullable
  public final ImageView fabChat;

  @Nullable
  public final ImageView fabChatDisable;

  @Nullable
  public final ImageView fabLeft;

  @Nullable
  public final ImageView fabLeftDisable;

  @NonNull
  public final FrameLayout frameForHangfragment;

  @NonNull
  public final EmoteCanvasView hangEmotesView;

  @NonNull
  public final PercentRelativeLayout hangLoadingPlaceholderView;

  @Nullable
  public final ConstraintLayout hangMemberContainer;

  @Nullable
  public final TextView hangMemberCount;

  @Nullable
  public final TextView hangName;

  @NonNull
  public final TextView hangNotifChip;

  @Nullable
  public final RelativeLayout hangPlaylist;

  @Nullable
  public final View hangProgressbarPadding1;

  @Nullable
  public final LinearLayout hangRefresh;

  @NonNull
  public final FrameLayout hangVideo;

  @Nullable
  public final LinearLayout hangVideoLiveIndicatorHca;

  @NonNull
  public final RelativeLayout hangVideoSlate;

  @NonNull
  public final ImageView hangVideoSlateImage;

  @Nullable
  public final ConstraintLayout hangVideoToolbar;

  @NonNull
  public final View hangsContainerLayout;

  @Nullable
  public final ImageView homeBackground;

  @Nullable
  public final ConstraintLayout homeContainer;

  @Nullable
  public final Toolbar homeToolbar;

  @Nullable
  public final ImageView logoHorizontalColor;

  @Nullable
  public final ImageView personImg;

  @Nullable
  public final ViewPagerUnswipable selectionScreenViewPager;

  @Nullable
  public final ConstraintLayout slideinAvatarView;

  @Nullable
  public final ImageView slideinMenuButton;

  @Nullable
  public final NavigationView slideinNavView;

  @Nullable
  public final View spaceBottomNavViewFabChat;

  @Nullable
  public final View spaceBottomNavViewFabLeft;

  @Nullable
  public final ConstraintLayout titleContainer;

  /**
   * Receives the already located views in the same order as the fields and keeps each one
   * unchanged; _localFieldCount goes to ViewDataBinding as the number of observed local fields.
   */
  protected ActivityHangsContainerBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, BottomNavigationView bottomNavView, ConstraintLayout bottomNavViewBar,
      DrawerLayout drawerContainer, ImageView fabChat, ImageView fabChatDisable, ImageView fabLeft,
      ImageView fabLeftDisable, FrameLayout frameForHangfragment, EmoteCanvasView hangEmotesView,
      PercentRelativeLayout hangLoadingPlaceholderView, ConstraintLayout hangMemberContainer,
      TextView hangMemberCount, TextView hangName, TextView hangNotifChip, RelativeLayout hangPlaylist,
      View hangProgressbarPadding1, LinearLayout hangRefresh, FrameLayout hangVideo,
      LinearLayout hangVideoLiveIndicatorHca, RelativeLayout hangVideoSlate,
      ImageView hangVideoSlateImage, ConstraintLayout hangVideoToolbar, View hangsContainerLayout,
      ImageView homeBackground, ConstraintLayout homeContainer, Toolbar homeToolbar,
      ImageView logoHorizontalColor, ImageView personImg, ViewPagerUnswipable selectionScreenViewPager,
      ConstraintLayout slideinAvatarView, ImageView slideinMenuButton, NavigationView slideinNavView,
      View spaceBottomNavViewFabChat, View spaceBottomNavViewFabLeft, ConstraintLayout titleContainer) {
    // ViewDataBinding gets the root view and the observed-field count before the view fields are
    // copied in one to one.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomNavView = bottomNavView;
    this.bottomNavViewBar = bottomNavViewBar;
    this.drawerContainer = drawerContainer;
    this.fabChat = fabChat;
    this.fabChatDisable = fabChatDisable;
    this.fabLeft = fabLeft;
    this.fabLeftDisable = fabLeftDisable;
    this.frameForHangfragment = frameForHangfragment;
    this.hangEmotesView = hangEmotesView;
    this.hangLoadingPlaceholderView = hangLoadingPlaceholderView;
    this.hangMemberContainer = hangMemberContainer;
    this.hangMemberCount = hangMemberCount;
    this.hangName = hangName;
    this.hangNotifChip = hangNotifChip;
    this.hangPlaylist = hangPlaylist;
    this.hangProgressbarPadding1 = hangProgressbarPadding1;
    this.hangRefresh = hangRefresh;
    this.hangVideo = hangVideo;
    this.hangVideoLiveIndicatorHca = hangVideoLiveIndicatorHca;
    this.hangVideoSlate = hangVideoSlate;
    this.hangVideoSlateImage = hangVideoSlateImage;
    this.hangVideoToolbar = hangVideoToolbar;
    this.hangsContainerLayout = hangsContainerLayout;
    this.homeBackground = homeBackground;
    this.homeContainer = homeContainer;
    this.homeToolbar = homeToolbar;
    this.logoHorizontalColor = logoHorizontalColor;
    this.personImg = personImg;
    this.selectionScreenViewPager = selectionScreenViewPager;
    this.slideinAvatarView = slideinAvatarView;
    this.slideinMenuButton = slideinMenuButton;
    this.slideinNavView = slideinNavView;
    this.spaceBottomNavViewFabChat = spaceBottomNavViewFabChat;
    this.spaceBottomNavViewFabLeft = spaceBottomNavViewFabLeft;
    this.titleContainer = titleContainer;
  }

  /**
   * In the shown subclass this stores the model, registers it for change tracking and schedules a
   * rebind; null is accepted.
   */
  public abstract void setViewModel(@Nullable HangsContainerViewModel viewModel);

  @Nullable
  public HangsContainerViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the app-wide default DataBindingComponent; root and attachToRoot follow LayoutInflater,
   * so with attachToRoot true the inflated tree is added to root.
   */
  @NonNull
  public static ActivityHangsContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityHangsContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // DataBindingUtil returns the binding class it has for this layout resource; the cast holds
    // because that class extends this one.
    return ((ActivityHangsContainerBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_hangs_container, root, attachToRoot, component));
  }

  @NonNull
  public static ActivityHangsContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * itself, and layout params that depend on a parent are not applied.
   */
  @NonNull
  public static ActivityHangsContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return ((ActivityHangsContainerBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_hangs_container, null, false, component));
  }

  /**
   * Wraps a view tree that is already inflated from this layout instead of inflating a new one,
   * using the default component.
   */
  public static ActivityHangsContainerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityHangsContainerBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Delegates to ViewDataBinding.bind with this layout's id and casts the binding it returns.
    return (ActivityHangsContainerBinding)bind(component, view, R.layout.activity_hangs_container);
  }
}
