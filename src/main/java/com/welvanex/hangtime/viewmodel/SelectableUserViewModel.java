/*
 * Extends the user list item with a checked flag that each click toggles. After toggling, the
 * listener receives the user and the new state, and bindings are notified so the checked look
 * updates.
 */
package com.welvanex.hangtime.viewmodel;

import android.content.Context;
import android.view.View;

import com.welvanex.hangtime.model.User;

/**
 * Specialized user list item view model that can be checked and unchecked
 */

public class SelectableUserViewModel extends UserListItemViewModel {

    /**
     * Starts unchecked and lives only in this object, so a newly created view model for the same
     * user starts unchecked again.
     */
    private boolean checked = false;
    private OnUserSelectedListener listener;

    public SelectableUserViewModel(Context context, User user, OnUserSelectedListener listener) {
        super(context, null, user);
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    public View.OnClickListener onSelect() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag flips before the listener call, so the listener always sees the new
                // state. notifyChange comes last so the view redraws after the listener has run.
                checked = !checked;
                if (listener != null) {
                    listener.onUserSelected(user, checked);
                }
                notifyChange();
            }
        };
    }

    public interface OnUserSelectedListener {
        void onUserSelected(User user, boolean selected);
    }

}
