/*
 * Stand-in for the licensing toolkit (com.jp.protection), which no package registry serves:
 * keeps the registered floating licence server providers.
 */
package com.jp.protection.pub.pro.lserver;

import com.jp.protection.pub.pro.lserver.rmi.RmiLicensingServiceProvider;

import java.util.HashMap;
import java.util.Map;

public class LicensingServiceProviderFactory {
    private static final LicensingServiceProviderFactory instance = new LicensingServiceProviderFactory();

    private final Map<String, RmiLicensingServiceProvider> providers = new HashMap<>();
    private String defaultProviderName;

    public static LicensingServiceProviderFactory getInstance() {
        return instance;
    }

    /**
     * Makes a provider of the class for the server's address and keeps it under the name; a
     * provider registered again under a name replaces the old one.
     */
    public synchronized void registerProvider(String name, Class providerClass, String address, String login, String password,
                                              boolean isDefault) {
        try {
            RmiLicensingServiceProvider provider = (RmiLicensingServiceProvider) providerClass.getDeclaredConstructor().newInstance();
            provider.init(address, login, password);
            providers.put(name, provider);
            if (isDefault || defaultProviderName == null) {
                defaultProviderName = name;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot make a licensing service provider of " + providerClass, e);
        }
    }

    /**
     * A service of the default provider, or null when no provider is registered.
     */
    public synchronized LicensingService createDefaultLicensingService() {
        RmiLicensingServiceProvider provider = providers.get(defaultProviderName);
        return provider == null ? null : provider.createLicensingService();
    }
}
