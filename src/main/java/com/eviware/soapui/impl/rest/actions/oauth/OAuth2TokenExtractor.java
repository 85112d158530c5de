package com.eviware.soapui.impl.rest.actions.oauth;

import com.eviware.soapui.impl.rest.discovery.internalbrowser.InterceptingURLConnection;
import com.eviware.soapui.impl.rest.discovery.internalbrowser.URLConnectionDispatcher;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.editor.inspectors.auth.TokenType;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.oltu.oauth2.client.OAuthClient;
import org.apache.oltu.oauth2.client.URLConnectionClient;
import org.apache.oltu.oauth2.client.request.OAuthClientRequest;
import org.apache.oltu.oauth2.client.response.OAuthJSONAccessTokenResponse;
import org.apache.oltu.oauth2.common.exception.OAuthProblemException;
import org.apache.oltu.oauth2.common.exception.OAuthSystemException;
import org.apache.oltu.oauth2.common.message.types.GrantType;
import org.apache.oltu.oauth2.common.utils.JSONUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gets the token of an OAuth 2 profile by its grant and keeps it in the profile: the code grant
 * and the implicit grant through the internal browser, which follows the authorization server's
 * redirects and submits its forms, and the resource owner password grant straight from the token
 * endpoint. An error answer leaves the profile without a token, with the reason.
 */
