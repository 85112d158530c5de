/*
 * Talks to one Virt Server's versioned REST API to deploy, update, start, stop and delete virts,
 * manage deployment metadata and tags, and read deployment lists, logs and message exchanges. Each
 * operation builds a URL under the server's base path, sends it through the shared
 * JerseyHttpClient, and passes the Response to checkResponse, which turns error statuses into
 * proxy exceptions. The JSON body is then mapped with one configured ObjectMapper. Credentials
 * come from application settings keyed by the server URL; the constructor reads them and registers
 * a listener that reinitialises the HTTP client whenever they change, and release removes that
 * listener.
 */
package com.welvitro.servicev.server.proxy;

import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.settings.SettingsListener;
import com.eviware.soapui.support.JsonUtil;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.servicev.core.ApiVersionLoader;
import com.welvitro.servicev.core.model.AuditLog;
import com.welvitro.servicev.core.model.DeploymentSummary;
import com.welvitro.servicev.core.model.DeploymentTag;
import com.welvitro.servicev.core.model.DeploymentTagUsage;
import com.welvitro.servicev.core.model.VirtServerError;
import com.welvitro.servicev.core.model.VirtUpdateSummary;
import com.welvitro.servicev.core.model.http.impl.SerializableMockResultMessageExchange;
import com.welvitro.servicev.core.model.impl.DeploymentMetadata;
import com.welvitro.servicev.server.proxy.exception.SvpServerProxyException;
import com.welvitro.servicev.server.proxy.exception.SvpServerUnauthorizedProxyException;
import com.welvitro.servicev.server.proxy.response.DeleteVirtResponse;
import com.welvitro.servicev.server.proxy.response.DeploymentListResponse;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedHashMap;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;

import org.apache.commons.httpclient.util.URIUtil;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Towards Virt Server client
 *
 */
public class SvpServerClient {

    /**
     * Joined with the server URL to form per-server settings keys, so each Virt Server keeps its
     * own credentials.
     */
    public static final String VIRT_SERVER_USERNAME_SETTINGS_PREFIX = "VirtServerUsername@";
    public static final String VIRT_SERVER_PASSWORD_SETTINGS_PREFIX = "VirtServerPassword@";

    /**
     * Read by getProjectContent to tell whether a downloaded virt should start automatically.
     */
    public static final String AUTO_START_HEADER_NAME = "X-Auto-Start-Virt";
    public static final String METADATA_SUBPATH = "/metadata";

    /**
     * Content type of the zipped project sent on deploy and update.
     */
    private static final String CONTENT_TYPE = "application/ready-api-project-zip";
    private static final String API_BASE_PATH = "/api/" + ApiVersionLoader.VERSION;
    private static final String DEPLOYMENT_SUB_PATH = "/deployments";
    private static final String ACTIVITY_SUB_PATH = "/info/activity-log";
    private static final String TAG_SUB_PATH = "/tags";
    private static final String VIRT_SUB_PATH = "/virt";

    /**
     * Appended to the deployments URL, with the virt id following it as given.
     */
    private static final String VIRT_ID_QUERY_PARAMETER = "?virtID=";
    /**
     * Header that carries the URL-encoded project password when deploying or updating.
     */
    private static final String PROJECT_PASSWORD_HEADER = "projectPassword";
    private static Logger logger = LoggerFactory.getLogger(SvpServerClient.class);

    /**
     * Shared with the listener, which reinitialises it in place when credentials change.
     */
    private JerseyHttpClient httpClient;
    private final ObjectMapper jsonMapper;
    private final String deploymentUrl;
    private final String baseUrl;
    private final String usernameSettingsKey;
    private final String passwordSettingsKey;
    private final VirtServerAuthenticationChangeListener passwordChangeListener;

