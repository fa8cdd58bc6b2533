package com.welvanex.kmsdkcorekit.sdkinternal.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This is a substitute for android.net.Uri.Builder. It contains roughly the same
 * functionality as its android.net counterpart. With this substitute the type returned by the
 * fluent stubs is UriBuilder instead of Uri.Builder, and build() returns a String.
 */
public class UriBuilder {
    private static final String TAG = "UriBuilder";

    public static final int NO_PORT = -1;

    // scheme, optionally followed by ":" or "://"
    private static final Pattern SCHEME = Pattern.compile(
            "([[a-z][A-Z]][[a-z][A-Z][0-9][\\+\\.\\-]]*)(:?|(://)?)"
    );

    /**
     * Same scheme pattern as SCHEME but without the trailing separator group, so the URI pattern
     * can supply the ":" or "://" itself.
     */
    private static final String SCHEME_BASIC = "([[a-z][A-Z]][[a-z][A-Z][0-9][\\+\\.\\-]]*)";

    /**
     * A percent escape: '%' followed by exactly two hex digits, e.g. "%2F".
     */
    private static final String ENC_CHAR = "%[[0-9][a-f][A-F]]{2}";
    private static final String HEX_CHAR = "[[0-9][a-f][A-F]]";
    /**
     * One URI character: an ASCII letter, digit, "-._~", a character in the listed non-ASCII
     * ranges, or a percent escape.
     */
    private static final String URI_CHAR = "(?:[a-zA-Z0-9\\-\\._~\u00a0-\ud7ff\uf900-\ufdcf\ufdf0-\uffef]|" + ENC_CHAR + ")";
    /**
     * A segment of one or more characters that may be followed by a single '/', so PATH matches
     * "a/b/c" as three repeated segments.
     */
    private static final String PATH_SEGMENT = "(?:(?:[\\.\\-_~\\$&'\\(\\)\\*\\+,;=:@]|" + URI_CHAR + ")+/?)";
    private static final String PATH = "(" + PATH_SEGMENT + "+)";
    /**
     * Both the name and the value need at least one character, so a query such as "a=" or "=b"
     * makes the whole URI match fail.
     */
    private static final String PARAMETER = "(?:(?:" + URI_CHAR + "+)=(?:" + URI_CHAR + "+))";
    private static final String QUERY = "(" + PARAMETER + "(?:&" + PARAMETER + ")*)";
    private static final String FRAGMENT = "(" + URI_CHAR + "+)";

    // authority groups
    private static final String AUTHORITY = "(?:(" + URI_CHAR + "+)(?::(" + URI_CHAR + "+))?)";
    /**
     * The port must start with 1 to 9, so "0" and leading zeros such as "080" do not match.
     */
    private static final String PORT = "([1-9][0-9]*)";

    // scheme [userinfo @] host [:port] [path] with optional query and fragment
    //
    // SCHEME:   group 1
    // USER:     group 2
    // PASSWORD: group 3
    // HOST:     group 4
    // PORT:     group 12
    // PATH:     group 13
    // QUERY:    group 14
    // FRAGMENT: group 15
    private static final Pattern URI = Pattern.compile(
            // (scheme)(:)
            "(?:" + SCHEME_BASIC + "(?::|(?:" + "://" + "))" + ")?" +
                    // [userinfo@]
                    "(?:" + AUTHORITY + "@)?" +
                    // host[:port]
                    Patterns.DOMAIN_NAME + "(?::" + PORT + ")?" +
                    // [absolute-path]
                    "(?:/" + PATH + "/?)?" +
                    // [?query]
                    "(?:\\?" + QUERY + ")?" +
                    // [#fragment]
                    "(?:#" + FRAGMENT + ")?"
    );

    /**
     * These indexes count capturing groups left to right in URI, so HOST and everything after it
     * depend on how many groups Patterns.DOMAIN_NAME contains.
     */
    private static final int URI_MATCH_GROUP_FULL = 0;
    private static final int URI_MATCH_GROUP_SCHEME = 1;
    private static final int URI_MATCH_GROUP_AUTHORITY_NAME = 2;
    private static final int URI_MATCH_GROUP_AUTHORITY_PASSWORD = 3;
    private static final int URI_MATCH_GROUP_HOST = 4;
    private static final int URI_MATCH_GROUP_PORT = 12;
    private static final int URI_MATCH_GROUP_PATH = 13;
    private static final int URI_MATCH_GROUP_QUERY = 14;
    private static final int URI_MATCH_GROUP_FRAGMENT = 15;

