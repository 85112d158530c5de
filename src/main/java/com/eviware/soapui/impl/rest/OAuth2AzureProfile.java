package com.eviware.soapui.impl.rest;

import com.eviware.soapui.impl.rest.actions.oauth.OAuth2AzureParameters;

/**
 * An OAuth 2 profile of Azure Active Directory, whose requests also name the resource that the
 * token is for, the prompt, the login and domain hints and how the answer comes back.
 */
public class OAuth2AzureProfile extends OAuth2Profile {
    private String resource;
    private OAuth2AzureParameters.Prompt prompt = OAuth2AzureParameters.Prompt.DEFAULT;
    private String loginHint;
    private String domainHint;
    private OAuth2AzureParameters.ResponseMode responseMode = OAuth2AzureParameters.ResponseMode.DEFAULT;

    public OAuth2AzureProfile(String name) {
        super(name);
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public OAuth2AzureParameters.Prompt getPrompt() {
        return prompt;
    }

    public void setPrompt(OAuth2AzureParameters.Prompt prompt) {
        this.prompt = prompt;
    }

    public String getLoginHint() {
        return loginHint;
    }

    public void setLoginHint(String loginHint) {
        this.loginHint = loginHint;
    }

    public String getDomainHint() {
        return domainHint;
    }

    public void setDomainHint(String domainHint) {
        this.domainHint = domainHint;
    }

    public OAuth2AzureParameters.ResponseMode getResponseMode() {
        return responseMode;
    }

    public void setResponseMode(OAuth2AzureParameters.ResponseMode responseMode) {
        this.responseMode = responseMode;
    }
}
