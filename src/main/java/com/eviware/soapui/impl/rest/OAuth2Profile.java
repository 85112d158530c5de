package com.eviware.soapui.impl.rest;

import com.eviware.soapui.config.OAuth20AuthEntryConfig;
import com.eviware.soapui.config.OAuth2FlowConfig;

/**
 * An OAuth 2 authorization profile: where and how it gets its token, and the token that it got,
 * or why it got none, all kept in its entry of the project's auth repository.
 */
public class OAuth2Profile {
    /**
     * Every read and write goes straight to this entry, so the profile keeps no state of its own.
     */
    private final OAuth20AuthEntryConfig config;

    public OAuth2Profile(OAuth20AuthEntryConfig config) {
        this.config = config;
    }

    public String getName() {
        return config.getName();
    }

    public OAuth2FlowConfig.Enum getOAuth2Flow() {
        // An entry with no flow set counts as the authorization code grant; nothing is written
        // back.
        return config.isSetOAuth2Flow() ? config.getOAuth2Flow() : OAuth2FlowConfig.AUTHORIZATION_CODE_GRANT;
    }

    public void setOAuth2Flow(OAuth2FlowConfig.Enum oAuth2Flow) {
        config.setOAuth2Flow(oAuth2Flow);
    }

    public String getAuthorizationUri() {
        return config.getAuthorizationUri();
    }

    public void setAuthorizationUri(String authorizationUri) {
        config.setAuthorizationUri(authorizationUri);
    }

    public String getAccessTokenUri() {
        return config.getAccessTokenUri();
    }

    public void setAccessTokenUri(String accessTokenUri) {
        config.setAccessTokenUri(accessTokenUri);
    }

    public String getRedirectUri() {
        return config.getRedirectUri();
    }

    public void setRedirectUri(String redirectUri) {
        config.setRedirectUri(redirectUri);
    }

    public String getClientId() {
        return config.getClientId();
    }

    public void setClientId(String clientId) {
        config.setClientId(clientId);
    }

    public String getClientSecret() {
        return config.getClientSecret();
    }

    public void setClientSecret(String clientSecret) {
        config.setClientSecret(clientSecret);
    }

    public String getScope() {
        return config.getScope();
    }

    public void setScope(String scope) {
        config.setScope(scope);
    }

    public String getState() {
        return config.getState();
    }

    public void setState(String state) {
        config.setState(state);
    }

    public String getResourceOwnerName() {
        return config.getResourceOwnerName();
    }

    public void setResourceOwnerName(String resourceOwnerName) {
        config.setResourceOwnerName(resourceOwnerName);
    }

    public String getResourceOwnerPassword() {
        return config.getResourceOwnerPassword();
    }

    public void setResourceOwnerPassword(String resourceOwnerPassword) {
        config.setResourceOwnerPassword(resourceOwnerPassword);
    }

    public String getAccessToken() {
        return config.getAccessToken();
    }

    /**
     * Keeps the token that was got; a null token is none.
     */
    public void setAccessToken(String accessToken) {
        config.setAccessToken(accessToken);
        // The status follows the token: a token marks it "Retrieved" and a null token clears it,
        // so a stale reason never stands beside a new token.
        config.setAccessTokenStatus(accessToken == null ? null : "Retrieved");
    }

    /**
     * "Retrieved" when the last try got a token, else why it got none (null before any try).
     */
    public String getAccessTokenStatus() {
        return config.getAccessTokenStatus();
    }

    /**
     * Drops the token, with the reason that the last try got none.
     */
    public void setAccessTokenError(String reason) {
        // The token goes first, so an old token never stands beside a failure reason.
        config.setAccessToken(null);
        config.setAccessTokenStatus(reason);
    }
}