    //============================================================
    //   Types
    //============================================================
    private static class Authority {
        public String user;
        public String password;

        @Override
        public String toString() {
            // With no password the authority is just the user, e.g. "bob"; otherwise "bob:secret".
            return (null == this.password) ? this.user : this.user + ":" + this.password;
        }
    }

    private static class QueryParameter {
        public String attr;
        public String value;

        @Override
        public String toString() {
            // Rendered as "attr=value" with no further encoding, since values are stored already
            // encoded.
            return this.attr + "=" + this.value;
        }
    }

    //============================================================
    //   Members
    //============================================================
    private String mScheme;
    /**
     * Null when no user is set; build() then writes no "@" part.
     */
    private Authority mAuthority;
    private String mHost;
    /**
     * NO_PORT (-1) means no port; build() writes the port only when it is greater than zero.
     */
    private int mPort;
    /**
     * Holds only non-empty segments, each already encoded when it was added.
     */
    private List<String> mPathSegments;
    /**
     * Insertion order is kept and duplicate names are allowed; each entry has a non-empty name and
     * value.
     */
    private List<QueryParameter> mQueryParameters;
    private String mFragment;

    //============================================================
    //   Constructors
    //============================================================
    public UriBuilder() {
        // Passing null makes parseUri clear every part and return, giving an empty builder.
        this(null);
    }

    public UriBuilder(String uri) {
        // The lists must exist before parseUri runs, because parseUri clears them.
        mPathSegments = new ArrayList<>();
        mQueryParameters = new ArrayList<>();
        parseUri(uri);
    }

    //============================================================
    //   Public Methods
    //============================================================
    public UriBuilder parse(String uri) {
        parseUri(uri);
        return this;
    }

    public UriBuilder scheme(String scheme) {
        setScheme(scheme);
        return this;
    }

    public UriBuilder authority(String user) {
        setAuthority(user, null, true);
        return this;
    }

    public UriBuilder encodedAuthority(String user) {
        setAuthority(user, null, false);
        return this;
    }

    public UriBuilder authority(String user, String password) {
        setAuthority(user, password, true);
        return this;
    }

    public UriBuilder encodedAuthority(String user, String password) {
        setAuthority(user, password, false);
        return this;
    }

    public UriBuilder host(String host) {
        setHost(host);
        return this;
    }

    public UriBuilder port(int port) {
        setPort(port);
        return this;
    }

    public UriBuilder path(String path) {
        // Clearing first makes path() replace the existing path, while appendPath() below keeps it
        // and adds to it.
        mPathSegments.clear();
        // The path is split on '/' before encoding, so slashes stay separators and only the pieces
        // are percent-encoded.
        appendPathSegments(splitPathSegments(path), true);
        return this;
    }

    public UriBuilder encodedPath(String path) {
        mPathSegments.clear();
        appendPathSegments(splitPathSegments(path), false);
        return this;
    }

    public UriBuilder appendPath(String path) {
        appendPathSegments(splitPathSegments(path), true);
        return this;
    }

    public UriBuilder appendEncodedPath(String path) {
        appendPathSegments(splitPathSegments(path), false);
        return this;
    }

    public UriBuilder appendPathSegment(String segment) {
        // Unlike appendPath, the whole segment is encoded as one piece, so a '/' inside it becomes
        // "%2F".
        appendPathSegment(segment, true);
        return this;
    }

    public UriBuilder appendEncodedPathSegment(String segment) {
        appendPathSegment(segment, false);
        return this;
    }

    public UriBuilder query(String query) {
        // The query is split on '&' and then each part on '=' before encoding, so these separators
        // survive while other reserved characters are escaped.
        mQueryParameters.clear();
        appendQueryParameters(splitQueryParameters(query), true);
        return this;
    }

    public UriBuilder encodedQuery(String query) {
        mQueryParameters.clear();
        appendQueryParameters(splitQueryParameters(query), false);
        return this;
    }

    public UriBuilder appendQuery(String query) {
        appendQueryParameters(splitQueryParameters(query), true);
        return this;
    }

    public UriBuilder appendEncodedQuery(String query) {
        appendQueryParameters(splitQueryParameters(query), false);
        return this;
    }

    public UriBuilder appendQueryParameter(String name, String value) {
        appendQueryParameter(name, value, true);
        return this;
    }

