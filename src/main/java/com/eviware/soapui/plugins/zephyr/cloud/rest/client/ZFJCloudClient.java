/*
 * Signs Zephyr for Jira Cloud requests with a JWT plus an access-key header, and checks the
 * configured credentials against the server. restBuilder creates an empty client and returns a
 * Builder bound to it. build() fills that client's config and JwtGenerator and returns the same
 * client. Until build runs, both fields are null and prepareRequest adds nothing.
 * testConfiguration validates the fields in order and then makes a live GET to the
 * general-information endpoint.
 */
package com.eviware.soapui.plugins.zephyr.cloud.rest.client;

import com.eviware.soapui.impl.wsdl.support.http.HttpClientSupport;
import com.eviware.soapui.plugins.zephyr.cloud.rest.model.ZFJCloudConfig;
import com.eviware.soapui.plugins.zephyr.utils.JwtGenerator;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZFJCloudClient {
    private static final MessageSupport messages = MessageSupport.getMessages(ZFJCloudClient.class);
    private static final Logger logger = LoggerFactory.getLogger(ZFJCloudClient.class);

    private static final String generalInfoUrlTemplate = "{SERVER}/public/rest/api/1.0/config/generalinformation";
    private static final String authorizationHeaderName = "Authorization";
    private static final String accessKeyHeaderName = "zapiAccessKey";

    private ZFJCloudConfig zfjCloudConfig;
    private JwtGenerator jwtGenerator;

    /**
     * A non-static inner class: each Builder belongs to one client, and build writes that client's
     * fields, so calling build again replaces them on the same object.
     */
    public class Builder {
        private String accessKey;
        private String secretKey;
        private String userName;
        private String zephyrBaseUrl;

        /**
         * Private, so restBuilder is the only way to obtain a Builder.
         */
        private Builder(final String accessKey, final String secretKey,
                        final String userName, final String zephyrBaseUrl) {
            this.accessKey = accessKey;
            this.secretKey = secretKey;
            this.userName = userName;
            this.zephyrBaseUrl = zephyrBaseUrl;
        }

        public ZFJCloudClient build() {
            zfjCloudConfig = new ZFJCloudConfig(accessKey, secretKey, userName, zephyrBaseUrl);
            jwtGenerator = new JwtGenerator(zfjCloudConfig);
            return ZFJCloudClient.this;
        }
    }

    public static Builder restBuilder(final String accessKey, final String secretKey,
                                      final String userName, final String zephyrBaseUrl) {
        // Qualified inner-class creation: the new client becomes the enclosing instance that
        // build() later fills and returns.
        return new ZFJCloudClient().new Builder(accessKey, secretKey, userName, zephyrBaseUrl);
    }

    public JwtGenerator getJwtGenerator() {
        return jwtGenerator;
    }

    public ZFJCloudConfig getZFJCloudConfig() {
        return zfjCloudConfig;
    }

    /**
     * The token is computed from the request's current URI and method, so this must run after both
     * are final; setHeader overwrites earlier auth headers instead of adding duplicates.
     */
    public void prepareRequest(HttpRequestBase request) {
        if(jwtGenerator != null) {
            request.setHeader(authorizationHeaderName, jwtGenerator.generateJWT(request.getURI(), request.getMethod()));
            request.setHeader(accessKeyHeaderName, zfjCloudConfig.getAccessKey());
        }
    }

    /**
     * Reads zfjCloudConfig directly, so build() must have run first, or a NullPointerException
     * follows; checks stop at the first failure with an error dialog.
     */
    public boolean testConfiguration() {
        if (StringUtils.isBlank(zfjCloudConfig.getZephyrBaseUrl())) {
            UISupport.showErrorMessage(messages.get("ZFJCloudClient.TestConfiguration.URL"));
            return false;
        }

        if (StringUtils.isBlank(zfjCloudConfig.getUserName())) {
            UISupport.showErrorMessage(messages.get("ZFJCloudClient.TestConfiguration.UserName"));
            return false;
        }

        if (StringUtils.isBlank(zfjCloudConfig.getAccessKey())) {
            UISupport.showErrorMessage(messages.get("ZFJCloudClient.TestConfiguration.AccessKey"));
            return false;
        }

        if (StringUtils.isBlank(zfjCloudConfig.getSecretKey())) {
            UISupport.showErrorMessage(messages.get("ZFJCloudClient.TestConfiguration.SecretKey"));
            return false;
        }

        if (!zfjCloudConfig.getZephyrBaseUrl().startsWith("https://")
                && !zfjCloudConfig.getZephyrBaseUrl().startsWith("http://")) {
            UISupport.showErrorMessage(messages.get("ZFJCloudClient.TestConfiguration.UrlFormat"));
            return false;
        }

        if (!verifyConnection()) {
            UISupport.showErrorMessage(messages.get("ZFJCloudClient.TestConfiguration.Credentials"));
            return false;
        }

        return true;
    }

    /**
     * Returns true only for an HTTP 200 reply; other statuses and caught exceptions give false.
     */
    private boolean verifyConnection() {
        boolean status = false;
        HttpResponse response = null;
        try {
            final String getGeneralInfoUrl = generalInfoUrlTemplate.replace("{SERVER}", zfjCloudConfig.getZephyrBaseUrl());
            HttpGet request = new HttpGet(getGeneralInfoUrl);
            // Content-Type is added before prepareRequest, which then sets Authorization and
            // zapiAccessKey from the finished URI and GET method.
            request.addHeader("Content-Type", "application/json");
            prepareRequest(request);

            response = HttpClientSupport.getHttpClient().execute(request);
            // Only the status is read; the body is consumed so the connection goes back to the pool.
            EntityUtils.consumeQuietly(response.getEntity());
        } catch (ClientProtocolException e) {
            // ClientProtocolException is a subclass of IOException and must be caught first; both
            // branches only log the message.
            logger.error(e.getMessage());
        } catch (IOException | IllegalArgumentException e) {
            logger.error(e.getMessage());
        }
        // A null response counts as 400, so the connection check fails.
        int status_code = response != null ? response.getStatusLine().getStatusCode() : 400;
        if(status_code==200) status =true;
        return status;
    }
}
