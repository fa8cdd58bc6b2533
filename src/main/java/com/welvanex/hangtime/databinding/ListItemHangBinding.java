/*
 * Creates and holds the thirteen views of the list_item_hang layout together with a slot for a
 * HangManagementPageFragment.HangViewModel. The inflate overloads build a new view tree through
 * DataBindingUtil. The bind overloads wrap a view already inflated from the same layout. Overloads
 * without a component use DataBindingUtil's default one. The subclass assigns every view field
 * once in its constructor and implements setViewModel, which stores the model in mViewModel.
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.fragment.hang.HangManagementPageFragment;

public abstract class ListItemHangBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout hangIconSetup;

  @NonNull
  public final RelativeLayout hangIconUninvite;

  @NonNull
  public final ImageView hangImage;

  @NonNull
  public final RelativeLayout hangInfo;

  @NonNull
  public final RelativeLayout hangMemberLayout;

  @NonNull
  public final TextView hangMembers;

  @NonNull
  public final ImageView hangOccupancyImage;

  @NonNull
  public final TextView hangProgramDetails;

  /**
   * A Barrier positions sibling views from the edges of the views it references and draws nothing
   * itself.
   */
  @NonNull
  public final Barrier hangProgramEndBarrier;

  @NonNull
  public final ConstraintLayout hangTileContainer;

  @NonNull
  public final TextView hangTitle;

  @NonNull
  public final ImageView programBottomBarBackground;

  @NonNull
  public final ConstraintLayout programInfoContainer;

  /**
   * Holds null until setViewModel is called. getViewModel returns it as stored.
   */
  @Bindable
  protected HangManagementPageFragment.HangViewModel mViewModel;

  /**
   * The subclass passes the views in exactly this order. A swap between views of the same type
   * would compile but leave fields pointing at the wrong views.
   */
  protected ListItemHangBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout hangIconSetup, RelativeLayout hangIconUninvite, ImageView hangImage,
      RelativeLayout hangInfo, RelativeLayout hangMemberLayout, TextView hangMembers,
      ImageView hangOccupancyImage, TextView hangProgramDetails, Barrier hangProgramEndBarrier,
      ConstraintLayout hangTileContainer, TextView hangTitle, ImageView programBottomBarBackground,
      ConstraintLayout programInfoContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hangIconSetup = hangIconSetup;
    this.hangIconUninvite = hangIconUninvite;
    this.hangImage = hangImage;
    this.hangInfo = hangInfo;
    this.hangMemberLayout = hangMemberLayout;
    this.hangMembers = hangMembers;
    this.hangOccupancyImage = hangOccupancyImage;
    this.hangProgramDetails = hangProgramDetails;
    this.hangProgramEndBarrier = hangProgramEndBarrier;
    this.hangTileContainer = hangTileContainer;
    this.hangTitle = hangTitle;
    this.programBottomBarBackground = programBottomBarBackground;
    this.programInfoContainer = programInfoContainer;
  }

  /**
   * The implementation must store the model, observe its property changes and schedule a rebind.
   * This class only reads the stored value.
   */
  public abstract void setViewModel(@Nullable HangManagementPageFragment.HangViewModel viewModel);

  @Nullable
  public HangManagementPageFragment.HangViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ListItemHangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemHangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The cast holds only if DataBindingUtil resolves list_item_hang to a subclass of this type;
    // otherwise it throws ClassCastException.
    return (ListItemHangBinding) DataBindingUtil.inflate(inflater, R.layout.list_item_hang, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemHangBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemHangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent, so the caller must attach the returned root view and no parent
    // layout params are applied.
    return (ListItemHangBinding) DataBindingUtil.inflate(inflater, R.layout.list_item_hang, null, false, component);
  }

  public static ListItemHangBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ListItemHangBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The layout id tells the superclass which binding to build around a view that already exists.
    return (ListItemHangBinding)bind(component, view, R.layout.list_item_hang);
  }
}
