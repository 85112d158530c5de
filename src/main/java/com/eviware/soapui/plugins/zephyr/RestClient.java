package com.eviware.soapui.plugins.zephyr;

import com.eviware.soapui.impl.wsdl.support.http.HttpClientSupport;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.plugins.zephyr.cloud.rest.client.JiraCloudRestClient;
import com.eviware.soapui.plugins.zephyr.cloud.rest.client.ZFJCloudClient;
import com.eviware.soapui.support.UISupport;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads the Jira projects and versions (Jira cloud, Basic authentication) and the Zephyr test
 * cycles (Zephyr for Jira cloud, JWT) with the accounts of the program's settings.
 */
public class RestClient {
    /**
     * Keys into the program's settings; getInstance reads each of them with an empty default.
     */
    public static final String JIRA_URL = "ZephyrSettings@jiraUrl";
    public static final String JIRA_USER = "ZephyrSettings@jiraUser";
    public static final String JIRA_PASSWORD = "ZephyrSettings@jiraPassword";
    public static final String ZEPHYR_URL = "ZephyrSettings@zephyrUrl";
    public static final String ACCESS_KEY = "ZephyrSettings@accessKey";
    public static final String SECRET_KEY = "ZephyrSettings@secretKey";

    private static final Logger logger = LoggerFactory.getLogger(RestClient.class);
    private static final ObjectMapper mapper = new ObjectMapper();

    private final JiraCloudRestClient jiraClient;
    private final ZFJCloudClient zephyrClient;

    private RestClient(JiraCloudRestClient jiraClient, ZFJCloudClient zephyrClient) {
        this.jiraClient = jiraClient;
        this.zephyrClient = zephyrClient;
    }

    /**
     * A client with the accounts as the settings hold them now.
     */
    public static RestClient getInstance() {
        // New clients are built on each call, so changed settings take effect the next time;
        // nothing is cached.
        Settings settings = ApplicationEnvironment.getSettings();
        return new RestClient(new JiraCloudRestClient(settings.getString(JIRA_URL, ""), settings.getString(JIRA_USER, ""),
                settings.getString(JIRA_PASSWORD, "")),
                ZFJCloudClient.restBuilder(settings.getString(ACCESS_KEY, ""), settings.getString(SECRET_KEY, ""),
                        settings.getString(JIRA_USER, ""), settings.getString(ZEPHYR_URL, "")).build());
    }

    /**
     * The Jira projects, id by name.
     */
    public Map<String, String> getJiraProjects() {
        return idsByName(jira("/rest/api/latest/project"));
    }

    public Map<String, String> getProjectVersions(String projectId) {
        return idsByName(jira("/rest/api/latest/project/" + encode(projectId) + "/versions"));
    }

    public Map<String, String> getCycles(String projectId, String versionId) {
        return idsByName(zephyr("/public/rest/api/1.0/cycles/search?projectId=" + encode(projectId) + "&versionId=" + encode(versionId)));
    }

    /**
     * Adds the run of a test case to the cycle, as passed or failed.
     */
    public void reportExecution(String projectId, String versionId, String cycleId, String testName, boolean passed, long timeTaken) {
        // The body is a JSON object of the six fields, with status "PASS" or "FAIL"; the answer is
        // not returned to the caller.
        HttpPost request = new HttpPost(zephyrClient.getZFJCloudConfig().getZephyrBaseUrl() + "/public/rest/api/1.0/execution");
        request.setEntity(new StringEntity(mapper.createObjectNode().put("projectId", projectId).put("versionId", versionId)
                .put("cycleId", cycleId).put("testName", testName).put("status", passed ? "PASS" : "FAIL")
                .put("timeTaken", timeTaken).toString(), ContentType.APPLICATION_JSON));
        zephyrClient.prepareRequest(request);
        call(request);
    }

    private JsonNode jira(String path) {
        HttpGet request = new HttpGet(jiraClient.getJiraCloudUrl() + path);
        jiraClient.prepareRequest(request);
        return call(request);
    }

    private JsonNode zephyr(String pathAndQuery) {
        HttpGet request = new HttpGet(zephyrClient.getZFJCloudConfig().getZephyrBaseUrl() + pathAndQuery);
        zephyrClient.prepareRequest(request);
        return call(request);
    }

    /**
     * The JSON answer; a failed call is logged, shown to the user and gives null.
     */
    private JsonNode call(HttpRequestBase request) {
        // try-with-resources closes the response after the body was read.
        try (CloseableHttpResponse response = HttpClientSupport.getHttpClient().execute(request)) {
            // The body is parsed before the status check, so a refusal's errorMessage can be
            // shown. A non-JSON body throws an IOException and takes the catch path.
            JsonNode body = mapper.readTree(response.getEntity().getContent());
            // Any 2xx status counts as success, e.g. 201 / 100 == 2.
            if (response.getStatusLine().getStatusCode() / 100 == 2) {
                return body;
            }
            // path and asText give "" when errorMessage is missing, so no null check is needed.
            String refusal = request.getURI() + ": " + response.getStatusLine() + " " + body.path("errorMessage").asText("");
            logger.error(refusal);
            UISupport.showErrorMessage(refusal);
        } catch (IOException | IllegalArgumentException e) {
            logger.error(e.getMessage(), e);
            UISupport.showErrorMessage(request.getURI() + ": " + e.getMessage());
        }
        return null;
    }

    private static Map<String, String> idsByName(JsonNode items) {
        // A failed call gives an empty map, so callers cannot tell a failure from an empty answer;
        // the error was already shown.
        if (items == null) {
            return Collections.emptyMap();
        }
        Map<String, String> ids = new LinkedHashMap<>();
        // Items without a name or id give empty strings. A repeated name keeps its first position
        // but takes the last id.
        items.forEach(item -> ids.put(item.path("name").asText(), item.path("id").asText()));
        return ids;
    }

    private static String encode(String value) {
        // Form encoding in UTF-8: "a b&c" becomes "a+b%26c". String.valueOf turns a null into the
        // text "null".
        return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
    }
}
