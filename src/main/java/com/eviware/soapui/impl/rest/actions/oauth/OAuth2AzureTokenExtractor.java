/*
 * Builds OAuth2 authorization, token and password-grant requests that carry extra resource,
 * prompt, response-mode, login-hint and domain-hint parameters taken from OAuth2AzureParameters,
 * and adds a format check to ID token validation. The two intercepted extraction methods register
 * a listener on the shared URLConnectionDispatcher, run the inherited grant flow, then unregister
 * it. While registered, the listener catches POSTs sent to the redirect URI and reads their body
 * to get the authorization code or implicit token. The nested builders write the extra parameters
 * into the inherited parameter map, and OAuthAzureClientRequest is the factory that returns them.
 */
package com.eviware.soapui.impl.rest.actions.oauth;

import com.eviware.soapui.config.OAuth2FlowConfig;
import com.eviware.soapui.impl.rest.discovery.internalbrowser.InterceptingURLConnection;
import com.eviware.soapui.impl.rest.discovery.internalbrowser.URLConnectionAdapter;
import com.eviware.soapui.impl.rest.discovery.internalbrowser.URLConnectionDispatcher;
import com.eviware.soapui.impl.rest.discovery.internalbrowser.URLConnectionListener;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.editor.inspectors.auth.TokenType;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.regex.Pattern;

import org.apache.oltu.oauth2.client.request.OAuthClientRequest;
import org.apache.oltu.oauth2.common.exception.OAuthSystemException;
import org.apache.oltu.oauth2.common.message.types.GrantType;

public class OAuth2AzureTokenExtractor extends OAuth2TokenExtractor {

    /**
     * Needs two non-empty segments of letters, digits, '/', '+' or '=', each followed by a dot,
     * then anything: "ab.cd.ef" and "ab.cd." match, "ab.cd" does not.
     */
    private static final Pattern idTokenPattern = Pattern.compile("([a-zA-Z0-9/+=]+)\\.([a-zA-Z0-9/+=]+)\\.(.*)");

    /**
     * Listener created by the last addInterceptingListener call, kept so
     * removeInterceptingListener can unregister that same instance.
     */
    private URLConnectionListener urlConnectionListener;

    public OAuth2AzureTokenExtractor(TokenType type) {
		super(type);
	}

    public OAuth2AzureTokenExtractor(TokenType type, boolean autoExtract) {
        super(type, autoExtract);
    }

    void extractAuthorizationCodeTokenIntercepted(final OAuth2Parameters parameters) throws URISyntaxException, MalformedURLException, OAuthSystemException {

        // Registered before the inherited flow starts so the redirect POST made during that flow
        // is seen.
        addInterceptingListener(parameters);

        super.extractAccessTokenForAuthorizationCodeGrantFlow(parameters);

        removeInterceptingListener();
    }

    void extractImplicitTokenIntercepted(OAuth2Parameters parameters) throws OAuthSystemException, URISyntaxException, MalformedURLException {

        addInterceptingListener(parameters);

        super.extractAccessTokenForImplicitGrantFlow(parameters);

        removeInterceptingListener();
    }

