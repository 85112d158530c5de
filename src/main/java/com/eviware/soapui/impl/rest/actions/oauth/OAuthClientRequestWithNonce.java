package com.eviware.soapui.impl.rest.actions.oauth;

import org.apache.oltu.oauth2.client.request.OAuthClientRequest;

/**
 * An OAuth client request whose authentication requests may carry an OpenID Connect nonce.
 */
public class OAuthClientRequestWithNonce extends OAuthClientRequest {

    /**
     * Protected: only subclasses and classes of this package can create one.
     */
    protected OAuthClientRequestWithNonce(String url) {
        super(url);
    }
}
