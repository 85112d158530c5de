package com.eviware.soapui.impl.rest;

import com.eviware.soapui.config.OAuth2FlowConfig;

/**
 * An OAuth 2 authorization profile: where and how it gets its token, and the token that it got,
 * or why it got none.
 */
public class OAuth2Profile {
    private final String name;
    private OAuth2FlowConfig.Enum oAuth2Flow = OAuth2FlowConfig.AUTHORIZATION_CODE_GRANT;
    private String authorizationUri;
    private String accessTokenUri;
    private String redirectUri;
    private String clientId;
    private String clientSecret;
    private String scope;
    private String state;
    private String resourceOwnerName;
    private String resourceOwnerPassword;
    private String accessToken;
    private String accessTokenStatus;

    public OAuth2Profile(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public OAuth2FlowConfig.Enum getOAuth2Flow() {
        return oAuth2Flow;
    }

    public void setOAuth2Flow(OAuth2FlowConfig.Enum oAuth2Flow) {
        this.oAuth2Flow = oAuth2Flow;
    }

    public String getAuthorizationUri() {
        return authorizationUri;
    }

    public void setAuthorizationUri(String authorizationUri) {
        this.authorizationUri = authorizationUri;
    }

    public String getAccessTokenUri() {
        return accessTokenUri;
    }

    public void setAccessTokenUri(String accessTokenUri) {
        this.accessTokenUri = accessTokenUri;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getResourceOwnerName() {
        return resourceOwnerName;
    }

    public void setResourceOwnerName(String resourceOwnerName) {
        this.resourceOwnerName = resourceOwnerName;
    }

    public String getResourceOwnerPassword() {
        return resourceOwnerPassword;
    }

    public void setResourceOwnerPassword(String resourceOwnerPassword) {
        this.resourceOwnerPassword = resourceOwnerPassword;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Keeps the token that was got; a null token is none.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        this.accessTokenStatus = accessToken == null ? null : "Retrieved";
    }

    /**
     * "Retrieved" when the last try got a token, else why it got none (null before any try).
     */
    public String getAccessTokenStatus() {
        return accessTokenStatus;
    }

    /**
     * Drops the token, with the reason that the last try got none.
     */
    public void setAccessTokenError(String reason) {
        this.accessToken = null;
        this.accessTokenStatus = reason;
    }
}
