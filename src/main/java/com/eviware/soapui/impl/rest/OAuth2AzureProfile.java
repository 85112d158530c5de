package com.eviware.soapui.impl.rest;

import com.eviware.soapui.config.OAuth20AzureAuthEntryConfig;
import com.eviware.soapui.impl.rest.actions.oauth.OAuth2AzureParameters;

/**
 * An OAuth 2 profile of Azure Active Directory, whose requests also name the resource that the
 * token is for, the prompt, the login and domain hints and how the answer comes back.
 */
public class OAuth2AzureProfile extends OAuth2Profile {
    private final OAuth20AzureAuthEntryConfig config;

    public OAuth2AzureProfile(OAuth20AzureAuthEntryConfig config) {
        super(config);
        this.config = config;
    }

    public String getResource() {
        return config.getResource();
    }

    public void setResource(String resource) {
        config.setResource(resource);
    }

    public OAuth2AzureParameters.Prompt getPrompt() {
        // An unset prompt reads as DEFAULT. A stored name that is not a Prompt constant makes
        // valueOf throw IllegalArgumentException.
        return config.isSetPrompt() ? OAuth2AzureParameters.Prompt.valueOf(config.getPrompt()) : OAuth2AzureParameters.Prompt.DEFAULT;
    }

    public void setPrompt(OAuth2AzureParameters.Prompt prompt) {
        // Stores the constant's name, the form that getPrompt parses back.
        config.setPrompt(prompt.name());
    }

    public String getLoginHint() {
        return config.getLoginHint();
    }

    public void setLoginHint(String loginHint) {
        config.setLoginHint(loginHint);
    }

    public String getDomainHint() {
        return config.getDomainHint();
    }

    public void setDomainHint(String domainHint) {
        config.setDomainHint(domainHint);
    }

    public OAuth2AzureParameters.ResponseMode getResponseMode() {
        // An unset mode reads as DEFAULT. A stored name that is not a ResponseMode constant makes
        // valueOf throw IllegalArgumentException.
        return config.isSetResponseMode() ? OAuth2AzureParameters.ResponseMode.valueOf(config.getResponseMode())
                : OAuth2AzureParameters.ResponseMode.DEFAULT;
    }

    public void setResponseMode(OAuth2AzureParameters.ResponseMode responseMode) {
        // Stores the constant's name, the form that getResponseMode parses back.
        config.setResponseMode(responseMode.name());
    }
}
