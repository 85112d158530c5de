package com.eviware.soapui.impl.rest.actions.oauth;

import com.eviware.soapui.config.OAuth2FlowConfig;
import com.eviware.soapui.impl.rest.OAuth2Profile;

/**
 * The values of a profile that a token extraction uses, and the profile that keeps its result.
 */
public class OAuth2Parameters {
    private final OAuth2Profile profile;
    /**
     * Read once, when constructed. The profile itself is kept only to read the flow and to store
     * the token or the error.
     */
    final String authorizationUri;
    final String accessTokenUri;
    final String redirectUri;
    final String clientId;
    final String clientSecret;
    final String scope;
    final String state;
    final String resourceOwnerName;
    final String resourceOwnerPassword;

    public OAuth2Parameters(OAuth2Profile profile) {
        this.profile = profile;
        authorizationUri = profile.getAuthorizationUri();
        accessTokenUri = profile.getAccessTokenUri();
        redirectUri = profile.getRedirectUri();
        clientId = profile.getClientId();
        clientSecret = profile.getClientSecret();
        scope = profile.getScope();
        state = profile.getState();
        resourceOwnerName = profile.getResourceOwnerName();
        resourceOwnerPassword = profile.getResourceOwnerPassword();
    }

    /**
     * Read from the profile each time, unlike the fields above.
     */
    public OAuth2FlowConfig.Enum getOAuth2Flow() {
        return profile.getOAuth2Flow();
    }

    void applyRetrievedToken(String token) {
        profile.setAccessToken(token);
    }

    void setTokenError(String reason) {
        profile.setAccessTokenError(reason);
    }
}
