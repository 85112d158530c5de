package com.eviware.soapui.support.editor.inspectors.auth;

/**
 * The default time claims of a JSON Web Token's payload, in seconds since the epoch.
 */
public class JwtPayloadPropertiesHolder {
    /**
     * How long a token is valid from when it is issued.
     */
    public static final long DEFAULT_VALIDITY_SECONDS = 3600;

    public static long getDefaultIssuedAt() {
        // Milliseconds are truncated to whole seconds.
        return System.currentTimeMillis() / 1000;
    }

    public static long getDefaultExpirationTime() {
        // The clock is read anew here; an issued-at of 1000 gives an expiry of 4600.
        return getDefaultIssuedAt() + DEFAULT_VALIDITY_SECONDS;
    }
}
