package com.eviware.soapui.impl.rest.actions.oauth;

import azure.oauth2.AzureOAuth2Server;
import com.eviware.soapui.config.OAuth2FlowConfig;
import com.eviware.soapui.impl.rest.OAuth2AzureProfile;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.inspectors.auth.TokenType;
import com.welvitro.ready.license.RecordingDialogs;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The Azure profile's token from the Azure replacement on the loopback, got as the auth editor's
 * button gets it.
 */
public class OAuth2AzureTokenExtractorTest {
    private static final String REDIRECT_URI = "http://127.0.0.1:1/callback";
    private AzureOAuth2Server server;
    private RecordingDialogs dialogs;

    @Before
    public void startServer() throws Exception {
        server = new AzureOAuth2Server(0);
        server.addClient("client-1", "secret-1", REDIRECT_URI);
        server.addUser("ann@example.org", "pass-1");
        server.start();
        dialogs = new RecordingDialogs();
        UISupport.setDialogs(dialogs);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private OAuth2AzureProfile profile(OAuth2FlowConfig.Enum flow) {
        OAuth2AzureProfile profile = new OAuth2AzureProfile("Azure");
        profile.setOAuth2Flow(flow);
        profile.setAuthorizationUri(server.getBaseUrl() + "/tenant-1/oauth2/authorize");
        profile.setAccessTokenUri(server.getBaseUrl() + "/tenant-1/oauth2/token");
        profile.setRedirectUri(REDIRECT_URI);
        profile.setClientId("client-1");
        profile.setClientSecret("secret-1");
        profile.setResource("https://graph.example.org");
        profile.setLoginHint("ann@example.org");
        profile.setDomainHint("example.org");
        return profile;
    }

    private static String claims(String token) {
        return new String(Base64.getDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8);
    }

    @Test
    public void authorizationUrlHoldsTheAzureParameters() throws Exception {
        OAuth2AzureProfile profile = profile(OAuth2FlowConfig.AUTHORIZATION_CODE_GRANT);
        profile.setPrompt(OAuth2AzureParameters.Prompt.admin_consent);
        profile.setResponseMode(OAuth2AzureParameters.ResponseMode.form_post);
        String url = URLDecoder.decode(new OAuth2AzureTokenExtractor(TokenType.ID)
                .createAuthorizationURL(new OAuth2AzureParameters(profile), "code", "nonce-1"), StandardCharsets.UTF_8);
        for (String parameter : new String[]{"resource=https://graph.example.org", "prompt=admin_consent", "login_hint=ann@example.org",
                "domain_hint=example.org", "response_mode=form_post", "nonce=nonce-1", "client_id=client-1", "response_type=code"}) {
            assertTrue(url, url.contains(parameter));
        }
    }

    @Test
    public void passwordGrantKeepsTheTokenInTheProfile() {
        OAuth2AzureProfile profile = profile(OAuth2FlowConfig.RESOURCE_OWNER_PASSWORD_CREDENTIALS);
        profile.setResourceOwnerName("ann@example.org");
        profile.setResourceOwnerPassword("pass-1");
        new GetOAuth2AccessTokenAction(profile).getAccessToken();
        assertTrue(claims(profile.getAccessToken()).contains("\"aud\":\"https://graph.example.org\""));
        assertEquals("Retrieved", profile.getAccessTokenStatus());
    }

    @Test
    public void formPostAnswerOfTheCodeGrantIsCaughtByTheDispatcher() {
        OAuth2AzureProfile profile = profile(OAuth2FlowConfig.AUTHORIZATION_CODE_GRANT);
        profile.setResponseMode(OAuth2AzureParameters.ResponseMode.form_post);
        new GetOAuth2AccessTokenAction(profile).getAccessToken();
        assertTrue(claims(profile.getAccessToken()).contains("\"upn\":\"ann@example.org\""));
        assertTrue(dialogs.messages.isEmpty());
    }

    @Test
    public void authorizationErrorInTheQueryRedirectSaysWhy() {
        OAuth2AzureProfile profile = profile(OAuth2FlowConfig.AUTHORIZATION_CODE_GRANT);
        profile.setResponseMode(OAuth2AzureParameters.ResponseMode.query);
        profile.setLoginHint("bob@example.org");
        new GetOAuth2AccessTokenAction(profile).getAccessToken();
        assertNull(profile.getAccessToken());
        assertEquals("login_required: No user signed in", profile.getAccessTokenStatus());
    }

    @Test
    public void errorAnswerLeavesNoTokenAndSaysWhy() {
        OAuth2AzureProfile profile = profile(OAuth2FlowConfig.RESOURCE_OWNER_PASSWORD_CREDENTIALS);
        profile.setAccessToken("old");
        profile.setResourceOwnerName("ann@example.org");
        profile.setResourceOwnerPassword("wrong");
        new GetOAuth2AccessTokenAction(profile).getAccessToken();
        assertNull(profile.getAccessToken());
        assertEquals("invalid_grant: Wrong user name or password", profile.getAccessTokenStatus());
        assertTrue(dialogs.messages.get(0).contains("Wrong user name or password"));
    }
}