    public UriBuilder appendEncodedQueryParameter(String name, String value) {
        appendQueryParameter(name, value, false);
        return this;
    }

    public UriBuilder fragment(String fragment) {
        setFragment(fragment, true);
        return this;
    }

    public UriBuilder encodedFragment(String fragment) {
        setFragment(fragment, false);
        return this;
    }

    public String build() {
        // Tracks whether the text ends in the '/' written after the last path segment, which must
        // be removed before '?' or '#'.
        boolean pathRequiresSeparator = false;
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(mScheme)) {
            // The scheme is stored without its separator, so "://" is always added here.
            sb.append(mScheme).append("://");
        }
        if (null != mAuthority) {
            sb.append(mAuthority).append("@");
        }
        if (!TextUtils.isEmpty(mHost)) {
            sb.append(mHost);
        }
        if (mPort > 0) {
            sb.append(':').append(mPort);
        }
        if (!mPathSegments.isEmpty()) {
            pathRequiresSeparator = true;
            sb.append('/');
            for (String pathSegment : mPathSegments) {
                if (!TextUtils.isEmpty(pathSegment)) {
                    // Each segment is followed by '/', so segments "a" and "b" give "/a/b/" at
                    // this point.
                    sb.append(pathSegment).append('/');
                }
            }
        }
        if (!mQueryParameters.isEmpty()) {
            if (pathRequiresSeparator) {
                // Drops that trailing '/', e.g. "/a/b/" plus query x=1 becomes "/a/b?x=1";
                // clearing the flag stops the fragment step from removing a second character.
                sb.replace(sb.length()-1, sb.length(), "");
                pathRequiresSeparator = false;
            }
            sb.append('?').append(mQueryParameters.get(0));
            for (int i = 1; i < mQueryParameters.size(); i++) {
                sb.append('&').append(mQueryParameters.get(i));
            }
        }
        if (!TextUtils.isEmpty(mFragment)) {
            if (pathRequiresSeparator) {
                // Only reached with a path and no query, e.g. "/a/b/" plus fragment "top" becomes
                // "/a/b#top".
                sb.replace(sb.length()-1, sb.length(), "");
            }
            sb.append('#').append(mFragment);
        }
        return sb.toString();
    }

    //============================================================
    //   Implementation
    //============================================================
    private void parseUri(String uri) {
        // clear current content
        mScheme = null;
        mAuthority = null;
        mHost = null;
        mPort = -1;
        mPathSegments.clear();
        mQueryParameters.clear();
        mFragment = null;
        if (TextUtils.isEmpty(uri)) {
            return;
        }

        // matches() requires the whole string to fit the pattern; any part that does not fit, such
        // as "a=" in the query, rejects the whole URI.
        Matcher matcher = URI.matcher(uri);
        if (!matcher.matches()) {
            WelvanexLog.d(TAG, "(parseUri) Invalid uri!");
            return;
        }
        // The scheme group excludes the ':' or "://" separator, so no stripping is needed here.
        mScheme = matcher.group(URI_MATCH_GROUP_SCHEME);
        setAuthority(matcher.group(URI_MATCH_GROUP_AUTHORITY_NAME),
                matcher.group(URI_MATCH_GROUP_AUTHORITY_PASSWORD), false);
        mHost = matcher.group(URI_MATCH_GROUP_HOST);
        try {
            // With no port in the string the group is null, and Integer.parseInt(null) throws
            // NumberFormatException, which the catch turns into NO_PORT.
            setPort(Integer.parseInt(matcher.group(URI_MATCH_GROUP_PORT)));
        } catch (NumberFormatException ex) {
            mPort = -1;
        }
        appendPathSegments(splitPathSegments(matcher.group(URI_MATCH_GROUP_PATH)), false);
        appendQueryParameters(splitQueryParameters(matcher.group(URI_MATCH_GROUP_QUERY)), false);
        mFragment = matcher.group(URI_MATCH_GROUP_FRAGMENT);
    }

    private void setScheme(String scheme) {
        // Null, empty or badly formed input clears the scheme instead of keeping the old one.
        if (TextUtils.isEmpty(scheme) || !SCHEME.matcher(scheme).matches()) {
            mScheme = null;
            return;
        }
        if (scheme.endsWith("://")) {
            scheme = scheme.substring(0, scheme.length()-3);
        } else if (scheme.endsWith(":")) {
            scheme = scheme.substring(0, scheme.length()-1);
        }
        if (TextUtils.isEmpty(scheme)) {
            mScheme = null;
        } else {
            mScheme = scheme;
        }
    }

    private void setAuthority(String user, String password, boolean doEncode) {
        // An empty user clears the whole authority, and any password passed with it is ignored.
        if (TextUtils.isEmpty(user)) {
            mAuthority = null;
            return;
        }
        Authority authority = new Authority();
        authority.user = (doEncode) ? encode(user) : user;
        // A null password stays null so toString omits the ":password" part.
        authority.password = (null == password || !doEncode) ? password : encode(password);
        mAuthority = authority;
    }

    private void setHost(String host) {
        // A host that does not fit Patterns.DOMAIN_NAME clears the host instead of being stored.
        if (TextUtils.isEmpty(host) || !Patterns.DOMAIN_NAME.matcher(host).matches()) {
            mHost = null;
            return;
        }
        mHost = host;
    }

    private void setPort(int port) {
        // Only NO_PORT or a positive number is accepted; 0 or other negatives are logged and the
        // previous port is kept.
        if (port != -1 && port <= 0) {
            WelvanexLog.w(TAG, "(setPort) Invalid port specified!");
            return;
        }
        mPort = port;
    }

    private String[] splitPathSegments(String pathSegments) {
        if (null == pathSegments) {
            return null;
        }
        // Leading and doubled slashes give empty strings, e.g. "/a//b" gives "", "a", "", "b";
        // appendPathSegment drops the empty ones.
        return pathSegments.split("/");
    }

    private void appendPathSegments(String[] pathSegments, boolean doEncode) {
        if (null == pathSegments) {
            return;
        }
        for (String pathSegment : pathSegments) {
            appendPathSegment(pathSegment, doEncode);
        }
    }

    private void appendPathSegment(String pathSegment, boolean doEncode) {
        if (TextUtils.isEmpty(pathSegment)) {
            // Empty segments are skipped, so no empty segment ever reaches the list or build().
            return;
        }
        mPathSegments.add((doEncode) ? encode(pathSegment) : pathSegment);
    }

    private String[] splitQueryParameters(String queryParameters) {
        if (null == queryParameters) {
            return null;
        }
        return queryParameters.split("&");
    }

    private void appendQueryParameters(String[] queryParameters, boolean doEncode) {
        if (null == queryParameters) {
            return;
        }
        for (String queryParameter : queryParameters) {
            appendQueryParameter(queryParameter, doEncode);
        }
    }

    private void appendQueryParameter(String queryParameter, boolean doEncode) {
        if (TextUtils.isEmpty(queryParameter)) {
            return;
        }
        // "a=b=c" gives three tokens and "a=" gives one, because split drops trailing empty
        // strings; both are logged and skipped.
        String[] tokens = queryParameter.split("=");
        if (tokens.length != 2) {
            WelvanexLog.w(TAG, "(appendQueryParameter) Invalid query parameter (" + queryParameter + ")!");
            return;
        }
        appendQueryParameter(tokens[0], tokens[1], doEncode);
    }

    private void appendQueryParameter(String attr, String value, boolean doEncode) {
        // A missing name or value is dropped without logging, unlike the token check above.
        if (TextUtils.isEmpty(attr) || TextUtils.isEmpty(value)) {
            return;
        }
        QueryParameter queryParameter = new QueryParameter();
        queryParameter.attr = (doEncode) ? encode(attr) : attr;
        queryParameter.value = (doEncode) ? encode(value) : value;
        mQueryParameters.add(queryParameter);
    }

    private void setFragment(String fragment, boolean doEncode) {
        if (TextUtils.isEmpty(fragment)) {
            mFragment = null;
            return;
        }
        // If the provided fragment starts with a '#'. The '#' character must be stripped off.
        if (fragment.startsWith("#")) {
            fragment = fragment.substring(1);
        }
        // Input that was only "#" becomes empty after stripping and clears the fragment.
        if (TextUtils.isEmpty(fragment)) {
            mFragment = null;
            return;
        }
        mFragment = (doEncode) ? encode(fragment) : fragment;
    }

    private String encode(String value) {
        // Uri.encode percent-encodes every character except letters, digits and "_-!.~'()*", so
        // '/', '&', '=' and '#' become escapes.
        return Uri.encode(value);
    }
}
