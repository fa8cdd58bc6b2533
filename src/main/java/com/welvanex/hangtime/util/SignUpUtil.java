/*
 * Checks sign-up form fields (email, password, username and invite code) by handing each test to
 * the matching HangtimeSignUpUtil method and returning its result unchanged. The methods that take
 * a context first read the application's package name and branch on whether it contains
 * "hangtimeCubeTv". isInviteCodeNotTooLong needs no context and skips that step. Nothing is
 * cached, so the package name is read again on every call.
 */
package com.welvanex.hangtime.util;

import android.content.Context;

import androidx.annotation.Nullable;

@SuppressWarnings("unused")
public class SignUpUtil {

    private SignUpUtil() {
        // Prevent instantiation
    }

    public static boolean isEmailValid(Context context, @Nullable String email) {
        boolean isValid;
        // Uses the application context, so any context from the app yields the same package name.
        // A null context throws NullPointerException.
        String appPackageId = context.getApplicationContext().getPackageName();
        // contains is a substring match, so any package id with hangtimeCubeTv anywhere in it
        // takes the first branch.
        if (appPackageId.contains("hangtimeCubeTv")) {
            isValid = HangtimeSignUpUtil.isEmailValid(email);
        } else {
            isValid = HangtimeSignUpUtil.isEmailValid(email);
        }
        return isValid;
    }

    public static boolean isPasswordLongEnough(Context context, @Nullable String password) {
        boolean isLongEnough;
        String appPackageId = context.getApplicationContext().getPackageName();
        if (appPackageId.contains("hangtimeCubeTv")) {
            isLongEnough = HangtimeSignUpUtil.isPasswordLongEnough(password);
        } else {
            isLongEnough = HangtimeSignUpUtil.isPasswordLongEnough(password);
        }
        return isLongEnough;
    }

    public static boolean isPasswordSecure(Context context, @Nullable String password) {
        boolean isSecure;
        String appPackageId = context.getApplicationContext().getPackageName();
        if (appPackageId.contains("hangtimeCubeTv")) {
            isSecure = HangtimeSignUpUtil.isPasswordSecure(password);
        } else {
            isSecure = HangtimeSignUpUtil.isPasswordSecure(password);
        }
        return isSecure;
    }

    public static boolean isUsernameLongEnough(Context context, @Nullable String username) {
        boolean isLongEnough;
        String appPackageId = context.getApplicationContext().getPackageName();
        if (appPackageId.contains("hangtimeCubeTv")) {
            isLongEnough = HangtimeSignUpUtil.isUsernameLongEnough(username);
        } else {
            isLongEnough = HangtimeSignUpUtil.isUsernameLongEnough(username);
        }
        return isLongEnough;
    }

    /**
     * Returns HangtimeSignUpUtil's answer on the upper username length limit, even though the
     * local variable is named isLongEnough.
     */
    public static boolean isUsernameNotTooLong(Context context, @Nullable String username) {
        boolean isLongEnough;
        String appPackageId = context.getApplicationContext().getPackageName();
        if (appPackageId.contains("hangtimeCubeTv")) {
            isLongEnough = HangtimeSignUpUtil.isUsernameNotTooLong(username);
        } else {
            isLongEnough = HangtimeSignUpUtil.isUsernameNotTooLong(username);
        }
        return isLongEnough;
    }

    /**
     * Needs no Context: unlike the other checks, it calls HangtimeSignUpUtil directly without the
     * package name step.
     */
    public static boolean isInviteCodeNotTooLong(@Nullable String inviteCode) {
        return HangtimeSignUpUtil.isInviteCodeNotTooLong(inviteCode);
    }

    public static boolean isUsernameContentValid(Context context, @Nullable String username) {
        boolean isContentValid;
        String appPackageId = context.getApplicationContext().getPackageName();
        if (appPackageId.contains("hangtimeCubeTv")) {
            isContentValid = HangtimeSignUpUtil.isUsernameContentValid(username);
        } else {
            isContentValid = HangtimeSignUpUtil.isUsernameContentValid(username);
        }
        return isContentValid;
    }

}
