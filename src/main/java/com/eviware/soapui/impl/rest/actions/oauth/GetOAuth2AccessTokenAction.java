package com.eviware.soapui.impl.rest.actions.oauth;

import com.eviware.soapui.config.OAuth2FlowConfig;
import com.eviware.soapui.impl.rest.OAuth2AzureProfile;
import com.eviware.soapui.impl.rest.OAuth2Profile;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.inspectors.auth.TokenType;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * The "Get Access Token" button of the auth editor: gets the profile's token by its grant, an
 * Azure profile's through the Azure extractor, which also catches the answer that Azure posts to
 * the redirect URI. Says why when no token came; its listeners hear each new status of the token.
 */
public class GetOAuth2AccessTokenAction extends AbstractAction {
    private final OAuth2Profile profile;

    public GetOAuth2AccessTokenAction(OAuth2Profile profile) {
        super("Get Access Token");
        putValue(Action.SHORT_DESCRIPTION, "Gets an access token for this profile");
        this.profile = profile;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The grant can browse pages and wait on the token endpoint, so it runs on its own thread
        // (named after the profile) rather than on the Swing event thread that calls this action.
        new Thread(this::getAccessToken, "Get OAuth 2 token of " + profile.getName()).start();
    }

    /**
     * Runs the profile's grant; the token, or the reason that none came, ends up in the profile.
     */
    public void getAccessToken() {
        // Any exception from a grant becomes the profile's token error, so the status below is
        // still fired and the dialog can give the reason.
        try {
            OAuth2FlowConfig.Enum flow = profile.getOAuth2Flow();
            if (profile instanceof OAuth2AzureProfile) {
                OAuth2AzureTokenExtractor extractor = new OAuth2AzureTokenExtractor(TokenType.ACCESS);
                OAuth2AzureParameters parameters = new OAuth2AzureParameters((OAuth2AzureProfile) profile);
                if (flow == OAuth2FlowConfig.AUTHORIZATION_CODE_GRANT) {
                    extractor.extractAuthorizationCodeTokenIntercepted(parameters);
                } else if (flow == OAuth2FlowConfig.IMPLICIT_GRANT) {
                    extractor.extractImplicitTokenIntercepted(parameters);
                } else {
                    // Every flow other than the code and implicit grants is taken as the resource
                    // owner password grant.
                    extractor.extractAccessTokenForResourceOwnerPasswordCredentials(parameters);
                }
            } else {
                OAuth2TokenExtractor extractor = new OAuth2TokenExtractor(TokenType.ACCESS);
                OAuth2Parameters parameters = new OAuth2Parameters(profile);
                if (flow == OAuth2FlowConfig.AUTHORIZATION_CODE_GRANT) {
                    extractor.extractAccessTokenForAuthorizationCodeGrantFlow(parameters);
                } else if (flow == OAuth2FlowConfig.IMPLICIT_GRANT) {
                    extractor.extractAccessTokenForImplicitGrantFlow(parameters);
                } else {
                    extractor.extractAccessTokenForResourceOwnerPasswordCredentials(parameters);
                }
            }
        } catch (Exception e) {
            profile.setAccessTokenError(e.getMessage());
        }
        // tells the editor of the profile to show the token's new status
        firePropertyChange("accessTokenStatus", null, profile.getAccessTokenStatus());
        if (profile.getAccessToken() == null) {
            // Dialogs must be shown on the event dispatch thread, and this method normally runs on
            // the worker thread started above.
            UISupport.invokeAndWaitIfNotInEDT(() -> UISupport.showErrorMessage("Could not get an access token: " + profile.getAccessTokenStatus()));
        }
    }
}
