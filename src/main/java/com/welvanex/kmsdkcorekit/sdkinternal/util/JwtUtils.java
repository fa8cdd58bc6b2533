/*
 * Returns the iss claim of a dot-separated token. It URL-safe Base64 decodes the middle part as
 * UTF-8 JSON and maps it with Gson onto a private holder class. Bad input at any step yields null
 * rather than an exception.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.util;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;

public class JwtUtils {

    private class JwtPayload {

        String iss; // issuer
        String sub; // subject
        String exp; // expiration

    }

    public static String getIssuer(String jwt) {
        if (TextUtils.isEmpty(jwt)) {
            return null;
        }

        String[] jwtParts = jwt.split("\\.");
        // a.b.c passes this check, while a.b and a.b.c.d return null. split drops trailing empty
        // parts, so a.b. also gives two parts and fails.
        if (jwtParts.length != 3) {
            return null;
        }

        String jsonString;
        try {
            jsonString = new String(Base64.decode(jwtParts[1], Base64.URL_SAFE), "UTF-8");
        } catch (Exception e) {
            return null;
        }

        JwtPayload payload;
        try {
            payload = new Gson().fromJson(jsonString, JwtPayload.class);
        } catch (Exception e) {
            return null;
        }
        if (payload == null) {
            return null;
        }

        return payload.iss;
    }

}
