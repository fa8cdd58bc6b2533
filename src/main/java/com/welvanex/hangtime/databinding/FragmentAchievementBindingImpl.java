/*
 * Copies an AchievementViewModel's image, name, description, earned date, earned flag and
 * shareable flag into the achievement page. Setting a model, a whole-object change notification
 * from that model, and invalidateAll each mark the binding dirty and call requestRebind.
 * executeBindings later takes and clears the flags under the lock. If any bit was set, it reads
 * each getter once and writes every bound view. One lazily created OnClickListenerImpl is reused
 * across rebinds and retargeted at the current model, so share-button clicks reach the model bound
 * at the last pass.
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
 * Binds an AchievementViewModel to the achievement page. Dirty bits: 0x1 the view model was set
 * or changed, 0x2 a full rebind. An achievement not earned yet shows faded, and only the viewer's
 * own earned achievements offer the share button.
 */
public class FragmentAchievementBindingImpl extends FragmentAchievementBinding {

    /**
     * The layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the card container has an id and no expression. It takes slot 6, after the root at
        // slot 0 and the five expression-bound views at slots 1 to 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.achievement_fragment_achievement, 6);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * This stays null until the first rebind that has a non-null model, and is reused after that.
     */
    private OnClickListenerImpl mViewModelOnShareClickAndroidViewViewOnClickListener;

    public FragmentAchievementBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root plus six views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentAchievementBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order here is not the field order: image 1, name 2, description 3, date 4,
        // share 5 and card 6.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[5]
            );
        // The tags used to locate these views are cleared once the views are mapped, so they start
        // with a null tag like any other view.
        this.achievementFragmentDate.setTag(null);
        this.achievementFragmentDescription.setTag(null);
        this.achievementFragmentImage.setTag(null);
        this.achievementFragmentName.setTag(null);
        this.achievementFragmentShare.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Marks the root with this binding, so later lookups from the root view return this
        // instance.
        setRootTag(root);
        // Forces one full pass, so the views get their null-model defaults even if no model is
        // ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment instead of OR is harmless here: both bits lead to the same full
                // pass in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // mDirtyFlags starts as all ones and is zeroed only by executeBindings, so this
            // reports pending work until the first pass runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 33 maps to a variable, and it is the same id that setViewModel announces. Any
        // other id returns false, meaning not handled.
        if (33 == variableId) {
            // A variable of another type throws ClassCastException at this cast.
            setViewModel((com.welvanex.hangtime.viewmodel.fragment.AchievementViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welvanex.hangtime.viewmodel.fragment.AchievementViewModel ViewModel) {
        // Swaps the object observed in slot 0 from the old model to the new one, so change
        // callbacks come only from the current model.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that property 33 changed.
        notifyPropertyChanged(33);
        // Schedules executeBindings instead of running it now, so several quick changes collapse
        // into one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0, the view model, is the only registered slot.
        switch (localFieldId) {
            case 0 :
                // Field id 0 is the whole-object notification. Any other id returns false, so a
                // change to a single model property does not trigger a rebind.
                return onChangeViewModel((com.welvanex.hangtime.viewmodel.fragment.AchievementViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.welvanex.hangtime.viewmodel.fragment.AchievementViewModel ViewModel, int fieldId) {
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
        synchronized(this) {
            // Because the flags are cleared while holding the lock, a change arriving during this
            // pass sets a fresh bit and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelImage = null;
        java.lang.String viewModelName = null;
        java.lang.String viewModelDescription = null;
        java.lang.String viewModelEarnedDate = null;
        boolean viewModelEarned = false;
        boolean viewModelShareable = false;
        float viewModelEarnedFloat1fFloat04f = 0f;
        int viewModelShareableViewVISIBLEViewGONE = 0;
        OnClickListenerImpl viewModelOnShareClickAndroidViewViewOnClickListener = null;
        com.welvanex.hangtime.viewmodel.fragment.AchievementViewModel viewModel = mViewModel;

        // The 0x3 mask covers both bits, so a new model, a whole-model change or invalidateAll all
        // recompute every value.
        if ((dirtyFlags & 0x3L) != 0) {


                // With a null view model the texts are empty, the image is faded and there is no
                // share button.
                if (viewModel != null) {
                    // read viewModel.getImage()
                    viewModelImage = viewModel.getImage();
                    // read viewModel.getName()
                    viewModelName = viewModel.getName();
                    // read viewModel.getDescription()
                    viewModelDescription = viewModel.getDescription();
                    // read viewModel.getEarnedDate()
                    viewModelEarnedDate = viewModel.getEarnedDate();
                    // read viewModel.isEarned()
                    viewModelEarned = viewModel.isEarned();
                    // read viewModel.isShareable()
                    viewModelShareable = viewModel.isShareable();
                    // read viewModel::onShareClick
                    viewModelOnShareClickAndroidViewViewOnClickListener = (((mViewModelOnShareClickAndroidViewViewOnClickListener == null) ? (mViewModelOnShareClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnShareClickAndroidViewViewOnClickListener).setValue(viewModel));
                }


                // read viewModel.isEarned() ? 1f : 0.4f
                viewModelEarnedFloat1fFloat04f = ((viewModelEarned) ? (1f) : (0.4f));
                // read viewModel.isShareable() ? View.VISIBLE : View.GONE
                viewModelShareableViewVISIBLEViewGONE = ((viewModelShareable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // TextViewBindingAdapter.setText skips the write when the text is unchanged. A null
            // string shows empty text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.achievementFragmentDate, viewModelEarnedDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.achievementFragmentDescription, viewModelDescription);
            // The image string goes to BaseViewModel's static loadImage, which decides how it is
            // fetched and how null is handled.
            com.welvanex.hangtime.viewmodel.base.BaseViewModel.loadImage(this.achievementFragmentImage, viewModelImage);
            // View.setAlpha exists from API 11, and this check keeps the call away from older
            // platforms. For example, isEarned false gives alpha 0.4, so the image is 40 percent
            // opaque.
            if (getBuildSdkInt() >= 11) {
                this.achievementFragmentImage.setAlpha(viewModelEarnedFloat1fFloat04f);
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.achievementFragmentName, viewModelName);
            // With a null model the listener is null and clicks do nothing. Otherwise the shared
            // listener now points at the current model.
            this.achievementFragmentShare.setOnClickListener(viewModelOnShareClickAndroidViewViewOnClickListener);
            // If isShareable is false the button is GONE, which also frees its space in the layout
            // rather than leaving a gap.
            this.achievementFragmentShare.setVisibility(viewModelShareableViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Holds the model from the most recent rebind. It is replaced, not added to, on each
         * setValue.
         */
        private com.welvanex.hangtime.viewmodel.fragment.AchievementViewModel value;
        /**
         * Returns null for a null view model, so the button gets no listener rather than one that
         * would dereference null on click.
         */
        public OnClickListenerImpl setValue(com.welvanex.hangtime.viewmodel.fragment.AchievementViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null whenever this listener is installed, because setValue returns null
            // for a null model.
            this.value.onShareClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
