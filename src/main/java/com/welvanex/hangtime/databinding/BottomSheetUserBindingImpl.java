/*
 * Keeps the user bottom sheet in step with a UserViewModel by filling the avatar, name, activity
 * line and call-to-action button, and by switching between the loading spinner and the content.
 * setViewModel registers the model as observed field 0 and raises a dirty bit; later whole-object
 * change notifications from the model reach onFieldChange, which raises the same bit. Each raised
 * bit leads through requestRebind to executeBindings, which reads every getter once and writes
 * every view in one block. The constructor starts with invalidateAll, so a first pass runs even if
 * no model is ever set.
 */
package com.welvanex.hangtime.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binds a UserViewModel to the user bottom sheet. Dirty bits: 0x1 the view model was set or
 * changed, 0x2 a full rebind. While the user loads, the content is hidden and the spinner shows.
 */
public class BottomSheetUserBindingImpl extends BottomSheetUserBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no view is looked up by id alone; all seven slots come from the layout's
     * binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.Button mboundView5;
    @NonNull
    private final android.widget.ProgressBar mboundView6;

    public BottomSheetUserBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: 0 is the root, 1 the content layout, 2 the avatar, and 3 to 6 the name,
        // activity, button and spinner views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private BottomSheetUserBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observed fields; its only slot, 0, is taken by the view model.
        super(bindingComponent, root, 1
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            );
        // Each bound view's lookup tag is cleared now that it has been found.
        this.bottomSheetUserAvatar.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.Button) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.ProgressBar) bindings[6];
        this.mboundView6.setTag(null);
        this.userBottomSheetContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone still passes the 0x3 test in executeBindings, so invalidateAll
                // refreshes every view.
                mDirtyFlags = 0x2L;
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
        // Only id 33 is applied; other ids return false.
        if (33 == variableId) {
            setViewModel((com.welvanex.hangtime.viewmodel.fragment.UserViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welvanex.hangtime.viewmodel.fragment.UserViewModel ViewModel) {
        // Replaces whatever was registered in slot 0, so the old model's changes stop reaching
        // this binding; passing null only unregisters.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells anyone observing this binding that its viewModel variable changed.
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registration; a change reported for any other slot is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.welvanex.hangtime.viewmodel.fragment.UserViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.welvanex.hangtime.viewmodel.fragment.UserViewModel ViewModel, int fieldId) {
        // Only fieldId 0, the id a whole-object notifyChange reports, marks the binding dirty. A
        // notifyPropertyChanged for a single property returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Zeroing the flags before reading the model means a change made during this pass sets a
        // bit again and schedules another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelAvatar = null;
        java.lang.String viewModelName = null;
        java.lang.String viewModelActivity = null;
        java.lang.String viewModelCtaText = null;
        boolean viewModelIsCtaEnabled = false;
        boolean viewModelHasCta = false;
        boolean viewModelIsLoadingUser = false;
        android.view.View.OnClickListener viewModelOnCtaClick = null;
        int viewModelIsLoadingUserViewINVISIBLEViewVISIBLE = 0;
        int viewModelIsLoadingUserViewVISIBLEViewGONE = 0;
        int viewModelHasCtaViewVISIBLEViewGONE = 0;
        com.welvanex.hangtime.viewmodel.fragment.UserViewModel viewModel = mViewModel;

        // Either bit triggers the same full read; nothing here depends on which one was set.
        if ((dirtyFlags & 0x3L) != 0) {


                // With a null view model the flags stay false: the content shows, empty, with no
                // spinner and no call-to-action button.
                if (viewModel != null) {
                    // read viewModel.getAvatar()
                    viewModelAvatar = viewModel.getAvatar();
                    // read viewModel.getName()
                    viewModelName = viewModel.getName();
                    // read viewModel.getActivity()
                    viewModelActivity = viewModel.getActivity();
                    // read viewModel.getCtaText()
                    viewModelCtaText = viewModel.getCtaText();
                    // read viewModel.isCtaEnabled()
                    viewModelIsCtaEnabled = viewModel.isCtaEnabled();
                    // read viewModel.hasCta()
                    viewModelHasCta = viewModel.hasCta();
                    // read viewModel.isLoadingUser()
                    viewModelIsLoadingUser = viewModel.isLoadingUser();
                    // read viewModel.onCtaClick()
                    viewModelOnCtaClick = viewModel.onCtaClick();
                }


                // read viewModel.isLoadingUser() ? View.INVISIBLE : View.VISIBLE
                viewModelIsLoadingUserViewINVISIBLEViewVISIBLE = ((viewModelIsLoadingUser) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
                // read viewModel.isLoadingUser() ? View.VISIBLE : View.GONE
                viewModelIsLoadingUserViewVISIBLEViewGONE = ((viewModelIsLoadingUser) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read viewModel.hasCta() ? View.VISIBLE : View.GONE
                viewModelHasCtaViewVISIBLEViewGONE = ((viewModelHasCta) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // An empty URL leaves the image as it is, so the tinted placeholder set by
            // onUserLoaded stays.
            com.welvanex.hangtime.viewmodel.base.BaseViewModel.loadAvatarImage(this.bottomSheetUserAvatar, viewModelAvatar);
            // mboundView3 shows the name and mboundView4 the activity line; the adapter skips
            // setText when the text has not changed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelActivity);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, viewModelCtaText);
            // The button's text, enabled state, listener and visibility all come from the model; a
            // null onCtaClick leaves the button with no listener.
            this.mboundView5.setEnabled(viewModelIsCtaEnabled);
            this.mboundView5.setOnClickListener(viewModelOnCtaClick);
            // For example, hasCta false gives GONE, so the button takes no space; a null model
            // also gives GONE.
            this.mboundView5.setVisibility(viewModelHasCtaViewVISIBLEViewGONE);
            // With isLoadingUser true, the spinner is VISIBLE and the content INVISIBLE, which
            // keeps the content's space in the layout. With false, the spinner is GONE and the
            // content VISIBLE.
            this.mboundView6.setVisibility(viewModelIsLoadingUserViewVISIBLEViewGONE);
            this.userBottomSheetContent.setVisibility(viewModelIsLoadingUserViewINVISIBLEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
