/*
 * Builds Android intents for opening web pages, store listings, email and text sharing. The share
 * methods all go through the private createSharePlainTextIntent, which fills an ACTION_SEND
 * text/plain intent and wraps it in a chooser. The room and simple-text variants first load the
 * chooser title and message from resources. Callers get back intents ready to start; nothing here
 * starts an activity.
 */
package com.welvanex.hangtime.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.text.Html;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvanex.hangtime.R;

public class IntentUtil {
    private IntentUtil() {
    }

    public static Intent createOpenWebPageIntent(@NonNull String url) {
        Uri webPage = Uri.parse(url);
        return new Intent(Intent.ACTION_VIEW, webPage);
    }

    /**
     * Tries the market: scheme first and keeps it only if an installed activity resolves it.
     * Otherwise it returns a browser intent to the store web page for the same package id.
     */
    public static Intent createMarketplaceIntent(@NonNull PackageManager packageManager, @NonNull String packageId) {
        Intent appStoreIntent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + packageId));
        if (appStoreIntent.resolveActivity(packageManager) != null) {
            return appStoreIntent;
        }

        // fallback for devices without a store app that handles market links
        return IntentUtil.createOpenWebPageIntent("http://play.google.com/store/apps/details?id=" + packageId);
    }

    /**
     * Adds only the non-null extras, and skips EXTRA_EMAIL when no addresses are passed, so a call
     * with just a title opens a chooser for a blank email. ACTION_SENDTO with mailto: data targets
     * apps that handle mailto links.
     */
    public static Intent createSendEmailToIntent(@NonNull String title, @Nullable String subject, @Nullable String body, String... addresses) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setType("*/*");
        intent.setData(Uri.parse("mailto:"));

        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }

        if (body != null) {
            intent.putExtra(Intent.EXTRA_TEXT, body);
        }

        if (addresses != null && addresses.length > 0) {
            intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        }

        return Intent.createChooser(intent, title);
    }

    public static Intent createSharePlainTextIntent(@NonNull String title, @Nullable String subject, @NonNull String text) {
        return createSharePlainTextIntent(title, subject, text, false);
    }

    /**
     * Builds the same plain-text intent, with the Html.fromHtml rendering as EXTRA_TEXT and the HTML
     * source as EXTRA_HTML_TEXT, so apps without HTML support still get text.
     */
    public static Intent createShareHtmlIntent(@NonNull String title, @NonNull String subject, @NonNull String htmlText) {
        return createSharePlainTextIntent(title, subject, htmlText, true);
    }

    /**
     * Overload without a subject. Both overloads send the URL as the plain-text body rather than
     * as intent data.
     */
    public static Intent createShareUrlIntent(@NonNull String title, @NonNull String url) {
        return createSharePlainTextIntent(title, null, url, false);
    }

    public static Intent createShareUrlIntent(@NonNull String title, @NonNull String subject, @NonNull String url) {
        return createSharePlainTextIntent(title, subject, url, false);
    }

    /**
     * The message is the room string formatted with name, then a newline, then the link, so the
     * link appears on its own line below the text.
     */
    public static Intent createShareRoomIntent(Context context, @NonNull String name, @NonNull String link) {
        Resources r = context.getResources();

        String title = r.getString(R.string.share_message_chooser_label);

        String shareMessage = r.getString(R.string.share_message_room, name);
        String shareLink = link;
        String message = shareMessage + "\n" + shareLink;

        return createSharePlainTextIntent(title, null, message, false);
    }

    public static Intent createShareSimpleTextIntent(Context context, @NonNull String text) {
        Resources r = context.getResources();

        String title = r.getString(R.string.share_message_chooser_label);

        return createSharePlainTextIntent(title, null, text, false);
    }

    /**
     * When isHtml is true, EXTRA_TEXT holds the rendered Spanned from Html.fromHtml and
     * EXTRA_HTML_TEXT keeps the raw markup. Otherwise only the raw text is sent. The title labels
     * the chooser.
     */
    private static Intent createSharePlainTextIntent(@NonNull String title, @Nullable String subject, @NonNull String text, boolean isHtml) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, isHtml ? Html.fromHtml(text) : text);
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (isHtml) {
            intent.putExtra(Intent.EXTRA_HTML_TEXT, text);
        }
        return Intent.createChooser(intent, title);
    }
}
