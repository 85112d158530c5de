/*
 * Holds the Zephyr cloud access key, secret key, user name and base URL, which are fixed at
 * construction. It can turn them into a soapUI JWT configuration signed with HS256.
 * ZFJCloudClient's Builder creates it and hands it to a JwtGenerator. Each call to createJWTConfig
 * builds a fresh configuration object.
 */
package com.eviware.soapui.plugins.zephyr.cloud.rest.model;

import com.eviware.soapui.config.JwtConfigurationConfig;
import com.eviware.soapui.config.JwtSignAlgorithmConfig;
import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.support.editor.inspectors.auth.JwtPayloadPropertiesHolder;

public class ZFJCloudConfig {
    private String secretKey;
    private String accessKey;
    private String userName;
    private String zephyrBaseUrl;

    public ZFJCloudConfig(final String accessKey, final String secretKey, final String userName,
                          final String zephyrBaseUrl) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
        this.userName = userName;
        this.zephyrBaseUrl = zephyrBaseUrl;
    }

    /**
     * The secret key is the signing key. The header gets alg and typ. The payload gets iss set to
     * the access key and sub set to the user name. exp and iat come from
     * JwtPayloadPropertiesHolder defaults, read at the time of each call, so a config built
     * earlier keeps the earlier times.
     */
    public JwtConfigurationConfig createJWTConfig() {
        JwtConfigurationConfig config = JwtConfigurationConfig.Factory.newInstance();
        config.setSignAlgorithm(JwtSignAlgorithmConfig.HS_256);
        config.setSecretKey(secretKey);
        PropertiesTypeConfig headerProperties = config.addNewHeaderProperties();
        populateProperty(headerProperties.addNewProperty(), "alg", JwtSignAlgorithmConfig.HS_256.toString());
        populateProperty(headerProperties.addNewProperty(), "typ", "JWT");
        PropertiesTypeConfig payloadProperties = config.addNewPayloadProperties();
        populateProperty(payloadProperties.addNewProperty(), "iss", accessKey);
        populateProperty(payloadProperties.addNewProperty(), "sub", userName);
        populateProperty(payloadProperties.addNewProperty(), "exp",
                String.valueOf(JwtPayloadPropertiesHolder.getDefaultExpirationTime()));
        populateProperty(payloadProperties.addNewProperty(), "iat",
                String.valueOf(JwtPayloadPropertiesHolder.getDefaultIssuedAt()));

        return config;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getUserName() {
        return userName;
    }

    public String getZephyrBaseUrl() {
        return zephyrBaseUrl;
    }

    /**
     * Fills a property that addNewProperty has already attached to its parent list, so it needs no
     * return value.
     */
    private void populateProperty(PropertyConfig property, String name, String value) {
        property.setName(name);
        property.setValue(value);
    }
}
