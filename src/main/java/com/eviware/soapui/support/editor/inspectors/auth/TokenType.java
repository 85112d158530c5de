package com.eviware.soapui.support.editor.inspectors.auth;

/**
 * The token that an OAuth 2 profile gets and sends: the access token, or the OpenID Connect ID
 * token.
 */
public enum TokenType {
    ACCESS,
    ID
}
