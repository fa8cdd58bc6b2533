package com.welvanex.hangtime.viewmodel.base;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;

/**
 * Base for the view models that an activity or fragment owns. Its State is what the owner keeps
 * across a re-creation and hands back to the next view model's constructor.
 */
public abstract class ActivityViewModel extends BaseObservable {

    protected ActivityViewModel(@Nullable State savedInstanceState) {
    }

    /**
     * The state to save for this view model, for example in onSaveInstanceState.
     */
    public State getInstanceState() {
        return new State(this);
    }

    /**
     * Saved state of a view model. This base keeps nothing; a subclass adds the fields it needs.
     */
    public static class State implements Parcelable {

        protected State(ActivityViewModel viewModel) {
        }

        protected State(Parcel in) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        public static final Creator<State> CREATOR = new Creator<State>() {
            @Override
            public State createFromParcel(Parcel in) {
                return new State(in);
            }

            @Override
            public State[] newArray(int size) {
                return new State[size];
            }
        };
    }
}
