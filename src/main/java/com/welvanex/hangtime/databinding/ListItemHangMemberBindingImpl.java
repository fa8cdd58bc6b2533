/*
 * Binds one hang member row to a HangListUserViewModel. It pushes the view model's name, level,
 * user id and several visibility values into the row's views, and sends the remove button's click
 * back to the view model. Each change, whether from setViewModel or from a property notification
 * of the registered view model, only sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the lock and writes only the views whose
 * bits are set. Bit 0x200 means a full rebind and sits in every view's mask, so invalidateAll
 * refreshes every view and also attaches the click listener.
 */
package com.welvanex.hangtime.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvanex.hangtime.R;

public class ListItemHangMemberBindingImpl extends ListItemHangMemberBinding implements com.welvanex.hangtime.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The avatar icon and level badge are found by id into slots 8 and 9 of the bindings
        // array, which is why mapBindings is asked for 10 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.hang_member_avatar_icon, 8);
        sViewsWithIds.put(R.id.hang_member_level_badge, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ListItemHangMemberBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills a 10-slot array: slot 0 is the root
        // ConstraintLayout, slots 8 and 9 are the two id-mapped views, and the rest are the tagged
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ListItemHangMemberBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 tells the base class there is one observable local field, the view model that
        // setViewModel registers as field 0.
        super(bindingComponent, root, 1
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[1]
            , (android.widget.Button) bindings[5]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            );
        // Each tagged view has its lookup tag cleared once it has been found; the avatar icon and
        // level badge are found by id, so they have no tag to clear.
        this.hangMemberLevel.setTag(null);
        this.hangMemberName.setTag(null);
        this.hangMemberOnlineIndicator.setTag(null);
        this.hangMemberRemoveButton.setTag(null);
        this.hangMemberRemoveProgressBar.setTag(null);
        this.hangMemberRemovedLabel.setTag(null);
        this.hangMemberUserid.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root so that a later bind on the same view returns this
        // instance.
        setRootTag(root);
        // listeners
        mCallback1 = new com.welvanex.hangtime.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty so the first executeBindings fills every view, even before a view
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing is enough because 0x200 is in every mask that
                // executeBindings tests.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones starting value, means executeBindings still has
            // work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only the viewModel id is handled; any other id returns false so the caller can tell that
        // the variable does not belong to this layout.
        boolean variableSet = true;
        // viewModel
        if (33 == variableId) {
            setViewModel((com.welvanex.hangtime.fragment.hang.HangSettingsFragment.HangListUserViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welvanex.hangtime.fragment.hang.HangSettingsFragment.HangListUserViewModel ViewModel) {
        // Stops observing the previous view model and observes the new one as local field 0, so
        // its property notifications reach onFieldChange; a null argument only drops the old
        // registration.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is in every property mask, so a new view model rereads all of its
            // properties, not only the ones that changed.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding itself that the viewModel variable changed.
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observed field, so events for any other id are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.welvanex.hangtime.fragment.hang.HangSettingsFragment.HangListUserViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.welvanex.hangtime.fragment.hang.HangSettingsFragment.HangListUserViewModel ViewModel, int fieldId) {
        // any property
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // isOnline
        else if (fieldId == 71) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // level
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // name
        else if (fieldId == 32) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // userId
        else if (fieldId == 65) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // userIdVisibility
        else if (fieldId == 59) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // removeButtonVisibility
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // removeLabelVisibility
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // isUpdating
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // Returning false tells the caller that nothing was marked and no rebind is needed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so changes that arrive while the views
        // are being updated set fresh bits and cause another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null view model every value keeps its default. The texts become null and the
        // three visibility ints stay 0, which is View.VISIBLE. isOnline and isUpdating stay false,
        // so the online indicator and the progress bar become GONE.
        java.lang.String viewModelUserId = null;
        int viewModelUserIdVisibility = 0;
        java.lang.String viewModelLevel = null;
        int viewModelRemoveLabelVisibility = 0;
        int viewModelIsOnlineViewVISIBLEViewGONE = 0;
        int viewModelRemoveButtonVisibility = 0;
        int viewModelIsUpdatingViewVISIBLEViewGONE = 0;
        java.lang.String viewModelName = null;
        com.welvanex.hangtime.fragment.hang.HangSettingsFragment.HangListUserViewModel viewModel = mViewModel;
        boolean viewModelIsOnline = false;
        boolean viewModelIsUpdating = false;

        // 0x3ff covers all ten bits; each read below uses the same mask as the view it feeds, so a
        // property is read only when its view will be written.
        if ((dirtyFlags & 0x3ffL) != 0) {


            if ((dirtyFlags & 0x205L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.level
                        viewModelLevel = viewModel.getLevel();
                    }
            }
            // isOnline becomes a visibility here: true gives VISIBLE and false gives GONE;
            // isUpdating below is handled the same way for the progress bar.
            if ((dirtyFlags & 0x203L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isOnline
                        viewModelIsOnline = viewModel.isOnline();
                    }
                if((dirtyFlags & 0x203L) != 0) {
                    if(viewModelIsOnline) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read viewModel.isOnline ? View.VISIBLE : View.GONE
                    viewModelIsOnlineViewVISIBLEViewGONE = ((viewModelIsOnline) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x241L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.removeButtonVisibility
                        viewModelRemoveButtonVisibility = viewModel.getRemoveButtonVisibility();
                    }
            }
            if ((dirtyFlags & 0x301L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isUpdating
                        viewModelIsUpdating = viewModel.isUpdating();
                    }
                if((dirtyFlags & 0x301L) != 0) {
                    if(viewModelIsUpdating) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }


                    // read viewModel.isUpdating ? View.VISIBLE : View.GONE
                    viewModelIsUpdatingViewVISIBLEViewGONE = ((viewModelIsUpdating) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x211L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.userId
                        viewModelUserId = viewModel.getUserId();
                    }
            }
            if ((dirtyFlags & 0x209L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.name
                        viewModelName = viewModel.getName();
                    }
            }
            if ((dirtyFlags & 0x221L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.userIdVisibility
                        viewModelUserIdVisibility = viewModel.getUserIdVisibility();
                    }
            }
            if ((dirtyFlags & 0x281L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.removeLabelVisibility
                        viewModelRemoveLabelVisibility = viewModel.getRemoveLabelVisibility();
                    }
            }
        }
        // The level text is written when bit 0x4, 0x1 or 0x200 is set; for example, dirtyFlags of
        // 0x40 alone skips it and updates only the remove button's visibility.
        if ((dirtyFlags & 0x205L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hangMemberLevel, viewModelLevel);
        }
        if ((dirtyFlags & 0x209L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hangMemberName, viewModelName);
        }
        if ((dirtyFlags & 0x203L) != 0) {

            this.hangMemberOnlineIndicator.setVisibility(viewModelIsOnlineViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x241L) != 0) {

            this.hangMemberRemoveButton.setVisibility(viewModelRemoveButtonVisibility);
        }
        // The click listener is attached only on a full rebind, which the constructor triggers,
        // not on each property change.
        if ((dirtyFlags & 0x200L) != 0) {

            this.hangMemberRemoveButton.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            this.hangMemberRemoveProgressBar.setVisibility(viewModelIsUpdatingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x281L) != 0) {

            this.hangMemberRemovedLabel.setVisibility(viewModelRemoveLabelVisibility);
        }
        if ((dirtyFlags & 0x211L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hangMemberUserid, viewModelUserId);
        }
        // The user id's text and visibility have separate bits (0x10 and 0x20), so changing only
        // its visibility does not rewrite its text.
        if ((dirtyFlags & 0x221L) != 0) {

            this.hangMemberUserid.setVisibility(viewModelUserIdVisibility);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.welvanex.hangtime.fragment.hang.HangSettingsFragment.HangListUserViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // The view model is read once into a local, so a concurrent setViewModel(null) cannot
        // clear it between the check and the call; a click with no view model does nothing, and
        // sourceId is not consulted.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.onRemoveClicked(callbackArg_0);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
