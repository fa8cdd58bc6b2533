/*
 * Pushes a ChatViewModel's values into a chat row. setViewModel and property-change callbacks set
 * bits in mDirtyFlags and ask for a rebind; executeBindings later takes and clears those bits,
 * calls only the getters behind set bits and writes the matching views. Bit 0x1 means the view
 * model was replaced or changed as a whole, 0x2 to 0x8 stand for single property changes, and 0x10
 * marks a full invalidation. The masks 0x11, 0x17 and 0x19 each include both 0x1 and 0x10. Every
 * access to mDirtyFlags is synchronized on the binding.
 */
package com.welvanex.hangtime.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ViewItemChatV1BindingImpl extends ViewItemChatV1Binding {

  /**
   * Null tells mapBindings there are no included layouts and no extra views to collect by id.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView1;
  /**
   * Shows the author text in the user color; mboundView4 shows the message status, and mboundView1
   * is the row that is faded on delivery errors.
   */
  @NonNull
  private final android.widget.TextView mboundView3;
  @NonNull
  private final android.widget.TextView mboundView4;
  // dirty flag
  private long mDirtyFlags = -1L;

  public ViewItemChatV1BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Collects 6 views from the layout into an array; the private constructor below picks them out
    // by index.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ViewItemChatV1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Index 2 becomes chatAuthorAvatar, 5 becomes chatMessage and 0 becomes chatMessageContainer,
    // while 1, 3 and 4 are kept privately. The 1 is the single observable slot, local field 0,
    // used for the view model.
    super(bindingComponent, root, 1
        , (de.hdodenhof.circleimageview.CircleImageView) bindings[2]
        , (android.widget.TextView) bindings[5]
        , (android.widget.LinearLayout) bindings[0]
        );
    // Clears the tags that the mapping relied on, now that each view is held in a field.
    this.chatAuthorAvatar.setTag(null);
    this.chatMessage.setTag(null);
    this.chatMessageContainer.setTag(null);
    this.mboundView1 = (android.widget.LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView3 = (android.widget.TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (android.widget.TextView) bindings[4];
    this.mboundView4.setTag(null);
    setRootTag(root);
    // Queues a first full bind, so the row gets default values even if no view model has been set
    // yet.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the flags rather than OR-ing them. 0x10 alone falls inside masks 0x11, 0x17 and
        // 0x19, so every block reruns.
        mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // mDirtyFlags starts at -1, so a binding counts as pending from construction until the
        // first executeBindings clears it.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 33 is the only variable id this binding takes; any other id returns false, so the caller can
    // tell it was not applied.
    if (33 == variableId) {
      setViewModel((com.welvanex.hangtime.viewmodel.ChatViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.welvanex.hangtime.viewmodel.ChatViewModel ViewModel) {
    // Moves the property listener from the old view model to the new one under local field 0, so
    // later property changes reach onFieldChange.
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies observers of this binding that variable 33 changed, then asks for a rebind in which
    // bit 0x1 reruns every block.
    notifyPropertyChanged(33);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only local field 0 exists. A true result makes the base class request a rebind; false
    // ignores the change.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((com.welvanex.hangtime.viewmodel.ChatViewModel) object, fieldId);
    }
    return false;
  }
  /**
   * Field id 0 means the whole view model changed and sets 0x1. Ids 73 and 51 set 0x2 and 0x4,
   * which only the visibility mask 0x17 tests. Id 63 sets 0x8, which only the message mask 0x19
   * tests. Any other id returns false and changes nothing on screen.
   */
  private boolean onChangeViewModel(com.welvanex.hangtime.viewmodel.ChatViewModel viewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 73) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 51) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 63) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and zeroing the flags under the lock means a change that arrives while the views
      // are updated sets fresh bits for another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // With a null view model every getter is skipped: texts and listeners stay null and the color
    // is 0. The false error flag gives alpha 1.0, and the false landscape flag gives View.VISIBLE.
    boolean viewModelIsExpired = false;
    android.view.View.OnClickListener viewModelOnClickAuthor = null;
    com.welvanex.hangtime.viewmodel.ChatViewModel viewModel = mViewModel;
    java.lang.String viewModelAuthorAvatarUrl = null;
    boolean viewModelHasDeliveryError = false;
    java.lang.String viewModelMessageStatus = null;
    android.text.Spannable viewModelAuthor = null;
    android.text.SpannableStringBuilder viewModelMessage = null;
    boolean viewModelIsLandscape = false;
    android.view.View.OnClickListener viewModelOnClickChat = null;
    int viewModelUserColor = 0;
    float mboundView1Alpha = 0f;
    int expiredVisibility = 0;
    int chatMessageContainerVisibility = 0;

    if ((dirtyFlags & 0x1fL) != 0) {


      // Mask 0x11 fires only on a new or wholly changed view model or on full invalidation. No
      // single-property bit refreshes the avatar, author, status, listeners or alpha.
      if ((dirtyFlags & 0x11L) != 0) {
            if (viewModel != null) {
                // read viewModel.authorAvatarUrl
                viewModelAuthorAvatarUrl = viewModel.getAuthorAvatarUrl();
                // read viewModel.onClickChat
                viewModelOnClickChat = viewModel.onClickChat();
                // read viewModel.hasDeliveryError
                viewModelHasDeliveryError = viewModel.hasDeliveryError();
                // read viewModel.author
                viewModelAuthor = viewModel.getAuthor();
                // read viewModel.userColor
                viewModelUserColor = viewModel.getUserColor();
                // read viewModel.onClickAuthor
                viewModelOnClickAuthor = viewModel.onClickAuthor();
                // read viewModel.messageStatus
                viewModelMessageStatus = viewModel.getMessageStatus();
            }
        if((dirtyFlags & 0x11L) != 0) {
            if(viewModelHasDeliveryError) {
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x80L;
            }
        }


            // For example, hasDeliveryError true gives 0.5, so mboundView1 is drawn half
            // transparent; false gives a fully opaque 1.0.
            if (viewModelHasDeliveryError) {
                mboundView1Alpha = 0.5f;
            } else {
                mboundView1Alpha = 1.0f;
            }
      }
      // Mask 0x17 adds bits 0x2 and 0x4, so those two property changes re-read isLandscape and
      // redo the container visibility.
      if ((dirtyFlags & 0x17L) != 0) {
            if (viewModel != null) {
                // read viewModel.isLandscape
                viewModelIsLandscape = viewModel.isLandscape();
            }
        if((dirtyFlags & 0x17L) != 0) {
            if(viewModelIsLandscape) {
                    // Only the landscape case sets 0x400, which is what lets the next block call
                    // isExpired; in portrait it is never called.
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x200L;
            }
        }
      }
      // Mask 0x19 adds 0x8, so a change with field id 63 re-reads and resets only the message
      // text.
      if ((dirtyFlags & 0x19L) != 0) {
            if (viewModel != null) {
                // read viewModel.message
                viewModelMessage = viewModel.getMessage();
            }
      }
    }
    // batch finished

    if ((dirtyFlags & 0x400L) != 0) {

            if (viewModel != null) {
                // read viewModel.isExpired
                viewModelIsExpired = viewModel.isExpired();
            }
        if((dirtyFlags & 0x400L) != 0) {
            if(viewModelIsExpired) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }
        }


            // For example, in landscape isExpired true gives View.GONE and false gives
            // View.VISIBLE.
            expiredVisibility = viewModelIsExpired ? View.GONE : View.VISIBLE;
    }

    if ((dirtyFlags & 0x17L) != 0) {

            // the container is hidden only for expired messages in landscape
            if (viewModelIsLandscape) {
                    chatMessageContainerVisibility = expiredVisibility;
            }
            else {
                    // In portrait expiredVisibility was never computed, so VISIBLE is assigned
                    // directly.
                    chatMessageContainerVisibility = View.VISIBLE;
            }
    }
        // batch finished
        if ((dirtyFlags & 0x11L) != 0) {

            // The listeners, avatar color and image, author text and color, and status all come
            // from values read in the 0x11 block, so they always change together.
            this.chatAuthorAvatar.setOnClickListener(viewModelOnClickAuthor);
            com.welvanex.hangtime.viewmodel.ChatViewModel.loadColor(this.chatAuthorAvatar, viewModelUserColor);
            com.welvanex.hangtime.viewmodel.base.BaseViewModel.loadChatAvatarImage(this.chatAuthorAvatar, viewModelAuthorAvatarUrl);
            this.chatMessageContainer.setOnClickListener(viewModelOnClickChat);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelAuthor);
            this.mboundView3.setTextColor(viewModelUserColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelMessageStatus);
        // View.setAlpha exists from API 11, so older builds skip the fade.
        if (getBuildSdkInt() >= 11) {
            this.mboundView1.setAlpha(mboundView1Alpha);
        }
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {

            // Set in its own block, so a message-only change leaves the other views untouched.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chatMessage, viewModelMessage);
        }
        // batch finished
        if ((dirtyFlags & 0x17L) != 0) {

            this.chatMessageContainer.setVisibility(chatMessageContainerVisibility);
        }
  }


}
