/*
 * Checks sign-up input: email format, password length and character mix, username length and
 * characters, and invite code length. Each method is a standalone test that returns false for
 * null, so a form calls the ones it needs and combines the results.
 */
package com.welvanex.hangtime.util;

import android.text.TextUtils;
import android.util.Patterns;

import androidx.annotation.Nullable;

import java.util.regex.Pattern;

public class HangtimeSignUpUtil {
    /**
     * The bounds are inclusive. A 3-character username passes the minimum and a 20-character one
     * passes the maximum, while 2 or 21 characters fail.
     */
    private static final int MIN_USERNAME_LENGTH = 3;
    private static final int MAX_USERNAME_LENGTH = 20;
    private static final int MAX_INVITECODE_LENGTH = 60;
    private static final int MIN_PASSWORD_LENGTH = 8;

    private static final Pattern LOWERCASE = Pattern.compile("[a-z]");
    private static final Pattern UPPERCASE = Pattern.compile("[A-Z]");
    /**
     * \\W matches any non-word character, such as a space or a symbol. The underscore is listed
     * separately because \\w treats it as a word character.
     */
    private static final Pattern NUMBER_OR_SPECIAL = Pattern.compile("\\d|\\W|_");

    private static final Pattern USERNAME = Pattern.compile("[[A-Z]|[a-z][0-9][_]]{1,20}+");
    private static final Pattern USERNAME_IGNORE_LENGTH = Pattern.compile("[A-Za-z0-9_]+");

    private HangtimeSignUpUtil() {
    }

    public static boolean isEmailValid(@Nullable String email) {
        return !TextUtils.isEmpty(email)
                && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isPasswordLongEnough(@Nullable String password) {
        return password != null
                && password.length() >= MIN_PASSWORD_LENGTH;
    }

    /**
     * Does not check length, so pair it with isPasswordLongEnough. Password1 passes all three
     * finds, while Password fails because it has no digit or symbol.
     */
    public static boolean isPasswordSecure(@Nullable String password) {
        return password != null
                && LOWERCASE.matcher(password).find()
                && UPPERCASE.matcher(password).find()
                && NUMBER_OR_SPECIAL.matcher(password).find();
    }

    public static boolean isUsernameLongEnough(@Nullable String username) {
        return username != null
                && username.length() >= MIN_USERNAME_LENGTH;
    }

    public static boolean isUsernameNotTooLong(@Nullable String username) {
        return username != null
                && username.length() <= MAX_USERNAME_LENGTH;
    }

    public static boolean isInviteCodeNotTooLong(@Nullable String inviteCode) {
        return inviteCode != null
                && inviteCode.length() <= MAX_INVITECODE_LENGTH;
    }

    /**
     * matches() requires the whole string to be letters, digits or underscores, and the + rejects
     * an empty string. Length is checked by the separate methods.
     */
    public static boolean isUsernameContentValid(@Nullable String username) {
        return username != null
                && USERNAME_IGNORE_LENGTH.matcher(username).matches();
    }
}