    /**
     * Order matters: the credentials are read and the HTTP client initialised before the listener
     * is registered, so the client is usable once construction returns. For a server url U, the
     * base URL is U + "/api/" + the loaded API version, and deployments live under that plus
     * "/deployments".
     */
    public SvpServerClient(String url, JerseyHttpClient client) throws KeyManagementException, NoSuchAlgorithmException {
        super();
        this.httpClient = client;
        jsonMapper = new ObjectMapper();
        // Unknown JSON properties are ignored so extra fields in server replies do not break
        // parsing; JavaTimeModule lets the mapper handle java.time values.
        jsonMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        jsonMapper.registerModule(new JavaTimeModule());
        this.baseUrl = url + API_BASE_PATH;
        this.usernameSettingsKey = VIRT_SERVER_USERNAME_SETTINGS_PREFIX + url;
        this.passwordSettingsKey = VIRT_SERVER_PASSWORD_SETTINGS_PREFIX + url;
        this.deploymentUrl = this.baseUrl + DEPLOYMENT_SUB_PATH;

        // A missing setting yields null, which init treats as blank and so falls back to its
        // defaults.
        String userName = ApplicationEnvironment.getSettings().getString(usernameSettingsKey, null);
        String password = ApplicationEnvironment.getSettings().getString(passwordSettingsKey, null);

        this.passwordChangeListener = new VirtServerAuthenticationChangeListener(userName, password);

        this.httpClient.init(userName, password);
        ApplicationEnvironment.getSettings().addSettingsListener(this.passwordChangeListener);
    }

    /**
     * Caches the current user name and password for this server, because a settings event carries
     * only the one value that changed.
     */
    private class VirtServerAuthenticationChangeListener implements SettingsListener {

        private String userName;
        private String password;

        public VirtServerAuthenticationChangeListener(String userName, String password) {
            this.userName = userName;
            this.password = password;
        }

        @Override
        public void settingChanged(String name, String newValue, String oldValue) {
            // Keys for other settings, including those of other servers, are ignored. Either
            // change rebuilds the client with the latest pair; for example, changing only the
            // password keeps the cached user name.
            if (name.equals(usernameSettingsKey)) {
                this.userName = newValue;
                setAuthorizationHeaderValue(this.userName, this.password);
            } else if (name.equals(passwordSettingsKey)) {
                this.password = newValue;
                setAuthorizationHeaderValue(this.userName, this.password);
            }
        }

        @Override
        public void settingsReloaded() {
            // On a reload both values are read again from the settings rather than taken from the
            // cache.
            userName = ApplicationEnvironment.getSettings().getString(usernameSettingsKey, null);
            password = ApplicationEnvironment.getSettings().getString(passwordSettingsKey, null);

            setAuthorizationHeaderValue(userName, password);

        }
    }

    /**
     * Failures are logged and not rethrown, so a listener callback does not fail; because init
     * assigns the client only after building it, the previous client stays in use.
     */
    private void setAuthorizationHeaderValue(final String username, final String password) {
        try {
            this.httpClient.init(username, password);
        } catch (KeyManagementException | NoSuchAlgorithmException exception) {
            logger.error("Could not create new Jersey http Client due to: " + exception.getMessage());
        }
    }

    /**
     * Deploys without a project password, so no password header is sent.
     */
    public DeploymentSummary deployVirt(byte[] zip, String virtId) throws URISyntaxException, IOException, SvpServerProxyException {
        return deployVirt(zip, virtId, null);
    }

    public DeploymentSummary deployVirt(byte[] zip, String virtId, String projectPassword) throws URISyntaxException, IOException, SvpServerProxyException {

        StringBuilder builder = new StringBuilder(deploymentUrl);
        builder.append(VIRT_ID_QUERY_PARAMETER);
        builder.append(virtId);
        URI url = new URI(builder.toString());

        // The password is URL-encoded as UTF-8 before going into the header; for example, "a b&c"
        // is sent as "a+b%26c".
        MultivaluedMap headers = new MultivaluedHashMap();
        if(projectPassword != null) {
            headers.put(PROJECT_PASSWORD_HEADER,
                    Collections.singletonList(URLEncoder.encode(projectPassword, StandardCharsets.UTF_8.name())));
        }

        Response response = httpClient.sendPostRequest(url, zip, CONTENT_TYPE, headers);
        // Only 201 Created counts as success; the body is then the DeploymentSummary of the new
        // deployment.
        checkResponse(response, builder.toString(), new int[]{Response.Status.CREATED.getStatusCode()});
        InputStream inputStream = response.readEntity(InputStream.class);
        return jsonMapper.readValue(inputStream, DeploymentSummary.class);
    }

