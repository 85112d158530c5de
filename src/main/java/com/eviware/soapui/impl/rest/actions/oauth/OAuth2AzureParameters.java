package com.eviware.soapui.impl.rest.actions.oauth;

import com.eviware.soapui.impl.rest.OAuth2AzureProfile;

/**
 * The values of an Azure profile: those of every profile, and the resource, prompt, hints and
 * response mode that Azure's requests also carry.
 */
public class OAuth2AzureParameters extends OAuth2Parameters {
    /**
     * Read from the profile once, when constructed; later changes to the profile do not reach this
     * object.
     */
    final String resource;
    final Prompt prompt;
    final String loginHint;
    final String domainHint;
    final ResponseMode responseMode;

    public OAuth2AzureParameters(OAuth2AzureProfile profile) {
        super(profile);
        resource = profile.getResource();
        prompt = profile.getPrompt();
        loginHint = profile.getLoginHint();
        domainHint = profile.getDomainHint();
        responseMode = profile.getResponseMode();
    }

    /**
     * The prompt parameter; DEFAULT sends none.
     */
    public enum Prompt {
        /**
         * Except DEFAULT, each constant's name is the same as the value sent.
         */
        DEFAULT(""), login("login"), consent("consent"), admin_consent("admin_consent"), none("none");

        private final String value;

        Prompt(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }

    /**
     * How the authorization answer comes back; DEFAULT sends no response_mode.
     */
    public enum ResponseMode {
        /**
         * Except DEFAULT, each constant's name is the same as the value sent.
         */
        DEFAULT(""), query("query"), fragment("fragment"), form_post("form_post");

        private final String value;

        ResponseMode(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }
}
