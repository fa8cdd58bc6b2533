package com.welvanex.hangtime.activity.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.welvanex.hangtime.viewmodel.base.ActivityViewModel;

/**
 * An activity that owns one ActivityViewModel. The subclass makes it in createViewModel, which
 * runs during onCreate with the state saved by the previous instance, or null on a first start.
 */
public abstract class ViewModelActivity extends AppCompatActivity {

    private static final String EXTRA_VIEW_MODEL_STATE = "viewModelState";

    private ActivityViewModel mActivityViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityViewModel.State viewModelState = null;
        if (savedInstanceState != null) {
            viewModelState = savedInstanceState.getParcelable(EXTRA_VIEW_MODEL_STATE);
        }
        mActivityViewModel = createViewModel(viewModelState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mActivityViewModel != null) {
            outState.putParcelable(EXTRA_VIEW_MODEL_STATE, mActivityViewModel.getInstanceState());
        }
    }

    @Nullable
    protected abstract ActivityViewModel createViewModel(@Nullable ActivityViewModel.State state);
}
