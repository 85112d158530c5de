package com.eviware.soapui.plugins.zephyr.utils;

import com.eviware.soapui.config.JwtConfigurationConfig;
import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.plugins.zephyr.cloud.rest.model.ZFJCloudConfig;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JOSEObjectType;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.crypto.MACSigner;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Set;

/**
 * Signs each Zephyr cloud request with a JSON Web Token (HS256 with the secret key) that carries
 * the claims of the configuration and the hash of the request ("qsh") that binds it to the call.
 */
public class JwtGenerator {
    /**
     * Claims with these names are sent as numbers, not strings, so their configured values must be
     * whole numbers.
     */
    private static final Set<String> TIME_CLAIMS = Set.of("exp", "iat", "nbf");

    private final ZFJCloudConfig zfjCloudConfig;

    public JwtGenerator(ZFJCloudConfig zfjCloudConfig) {
        this.zfjCloudConfig = zfjCloudConfig;
    }

    /**
     * The value of the Authorization header for the request: "JWT " and the signed token.
     */
    public String generateJWT(URI uri, String method) {
        JwtConfigurationConfig config = zfjCloudConfig.createJWTConfig();
        JWTClaimsSet.Builder claims = new JWTClaimsSet.Builder();
        for (PropertyConfig property : config.getPayloadProperties().getPropertyList()) {
            // Long.valueOf throws NumberFormatException for a time claim that is not a whole
            // number, so no token is made.
            claims.claim(property.getName(), TIME_CLAIMS.contains(property.getName()) ? Long.valueOf(property.getValue()) : property.getValue());
        }
        // The hash covers the method, the path below the base path and the raw, still encoded,
        // query. Changing any of them gives a different qsh.
        claims.claim("qsh", queryStringHash(method, relativePath(uri), uri.getRawQuery()));
        // The algorithm comes from the configuration. MACSigner signs only HMAC algorithms, and a
        // secret shorter than 32 UTF-8 bytes is refused; both surface as the
        // IllegalArgumentException below.
        SignedJWT jwt = new SignedJWT(new JWSHeader.Builder(JWSAlgorithm.parse(config.getSignAlgorithm().toString()))
                .type(JOSEObjectType.JWT).build(), claims.build());
        try {
            jwt.sign(new MACSigner(config.getSecretKey().getBytes(StandardCharsets.UTF_8)));
        } catch (JOSEException e) {
            throw new IllegalArgumentException("Could not sign the request: " + e.getMessage(), e);
        }
        return "JWT " + jwt.serialize();
    }

    /**
     * The path of the request below the path of the Zephyr base address.
     */
    private String relativePath(URI uri) {
        String basePath = URI.create(zfjCloudConfig.getZephyrBaseUrl()).getPath();
        String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        return basePath != null && !basePath.isEmpty() && path.startsWith(basePath) ? path.substring(basePath.length()) : path;
    }

    /**
     * The SHA-256 (hex) of "METHOD&path&query", the query's parameters sorted.
     */
    public static String queryStringHash(String method, String path, String rawQuery) {
        String[] parameters = rawQuery == null || rawQuery.isEmpty() ? new String[0] : rawQuery.split("&");
        // Whole "name=value" pieces are sorted, so "b=2&a=1" and "a=1&b=2" give the same hash.
        Arrays.sort(parameters);
        // Example: GET, "/cycle" and "versionId=1&projectId=2" give
        // "GET&/cycle&projectId=2&versionId=1". With no query the string ends in "&", as
        // "GET&/cycle&".
        String canonical = method.toUpperCase() + "&" + path + "&" + String.join("&", parameters);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(canonical.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not reached in practice.
            throw new IllegalStateException(e);
        }
    }
}
