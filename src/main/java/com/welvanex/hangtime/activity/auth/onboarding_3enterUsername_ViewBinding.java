/*
 * Binds the username activity's four views by id to its fields and nulls them again in unbind; no
 * click listeners are attached here. The single-argument constructor searches the window's decor
 * view. unbind may run only once, and a second call throws IllegalStateException.
 */
package com.welvanex.hangtime.activity.auth;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvanex.hangtime.R;

public class onboarding_3enterUsername_ViewBinding implements Unbinder {
  private onboarding_3enterUsername target;

  @UiThread
  public onboarding_3enterUsername_ViewBinding(onboarding_3enterUsername target) {
    // The decor view covers the whole window, so this must run after the activity's content view
    // is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public onboarding_3enterUsername_ViewBinding(onboarding_3enterUsername target, View source) {
    this.target = target;

    target.tv_usernameMessage = Utils.findRequiredViewAsType(source, R.id.tv_usernameMessage, "field 'tv_usernameMessage'", TextView.class);
    target.et_enterUserName = Utils.findRequiredViewAsType(source, R.id.et_enterUserName, "field 'et_enterUserName'", EditText.class);
    target.continuebtn = Utils.findRequiredViewAsType(source, R.id.continuebtn, "field 'continuebtn'", Button.class);
    // The field mLoadingFeedback maps to the id signUp_loadingFeedack; the names differ, so
    // renaming either one breaks the lookup.
    target.mLoadingFeedback = Utils.findRequiredViewAsType(source, R.id.signUp_loadingFeedack, "field 'mLoadingFeedback'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    onboarding_3enterUsername target = this.target;
    // The first unbind nulls target, which makes any repeated call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_usernameMessage = null;
    target.et_enterUserName = null;
    target.continuebtn = null;
    target.mLoadingFeedback = null;
  }
}