    /**
     * Replaces the project of an existing deployment with a PUT of the new zip; 200 is the only
     * accepted status.
     */
    public VirtUpdateSummary updateVirt(byte[] updatedZip, String deploymentId, String projectPassword) throws URISyntaxException, SvpServerProxyException, IOException {

        String url = deploymentPath(deploymentId);
        URI updateUrl = new URI(url);
        MultivaluedMap headers = new MultivaluedHashMap();
        if(projectPassword != null) {
            headers.put(PROJECT_PASSWORD_HEADER,
                    Collections.singletonList(URLEncoder.encode(projectPassword, StandardCharsets.UTF_8.name())));
        }

        Response response = httpClient.sendPutRequest(updateUrl, updatedZip, CONTENT_TYPE, headers);
        checkResponse(response, url, new int[]{Response.Status.OK.getStatusCode()});
        return jsonMapper.readValue(response.readEntity(InputStream.class), VirtUpdateSummary.class);
    }

    /**
     * Updates metadata of Deployment summary
     *
     * @param id       is deployment summary id
     * @param metadata to update
     * @return updated Deployment Summary
     */
    public DeploymentSummary updateMetadata(String id, DeploymentMetadata metadata) throws URISyntaxException, SvpServerProxyException, IOException {

        // The metadata is serialised to JSON with the same mapper that reads the replies.
        String url = deploymentPath(id) + METADATA_SUBPATH;
        URI metadataUrl = new URI(url);
        Response response = httpClient.sendPutRequest(metadataUrl, jsonMapper.writeValueAsBytes(metadata), MediaType.APPLICATION_JSON);
        checkResponse(response, url, new int[]{Response.Status.OK.getStatusCode()});
        return jsonMapper.readValue(response.readEntity(InputStream.class), DeploymentSummary.class);
    }

    /**
     * Add tag to metadata
     *
     * @param id  is deployment summary id
     * @param tag to add
     * @return updated Deployment Summary
     */
    public DeploymentSummary addTagMetadata(String id, DeploymentTag tag)
            throws URISyntaxException, SvpServerProxyException, IOException {
        String url = deploymentPath(id) + METADATA_SUBPATH + TAG_SUB_PATH;
        URI tagsUrl = new URI(url);
        Response response = httpClient.sendPostRequest(tagsUrl, jsonMapper.writeValueAsBytes(tag), MediaType.APPLICATION_JSON);
        // Both 201 Created and 200 OK count as success here.
        checkResponse(response, url, new int[]{Response.Status.CREATED.getStatusCode(), Response.Status.OK.getStatusCode()});
        return jsonMapper.readValue(response.readEntity(InputStream.class), DeploymentSummary.class);
    }

    /**
     * Remove tag from metadata
     *
     * @param id  is deployment summary id
     * @param tag to remove
     * @return updated Deployment Summary
     */
    public DeploymentSummary removeTagMetadata(String id, DeploymentTag tag)
            throws URISyntaxException, SvpServerProxyException, IOException {
        // The tag name becomes a path segment; encodePath escapes characters a URI path cannot
        // hold, so a name like "my tag" becomes "my%20tag" and URI.create does not reject it.
        // Error messages still show the unencoded URL.
        String url = deploymentPath(id) + METADATA_SUBPATH + TAG_SUB_PATH + "/" + tag.getName();
        URI tagUrl = URI.create(URIUtil.encodePath(url));
        Response response = httpClient.sendDeleteRequest(tagUrl);
        checkResponse(response, url, new int[]{Response.Status.OK.getStatusCode()});
        return jsonMapper.readValue(response.readEntity(InputStream.class), DeploymentSummary.class);
    }

    /**
     * Gets tags of deployment summary
     *
     * @param id is deployment summary id
     * @return tags included in deployment in Deployment Summary
     */
    public DeploymentSummary getTagsForDeployment(String id)
            throws URISyntaxException, SvpServerProxyException, IOException {
        String url = deploymentPath(id) + METADATA_SUBPATH + TAG_SUB_PATH;
        URI tagsUrl = new URI(url);
        Response response = httpClient.sendGetRequest(tagsUrl);
        checkResponse(response, url, new int[]{Response.Status.OK.getStatusCode()});
        return jsonMapper.readValue(response.readEntity(InputStream.class), DeploymentSummary.class);
    }