    private void addInterceptingListener(final OAuth2Parameters parameters) {
        urlConnectionListener = new URLConnectionAdapter(null) {

            @Override
            public void urlConnectionIntercepted(InterceptingURLConnection connection) {
                if (!requestIncluded(connection)) {
                    return;
                }
                // The body is decoded with the platform default charset and handled as form data
                // holding the redirect's response parameters.
                String locationUrl = new String(connection.getRequestBody());

                // For the code grant the "code" form field is exchanged for a token, for implicit
                // the whole body is handed on, and any other flow does nothing.
                if (parameters.getOAuth2Flow() == OAuth2FlowConfig.AUTHORIZATION_CODE_GRANT) {
                    String authorizationCode = extractAuthorizationCodeFromForm(locationUrl, "code");
                    getAccessTokenAndSaveToProfile(parameters, authorizationCode);
                } else if (parameters.getOAuth2Flow() == OAuth2FlowConfig.IMPLICIT_GRANT) {
                    getImplicitAccessTokenAndSaveToProfile(parameters, locationUrl);
                }
            }

            @Override
            protected boolean requestIncluded(InterceptingURLConnection connection) {
                if (super.requestIncluded(connection) && "POST".equalsIgnoreCase(connection.getRequestMethod())) {
                    String url = connection.getURL().toString();
                    // With a redirect URI "app/cb", the URL "app/cb/x" passes because it starts
                    // with the URI, and "app" passes because the URI starts with it; "app/other"
                    // fails, as does a null on either side.
                    String redirectUri = parameters.redirectUri;
                    // accept posts whose URL and the redirect URI share a common prefix
                    if (redirectUri != null && url != null && (redirectUri.indexOf(url) == 0 || url.indexOf(redirectUri) == 0)) {
                        return true;
                    }
                }
                return false;
            }
        };
        // The dispatcher is a single shared instance, so this listener sees every intercepted
        // connection until it is removed.
        URLConnectionDispatcher.getInstance().addListener(urlConnectionListener);
    }

    private void removeInterceptingListener() {
        if (urlConnectionListener != null) {
            URLConnectionDispatcher.getInstance().removeListener(urlConnectionListener);
        }
    }

	protected String createAuthorizationURL(OAuth2Parameters parameters, String responseType) throws OAuthSystemException {
		return createAuthorizationURL(parameters, responseType, null);
	}

	/**
	 * Casts to OAuth2AzureParameters, so other parameter types raise ClassCastException. When
	 * responseType is the same object (==) as the "token" literal and the configured mode is
	 * query, DEFAULT is sent in its place; otherwise the configured mode is used.
	 */
	protected String createAuthorizationURL(OAuth2Parameters parameters, String responseType, String nonce) throws OAuthSystemException {
		OAuth2AzureParameters azureParams = (OAuth2AzureParameters) parameters;
		return OAuthAzureClientRequest.authorizationLocation(azureParams.authorizationUri)
				.setResource(azureParams.resource).setPrompt(azureParams.prompt).setLoginHint(azureParams.loginHint)
				.setDomainHint(azureParams.domainHint)
				.setResponseMode(responseType == "token" && OAuth2AzureParameters.ResponseMode.query.equals(azureParams.responseMode) ?
						OAuth2AzureParameters.ResponseMode.DEFAULT : azureParams.responseMode)
				.setNonce(nonce).setState(azureParams.state).setClientId(azureParams.clientId).setResponseType(responseType).setScope(azureParams.scope)
				.setRedirectURI(azureParams.redirectUri).buildQueryMessage()
				.getLocationUri();
	}

	/**
	 * Token request for the authorization-code grant, sending the given code with the redirect
	 * URI, resource and hints; a parameters object of another type fails the cast.
	 */
	protected OAuthClientRequest.TokenRequestBuilder fillTokenRequestBuilder(OAuth2Parameters parameters, String authorizationCode) {
		OAuth2AzureParameters azureParams = (OAuth2AzureParameters) parameters;
		return OAuthAzureClientRequest.tokenLocation(azureParams.accessTokenUri).setResource(azureParams.resource)
				.setLoginHint(azureParams.loginHint).setDomainHint(azureParams.domainHint).setGrantType(GrantType.AUTHORIZATION_CODE)
				.setRedirectURI(azureParams.redirectUri).setCode(authorizationCode);
	}

	/**
	 * Returns false for null or empty tokens, for a nonce other than the one sent and for any
	 * token that does not fully match idTokenPattern.
	 */
	protected boolean validateIdToken(String idToken) {
		// The inherited check runs first and short-circuits, so the pattern only sees tokens it
		// already accepted.
		if (super.validateIdToken(idToken) && idTokenPattern.matcher(idToken).matches()) {
			return true;
		}
		return false;
	}

