package com.eviware.soapui.impl.AuthRepository;

import com.eviware.soapui.config.AuthEntryConfig;
import com.eviware.soapui.config.AuthRepositoryConfig;
import com.eviware.soapui.config.BasicAuthEntryConfig;
import com.eviware.soapui.config.OAuth20AuthEntryConfig;
import com.eviware.soapui.config.OAuth20AzureAuthEntryConfig;
import com.eviware.soapui.impl.rest.OAuth2AzureProfile;
import com.eviware.soapui.impl.rest.OAuth2Profile;

import java.util.ArrayList;
import java.util.List;

/**
 * The authorization profiles of a project, kept in its config. SOAP requests can use the basic,
 * digest, NTLM and Kerberos profiles; REST requests also the OAuth ones. An OAuth 2 profile keeps its
 * fields and its token in its entry of the config.
 */
public class AuthRepository {
    private final AuthRepositoryConfig config;

    public AuthRepository(AuthRepositoryConfig config) {
        this.config = config;
    }

    /**
     * Names come in the order basic, digest, NTLM, Kerberos. The same name in two kinds appears
     * twice.
     */
    public List<String> getSoapSupportedEntryNames() {
        List<AuthEntryConfig> entries = new ArrayList<>();
        entries.addAll(config.getBasicAuthEntryList());
        entries.addAll(config.getDigestAuthEntryList());
        entries.addAll(config.getNtlmAuthEntryList());
        entries.addAll(config.getKerberosAuthEntryList());
        return getNames(entries);
    }

    /**
     * The SOAP names in the same order, followed by OAuth 2, Azure OAuth 2 and OAuth 1.
     */
    public List<String> getRestSupportedEntryNames() {
        List<AuthEntryConfig> entries = new ArrayList<>();
        entries.addAll(config.getBasicAuthEntryList());
        entries.addAll(config.getDigestAuthEntryList());
        entries.addAll(config.getNtlmAuthEntryList());
        entries.addAll(config.getKerberosAuthEntryList());
        entries.addAll(config.getOAuth20AuthEntryList());
        entries.addAll(config.getOAuth20AzureAuthEntryList());
        entries.addAll(config.getOAuth10AuthEntryList());
        return getNames(entries);
    }

    /**
     * Adds a basic profile of the name, with its user and password.
     */
    public void addBasicEntry(String name, String username, String password) {
        // A name already in use is not checked. getBasicEntry then returns the first entry of that
        // name.
        BasicAuthEntryConfig entry = config.addNewBasicAuthEntry();
        entry.setName(name);
        entry.setUsername(username);
        entry.setPassword(password);
    }

    /**
     * The basic profile of the name; null when the project has none of that name.
     */
    public BasicAuthEntryConfig getBasicEntry(String name) {
        for (BasicAuthEntryConfig entry : config.getBasicAuthEntryList()) {
            // Entries without a name are skipped, and asking for a null name finds nothing.
            if (entry.getName() != null && entry.getName().equals(name)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Adds an OAuth 2 profile of the name, an Azure one when asked.
     */
    public void addOAuth2Entry(String name, boolean azure) {
        (azure ? config.addNewOAuth20AzureAuthEntry() : config.addNewOAuth20AuthEntry()).setName(name);
    }

    /**
     * The OAuth 2 profile of the name; null when the project has none of that name.
     */
    public OAuth2Profile getOAuth2Profile(String name) {
        // Plain OAuth 2 entries are searched before Azure ones, so a plain profile wins when both
        // share a name.
        List<OAuth20AuthEntryConfig> entries = new ArrayList<>(config.getOAuth20AuthEntryList());
        entries.addAll(config.getOAuth20AzureAuthEntryList());
        for (OAuth20AuthEntryConfig entry : entries) {
            if (entry.getName() != null && entry.getName().equals(name)) {
                // Each call wraps the config entry in a new profile object, so two calls give
                // different objects over the same entry.
                return entry instanceof OAuth20AzureAuthEntryConfig ? new OAuth2AzureProfile((OAuth20AzureAuthEntryConfig) entry)
                        : new OAuth2Profile(entry);
            }
        }
        return null;
    }

    /**
     * Null names are kept, so the list can hold null.
     */
    private static List<String> getNames(List<AuthEntryConfig> entries) {
        List<String> names = new ArrayList<>();
        for (AuthEntryConfig entry : entries) {
            names.add(entry.getName());
        }
        return names;
    }
}
