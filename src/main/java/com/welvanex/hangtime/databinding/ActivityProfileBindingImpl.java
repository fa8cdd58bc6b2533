/*
 * Keeps the profile screen's views in step with a ProfileViewModel. Changes in the view model set
 * bits in mDirtyFlags, and a later executeBindings pass pushes only the affected values into the
 * views; two inverse listeners copy typed email and username text back into the view model. Bits
 * 0x1, 0x2, 0x4 and 0x8 stand for the emailError, email, username and usernameError fields, 0x10
 * for the view model itself and 0x20 for a full refresh. setViewModel, the onChange handlers and
 * invalidateAll only mark bits and request a rebind, while executeBindings consumes them under the
 * same lock.
 */
package com.welvanex.hangtime.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvanex.hangtime.R;

public class ActivityProfileBindingImpl extends ActivityProfileBinding  {

    /**
     * A null value tells mapBindings that this layout has no included sub-layouts to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no bound expression get fixed slots 22 to 26 in the bindings
     * array, so the constructor can pass them to the base class by index.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.profile_avatar_edit, 22);
        sViewsWithIds.put(R.id.profile_password_change, 23);
        sViewsWithIds.put(R.id.hangSettings_layout, 24);
        sViewsWithIds.put(R.id.user_page_logout_button, 25);
        sViewsWithIds.put(R.id.generic_list_progressBar, 26);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.LinearLayout mboundView14;
    @NonNull
    private final android.widget.LinearLayout mboundView15;
    @NonNull
    private final android.widget.LinearLayout mboundView16;
    @NonNull
    private final android.widget.LinearLayout mboundView17;
    @NonNull
    private final android.widget.LinearLayout mboundView18;
    @NonNull
    private final android.widget.LinearLayout mboundView19;
    @NonNull
    private final android.widget.TextView mboundView20;
    @NonNull
    private final android.widget.RelativeLayout mboundView21;
    /**
     * A plain View used only for its visibility, which follows edit mode: VISIBLE when editing,
     * GONE otherwise.
     */
    @NonNull
    private final android.view.View mboundView4;
    @NonNull
    private final android.widget.ImageView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView8;
    // variables
    private com.welvanex.hangtime.databinding.ActivityProfileBindingImpl.OnClickListenerImpl mViewModelOnClickFacebookAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener profileEditEmailandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the email edit text changes and writes the typed text into viewModel.email. If
        // no view model or no email field is set yet, the text is dropped. The write notifies the
        // field's observers, which sets bit 0x2 and leads to a rebind of the email text.
        @Override
        public void onChange() {
            // Inverse of viewModel.email.get()
            //         is viewModel.email.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(profileEditEmail);
            // localize variables for thread safety
            // viewModelEmail != null
            boolean viewModelEmailJavaLangObjectNull = false;
            // viewModelEmail
            androidx.databinding.ObservableField<java.lang.String> viewModelEmail = null;
            // viewModel
            com.welvanex.hangtime.viewmodel.activity.ProfileViewModel viewModel = mViewModel;



            viewModelEmailJavaLangObjectNull = (viewModel) != (null);
            if (viewModelEmailJavaLangObjectNull) {


                viewModelEmail = viewModel.email;

                // email is a public field, so it is checked again even when the view model exists.
                viewModelEmailJavaLangObjectNull = (viewModelEmail) != (null);
                if (viewModelEmailJavaLangObjectNull) {




                    viewModelEmail.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener profileEditUsernameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same pattern as the email listener, for username; the resulting change notification sets
        // bit 0x4, which refreshes both mboundView6 and the username edit text.
        @Override
        public void onChange() {
            // Inverse of viewModel.username.get()
            //         is viewModel.username.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(profileEditUsername);
            // localize variables for thread safety
            // viewModelUsername
            androidx.databinding.ObservableField<java.lang.String> viewModelUsername = null;
            // viewModelUsername != null
            boolean viewModelUsernameJavaLangObjectNull = false;
            // viewModel
            com.welvanex.hangtime.viewmodel.activity.ProfileViewModel viewModel = mViewModel;



            viewModelUsernameJavaLangObjectNull = (viewModel) != (null);
            if (viewModelUsernameJavaLangObjectNull) {


                viewModelUsername = viewModel.username;

                viewModelUsernameJavaLangObjectNull = (viewModelUsername) != (null);
                if (viewModelUsernameJavaLangObjectNull) {




                    viewModelUsername.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Starts with every bit set, so hasPendingBindings reports true before the constructor's
     * invalidateAll narrows the value to 0x20.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree under root and returns 27 slots, one per indexed
        // view from 0 to 26; the private constructor then casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private ActivityProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observable slots, matching the localFieldId cases 0 to 4 in
        // onFieldChange. Slots 22 to 26 come from sViewsWithIds, and the other views passed here
        // are ones that executeBindings writes to.
        super(bindingComponent, root, 5
            , (android.widget.ProgressBar) bindings[26]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.Switch) bindings[13]
            , (android.widget.Switch) bindings[12]
            , (android.widget.Switch) bindings[11]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[22]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (android.widget.TextView) bindings[23]
            , (android.widget.Button) bindings[25]
            );
        // Tags are cleared on each view that executeBindings writes to; the id-only views in slots
        // 22 to 26 are left untouched.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView14 = (android.widget.LinearLayout) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.LinearLayout) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.LinearLayout) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.LinearLayout) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (android.widget.LinearLayout) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (android.widget.LinearLayout) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView20 = (android.widget.TextView) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (android.widget.RelativeLayout) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView4 = (android.view.View) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.notificationFriendAcceptSwitch.setTag(null);
        this.notificationFriendRequestSwitch.setTag(null);
        this.notificationHangInviteSwitch.setTag(null);
        this.profileActionEdit.setTag(null);
        this.profileActionSave.setTag(null);
        this.profileAvatar.setTag(null);
        this.profileEditEmail.setTag(null);
        this.profileEditUsername.setTag(null);
        // Ties this binding to root; the invalidateAll that follows sets bit 0x20 so the first
        // pass binds every view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing them, because 0x20 is part of every mask
                // executeBindings tests, so a full refresh already covers every per-field bit.
                mDirtyFlags = 0x20L;
        }
        // Schedules a pass rather than binding at once, so several marks made before that pass are
        // handled together.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the initial all-ones value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than 33, so a caller can tell that the variable does not
        // belong to this layout.
        boolean variableSet = true;
        // 33: id of the viewModel variable
        if (33 == variableId) {
            setViewModel((com.welvanex.hangtime.viewmodel.activity.ProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welvanex.hangtime.viewmodel.activity.ProfileViewModel ViewModel) {
        // Moves the slot-4 observer from the old view model to this one, so that a whole-object
        // notification on it reaches onChangeViewModel; passing null leaves nothing registered.
        updateRegistration(4, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 alone re-reads every getter and every observable field, since the masks 0x30,
            // 0x31, 0x32, 0x34 and 0x38 all contain it.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was given to updateRegistration: 0 emailError, 1 email, 2
        // username, 3 usernameError, 4 the view model. The method returns true only when a bit was
        // set, and that result prompts the base class to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEmailError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelEmail((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelUsername((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelUsernameError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModel((com.welvanex.hangtime.viewmodel.activity.ProfileViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEmailError(androidx.databinding.ObservableField<java.lang.String> ViewModelEmailError, int fieldId) {
        // Only a notification whose fieldId equals BR._all marks emailError dirty; any other id
        // returns false and leaves the views unchanged.
        if (fieldId == com.welvanex.hangtime.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmail(androidx.databinding.ObservableField<java.lang.String> ViewModelEmail, int fieldId) {
        if (fieldId == com.welvanex.hangtime.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUsername(androidx.databinding.ObservableField<java.lang.String> ViewModelUsername, int fieldId) {
        if (fieldId == com.welvanex.hangtime.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUsernameError(androidx.databinding.ObservableField<java.lang.String> ViewModelUsernameError, int fieldId) {
        if (fieldId == com.welvanex.hangtime.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * A whole-object change of the view model sets 0x10, which re-runs every getter-based binding;
     * other ids fall through to false.
     */
    private boolean onChangeViewModel(com.welvanex.hangtime.viewmodel.activity.ProfileViewModel ViewModel, int fieldId) {
        if (fieldId == com.welvanex.hangtime.BR._all) {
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
        // Copies and clears the flags in one locked step, so a change that arrives while views are
        // being updated sets a fresh bit and triggers a new pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel
        com.welvanex.hangtime.viewmodel.activity.ProfileViewModel viewModel = mViewModel;

        // On a full refresh the four FeatureUtil checks are evaluated, and each sets one bit of a
        // pair to record its outcome. For example, the official-rules check sets 0x20000 when that
        // link is shown and 0x10000 when it is not. The visibility lines further down call the
        // same checks again.
        if ((dirtyFlags & 0x20L) != 0) {
            if((dirtyFlags & 0x20L) != 0) {
                if(com.welvanex.hangtime.util.FeatureUtil.isShowOfficialRulesLink()) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            if((dirtyFlags & 0x20L) != 0) {
                if(com.welvanex.hangtime.util.FeatureUtil.isShowRedditLink()) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x20L) != 0) {
                if(com.welvanex.hangtime.util.FeatureUtil.isShowFaqLink()) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if((dirtyFlags & 0x20L) != 0) {
                if(com.welvanex.hangtime.util.FeatureUtil.isShowPrivacyPolicyLink()) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        }

        // viewModel.email
        androidx.databinding.ObservableField<java.lang.String> viewModelEmail = null;
        // viewModel.email.get()
        java.lang.String viewModelEmailGet = null;
        // viewModel.emailError
        androidx.databinding.ObservableField<java.lang.String> viewModelEmailError = null;
        // viewModel.emailError.get()
        java.lang.String viewModelEmailErrorGet = null;
        // viewModel.username
        androidx.databinding.ObservableField<java.lang.String> viewModelUsername = null;
        // viewModel.username.get()
        java.lang.String viewModelUsernameGet = null;
        // viewModel.usernameError
        androidx.databinding.ObservableField<java.lang.String> viewModelUsernameError = null;
        // viewModel.usernameError.get()
        java.lang.String viewModelUsernameErrorGet = null;
        // When viewModel is null these defaults stand, so listeners and texts are cleared and
        // switches unchecked; the visibility ints are recomputed below from the false defaults of
        // saving and edit mode.
        boolean viewModelSaving = false;
        // viewModel.isEditMode()
        boolean viewModelEditMode = false;
        com.welvanex.hangtime.databinding.ActivityProfileBindingImpl.OnClickListenerImpl viewModelOnClickFacebookAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelRedditClick = null;
        android.view.View.OnClickListener viewModelTermsClick = null;
        android.view.View.OnClickListener viewModelFeedbackClick = null;
        android.view.View.OnClickListener viewModelFaqClick = null;
        android.view.View.OnClickListener viewModelPolicyClick = null;
        android.view.View.OnClickListener viewModelRulesClick = null;
        java.lang.String viewModelVersion = null;
        java.lang.String viewModelFacebookAction = null;
        java.lang.String viewModelEmailOrFeedback = null;
        java.lang.String viewModelAvatar = null;
        boolean viewModelHangInvite = false;
        boolean viewModelFriendAccept = false;
        boolean viewModelFriendRequest = false;
        int viewModelSavingViewVISIBLEViewGONE = 0;
        int viewModelEditModeViewINVISIBLEViewVISIBLE = 0;
        int viewModelEditModeViewGONEViewVISIBLE = 0;
        int viewModelEditModeViewVISIBLEViewGONE = 0;
        int viewModelEditModeViewVISIBLEViewINVISIBLE = 0;

        // 0x3f is the union of the six tracked bits; the outcome bits set above lie outside it.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Getters are re-read only when the view model itself changed or a full refresh was
            // requested; a change to a single observable field does not re-read them.
            if ((dirtyFlags & 0x30L) != 0) {

                // The Facebook click listener object is created once, kept in a field and reused;
                // setValue points it at the current view model.
                if (viewModel != null) {
                    // read viewModel.isSaving()
                    viewModelSaving = viewModel.isSaving();
                    // read viewModel.isFriendRequestEnabled()
                    viewModelFriendRequest = viewModel.isFriendRequestEnabled();
                    // read viewModel.getVersion()
                    viewModelVersion = viewModel.getVersion();
                    // read viewModel.onClickFacebook(_)
                    viewModelOnClickFacebookAndroidViewViewOnClickListener = (((mViewModelOnClickFacebookAndroidViewViewOnClickListener == null) ? (mViewModelOnClickFacebookAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnClickFacebookAndroidViewViewOnClickListener).setValue(viewModel));
                    // read viewModel.goToReddit()
                    viewModelRedditClick = viewModel.goToReddit();
                    // read viewModel.goToTerms()
                    viewModelTermsClick = viewModel.goToTerms();
                    // read viewModel.isHangInviteEnabled()
                    viewModelHangInvite = viewModel.isHangInviteEnabled();
                    // read viewModel.getFacebookAction()
                    viewModelFacebookAction = viewModel.getFacebookAction();
                    // read viewModel.isFriendAcceptEnabled()
                    viewModelFriendAccept = viewModel.isFriendAcceptEnabled();
                    // read viewModel.goToFeedback()
                    viewModelFeedbackClick = viewModel.goToFeedback();
                    // read viewModel.emailOrFeedback()
                    viewModelEmailOrFeedback = viewModel.emailOrFeedback();
                    // read viewModel.goToFaq()
                    viewModelFaqClick = viewModel.goToFaq();
                    // read viewModel.goToPolicy()
                    viewModelPolicyClick = viewModel.goToPolicy();
                    // read viewModel.goToRules()
                    viewModelRulesClick = viewModel.goToRules();
                    // read viewModel.getAvatar()
                    viewModelAvatar = viewModel.getAvatar();
                    // read viewModel.isEditMode()
                    viewModelEditMode = viewModel.isEditMode();
                }
                // Records the saving outcome in 0x800000 or 0x400000, and the edit-mode outcome in
                // one of two groups of four bits.
                if((dirtyFlags & 0x30L) != 0) {
                    if(viewModelSaving) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }
                if((dirtyFlags & 0x30L) != 0) {
                    if(viewModelEditMode) {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x80000L;
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x40000L;
                            dirtyFlags |= 0x100000L;
                    }
                }

                // Worked case with editMode true and saving false: mboundView21 GONE; mboundView4,
                // mboundView5 and profileActionSave VISIBLE; profileActionEdit GONE; mboundView8
                // INVISIBLE; profileEditEmail VISIBLE. With editMode false each of these flips,
                // and profileEditEmail becomes INVISIBLE rather than GONE.
                viewModelSavingViewVISIBLEViewGONE = ((viewModelSaving) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                viewModelEditModeViewINVISIBLEViewVISIBLE = ((viewModelEditMode) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
                viewModelEditModeViewGONEViewVISIBLE = ((viewModelEditMode) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                viewModelEditModeViewVISIBLEViewGONE = ((viewModelEditMode) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                viewModelEditModeViewVISIBLEViewINVISIBLE = ((viewModelEditMode) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            // emailError is re-read when its own bit 0x1 or either broad bit is set.
            if ((dirtyFlags & 0x31L) != 0) {

                if (viewModel != null) {
                    // read viewModel.emailError
                    viewModelEmailError = viewModel.emailError;
                }
                // updateRegistration runs even when the field is null, so after a view model swap
                // the observer on slot 0 no longer follows the old field.
                updateRegistration(0, viewModelEmailError);


                if (viewModelEmailError != null) {
                    // read viewModel.emailError.get()
                    viewModelEmailErrorGet = viewModelEmailError.get();
                }
            }
            // Same steps for email on slot 1, driven by bit 0x2.
            if ((dirtyFlags & 0x32L) != 0) {

                if (viewModel != null) {
                    // read viewModel.email
                    viewModelEmail = viewModel.email;
                }
                updateRegistration(1, viewModelEmail);


                if (viewModelEmail != null) {
                    // read viewModel.email.get()
                    viewModelEmailGet = viewModelEmail.get();
                }
            }
            // Same steps for username on slot 2, driven by bit 0x4; the value feeds two views
            // further down.
            if ((dirtyFlags & 0x34L) != 0) {

                if (viewModel != null) {
                    // read viewModel.username
                    viewModelUsername = viewModel.username;
                }
                updateRegistration(2, viewModelUsername);


                if (viewModelUsername != null) {
                    // read viewModel.username.get()
                    viewModelUsernameGet = viewModelUsername.get();
                }
            }
            // Same steps for usernameError on slot 3, driven by bit 0x8.
            if ((dirtyFlags & 0x38L) != 0) {

                if (viewModel != null) {
                    // read viewModel.usernameError
                    viewModelUsernameError = viewModel.usernameError;
                }
                updateRegistration(3, viewModelUsernameError);


                if (viewModelUsernameError != null) {
                    // read viewModel.usernameError.get()
                    viewModelUsernameErrorGet = viewModelUsernameError.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x30L) != 0) {
            // Every getter-derived value is applied together whenever 0x10 or 0x20 is set; with a
            // null view model this removes the click listeners and empties the texts.
            this.mboundView10.setOnClickListener(viewModelOnClickFacebookAndroidViewViewOnClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, viewModelFacebookAction);
            this.mboundView14.setOnClickListener(viewModelFeedbackClick);
            this.mboundView15.setOnClickListener(viewModelRedditClick);
            this.mboundView16.setOnClickListener(viewModelFaqClick);
            this.mboundView17.setOnClickListener(viewModelRulesClick);
            this.mboundView18.setOnClickListener(viewModelTermsClick);
            this.mboundView19.setOnClickListener(viewModelPolicyClick);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView20, viewModelVersion);
            this.mboundView21.setVisibility(viewModelSavingViewVISIBLEViewGONE);
            this.mboundView4.setVisibility(viewModelEditModeViewVISIBLEViewGONE);
            this.mboundView5.setVisibility(viewModelEditModeViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, viewModelEmailOrFeedback);
            this.mboundView8.setVisibility(viewModelEditModeViewINVISIBLEViewVISIBLE);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.notificationFriendAcceptSwitch, viewModelFriendAccept);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.notificationFriendRequestSwitch, viewModelFriendRequest);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.notificationHangInviteSwitch, viewModelHangInvite);
            this.profileActionEdit.setVisibility(viewModelEditModeViewGONEViewVISIBLE);
            this.profileActionSave.setVisibility(viewModelEditModeViewVISIBLEViewGONE);
            com.welvanex.hangtime.viewmodel.base.BaseViewModel.loadImage(this.profileAvatar, viewModelAvatar);
            this.profileEditEmail.setVisibility(viewModelEditModeViewVISIBLEViewINVISIBLE);
        }
        // Feature-flag visibilities and the two text watchers are applied only on a full refresh.
        // The watchers reuse the same inverse listener objects each time, so typing keeps flowing
        // back to the view model.
        if ((dirtyFlags & 0x20L) != 0) {
            this.mboundView15.setVisibility(((com.welvanex.hangtime.util.FeatureUtil.isShowRedditLink()) ? (android.view.View.VISIBLE) : (android.view.View.GONE)));
            this.mboundView16.setVisibility(((com.welvanex.hangtime.util.FeatureUtil.isShowFaqLink()) ? (android.view.View.VISIBLE) : (android.view.View.GONE)));
            this.mboundView17.setVisibility(((com.welvanex.hangtime.util.FeatureUtil.isShowOfficialRulesLink()) ? (android.view.View.VISIBLE) : (android.view.View.GONE)));
            this.mboundView19.setVisibility(((com.welvanex.hangtime.util.FeatureUtil.isShowPrivacyPolicyLink()) ? (android.view.View.VISIBLE) : (android.view.View.GONE)));
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.profileEditEmail, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, profileEditEmailandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.profileEditUsername, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, profileEditUsernameandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // Username goes to both the label mboundView6 and the edit field, so the two always
            // show the same value after a pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, viewModelUsernameGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.profileEditUsername, viewModelUsernameGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.profileEditEmail, viewModelEmailGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // A null error string clears the error shown on the edit field.
            this.profileEditEmail.setError(viewModelEmailErrorGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            this.profileEditUsername.setError(viewModelUsernameErrorGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The view model that clicks are forwarded to; it is replaced on each pass that re-reads
         * the getters.
         */
        private com.welvanex.hangtime.viewmodel.activity.ProfileViewModel value;
        /**
         * Returns null for a null view model, so the caller installs no listener at all rather
         * than one with nothing to forward to.
         */
        public OnClickListenerImpl setValue(com.welvanex.hangtime.viewmodel.activity.ProfileViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onClickFacebook(arg0);
        }
    }
}
