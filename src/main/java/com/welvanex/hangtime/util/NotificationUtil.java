/*
 * Shows a Snackbar with one action button on a given view. Every overload ends in the
 * five-argument String version, and the resource-id overloads first resolve their text through the
 * view's resources. The action label is upper-cased, and a click runs the optional callback and
 * then dismisses the Snackbar.
 */
package com.welvanex.hangtime.util;

import android.content.res.Resources;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.google.android.material.snackbar.Snackbar;

@SuppressWarnings("unused")
public class NotificationUtil {

    private NotificationUtil() {
        // Prevent instantiation.
    }

    /**
     * Both ids must exist in the view's resources, otherwise getString throws
     * Resources.NotFoundException.
     */
    public static void showDismissibleSnackbar(@NonNull View view,
                                               @StringRes int message,
                                               @StringRes int action,
                                               int duration) {
        Resources res = view.getResources();
        showDismissibleSnackbar(view, res.getString(message), res.getString(action), duration);
    }

    public static void showDismissibleSnackbar(@NonNull View view,
                                               @StringRes int textId,
                                               @StringRes int actionId,
                                               int duration,
                                               final View.OnClickListener callback) {
        Resources res = view.getResources();
        showDismissibleSnackbar(view, res.getString(textId), res.getString(actionId), duration, callback);
    }

    public static void showDismissibleSnackbar(@NonNull View view,
                                               @NonNull String message,
                                               @NonNull String buttonText,
                                               int duration) {
        // Passing a null callback means the button only dismisses the Snackbar.
        showDismissibleSnackbar(view, message, buttonText, duration, null);
    }

    public static void showDismissibleSnackbar(@NonNull View view,
                                               final @NonNull String message,
                                               final @NonNull String buttonText,
                                               int duration,
                                               final View.OnClickListener callback) {
        // duration goes straight to Snackbar.make, so it takes the Snackbar LENGTH_ constants or a
        // time in milliseconds.
        final Snackbar snackbar = Snackbar.make(view, message, duration);
        // toUpperCase with no argument uses the default locale, so the label's casing can depend
        // on the device language.
        snackbar.setAction(buttonText.toUpperCase(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onClick(view);
                }

                snackbar.dismiss();
            }
        });
        snackbar.show();
    }

}