    /**
     * Password grant: resource, owner name, password and scope go on the token endpoint request,
     * with no login or domain hints, and the inherited createAccessTokenRequest finishes it.
     */
    public OAuthClientRequest getClientRequestForROPC(OAuth2Parameters parameters) throws OAuthSystemException {
        OAuth2AzureParameters azureParams = (OAuth2AzureParameters)parameters;
        OAuthClientRequest.TokenRequestBuilder tokenRequestBuilder = OAuthAzureClientRequest.tokenLocation(parameters.accessTokenUri)
                .setResource(azureParams.resource)
                .setGrantType(GrantType.PASSWORD)
                .setUsername(parameters.resourceOwnerName).setPassword(parameters.resourceOwnerPassword)
                .setScope(parameters.scope);

        return createAccessTokenRequest(tokenRequestBuilder, parameters);
    }

    /**
     * Adds request parameters by writing into the inherited parameter map; each setter returns
     * this so calls chain.
     */
    public static class AzureAuthenticationRequestBuilder extends AuthenticationRequestWithNonceBuilder {

		public AzureAuthenticationRequestBuilder(String url) {
			super(url);
		}

		public AzureAuthenticationRequestBuilder setResponseMode(OAuth2AzureParameters.ResponseMode responseMode) {
			// A null mode or one with an empty value leaves response_mode out, so any earlier
			// entry is not overwritten.
			if (responseMode != null && StringUtils.hasContent(responseMode.value())) {
				this.parameters.put("response_mode", responseMode.value());
			}
			return this;
		}

		public AzureAuthenticationRequestBuilder setResource(String resource) {
			this.parameters.put("resource", resource);
			return this;
		}

		public AzureAuthenticationRequestBuilder setPrompt(OAuth2AzureParameters.Prompt prompt) {
			if (prompt != null && StringUtils.hasContent(prompt.value())) {
				this.parameters.put("prompt", prompt);
			}
			return this;
		}

		public AzureAuthenticationRequestBuilder setLoginHint(String loginHint) {
			this.parameters.put("login_hint", loginHint);
			return this;
		}

		public AzureAuthenticationRequestBuilder setDomainHint(String domainHint) {
			this.parameters.put("domain_hint", domainHint);
			return this;
		}
	}

	/**
	 * Token-endpoint counterpart of the authentication builder with the same resource, prompt and
	 * hint setters.
	 */
	public static class AzureTokenRequestBuilder extends OAuthClientRequest.TokenRequestBuilder {

		public AzureTokenRequestBuilder(String location) {
			super(location);
		}

		public AzureTokenRequestBuilder setResource(String resource) {
			this.parameters.put("resource", resource);
			return this;
		}

		public AzureTokenRequestBuilder setPrompt(OAuth2AzureParameters.Prompt prompt) {
			if (prompt != null && StringUtils.hasContent(prompt.value())) {
				this.parameters.put("prompt", prompt);
			}
			return this;
		}

		public AzureTokenRequestBuilder setLoginHint(String loginHint) {
			this.parameters.put("login_hint", loginHint);
			return this;
		}

		public AzureTokenRequestBuilder setDomainHint(String domainHint) {
			this.parameters.put("domain_hint", domainHint);
			return this;
		}
	}

	/**
	 * Its static factories return the extended builders, so chains started here can use the extra
	 * setters.
	 */
	public static class OAuthAzureClientRequest extends OAuthClientRequestWithNonce {
		protected OAuthAzureClientRequest(String responseType) {
			super(responseType);
		}

		public static AzureAuthenticationRequestBuilder authorizationLocation(String location) {
			return new AzureAuthenticationRequestBuilder(location);
		}

		public static AzureTokenRequestBuilder tokenLocation(String location) {
			return new AzureTokenRequestBuilder(location);
		}
	}

}
