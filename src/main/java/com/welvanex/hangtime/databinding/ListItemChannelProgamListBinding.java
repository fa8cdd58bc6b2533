/*
 * Declares the binding for the list_item_channel_progam_list layout. It exposes the channel-name
 * text view and the nested program-list RecyclerView, and holds the bindable program-list view
 * model. Static factories inflate or bind that layout through DataBindingUtil, and setViewModel is
 * left to the concrete subclass.
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.fragment.selectvideo.GuideFragment;

public abstract class ListItemChannelProgamListBinding extends ViewDataBinding {
  @NonNull
  public final TextView channelName;

  @NonNull
  public final RecyclerView programlistContainer;

  /**
   * Returned by getViewModel; setViewModel in the subclass assigns it and also schedules a rebind.
   */
  @Bindable
  protected GuideFragment.ProgramListViewModel mViewModel;

  /**
   * The local field count tells ViewDataBinding how many observer slots to reserve. The two views
   * are those the subclass located in the inflated layout.
   */
  protected ListItemChannelProgamListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView channelName, RecyclerView programlistContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.channelName = channelName;
    this.programlistContainer = programlistContainer;
  }

  public abstract void setViewModel(@Nullable GuideFragment.ProgramListViewModel viewModel);

  @Nullable
  public GuideFragment.ProgramListViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default DataBindingComponent. With attachToRoot true the new views are added to root;
   * otherwise root only supplies layout parameters.
   */
  @NonNull
  public static ListItemChannelProgamListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemChannelProgamListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ListItemChannelProgamListBinding>inflate(inflater, R.layout.list_item_channel_progam_list, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * to a hierarchy itself.
   */
  @NonNull
  public static ListItemChannelProgamListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemChannelProgamListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ListItemChannelProgamListBinding>inflate(inflater, R.layout.list_item_channel_progam_list, null, false, component);
  }

  public static ListItemChannelProgamListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one. The library
   * picks the binding by layout id, and the result is cast to this type.
   */
  public static ListItemChannelProgamListBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ListItemChannelProgamListBinding)bind(component, view, R.layout.list_item_channel_progam_list);
  }
}
