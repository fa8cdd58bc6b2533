/*
 * Binds a ChatViewModel to a chat row made of an avatar image, the message text, a wrapper whose
 * alpha shows delivery errors and a clickable container. setViewModel registers the model as
 * observable slot 0 and sets bit 0x1. After that, property changes come in through onFieldChange,
 * where onChangeViewModel maps each known field id to one dirty bit. executeBindings takes and
 * clears the bits under the lock, reads only the getters whose masks overlap the snapshot, derives
 * alpha and visibility, and then writes the views. Bit 0x1 and invalidateAll's bit 0x20 are in
 * each of the masks 0x21, 0x27, 0x29 and 0x31, so either one refreshes every view.
 */
package com.welvanex.hangtime.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ViewItemChatBindingImpl extends ViewItemChatBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No view is looked up by id, so all four views come from layout tags.
        sViewsWithIds = null;
    }
    /**
     * The wrapper whose alpha drops to 0.5f on a delivery error; it has no field in the base
     * class.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ViewItemChatBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four tagged slots: 0 is the container, 1 the alpha wrapper, 2 the avatar and 3 the
        // message.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ViewItemChatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observable slot that setViewModel fills
        // with the model.
        super(bindingComponent, root, 1
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            );
        this.chatAuthorAvatar.setTag(null);
        this.chatMessage.setTag(null);
        this.chatMessageContainer.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 stands for no model property, but every property mask includes it, so
                // the first bind and any later invalidateAll redo all views.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 33 is also the id that setViewModel reports through notifyPropertyChanged; any other id
        // is refused with false.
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
        // updateRegistration moves slot 0 from the previous model to this one, so changes on an
        // old model stop reaching this binding; a null model only removes the listener.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable, so any other localFieldId reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.welvanex.hangtime.viewmodel.ChatViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.welvanex.hangtime.viewmodel.ChatViewModel ViewModel, int fieldId) {
        // Field id 0 raises bit 0x1, the same bit as setViewModel, so every value is read again.
        // Each other listed id raises one bit; for example, 63 gives 0x8. An unlisted id returns
        // false, so no rebind follows.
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
        else if (fieldId == 74) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags raised while the views are being written land in mDirtyFlags after it is cleared
        // here, and are handled in the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when the model is null: no listeners, null text and drawable, font
        // size 0f, and landscape false, which keeps the container visible.
        float viewModelChatFontSize = 0f;
        java.lang.String viewModelAuthorAvatarUrl = null;
        android.view.View.OnClickListener viewModelOnClickChat = null;
        float viewModelHasDeliveryErrorViewAlpha1ViewAlpha0ViewModelHasDeliveryError = 0f;
        boolean viewModelHasDeliveryError = false;
        com.welvanex.hangtime.viewmodel.ChatViewModel viewModel = mViewModel;
        android.graphics.drawable.Drawable viewModelAvatarBackground = null;
        android.view.View.OnClickListener viewModelOnClickAuthor = null;
        boolean viewModelLandscape = false;
        boolean viewModelIsExpired = false;
        int viewModelIsExpiredVisibility = 0;
        int viewModelLandscapeVisibility = 0;
        android.text.SpannableStringBuilder viewModelMessage = null;

        // 0x3f covers bits 0 to 5. For example, a message change (0x8) passes only mask 0x29, so
        // only getMessage runs and only setText is called later.
        if ((dirtyFlags & 0x3fL) != 0) {
            // Bits 0x1 and 0x20 control the avatar, both listeners and the wrapper alpha: an error
            // gives 0.5f, while no error or a null model gives 1.0f.
            if ((dirtyFlags & 0x21L) != 0) {
                if (viewModel != null) {
                    // read viewModel.authorAvatarUrl
                    viewModelAuthorAvatarUrl = viewModel.getAuthorAvatarUrl();
                    // read viewModel.onClickChat()
                    viewModelOnClickChat = viewModel.onClickChat();
                    // read viewModel.hasDeliveryError
                    viewModelHasDeliveryError = viewModel.hasDeliveryError();
                    // read viewModel.avatarBackground
                    viewModelAvatarBackground = viewModel.getAvatarBackground();
                    // read viewModel.onClickAuthor()
                    viewModelOnClickAuthor = viewModel.onClickAuthor();
                }
                if((dirtyFlags & 0x21L) != 0) {
                    // The branch taken is recorded only on the local copy, 0x200 for an error and
                    // 0x100 otherwise; these bits never reach mDirtyFlags.
                    if(viewModelHasDeliveryError) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }

                // read (viewModel.hasDeliveryError) ? (0.5f) : (1.0f)
                viewModelHasDeliveryErrorViewAlpha1ViewAlpha0ViewModelHasDeliveryError = ((viewModelHasDeliveryError) ? (0.5f) : (1.0f));
            }
            // Landscape is read again for bit 0x2 and also for 0x4, so that an isExpired change is
            // checked against the current orientation. A true result sets local bit 0x800, a false
            // result sets 0x400.
            if ((dirtyFlags & 0x27L) != 0) {
                if (viewModel != null) {
                    // read viewModel.landscape
                    viewModelLandscape = viewModel.isLandscape();
                }
                if((dirtyFlags & 0x27L) != 0) {
                    if(viewModelLandscape) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
            }
            // Reached for bits 0x1, 0x8 or 0x20; a null model leaves the message null.
            if ((dirtyFlags & 0x29L) != 0) {
                if (viewModel != null) {
                    // read viewModel.message
                    viewModelMessage = viewModel.getMessage();
                }
            }
            // Reached for bits 0x1, 0x10 or 0x20; a null model leaves the size at 0f.
            if ((dirtyFlags & 0x31L) != 0) {
                if (viewModel != null) {
                    // read viewModel.chatFontSize
                    viewModelChatFontSize = viewModel.getChatFontSize();
                }
            }
        }
        // the expired state is only read in landscape
        if ((dirtyFlags & 0x800L) != 0) {
                // With a null model isExpired stays false, which gives VISIBLE.
                if (viewModel != null) {
                    // read viewModel.isExpired
                    viewModelIsExpired = viewModel.isExpired();
                }
            if((dirtyFlags & 0x800L) != 0) {
                if(viewModelIsExpired) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            viewModelIsExpiredVisibility = viewModelIsExpired ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        // Example: landscape true with isExpired true gives GONE, and landscape true with
        // isExpired false gives VISIBLE. Landscape false gives VISIBLE without calling isExpired,
        // because 0x800 was not set.
        if ((dirtyFlags & 0x27L) != 0) {
            // read viewModel.landscape ? (viewModel.isExpired ? View.GONE : View.VISIBLE) : View.VISIBLE
            viewModelLandscapeVisibility = viewModelLandscape ? viewModelIsExpiredVisibility : android.view.View.VISIBLE;
        }
        // The avatar first gets the background drawable and then the url is passed to
        // loadChatAvatarImage, so the view holds that drawable until the loader changes it.
        if ((dirtyFlags & 0x21L) != 0) {
            this.chatAuthorAvatar.setOnClickListener(viewModelOnClickAuthor);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.chatAuthorAvatar, viewModelAvatarBackground);
            com.welvanex.hangtime.viewmodel.base.BaseViewModel.loadChatAvatarImage(this.chatAuthorAvatar, viewModelAuthorAvatarUrl);
            this.chatMessageContainer.setOnClickListener(viewModelOnClickChat);
            // View.setAlpha exists only from API 11, so on older builds the wrapper keeps its
            // alpha.
            if(getBuildSdkInt() >= 11) {

                this.mboundView1.setAlpha(viewModelHasDeliveryErrorViewAlpha1ViewAlpha0ViewModelHasDeliveryError);
            }
        }
        if ((dirtyFlags & 0x29L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chatMessage, viewModelMessage);
        }
        // With a null model, ChatViewModel.setTextSize receives 0f here.
        if ((dirtyFlags & 0x31L) != 0) {
            com.welvanex.hangtime.viewmodel.ChatViewModel.setTextSize(this.chatMessage, viewModelChatFontSize);
        }
        if ((dirtyFlags & 0x27L) != 0) {
            // The container is hidden only when landscape and isExpired are both true; the click
            // listener set above stays in place either way.
            this.chatMessageContainer.setVisibility(viewModelLandscapeVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flags 1, 2 (0x2L, 0x4L): viewModel.landscape, viewModel.isExpired
        flag 3 (0x8L): viewModel.message
        flag 4 (0x10L): viewModel.chatFontSize
        flag 5 (0x20L): null
        flags 6, 7 (0x40L, 0x80L): viewModel.isExpired ? View.GONE : View.VISIBLE
        flags 8, 9 (0x100L, 0x200L): viewModel.hasDeliveryError ? 0.5f : 1.0f
        flags 10, 11 (0x400L, 0x800L): viewModel.landscape
    flag mapping end*/
}
