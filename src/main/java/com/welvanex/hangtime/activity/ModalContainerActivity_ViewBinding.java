package com.welvanex.hangtime.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvanex.hangtime.R;

public class ModalContainerActivity_ViewBinding implements Unbinder {
  private ModalContainerActivity target;

  private View viewBackButton;

  private View viewCloseButton;

  @UiThread
  public ModalContainerActivity_ViewBinding(ModalContainerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModalContainerActivity_ViewBinding(final ModalContainerActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.modal_container_back_button, "field 'mBackButton' and method 'onBackPressed'");
    target.mBackButton = Utils.castView(view, R.id.modal_container_back_button, "field 'mBackButton'", ImageView.class);
    viewBackButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.modal_container_close_button, "method 'finish'");
    viewCloseButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModalContainerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackButton = null;

    viewBackButton.setOnClickListener(null);
    viewBackButton = null;
    viewCloseButton.setOnClickListener(null);
    viewCloseButton = null;
  }
}
