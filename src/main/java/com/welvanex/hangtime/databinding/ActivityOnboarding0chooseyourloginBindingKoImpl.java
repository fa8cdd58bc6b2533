/*
 * Builds the binding for the ko-folder variant of the choose-your-login screen, producing the same
 * base fields as the default subclass from a differently ordered slot table. mapBindings walks the
 * root into 13 slots, and the private constructor maps them onto the base parameters. Nothing is
 * bound, so invalidateAll raises the dirty flag and executeBindings clears it without touching any
 * view.
 */
package com.welvanex.hangtime.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvanex.hangtime.R;

/**
 * Binding for layout-ko/activity_onboarding_0chooseyourlogin, where the privacy disclosure
 * comes before the sign-in buttons, so the id slots follow that order.
 */
public class ActivityOnboarding0chooseyourloginBindingKoImpl extends ActivityOnboarding0chooseyourloginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views with ids and no expressions follow the root, in document order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.auth_welcome_layout, 1);
        sViewsWithIds.put(R.id.hostsImageView, 2);
        sViewsWithIds.put(R.id.auth_monster_text, 3);
        sViewsWithIds.put(R.id.tv_chooseyourmethod, 4);
        // privacy_disclosure takes slot 5 here rather than 12, which moves each later view up by
        // one: login_facebookButton goes from 5 to 6, and choose_username_agreement_privacypolicy
        // goes from 11 to 12.
        sViewsWithIds.put(R.id.privacy_disclosure, 5);
        sViewsWithIds.put(R.id.login_facebookButton, 6);
        sViewsWithIds.put(R.id.signUp_loadingFeedack, 7);
        sViewsWithIds.put(R.id.chooseMobileVerificationbtn, 8);
        sViewsWithIds.put(R.id.choose_username_agreement_checkbox_layout, 9);
        sViewsWithIds.put(R.id.choose_username_agreement_checkbox, 10);
        sViewsWithIds.put(R.id.choose_username_agreement_terms, 11);
        sViewsWithIds.put(R.id.choose_username_agreement_privacypolicy, 12);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivityOnboarding0chooseyourloginBindingKoImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Same slot count as the default variant: the root plus twelve ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityOnboarding0chooseyourloginBindingKoImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot number must match the table above. loginFacebookButton reads slot 6 and
        // privacyDisclosure reads slot 5, where the default subclass reads 5 and 12.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.Button) bindings[8]
            , (android.widget.CheckBox) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.Button) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.TextView) bindings[4]
            );
        // The root FrameLayout has no base field, so it is kept here; its lookup tag is cleared
        // before setRootTag records this binding on it.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // Reports true for any id without storing anything.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags together under the lock makes hasPendingBindings false
        // after this pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
