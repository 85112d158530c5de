package com.eviware.soapui.impl.rest.actions.oauth;

import azure.oauth2.AzureOAuth2Server;
import com.eviware.soapui.config.OAuth20AzureAuthEntryConfig;
import com.eviware.soapui.config.OAuth2FlowConfig;
import com.eviware.soapui.impl.rest.OAuth2AzureProfile;
import com.eviware.soapui.impl.rest.OAuth2Profile;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.panels.request.RestRequestDesktopPanel;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.ready.actions.AuthManagerFromToolbarAction;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.inspectors.auth.TokenType;
import com.sun.net.httpserver.HttpServer;
import com.welvitro.ready.LoopbackServer;
import com.welvitro.ready.license.RecordingDialogs;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static com.welvitro.ready.ui.VirtEditorInspectorsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The Azure profile's token from the Azure replacement on the loopback, got as the auth editor's
 * button gets it, and in the Auth Manager opened from the toolbar.
 */
public class OAuth2AzureTokenExtractorTest {
    /**
     * Registered for the client and set on every profile. The two values must match.
     */
    private static final String REDIRECT_URI = "http://127.0.0.1:1/callback";
    private AzureOAuth2Server server;
    private RecordingDialogs dialogs;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port, so URLs are built from getBaseUrl.
        server = new AzureOAuth2Server(0);
        server.addClient("client-1", "secret-1", REDIRECT_URI);
        // This user is the one the login hint names. Any other hint finds no signed-in user.
        server.addUser("ann@example.org", "pass-1");
        server.start();
        dialogs = new RecordingDialogs();
        UISupport.setDialogs(dialogs);
    }

    @After
    public void stopServer() {
        // Stopped after every test so each test gets a fresh server and its port is released.
        server.stop();
    }

    private OAuth2AzureProfile profile(OAuth2FlowConfig.Enum flow) {
        OAuth2AzureProfile profile = new OAuth2AzureProfile(OAuth20AzureAuthEntryConfig.Factory.newInstance());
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

    /**
     * Returns the JSON payload of a token, which is its second dot-separated part decoded from
     * Base64.
     */
    private static String claims(String token) {
        return new String(Base64.getDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8);
    }

    @Test
    public void authorizationUrlHoldsTheAzureParameters() throws Exception {
        OAuth2AzureProfile profile = profile(OAuth2FlowConfig.AUTHORIZATION_CODE_GRANT);
        profile.setPrompt(OAuth2AzureParameters.Prompt.admin_consent);
        profile.setResponseMode(OAuth2AzureParameters.ResponseMode.form_post);
        // Decoded so each parameter can be matched as plain text. Otherwise the resource URL would
        // be percent-encoded.
        String url = URLDecoder.decode(new OAuth2AzureTokenExtractor(TokenType.ID)
                .createAuthorizationURL(new OAuth2AzureParameters(profile), "code", "nonce-1"), StandardCharsets.UTF_8);
        for (String parameter : new String[]{"resource=https://graph.example.org", "prompt=admin_consent", "login_hint=ann@example.org",
                "domain_hint=example.org", "response_mode=form_post", "nonce=nonce-1", "client_id=client-1", "response_type=code"}) {
            assertTrue(url, url.contains(parameter));
        }
    }

    @Test
    public void formPostAnswerOfTheCodeGrantIsCaughtByTheDispatcher() {
        OAuth2AzureProfile profile = profile(OAuth2FlowConfig.AUTHORIZATION_CODE_GRANT);
        profile.setResponseMode(OAuth2AzureParameters.ResponseMode.form_post);
        // The token is checked right after this call, so the call must finish the whole flow
        // before it returns.
        new GetOAuth2AccessTokenAction(profile).getAccessToken();
        assertTrue(claims(profile.getAccessToken()).contains("\"upn\":\"ann@example.org\""));
        // A successful flow shows no dialog.
        assertTrue(dialogs.messages.isEmpty());
    }

    @Test
    public void authorizationErrorInTheQueryRedirectSaysWhy() {
        OAuth2AzureProfile profile = profile(OAuth2FlowConfig.AUTHORIZATION_CODE_GRANT);
        profile.setResponseMode(OAuth2AzureParameters.ResponseMode.query);
        // bob is no user on the server, so the redirect carries an error. The status shows it as
        // "error: description".
        profile.setLoginHint("bob@example.org");
        new GetOAuth2AccessTokenAction(profile).getAccessToken();
        assertNull(profile.getAccessToken());
        assertEquals("login_required: No user signed in", profile.getAccessTokenStatus());
    }

    @Test
    public void theAuthManagerFromTheToolbarMakesAnAzureProfileWhoseTokenARequestSendsAlsoAfterTheProjectIsSavedAndOpened() throws Exception {
        List<String> authorizations = new CopyOnWriteArrayList<>();
        // Records the Authorization header of every request the API receives.
        HttpServer api = LoopbackServer.start(authorizations, exchange -> exchange.getRequestHeaders().getFirst("Authorization"), null);
        WsdlProjectPro project = new WsdlProjectPro();
        RestRequest request = project.addNewRestService("Graph").addNewResource("me", "/me").addNewMethod("get", "GET").addNewRequest("r");
        request.setEndpoint("http://127.0.0.1:" + api.getAddress().getPort());
        request.setAuthProfile("Azure");
        // The name prompt answers "Azure", so the new profile gets the name the request already
        // refers to.
        dialogs = new RecordingDialogs() {
            public String prompt(String question, String title, String value) {
                return "Azure";
            }
        };
        UISupport.setDialogs(dialogs);
        AuthManagerFromToolbarAction action = new AuthManagerFromToolbarAction();
        assertTrue(action.shouldBeEnabledFor(project));
        // invokeLater keeps the test thread free to look for the dialog. It polls up to 100 times
        // 50 ms.
        SwingUtilities.invokeLater(() -> action.perform(project, null));
        Container dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(50);
            dialog = Arrays.stream(Window.getWindows()).filter(w -> w.isShowing() && w instanceof JDialog
                    && "Auth Manager".equals(((JDialog) w).getTitle())).findFirst().orElse(null);
        }
        Container manager = dialog;
        try {
            SwingUtilities.invokeAndWait(() -> {
                find(manager, AbstractButton.class).stream().filter(b -> "Add OAuth 2 Azure Profile".equals(b.getText())).findFirst().get().doClick();
                find(manager, JComboBox.class).stream().filter(c -> "Grant".equals(c.getName())).findFirst().get().setSelectedItem(OAuth2FlowConfig.RESOURCE_OWNER_PASSWORD_CREDENTIALS);
                // The wrong password comes first so the failure status and dialog can be checked
                // before the success.
                String[][] fields = {{"Access Token URI", server.getBaseUrl() + "/tenant-1/oauth2/token"}, {"Client ID", "client-1"}, {"Client Secret", "secret-1"},
                        {"Resource", "https://graph.example.org"}, {"Resource Owner Name", "ann@example.org"}, {"Resource Owner Password", "wrong"}};
                for (String[] field : fields) {
                    find(manager, JTextField.class).stream().filter(f -> field[0].equals(f.getName())).findFirst().get().setText(field[1]);
                }
            });
            OAuth2Profile profile = project.getAuthRepository().getOAuth2Profile("Azure");
            assertEquals("invalid_grant: Wrong user name or password", getToken(manager));
            assertNull(profile.getAccessToken());
            assertTrue(dialogs.messages.get(0).contains("Wrong user name or password"));

            SwingUtilities.invokeAndWait(() -> find(manager, JTextField.class).stream().filter(f -> "Resource Owner Password".equals(f.getName())).findFirst().get().setText("pass-1"));
            assertEquals("Retrieved", getToken(manager));
            assertTrue(claims(profile.getAccessToken()).contains("\"aud\":\"https://graph.example.org\""));
            SwingUtilities.invokeAndWait(() -> new RestRequestDesktopPanel(request).submit());
            for (int i = 0; i < 100 && authorizations.isEmpty(); i++) {
                Thread.sleep(50);
            }
            // The request must send the profile's token as a Bearer header.
            assertEquals("Bearer " + profile.getAccessToken(), authorizations.get(0));

            File file = File.createTempFile("azure", "-project.xml");
            project.saveIn(file);
            WsdlProjectPro opened = new WsdlProjectPro(file.getPath());
            // After saving and reopening, the profile keeps its flow, credentials, token and
            // status, and a request from the reopened project sends the same token.
            OAuth2AzureProfile kept = (OAuth2AzureProfile) opened.getAuthRepository().getOAuth2Profile("Azure");
            assertEquals(Arrays.asList(OAuth2FlowConfig.RESOURCE_OWNER_PASSWORD_CREDENTIALS, "client-1", "secret-1", "https://graph.example.org",
                    "ann@example.org", "pass-1", profile.getAccessToken(), "Retrieved"), Arrays.asList(kept.getOAuth2Flow(), kept.getClientId(),
                    kept.getClientSecret(), kept.getResource(), kept.getResourceOwnerName(), kept.getResourceOwnerPassword(), kept.getAccessToken(),
                    kept.getAccessTokenStatus()));
            RestRequest keptRequest = ((RestService) opened.getInterfaceList().get(0)).getOperationAt(0).getRequestList().get(0);
            SwingUtilities.invokeAndWait(() -> new RestRequestDesktopPanel(keptRequest).submit());
            for (int i = 0; i < 100 && authorizations.size() < 2; i++) {
                Thread.sleep(50);
            }
            assertEquals("Bearer " + profile.getAccessToken(), authorizations.get(1));
        } finally {
            // The dialog is disposed and the API stopped even when an assertion fails.
            SwingUtilities.invokeAndWait(((Window) manager)::dispose);
            api.stop(0);
        }
    }

    /**
     * Presses Get Access Token and waits for the new status of the token.
     */
    private static String getToken(Container manager) throws Exception {
        JLabel status = find(manager, JLabel.class).stream().filter(l -> "tokenStatus".equals(l.getName())).findFirst().get();
        // The current text is kept so the loop can wait for a change. If the status never changes,
        // the old text is returned after about 5 s.
        String old = status.getText();
        SwingUtilities.invokeAndWait(() -> find(manager, AbstractButton.class).stream().filter(b -> "Get Access Token".equals(b.getText())).findFirst().get().doClick());
        for (int i = 0; i < 100 && status.getText().equals(old); i++) {
            Thread.sleep(50);
            // This empty task lets the event thread finish pending updates before the label is
            // read again.
            SwingUtilities.invokeAndWait(() -> { });
        }
        return status.getText();
    }
}
