package com.eviware.soapui.impl.AuthRepository;

import com.eviware.soapui.config.AuthEntryConfig;
import com.eviware.soapui.config.AuthRepositoryConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The authorization profiles of a project, kept in its config. SOAP requests can use the basic,
 * digest, NTLM and Kerberos profiles; REST requests also the OAuth ones.
 */
public class AuthRepository {
    private final AuthRepositoryConfig config;

    public AuthRepository(AuthRepositoryConfig config) {
        this.config = config;
    }

    public List<String> getSoapSupportedEntryNames() {
        List<AuthEntryConfig> entries = new ArrayList<>();
        entries.addAll(config.getBasicAuthEntryList());
        entries.addAll(config.getDigestAuthEntryList());
        entries.addAll(config.getNtlmAuthEntryList());
        entries.addAll(config.getKerberosAuthEntryList());
        return getNames(entries);
    }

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
        com.eviware.soapui.config.BasicAuthEntryConfig entry = config.addNewBasicAuthEntry();
        entry.setName(name);
        entry.setUsername(username);
        entry.setPassword(password);
    }

    private static List<String> getNames(List<AuthEntryConfig> entries) {
        List<String> names = new ArrayList<>();
        for (AuthEntryConfig entry : entries) {
            names.add(entry.getName());
        }
        return names;
    }
}
