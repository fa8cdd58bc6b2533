/*
 * Implements the digital ticket screen binding with a bit mask of dirty flags: the view model and
 * its email, error and token ObservableFields each own one bit, plus one bit for a full
 * invalidation. Change callbacks and setViewModel set bits and request a rebind; executeBindings
 * then takes and clears the mask under the object lock and refreshes only the views whose inputs
 * changed. Clicks go through three small listener classes that forward to the current view model,
 * and text watchers and an editor action taken from the view model are swapped onto the two input
 * fields.
 */
package com.welvanex.hangtime.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.google.android.material.textfield.TextInputEditText;
import com.welvanex.hangtime.BR;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.viewmodel.activity.DigitalTicketViewModel;

public class ActivityDigitalTicketBindingImpl extends ActivityDigitalTicketBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression get fixed slots after the bound views,
        // here slots 7 and 8, so mapBindings can place them in the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.activity_ticket_title, 7);
        sViewsWithIds.put(R.id.activity_ticket_desc, 8);
    }
    /**
     * Cached per binding; each stays null until the first rebind with a non-null view model.
     */
    private OnClickListenerImpl mViewModelOpenBrowserToUrlAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mViewModelClickValidateAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mViewModelClickExitAndroidViewViewOnClickListener;
    /**
     * The watchers last added to the email and token fields, kept so the next rebind can remove
     * them before adding the new ones.
     */
    private TextWatcher mBoundEmailWatcher;
    private TextWatcher mBoundTokenWatcher;

    public ActivityDigitalTicketBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: indices 0 to 6 are the root and the bound views, 7 and 8 the id-only views
        // listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityDigitalTicketBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four observable slots: 0 email, 1 error, 2 token, 3 the view model itself, matching
        // onFieldChange.
        super(bindingComponent, root, 4
            , (Button) bindings[6]
            , (FrameLayout) bindings[0]
            , (Button) bindings[5]
            , (TextView) bindings[8]
            , (TextInputEditText) bindings[3]
            , (TextView) bindings[2]
            , (ImageView) bindings[1]
            , (TextView) bindings[7]
            , (TextInputEditText) bindings[4]
            );
        // Tags used to locate the bound views are cleared; setRootTag then marks the root so the
        // binding can be found from it.
        this.activityMoreInfo.setTag(null);
        this.activityTicketBg.setTag(null);
        this.activityTicketButton.setTag(null);
        this.activityTicketEmail.setTag(null);
        this.activityTicketError.setTag(null);
        this.activityTicketExitButton.setTag(null);
        this.activityTicketToken.setTag(null);
        setRootTag(root);
        // Schedules a first full bind: with no view model yet, views get defaults such as GONE
        // visibility, null text and a disabled ticket button.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the mask: 0x10 alone matches every mask tested in
                // executeBindings (0x18, 0x19, 0x1a, 0x1c), so all views refresh.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings has work left.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 33 is the id this binding uses for the viewModel variable, the same id setViewModel
        // reports; any other id is rejected with false.
        if (33 == variableId) {
            setViewModel((DigitalTicketViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable DigitalTicketViewModel ViewModel) {
        // Slot 3 makes the model's own change notifications call onChangeViewModel; registering a
        // new model replaces the listener on the previous one.
        updateRegistration(3, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Notifies observers of this binding's viewModel property, then schedules the rebind that
        // the 0x8 bit asks for.
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number picks the handler, and the handler's bit is the slot as a power of two:
        // slot 2 sets 0x4.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEmail((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelError((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelToken((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeViewModel((DigitalTicketViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEmail(ObservableField<String> ViewModelEmail, int fieldId) {
        // Only a whole-object change notification (BR._all) marks the email bit; a change reported
        // under a specific field id returns false and triggers no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelError(ObservableField<String> ViewModelError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelToken(ObservableField<String> ViewModelToken, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * For the view model only BR._all counts, so a change reported for a single bindable property
     * of the model is ignored here.
     */
    private boolean onChangeViewModel(DigitalTicketViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so changes arriving during the update set fresh bits
        // and cause another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelToken = null;
        DigitalTicketViewModel viewModel = mViewModel;
        String viewModelEmail = null;
        String viewModelError = null;
        TextWatcher viewModelTokenWatcher = null;
        boolean viewModelIsMoreInfoUrlPresent = false;
        boolean viewModelIsFormFilled = false;
        boolean viewModelHasError = false;
        TextWatcher viewModelEmailWatcher = null;
        TextView.OnEditorActionListener viewModelTokenEditorAction = null;
        int viewModelHasErrorViewVISIBLEViewGONE = 0;
        int viewModelIsMoreInfoUrlPresentViewVISIBLEViewGONE = 0;
        Drawable viewModelHasEmailErrorDrawable = null;
        Drawable viewModelHasTokenErrorDrawable = null;
        OnClickListenerImpl viewModelOpenBrowserToUrlAndroidViewViewOnClickListener = null;
        boolean viewModelHasEmailError = false;
        boolean viewModelHasTokenError = false;
        OnClickListenerImpl2 viewModelClickExitAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 viewModelClickValidateAndroidViewViewOnClickListener = null;
        ObservableField<String> viewModelTokenField = null;
        ObservableField<String> viewModelEmailField = null;
        ObservableField<String> viewModelErrorField = null;

        // 0x1f covers the four slot bits and the invalidate bit; with none set there is nothing to
        // read.
        if ((dirtyFlags & 0x1fL) != 0) {
            // Derived values such as error states, visibility and listeners depend on the view
            // model object only, so they are recomputed on the view model bit (0x8) or a full
            // invalidation (0x10), not when the email, error or token text changes.
            if ((dirtyFlags & 0x18L) != 0) {

                // With a null model every read is skipped and the locals keep their defaults:
                // false flags and null watchers and listeners, so the button ends disabled and the
                // more-info and error views GONE.
                if (viewModel != null) {
                    // read viewModel.hasEmailError()
                    viewModelHasEmailError = viewModel.hasEmailError();
                    // read viewModel.hasTokenError()
                    viewModelHasTokenError = viewModel.hasTokenError();
                    // read viewModel.hasError()
                    viewModelHasError = viewModel.hasError();
                    // read viewModel.isMoreInfoUrlPresent()
                    viewModelIsMoreInfoUrlPresent = viewModel.isMoreInfoUrlPresent();
                    // read viewModel.tokenWatcher
                    viewModelTokenWatcher = viewModel.tokenWatcher;
                    // read viewModel.tokenEditorAction
                    viewModelTokenEditorAction = viewModel.tokenEditorAction;
                    // read viewModel.isFormFilled()
                    viewModelIsFormFilled = viewModel.isFormFilled();
                    // read viewModel.emailWatcher
                    viewModelEmailWatcher = viewModel.emailWatcher;
                    // click listeners are created once and rebound to the current view model
                    viewModelOpenBrowserToUrlAndroidViewViewOnClickListener = ((mViewModelOpenBrowserToUrlAndroidViewViewOnClickListener == null) ? (mViewModelOpenBrowserToUrlAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOpenBrowserToUrlAndroidViewViewOnClickListener).setValue(viewModel);
                    viewModelClickValidateAndroidViewViewOnClickListener = ((mViewModelClickValidateAndroidViewViewOnClickListener == null) ? (mViewModelClickValidateAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelClickValidateAndroidViewViewOnClickListener).setValue(viewModel);
                    viewModelClickExitAndroidViewViewOnClickListener = ((mViewModelClickExitAndroidViewViewOnClickListener == null) ? (mViewModelClickExitAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mViewModelClickExitAndroidViewViewOnClickListener).setValue(viewModel);
                }
                if ((dirtyFlags & 0x18L) != 0) {
                    if(viewModelHasEmailError) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                if ((dirtyFlags & 0x18L) != 0) {
                    if(viewModelHasTokenError) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                if ((dirtyFlags & 0x18L) != 0) {
                    if(viewModelHasError) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                if ((dirtyFlags & 0x18L) != 0) {
                    if(viewModelIsMoreInfoUrlPresent) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }

                // Each field gets the red-outline background when its own error check is true,
                // else the plain grey one.
                if (viewModelHasEmailError) {
                    viewModelHasEmailErrorDrawable = getDrawableFromResource(this.activityTicketEmail, R.drawable.edittext_grey_background_red_outline);
                }
                else {
                    viewModelHasEmailErrorDrawable = getDrawableFromResource(this.activityTicketEmail, R.drawable.edittext_grey_background);
                }
                if (viewModelHasTokenError) {
                    viewModelHasTokenErrorDrawable = getDrawableFromResource(this.activityTicketToken, R.drawable.edittext_grey_background_red_outline);
                }
                else {
                    viewModelHasTokenErrorDrawable = getDrawableFromResource(this.activityTicketToken, R.drawable.edittext_grey_background);
                }
                // Example: hasError() true gives View.VISIBLE for the error text, false gives
                // View.GONE, which also removes it from layout.
                if (viewModelHasError) {
                    viewModelHasErrorViewVISIBLEViewGONE = View.VISIBLE;
                }
                else {
                    viewModelHasErrorViewVISIBLEViewGONE = View.GONE;
                }
                if (viewModelIsMoreInfoUrlPresent) {
                    viewModelIsMoreInfoUrlPresentViewVISIBLEViewGONE = View.VISIBLE;
                }
                else {
                    viewModelIsMoreInfoUrlPresentViewVISIBLEViewGONE = View.GONE;
                }
            }
            // 0x19 is the email bit plus the model and invalidate bits: a new model must re-read
            // which ObservableField to watch.
            if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    // read viewModel.email
                    viewModelEmailField = viewModel.email;
                }
                // Re-registering slot 0 moves the change listener to the current email field, or
                // removes it when the model or field is null.
                updateRegistration(0, viewModelEmailField);

                if (viewModelEmailField != null) {
                    // read viewModel.email.get()
                    viewModelEmail = viewModelEmailField.get();
                }
            }
            // Same pattern for error (0x1a) and, below, token (0x1c).
            if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModel != null) {
                    // read viewModel.error
                    viewModelErrorField = viewModel.error;
                }
                updateRegistration(1, viewModelErrorField);

                if (viewModelErrorField != null) {
                    // read viewModel.error.get()
                    viewModelError = viewModelErrorField.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                if (viewModel != null) {
                    // read viewModel.token
                    viewModelTokenField = viewModel.token;
                }
                updateRegistration(2, viewModelTokenField);

                if (viewModelTokenField != null) {
                    // read viewModel.token.get()
                    viewModelToken = viewModelTokenField.get();
                }
            }
        }
        // Example: a set on viewModel.email alone yields 0x1; 0x1 & 0x18 is 0, so this block is
        // skipped and only the email text below is re-applied.
        if ((dirtyFlags & 0x18L) != 0) {
            this.activityMoreInfo.setOnClickListener(viewModelOpenBrowserToUrlAndroidViewViewOnClickListener);
            this.activityMoreInfo.setVisibility(viewModelIsMoreInfoUrlPresentViewVISIBLEViewGONE);
            this.activityTicketButton.setOnClickListener(viewModelClickValidateAndroidViewViewOnClickListener);
            // The ticket button is enabled only while isFormFilled() is true.
            this.activityTicketButton.setEnabled(viewModelIsFormFilled);
            ViewBindingAdapter.setBackground(this.activityTicketEmail, viewModelHasEmailErrorDrawable);
            // Removing the previously bound watcher first keeps exactly one watcher from this
            // binding on the field; adding without removing would run both the old and new one on
            // each edit.
            this.activityTicketEmail.removeTextChangedListener(mBoundEmailWatcher);
            this.activityTicketEmail.addTextChangedListener(viewModelEmailWatcher);
            mBoundEmailWatcher = viewModelEmailWatcher;
            // The error view's visibility follows hasError() from the last model rebind or
            // invalidation, while its text below follows the error field.
            this.activityTicketError.setVisibility(viewModelHasErrorViewVISIBLEViewGONE);
            this.activityTicketExitButton.setOnClickListener(viewModelClickExitAndroidViewViewOnClickListener);
            ViewBindingAdapter.setBackground(this.activityTicketToken, viewModelHasTokenErrorDrawable);
            this.activityTicketToken.removeTextChangedListener(mBoundTokenWatcher);
            this.activityTicketToken.addTextChangedListener(viewModelTokenWatcher);
            mBoundTokenWatcher = viewModelTokenWatcher;
            // The editor action listener is replaced directly, since a view holds only one.
            this.activityTicketToken.setOnEditorActionListener(viewModelTokenEditorAction);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // TextViewBindingAdapter.setText leaves the field untouched when the text already
            // matches, so rebinding the same value does not reset the cursor.
            TextViewBindingAdapter.setText(this.activityTicketEmail, viewModelEmail);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.activityTicketError, viewModelError);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.activityTicketToken, viewModelToken);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        private DigitalTicketViewModel value;
        /**
         * Points the shared listener at a model; returning null for a null model means a caller
         * gets no listener to install rather than one whose onClick would have no model to call.
         */
        public OnClickListenerImpl setValue(DigitalTicketViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            // Forwards the clicked view to openBrowserToUrl on the model set last.
            this.value.openBrowserToUrl(view); 
        }
    }
    public static class OnClickListenerImpl1 implements View.OnClickListener{
        private DigitalTicketViewModel value;
        public OnClickListenerImpl1 setValue(DigitalTicketViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            // Forwards to clickValidate, the handler of the ticket button.
            this.value.clickValidate(view); 
        }
    }
    public static class OnClickListenerImpl2 implements View.OnClickListener{
        private DigitalTicketViewModel value;
        public OnClickListenerImpl2 setValue(DigitalTicketViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            // Forwards to clickExit, the handler of the exit image.
            this.value.clickExit(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.email
        flag 1 (0x2L): viewModel.error
        flag 2 (0x4L): viewModel.token
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): viewModel.hasError() ? View.VISIBLE : View.GONE
        flag 6 (0x40L): viewModel.hasError() ? View.VISIBLE : View.GONE
        flag 7 (0x80L): viewModel.isMoreInfoUrlPresent() ? View.VISIBLE : View.GONE
        flag 8 (0x100L): viewModel.isMoreInfoUrlPresent() ? View.VISIBLE : View.GONE
        flag 9 (0x200L): viewModel.hasEmailError() ? @drawable/edittext_grey_background_red_outline : @drawable/edittext_grey_background
        flag 10 (0x400L): viewModel.hasEmailError() ? @drawable/edittext_grey_background_red_outline : @drawable/edittext_grey_background
        flag 11 (0x800L): viewModel.hasTokenError() ? @drawable/edittext_grey_background_red_outline : @drawable/edittext_grey_background
        flag 12 (0x1000L): viewModel.hasTokenError() ? @drawable/edittext_grey_background_red_outline : @drawable/edittext_grey_background
    flag mapping end*/
}
