package com.eviware.soapui.impl.rest.actions.oauth;

import com.eviware.soapui.support.StringUtils;

import org.apache.oltu.oauth2.client.request.OAuthClientRequest;

/**
 * Builds an authorization request that may carry a nonce, which an ID token must then hold.
 */
public class AuthenticationRequestWithNonceBuilder extends OAuthClientRequest.AuthenticationRequestBuilder {

    public AuthenticationRequestWithNonceBuilder(String url) {
        super(url);
    }

    public AuthenticationRequestWithNonceBuilder setNonce(String nonce) {
        // A nonce without content is left out, so no empty nonce parameter is sent.
        if (StringUtils.hasContent(nonce)) {
            this.parameters.put("nonce", nonce);
        }
        // Returns the builder so calls can be chained.
        return this;
    }
}
