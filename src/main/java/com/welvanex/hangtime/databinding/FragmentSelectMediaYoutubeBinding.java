/*
 * Exposes the media picker's views as typed public fields: two tab rows with their labels and an
 * icon, a search box, a playlist list, a progress bar, an error text and the top ConstraintLayout.
 * Instances come from the static inflate overloads, which pass
 * R.layout.fragment_select_media_youtube to DataBindingUtil, or from bind for a view that is
 * already inflated. The concrete subclass fills every field once through the protected
 * constructor. Overloads without a component use DataBindingUtil.getDefaultComponent().
 */
package com.welvanex.hangtime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welvanex.hangtime.R;

/**
 * Holds the views of R.layout.fragment_select_media_youtube as typed fields. The layout has no
 * variables, so there is nothing to bind.
 */
public abstract class FragmentSelectMediaYoutubeBinding extends ViewDataBinding {
  @NonNull
  public final TextView errorMessage;

  /**
   * Unlike the other fields, this is the layout's root view rather than a child found by id.
   */
  @NonNull
  public final ConstraintLayout fragmentContainer;

  @NonNull
  public final ImageView imgSearch;

  @NonNull
  public final RecyclerView playlistRecyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout tabSearch;

  @NonNull
  public final LinearLayout tabTrending;

  @NonNull
  public final TextView txtSearch;

  @NonNull
  public final TextView txtTrending;

  /**
   * This is the AppCompat SearchView, not android.widget.SearchView, so code that casts or
   * configures it must use the androidx type.
   */
  @NonNull
  public final SearchView viewSearch;

  /**
   * The parameters follow the alphabetical order of the field names, and the subclass must cast
   * its array slots in that same order.
   */
  protected FragmentSelectMediaYoutubeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView errorMessage, ConstraintLayout fragmentContainer, ImageView imgSearch,
      RecyclerView playlistRecyclerView, ProgressBar progressBar, LinearLayout tabSearch,
      LinearLayout tabTrending, TextView txtSearch, TextView txtTrending, SearchView viewSearch) {
    // _localFieldCount tells ViewDataBinding how many observable slots to reserve; the subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.errorMessage = errorMessage;
    this.fragmentContainer = fragmentContainer;
    this.imgSearch = imgSearch;
    this.playlistRecyclerView = playlistRecyclerView;
    this.progressBar = progressBar;
    this.tabSearch = tabSearch;
    this.tabTrending = tabTrending;
    this.txtSearch = txtSearch;
    this.txtTrending = txtTrending;
    this.viewSearch = viewSearch;
  }

  @NonNull
  public static FragmentSelectMediaYoutubeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSelectMediaYoutubeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // attachToRoot decides whether the inflated tree is added to root; a root that is given but
    // not attached still supplies layout params.
    return DataBindingUtil.<FragmentSelectMediaYoutubeBinding>inflate(inflater, R.layout.fragment_select_media_youtube, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSelectMediaYoutubeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSelectMediaYoutubeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With no parent, the root gets no layout params until a caller adds it to a container.
    return DataBindingUtil.<FragmentSelectMediaYoutubeBinding>inflate(inflater, R.layout.fragment_select_media_youtube, null, false, component);
  }

  public static FragmentSelectMediaYoutubeBinding bind(@NonNull View view) {
    // Delegates with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentSelectMediaYoutubeBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The cast is needed because the library's bind is typed as ViewDataBinding.
    return (FragmentSelectMediaYoutubeBinding)bind(component, view, R.layout.fragment_select_media_youtube);
  }
}
