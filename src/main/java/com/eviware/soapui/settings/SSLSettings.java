package com.eviware.soapui.settings;

/**
 * Names of the SSL settings of the application.
 */
public interface SSLSettings {
    /**
     * Each key is the interface's simple name, an at sign and the setting, as
     * "SSLSettings@mockKeyStore". Renaming the interface changes every key.
     */
    String MOCK_KEYSTORE = SSLSettings.class.getSimpleName() + "@mockKeyStore";
    String MOCK_KEYSTORE_PASSWORD = SSLSettings.class.getSimpleName() + "@mockKeyStorePassword";
    String MOCK_PASSWORD = SSLSettings.class.getSimpleName() + "@mockPassword";
    String MOCK_TRUSTSTORE = SSLSettings.class.getSimpleName() + "@mockTrustStore";
    String MOCK_TRUSTSTORE_PASSWORD = SSLSettings.class.getSimpleName() + "@mockTrustStorePassword";
    String CLIENT_AUTHENTICATION = SSLSettings.class.getSimpleName() + "@clientAuthentication";
}