public class OAuth2TokenExtractor {
    private static final Logger log = LoggerFactory.getLogger(OAuth2TokenExtractor.class);
    private static final Pattern FORM = Pattern.compile("<form[^>]*\\baction=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern INPUT = Pattern.compile("<input[^>]*\\bname=\"([^\"]*)\"[^>]*\\bvalue=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final int MAX_PAGES = 10;

    protected final TokenType tokenType;
    protected final boolean autoExtract;
    private String expectedNonce;

    public OAuth2TokenExtractor(TokenType type) {
        this(type, false);
    }

    public OAuth2TokenExtractor(TokenType type, boolean autoExtract) {
        this.tokenType = type;
        this.autoExtract = autoExtract;
    }

    public void extractAccessTokenForAuthorizationCodeGrantFlow(OAuth2Parameters parameters) throws URISyntaxException, MalformedURLException, OAuthSystemException {
        String location = browse(createAuthorizationURL(parameters, "code", createNonce()), parameters);
        if (location != null) {
            Map<String, String> answer = parseForm(new URI(location).getRawQuery());
            if (answer.containsKey("code")) {
                getAccessTokenAndSaveToProfile(parameters, answer.get("code"));
            } else {
                parameters.setTokenError(describeError(answer));
            }
        }
    }

    public void extractAccessTokenForImplicitGrantFlow(OAuth2Parameters parameters) throws URISyntaxException, MalformedURLException, OAuthSystemException {
        String responseType = tokenType == TokenType.ID ? "id_token" : "token";
        String location = browse(createAuthorizationURL(parameters, responseType, createNonce()), parameters);
        if (location != null) {
            URI uri = new URI(location);
            getImplicitAccessTokenAndSaveToProfile(parameters, uri.getRawFragment() != null ? uri.getRawFragment() : uri.getRawQuery());
        }
    }

    public void extractAccessTokenForResourceOwnerPasswordCredentials(OAuth2Parameters parameters) throws OAuthSystemException {
        expectedNonce = null;
        requestTokenAndSaveToProfile(parameters, getClientRequestForROPC(parameters));
    }

    private String createNonce() {
        expectedNonce = tokenType == TokenType.ID ? UUID.randomUUID().toString() : null;
        return expectedNonce;
    }

    protected String createAuthorizationURL(OAuth2Parameters parameters, String responseType) throws OAuthSystemException {
        return createAuthorizationURL(parameters, responseType, null);
    }

    protected String createAuthorizationURL(OAuth2Parameters parameters, String responseType, String nonce) throws OAuthSystemException {
        return new AuthenticationRequestWithNonceBuilder(parameters.authorizationUri).setNonce(nonce)
                .setState(parameters.state).setClientId(parameters.clientId).setResponseType(responseType)
                .setScope(parameters.scope).setRedirectURI(parameters.redirectUri).buildQueryMessage().getLocationUri();
    }

    protected OAuthClientRequest.TokenRequestBuilder fillTokenRequestBuilder(OAuth2Parameters parameters, String authorizationCode) {
        return OAuthClientRequest.tokenLocation(parameters.accessTokenUri).setGrantType(GrantType.AUTHORIZATION_CODE)
                .setRedirectURI(parameters.redirectUri).setCode(authorizationCode);
    }

    public OAuthClientRequest getClientRequestForROPC(OAuth2Parameters parameters) throws OAuthSystemException {
        return createAccessTokenRequest(OAuthClientRequest.tokenLocation(parameters.accessTokenUri).setGrantType(GrantType.PASSWORD)
                .setUsername(parameters.resourceOwnerName).setPassword(parameters.resourceOwnerPassword)
                .setScope(parameters.scope), parameters);
    }

    /**
     * The token request of the builder, with the client's credentials, as a form body.
     */
    protected OAuthClientRequest createAccessTokenRequest(OAuthClientRequest.TokenRequestBuilder tokenRequestBuilder, OAuth2Parameters parameters) throws OAuthSystemException {
        tokenRequestBuilder.setClientId(parameters.clientId);
        if (StringUtils.hasContent(parameters.clientSecret)) {
            tokenRequestBuilder.setClientSecret(parameters.clientSecret);
        }
        return tokenRequestBuilder.buildBodyMessage();
    }

    protected void getAccessTokenAndSaveToProfile(OAuth2Parameters parameters, String authorizationCode) {
        try {
            requestTokenAndSaveToProfile(parameters, createAccessTokenRequest(fillTokenRequestBuilder(parameters, authorizationCode), parameters));
        } catch (OAuthSystemException e) {
            parameters.setTokenError(e.getMessage());
        }
    }

    private void requestTokenAndSaveToProfile(OAuth2Parameters parameters, OAuthClientRequest request) {
        try {
            OAuthJSONAccessTokenResponse response = new OAuthClient(new URLConnectionClient())
                    .accessToken(request, OAuthJSONAccessTokenResponse.class);
            saveToken(parameters, response.getAccessToken(), response.getParam("id_token"));
        } catch (OAuthProblemException e) {
            log.warn("No token from " + parameters.accessTokenUri + ": " + e.getMessage());
            parameters.setTokenError(e.getError() + (e.getDescription() != null ? ": " + e.getDescription() : ""));
        } catch (OAuthSystemException e) {
            parameters.setTokenError(e.getMessage());
        }
    }

    /**
     * Keeps the token that the answer of an implicit grant (the fragment, query or form of the
     * redirect) carries.
     */
    protected void getImplicitAccessTokenAndSaveToProfile(OAuth2Parameters parameters, String answer) {
        Map<String, String> values = parseForm(answer);
        if (values.containsKey("error") || !(values.containsKey("access_token") || values.containsKey("id_token"))) {
            parameters.setTokenError(describeError(values));
        } else {
            saveToken(parameters, values.get("access_token"), values.get("id_token"));
        }
    }

    private void saveToken(OAuth2Parameters parameters, String accessToken, String idToken) {
        if (tokenType != TokenType.ID) {
            parameters.applyRetrievedToken(accessToken);
        } else if (validateIdToken(idToken)) {
            parameters.applyRetrievedToken(idToken);
        } else {
            parameters.setTokenError("invalid_id_token");
        }
    }

    protected boolean validateIdToken(String idToken) {
        // a token whose nonce can't be read (encrypted, or none echoed) is taken
        String nonce = StringUtils.hasContent(idToken) && expectedNonce != null ? readNonce(idToken) : null;
        return StringUtils.hasContent(idToken) && (nonce == null || nonce.equals(expectedNonce));
    }

    private static String readNonce(String idToken) {
        String[] parts = idToken.split("\\.");
        if (parts.length < 2) {
            return null;
        }
        try {
            Object claim = JSONUtils.parseJSON(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).get("nonce");
            return claim == null ? null : claim.toString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    protected String extractAuthorizationCodeFromForm(String form, String name) {
        return parseForm(form).get(name);
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> values = new LinkedHashMap<>();
        if (form != null) {
            for (String pair : form.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    private static String describeError(Map<String, String> answer) {
        String error = answer.getOrDefault("error", "no_token");
        return answer.containsKey("error_description") ? error + ": " + answer.get("error_description") : error;
    }

    /**
     * Loads the authorization page in the internal browser, following redirects and submitting
     * the page's form, as a browser does with a form-POST answer. Each request passes the
     * URLConnectionDispatcher's listeners. Gives the address that the server redirected to at the
     * redirect URI, or null when the answer was posted there or no answer came.
     */
    protected String browse(String url, OAuth2Parameters parameters) throws MalformedURLException {
        URLConnectionDispatcher dispatcher = URLConnectionDispatcher.getInstance();
        URL page = new URL(url);
        InterceptingURLConnection connection = dispatcher.openConnection(page);
        try {
            for (int i = 0; i < MAX_PAGES; i++) {
                int status = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                if (status / 100 == 3 && location != null) {
                    if (parameters.redirectUri != null && location.startsWith(parameters.redirectUri)) {
                        return location;
                    }
                    page = new URL(page, location);
                    connection = dispatcher.openConnection(page);
                    continue;
                }
                String content = connection.getResponseContent();
                Matcher form = FORM.matcher(content);
                if (status != 200 || !form.find()) {
                    parameters.setTokenError("The authorization page answered " + status + " without a token");
                    return null;
                }
                StringBuilder body = new StringBuilder();
                Matcher input = INPUT.matcher(content.substring(form.end()));
                while (input.find()) {
                    body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(unescape(input.group(1)), StandardCharsets.UTF_8))
                            .append('=').append(URLEncoder.encode(unescape(input.group(2)), StandardCharsets.UTF_8));
                }
                URL action = new URL(page, unescape(form.group(1)));
                connection = dispatcher.openConnection(action);
                connection.post(body.toString(), "application/x-www-form-urlencoded");
                if (parameters.redirectUri != null && action.toString().startsWith(parameters.redirectUri)) {
                    sendToRedirectUri(connection);
                    return null;
                }
                page = action;
            }
        } catch (IOException e) {
            parameters.setTokenError(e.getMessage());
        }
        return null;
    }

    /**
     * The answer is posted to the redirect URI, where the listeners take it; whether anything
     * serves that address does not matter.
     */
    private static void sendToRedirectUri(InterceptingURLConnection connection) {
        try {
            connection.getResponseCode();
        } catch (IOException e) {
            log.debug("Nothing answers at the redirect URI " + connection.getURL() + ": " + e.getMessage());
        }
    }

    private static String unescape(String html) {
        return html.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&#39;", "'").replace("&amp;", "&");
    }
}