    /**
     * Gets message exchange data.
     *
     * @param id         is deployment summary id
     * @param exchangeId message exchange id
     * @return message exchange data
     */
    public MessageExchange getMessageExchange(String id, long exchangeId)
            throws URISyntaxException, SvpServerProxyException, IOException {
        // The exchange id is a long, so it needs no encoding in the path.
        String url = deploymentPath(id) + "/results/log/" + exchangeId;
        URI messageExchangeUrl = new URI(url);
        Response response = httpClient.sendGetRequest(messageExchangeUrl);
        checkResponse(response, url, new int[]{Response.Status.OK.getStatusCode()});
        InputStream inputStream = response.readEntity(InputStream.class);
        // Bound to the serialisable MessageExchange implementation, since Jackson cannot
        // instantiate the interface itself.
        return jsonMapper.readValue(inputStream, SerializableMockResultMessageExchange.class);
    }


    public DeploymentSummary startVirt(String id)
            throws URISyntaxException, IOException, SvpServerProxyException {
        String url = deploymentPath(id) + "/start";
        URI startUrl = new URI(url);
        // Start and stop are PUTs with an empty JSON body; the reply is the deployment's updated
        // summary.
        Response response = httpClient.sendPutRequest(startUrl);
        checkResponse(response, url, new int[]{Response.Status.OK.getStatusCode()});
        InputStream inputStream = response.readEntity(InputStream.class);
        return jsonMapper.readValue(inputStream, DeploymentSummary.class);
    }

    public DeploymentSummary stopVirt(String id)
            throws URISyntaxException, IOException, SvpServerProxyException {
        String url = deploymentPath(id) + "/stop";
        URI stopUrl = new URI(url);

        Response response = httpClient.sendPutRequest(stopUrl);
        checkResponse(response, url, new int[]{Response.Status.OK.getStatusCode()});
        InputStream inputStream = response.readEntity(InputStream.class);
        return jsonMapper.readValue(inputStream, DeploymentSummary.class);
    }

    public List<SerializableMockResultMessageExchange> getTransactionLog(String deploymentId)
            throws URISyntaxException, IOException, SvpServerProxyException {
        String url = deploymentPath(deploymentId) + "/transaction-log";
        URI endpointUrl = new URI(url);
        Response response = httpClient.sendGetRequest(endpointUrl);
        checkResponse(response, url, new int[]{Response.Status.OK.getStatusCode()});
        InputStream inputStream = response.readEntity(InputStream.class);
        // The anonymous TypeReference keeps the generic element type, which a plain class literal
        // would lose to erasure.
        return jsonMapper.readValue(inputStream, new TypeReference<List<SerializableMockResultMessageExchange>>() {
        });
    }

    /**
     * Gets the records stored on the server.
     *
     * @return list of records
     */
    public DeploymentListResponse getDeployments() throws URISyntaxException, IOException,
            SvpServerProxyException {
        URI url = new URI(deploymentUrl);
        Response response = httpClient.sendGetRequest(url);
        checkResponse(response, deploymentUrl, new int[]{Response.Status.OK.getStatusCode()});

        InputStream inputStream = response.readEntity(InputStream.class);

        // The reply is an object rather than a list, so it is read as a tree and its named fields
        // are taken out one by one.
        JsonNode root = jsonMapper.readTree(inputStream);
        JsonNode summaryListNode = root.get("Deployment Summary List");
        int runningVirtLimit = root.get("Number of Concurrent Running Virts Allowed").asInt();
        JsonNode expiryInfoNode = root.get("Expiry Information");
        // An absent expiry field becomes "N/A".
        String expiryInformation = expiryInfoNode != null ? expiryInfoNode.asText() : "N/A";

        TypeReference<List<DeploymentSummary>> typeRef =
                new TypeReference<List<DeploymentSummary>>() {
                };
        // The list node is read again through a parser so the mapper can bind it to
        // DeploymentSummary objects with its usual settings.
        JsonParser jsonParser = summaryListNode.traverse();
        List<DeploymentSummary> summaryList = jsonMapper.readValue(jsonParser, typeRef);

        return new DeploymentListResponse(runningVirtLimit, summaryList, expiryInformation);
    }

