/*
 * Connects ChatInputFragment's fields to views found by id in its inflated layout and routes
 * clicks on the text field, send button and emote toggle to onChatInputViewClicked, onSendClick
 * and toggleEmoteListVisibility. The constructor does all lookups and listener setup at once, and
 * unbind clears every field and listener and may run only once.
 */
package com.welvanex.hangtime.fragment.hang;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvanex.hangtime.R;

public class ChatInputFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, and null afterwards to mark the binding as cleared.
   */
  private ChatInputFragment target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View view2131427527;

  private View view2131427532;

  private View view2131427529;

  @UiThread
  public ChatInputFragment_ViewBinding(final ChatInputFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is not found in source; the quoted text names the
    // field in that error.
    target.mEmotesRecyclerView = Utils.findRequiredViewAsType(source, R.id.chat_emotesRecyclerView, "field 'mEmotesRecyclerView'", RecyclerView.class);
    target.mEmotesLayout = Utils.findRequiredView(source, R.id.chat_emotesLayout, "field 'mEmotesLayout'");
    target.mBottomContainer = Utils.findRequiredViewAsType(source, R.id.chat_bottom_layout, "field 'mBottomContainer'", ViewGroup.class);
    // The edit text is looked up once and then cast to EditText, because it serves both a field
    // and a click handler.
    view2131427527 = Utils.findRequiredView(source, R.id.chat_input_edit_text, "field 'mChatInputEditText' and method 'onChatInputViewClicked'");
    target.mChatInputEditText = Utils.castView(view2131427527, R.id.chat_input_edit_text, "field 'mChatInputEditText'", EditText.class);
    //noinspection ConstantConditions
    view2131427527.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChatInputViewClicked();
      }
    });
    view2131427532 = Utils.findRequiredView(source, R.id.chat_input_send_button, "field 'mChatInputButton' and method 'onSendClick'");
    target.mChatInputButton = view2131427532;
    //noinspection ConstantConditions
    view2131427532.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The debouncing listener filters clicks that arrive in quick succession, limiting
        // duplicate sends from one double tap.
        target.onSendClick();
      }
    });
    target.mChatInputFakeButton = Utils.findRequiredView(source, R.id.chat_input_send_button_faded, "field 'mChatInputFakeButton'");
    view2131427529 = Utils.findRequiredView(source, R.id.chat_input_emoji_layout, "field 'mEmoteButtonLayout' and method 'toggleEmoteListVisibility'");
    target.mEmoteButtonLayout = Utils.castView(view2131427529, R.id.chat_input_emoji_layout, "field 'mEmoteButtonLayout'", ViewGroup.class);
    //noinspection ConstantConditions
    view2131427529.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleEmoteListVisibility();
      }
    });
    target.mEmoteClosedButton = Utils.findRequiredViewAsType(source, R.id.chat_input_emoji_closed, "field 'mEmoteClosedButton'", ImageView.class);
    target.mEmoteOpenedButton = Utils.findRequiredViewAsType(source, R.id.chat_input_emoji_open, "field 'mEmoteOpenedButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatInputFragment target = this.target;
    // A second unbind fails instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmotesRecyclerView = null;
    target.mEmotesLayout = null;
    target.mBottomContainer = null;
    target.mChatInputEditText = null;
    target.mChatInputButton = null;
    target.mChatInputFakeButton = null;
    target.mEmoteButtonLayout = null;
    target.mEmoteClosedButton = null;
    target.mEmoteOpenedButton = null;

    // Removing the listeners stops the views from calling into the fragment after unbinding.
    view2131427527.setOnClickListener(null);
    view2131427527 = null;
    view2131427532.setOnClickListener(null);
    view2131427532 = null;
    view2131427529.setOnClickListener(null);
    view2131427529 = null;
  }
}
