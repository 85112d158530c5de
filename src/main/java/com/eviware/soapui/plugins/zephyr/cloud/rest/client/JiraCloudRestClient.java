/*
 * Holds a Jira Cloud base URL and basic-auth credentials, stamps them onto outgoing requests, and
 * checks that they work. testConfiguration checks the fields in a fixed order. At the first
 * failure it shows an error dialog and returns false. Only when every local check passes does it
 * make a live GET through verifyCredentials. That GET is prepared by the same prepareRequest that
 * callers use for their own requests.
 */
package com.eviware.soapui.plugins.zephyr.cloud.rest.client;

import com.eviware.soapui.impl.wsdl.support.http.HttpClientSupport;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JiraCloudRestClient {
    private static final MessageSupport messages = MessageSupport.getMessages(JiraCloudRestClient.class);
    private static final Logger logger = LoggerFactory.getLogger(JiraCloudRestClient.class);

    //endpoints
    private static final String userSearchUrlTemplate = "{SERVER}/rest/api/latest/user/search?username={username}";
    private String jiraCloudUrl;

    private String userName;

    private String password;

    public JiraCloudRestClient(String jiraCloudUrl, String userName, String password) {
        this.jiraCloudUrl = jiraCloudUrl;
        this.userName = userName;
        this.password = password;
    }

    public String getJiraCloudUrl() {
        return jiraCloudUrl;
    }

    /**
     * setHeader replaces any header of the same name, so preparing one request twice leaves a
     * single Authorization and a single Content-Type header.
     */
    public void prepareRequest(HttpRequestBase request) {
        request.setHeader(buildAuthHeader());
        request.setHeader("Content-Type", "application/json");
    }

    /**
     * Builds a Basic Authorization header from user and password, encoded as UTF-8; the false flag
     * marks it as a server header rather than a proxy header.
     */
    private Header buildAuthHeader(){
        return BasicScheme.authenticate(new UsernamePasswordCredentials(userName, password), "utf-8", false);
    }

    /**
     * The order of checks is URL, user name, password, URL scheme, then the network call, so the
     * dialog names the first problem only; blank means null, empty or whitespace-only.
     */
    public boolean testConfiguration() {
        if (StringUtils.isBlank(jiraCloudUrl)) {
            UISupport.showErrorMessage(messages.get("JiraCloudRestClient.TestConfiguration.URL"));
            return false;
        }

        if (StringUtils.isBlank(userName)) {
            UISupport.showErrorMessage(messages.get("JiraCloudRestClient.TestConfiguration.UserName"));
            return false;
        }

        if (StringUtils.isBlank(password)) {
            UISupport.showErrorMessage(messages.get("JiraCloudRestClient.TestConfiguration.Password"));
            return false;
        }

        if (!jiraCloudUrl.startsWith("https://") && !jiraCloudUrl.startsWith("http://")) {
            UISupport.showErrorMessage(messages.get("JiraCloudRestClient.TestConfiguration.UrlFormat"));
            return false;
        }

        if (!verifyCredentials()) {
            UISupport.showErrorMessage(messages.get("JiraCloudRestClient.TestConfiguration.Credentials"));
            return false;
        }

        return true;
    }

    /**
     * Returns true only for an HTTP 200 reply; any other status, such as 401 for wrong
     * credentials, and any caught exception give false.
     */
    private boolean verifyCredentials() {
        boolean status=false;
        HttpResponse response = null;
        try {
            // The placeholders are replaced literally: the base URL is put in front of the path,
            // and the user name is appended as the query value as it stands.
            final String userSearchUrl = userSearchUrlTemplate.replace("{SERVER}", jiraCloudUrl).replace("{username}", userName);
            final CloseableHttpClient httpClient = HttpClientSupport.getHttpClient();
            final HttpGet request = new HttpGet(userSearchUrl);
            prepareRequest(request);
            response = httpClient.execute(request);
            // Only the status is read; the body is consumed so the connection goes back to the pool.
            EntityUtils.consumeQuietly(response.getEntity());
        } catch (IOException | IllegalArgumentException e) {
            // HttpGet throws IllegalArgumentException when the built URL cannot be parsed; it is
            // logged and the method falls through with no response.
            logger.error(e.getMessage());
        }
        // With no response the code is taken as 400, which is not 200, so the result is false.
        int status_code = response != null ? response.getStatusLine().getStatusCode() : 400;
        if(status_code==200) status =true;
        return status;
    }
}