    /**
     * Gets the activity logs stored on the server.
     *
     * @return list of records
     */
    public List<AuditLog> getActivityLogs() throws URISyntaxException, IOException,
            SvpServerProxyException {
        // The activity log lives under the base API path, not under deployments.
        String activityLogUrl = baseUrl + ACTIVITY_SUB_PATH;
        URI url = new URI(activityLogUrl);
        Response response = httpClient.sendGetRequest(url);
        checkResponse(response, activityLogUrl, new int[]{Response.Status.OK.getStatusCode()});
        InputStream inputStream = response.readEntity(InputStream.class);
        return jsonMapper.readValue(inputStream, new TypeReference<List<AuditLog>>() {
        });
    }

    public DeleteVirtResponse deleteVirt(final String deploymentId) throws SvpServerProxyException, IOException,
            URISyntaxException {
        String path = deploymentPath(deploymentId);
        URI uri = new URI(path);

        Response response = httpClient.sendDeleteRequest(uri);

        // checkResponse throws for any status other than 200.
        checkResponse(response, path, new int[]{Response.Status.OK.getStatusCode()});

        return response.getStatus() == Response.Status.OK.getStatusCode()
                ? DeleteVirtResponse.successfulResponse()
                : DeleteVirtResponse.failure("Status code " + response.getStatus());
    }

    /**
     * Ids are appended as given, so they must already be valid in a URI path; otherwise the
     * callers' new URI throws URISyntaxException.
     */
    private String deploymentPath(String id) {
        return deploymentUrl + "/" + id;
    }

    public VirtDownloadData getProjectContent(String id)
            throws URISyntaxException, IOException, SvpServerProxyException {
        String urlString = deploymentPath(id) + VIRT_SUB_PATH;
        URI url = new URI(urlString);
        Response response = httpClient.sendGetRequest(url);
        checkResponse(response, urlString, new int[]{Response.Status.OK.getStatusCode()});
        // Boolean.valueOf treats only "true", in any letter case, as true; a missing header or any
        // other value gives false.
        Object autoStartObj = response.getHeaders().getFirst(SvpServerClient.AUTO_START_HEADER_NAME);
        boolean autoStart = autoStartObj != null ? Boolean.valueOf(autoStartObj.toString()).booleanValue() : false;
        // The body stream is handed over unread, for the caller to consume.
        return new VirtDownloadData(response.readEntity(InputStream.class), autoStart);
    }

    public List<DeploymentTag> getTags()
            throws URISyntaxException, IOException, SvpServerProxyException {
        String urlString = baseUrl + TAG_SUB_PATH;
        URI uri = new URI(urlString);
        Response response = httpClient.sendGetRequest(uri);
        checkResponse(response, urlString, new int[]{Response.Status.OK.getStatusCode()});
        return jsonMapper.readValue(response.readEntity(InputStream.class), new TypeReference<List<DeploymentTag>>() {
        });
    }

    public List<DeploymentTagUsage> getDeploymentTagsUsage()
            throws URISyntaxException, SvpServerProxyException, IOException {
        String tagUrl = baseUrl + TAG_SUB_PATH;
        // Same endpoint as getTags, with a query flag asking for usage data, which is bound to
        // DeploymentTagUsage.
        String urlString = tagUrl + "?showUsage=true";
        URI uri = new URI(urlString);
        Response response = httpClient.sendGetRequest(uri);
        checkResponse(response, urlString, new int[]{Response.Status.OK.getStatusCode()});
        return jsonMapper.readValue(response.readEntity(InputStream.class), new TypeReference<List<DeploymentTagUsage>>() {
        });
    }

    public DeploymentTag createTag(DeploymentTag deploymentTag)
            throws URISyntaxException, IOException, SvpServerProxyException {
        String urlString = baseUrl + TAG_SUB_PATH;
        URI uri = new URI(urlString);
        Response response = httpClient.sendPostRequest(uri, jsonMapper.writeValueAsBytes(deploymentTag), MediaType.APPLICATION_JSON);
        checkResponse(response, urlString, new int[]{Response.Status.CREATED.getStatusCode(), Response.Status.OK.getStatusCode()});
        return jsonMapper.readValue(response.readEntity(InputStream.class), DeploymentTag.class);
    }

    public DeploymentTag updateTag(DeploymentTag deploymentTag, DeploymentTag deploymentTagWithNewProperties)
            throws URISyntaxException, IOException, SvpServerProxyException {
        String tagUrl = baseUrl + TAG_SUB_PATH;
        String urlString = tagUrl + "/" + deploymentTag.getName();
        // The current name addresses the tag, and the second argument supplies the new properties
        // sent as the body.
        URI uri = URI.create(URIUtil.encodePath(urlString));
        Response response = httpClient.sendPutRequest(
                uri, jsonMapper.writeValueAsBytes(deploymentTagWithNewProperties), MediaType.APPLICATION_JSON);
        checkResponse(response, urlString, new int[]{Response.Status.OK.getStatusCode()});
        return jsonMapper.readValue(response.readEntity(InputStream.class), DeploymentTag.class);
    }

    public void deleteTag(DeploymentTag deploymentTag)
            throws URISyntaxException, IOException, SvpServerProxyException {
        String tagUrl = baseUrl + TAG_SUB_PATH;
        String urlString = tagUrl + "/" + deploymentTag.getName();
        URI uri = URI.create(URIUtil.encodePath(urlString));
        Response response = httpClient.sendDeleteRequest(uri);
        checkResponse(response, urlString, new int[]{Response.Status.OK.getStatusCode()});
    }

    /**
     * Checks run in a fixed order: 500 and 409 always throw SvpServerProxyException, and 401 and
     * 403 always throw SvpServerUnauthorizedProxyException, even if a caller listed them as
     * expected; only then is the status compared with possibleStatuses. Example: a 404 where [200]
     * is expected gives the server's VirtServerError message if the body parses as one, otherwise
     * "Unexpected status code for '<location>'. Expected: [200]", together with status 404.
     */
    private void checkResponse(Response response, String location, int... possibleStatuses)
            throws SvpServerProxyException, IOException {

        if (response.getStatus() == Response.Status.INTERNAL_SERVER_ERROR.getStatusCode()
                || response.getStatus() == Response.Status.CONFLICT.getStatusCode()) {
            // The body is read as text so its error field, or the raw text, becomes the exception
            // message.
            String strBody = IOUtils.toString(response.readEntity(InputStream.class));
            throw new SvpServerProxyException(tryExtractErrorMessageFromJson(strBody));
        }
        if (response.getStatus() == Response.Status.UNAUTHORIZED.getStatusCode()
                || response.getStatus() == Response.Status.FORBIDDEN.getStatusCode()) {
            String strBody = IOUtils.toString(response.readEntity(InputStream.class));
            throw new SvpServerUnauthorizedProxyException(tryExtractErrorMessageFromJson(strBody));
        }

        if (!ArrayUtils.contains(possibleStatuses, response.getStatus())) {

            String message = "Unexpected status code for '" + location + "'. Expected: " + Arrays.toString(possibleStatuses);
            try {
                // Any failure to parse the body, including an empty one, keeps the generic
                // message.
                message = jsonMapper.readValue(response.readEntity(InputStream.class), VirtServerError.class).getMessage();
            } catch (Exception ignored) {
                // the body is not a server error, keep the generic message
            }
            throw new SvpServerProxyException(message, response.getStatus());
        }
    }

    /**
     * Must be called once this client is no longer needed; otherwise the settings keep a listener
     * that still reinitialises its HTTP client.
     */
    public void release() {
        if (this.passwordChangeListener != null) {
            ApplicationEnvironment.getSettings().removeSettingsListener(this.passwordChangeListener);
        }
    }

    /**
     * Returns the string under "error" when the body is a JSON object with that key, and the raw
     * body otherwise. Example: {"error":"Port busy"} gives "Port busy", while plain text, a JSON
     * array or an object without that key comes back unchanged.
     */
    private String tryExtractErrorMessageFromJson(final String strBody) {

        if (JsonUtil.isValidJson(strBody)) {
            try {
                JSONObject jsonObject = new JSONObject(strBody);
                return jsonObject.getString("error");
            } catch (JSONException e) {
                // no "error" field, fall back to the raw body
            }
        }
        return strBody;
    }

}
