package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.impl.wsdl.submit.transports.http.HttpResponse;
import com.eviware.soapui.config.BasicAuthEntryConfig;
import com.eviware.soapui.config.EnvironmentEndpointConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.rest.OAuth2Profile;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.support.EndpointSupportPro;
import com.eviware.soapui.impl.support.http.HttpRequestTestStep;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.environment.Endpoint;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.SamplerTestStep;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.StringUtils;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.function.BiFunction;
import java.util.function.Consumer;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * A step that sends its request over HTTP to the request's endpoint and runs the request's
 * assertions on the response; the request's submit listeners are told of each result.
 */
public abstract class HttpTestRequestStep extends WsdlTestStep implements HttpRequestTestStep, SamplerTestStep {

    /**
     * Shared prefix of the WSSE and WSU namespaces and of the Password and Nonce type URIs.
     */
    private static final String WSS = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-";
    private static final String WSSE = WSS + "wssecurity-secext-1.0.xsd";
    private static final String WSU = WSS + "wssecurity-utility-1.0.xsd";

    /**
     * Written by the running thread and read by cancel, which may run on another thread; volatile
     * makes the latest value visible.
     */
    private volatile HttpUriRequest runningRequest;

    protected HttpTestRequestStep(WsdlTestCase testCase, TestStepConfig config) {
        super(testCase, config);
    }

    /**
     * Aborts the request that the step is sending, if any: its run ends with an error.
     */
    public void cancel() {
        // A local copy keeps the null check and abort on the same request even if the run clears
        // the field in between.
        HttpUriRequest request = runningRequest;
        if (request != null) {
            request.abort();
        }
    }

    public abstract TestRequest getTestRequest();

    /**
     * The HTTP request to send to the endpoint, with the (expanded) content; the context expands
     * the other values that it is sent with.
     */
    protected abstract HttpUriRequest createHttpRequest(String endpoint, String content, TestCaseRunContext context);

    /**
     * Fails when the step's API element is missing, the endpoint is empty, the request cannot be
     * sent or an assertion fails.
     */
    @Override
    public TestStepResult run(TestCaseRunner testRunner, TestCaseRunContext context) {
        WsdlTestStepResult result = new WsdlTestStepResult(this);
        result.startTimer();
        AbstractHttpRequest<?> request = getHttpRequest();
        try {
            if (request == null) {
                // Thrown inside the try so it becomes the result's error instead of leaving run.
                throw new IllegalStateException("The API item of [" + getName() + "] is missing in the project");
            }
            // The holder keeps the request that is on the wire in runningRequest, so cancel can
            // abort it.
            send(request, (endpoint, content) -> createHttpRequest(endpoint, content, context), context, result, running -> runningRequest = running);
            Assertable.AssertionStatus status = getTestRequest().assertResponse(result, context);
            // after the assertions, so the editors that show them read their new status
            request.setResponse(new HttpResponse(result.getStatusCode(), result.getResponseContent()));
            // Reached only when sending succeeded; on an exception the result carries the error
            // instead.
            result.setStatus(status == Assertable.AssertionStatus.FAILED ? TestStepResult.TestStepStatus.FAILED : TestStepResult.TestStepStatus.OK);
        } catch (Exception e) {
            // On success send has already stopped the timer, so assertion time is not counted.
            result.stopTimer();
            result.setError(e);
        }
        // Listeners are told after failures too, but not when there is no request.
        if (request != null) {
            request.getSubmitListeners().forEach(listener -> listener.afterSubmit(request, result));
        }
        return result;
    }

    /**
     * Sends the request (a step's or an API's own) to its expanded endpoint with its expanded
     * content, made into an HTTP request by the factory, with its credentials (or those of its basic
     * profile) or the token of its OAuth 2 profile, through the proxy that the active environment
     * gives its API; a SOAP request with credentials and a WS-Security password type (its own or its
     * API's in the active environment) carries them in a UsernameToken. What was sent and the status
     * and content of the response go into the result. The HTTP request is handed to the holder while
     * it runs, and null after, so it can be aborted.
     */
    public static void send(AbstractHttpRequest<?> request, BiFunction<String, String, HttpUriRequest> factory,
                            PropertyExpansionContext context, WsdlTestStepResult result, Consumer<HttpUriRequest> holder) throws IOException {
        String endpoint = context.expand(request.getEndpoint());
        // The endpoint is checked after expansion, so a property that expands to empty also fails.
        if (StringUtils.isNullOrEmpty(endpoint)) {
            // Names the step, or the request itself when the result has no step (an API's own
            // request).
            throw new IllegalStateException("Missing endpoint for [" + (result.getTestStep() == null ? request : result.getTestStep()).getName() + "]");
        }
        String content = context.expand(request.getRequestContent());
        // A basic entry of the request's auth profile replaces the request's own username and
        // password.
        BasicAuthEntryConfig basic = request.getProject() == null ? null : request.getProject().getAuthRepository().getBasicEntry(request.getAuthProfile());
        String username = context.expand(basic == null ? request.getUsername() : basic.getUsername());
        String password = StringUtils.emptyIfNull(context.expand(basic == null ? request.getPassword() : basic.getPassword()));
        Endpoint service = request.getProject() instanceof WsdlProjectPro
                ? EndpointSupportPro.getRequestEndpoint(request, ((WsdlProjectPro) request.getProject()).getActiveEnvironmentName()) : null;
        // Without an environment endpoint a blank config stands in, so the getters below need no
        // null checks.
        EnvironmentEndpointConfig values = service == null ? EnvironmentEndpointConfig.Factory.newInstance() : service.getConfig();
        if (request instanceof WsdlRequest && StringUtils.hasContent(username)) {
            // The request's own password type takes precedence over the environment's.
            String type = StringUtils.hasContent(((WsdlRequest) request).getWssPasswordType())
                    ? ((WsdlRequest) request).getWssPasswordType() : values.getWssType();
            if (StringUtils.hasContent(type)) {
                // Any type ending in "Digest" sends a digest; any other non-empty type sends the
                // password as text. Done before the factory call, so the token is in the body that
                // is sent.
                content = addUsernameToken(content, type.endsWith("Digest"), username, password, values.getWssTimeToLive());
            }
        }
        HttpUriRequest httpRequest = factory.apply(endpoint, content);
        if (StringUtils.hasContent(username)) {
            // For example, user "a" and password "b" give "a:b", sent as "Basic YTpi".
            String credentials = username + ":" + password;
            httpRequest.setHeader("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
        }
        OAuth2Profile profile = request.getProject() == null ? null : request.getProject().getAuthRepository().getOAuth2Profile(request.getAuthProfile());
        if (profile != null && profile.getAccessToken() != null) {
            // setHeader replaces the Basic header, so an OAuth 2 token takes precedence over
            // credentials.
            httpRequest.setHeader("Authorization", "Bearer " + profile.getAccessToken());
        }
        HttpClientBuilder builder = HttpClientBuilder.create();
        if (StringUtils.hasContent(values.getProxyHost())) {
            HttpHost proxy = new HttpHost(values.getProxyHost(),
                    StringUtils.hasContent(values.getProxyPort()) ? Integer.parseInt(values.getProxyPort().trim()) : -1);
            builder.setProxy(proxy);
            if (StringUtils.hasContent(values.getProxyUsername())) {
                BasicCredentialsProvider credentials = new BasicCredentialsProvider();
                // The proxy credentials are scoped to the proxy's host and port only.
                credentials.setCredentials(new AuthScope(proxy), new UsernamePasswordCredentials(values.getProxyUsername(), values.getProxyPassword()));
                builder.setDefaultCredentialsProvider(credentials);
            }
        }
        // Recorded before executing, so the result shows what was sent even when the call fails.
        result.setEndpoint(httpRequest.getURI().toString());
        result.setRequestContent(content);
        // Handed over just before execute so cancel can abort it; the finally always clears it,
        // even on error.
        holder.accept(httpRequest);
        try (CloseableHttpClient client = builder.build();
             CloseableHttpResponse response = client.execute(httpRequest)) {
            HttpEntity entity = response.getEntity();
            result.setStatusCode(response.getStatusLine().getStatusCode());
            // A response without an entity gives "". UTF-8 applies only when the response declares
            // no charset.
            result.setResponseContent(entity == null ? "" : EntityUtils.toString(entity, StandardCharsets.UTF_8));
        } finally {
            holder.accept(null);
        }
        // Reached only on success; on an exception the caller stops the timer.
        result.stopTimer();
    }

    /**
     * The SOAP envelope with a WS-Security header that holds a UsernameToken of the user and the
     * password, as written or as its digest, Base64(SHA-1(nonce + created + password)), with that
     * nonce and created time; with a time to live (seconds), also a Timestamp that expires then.
     */
    private static String addUsernameToken(String envelope, boolean digest, String username, String password, String timeToLive) throws IOException {
        try {
            DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
            // Namespace awareness is needed for getElementsByTagNameNS and getLocalName to work.
            documentFactory.setNamespaceAware(true);
            Document document = documentFactory.newDocumentBuilder().parse(new InputSource(new StringReader(envelope)));
            Element root = document.getDocumentElement();
            // Finds the first Header in the envelope's namespace anywhere below the root.
            Node header = root.getElementsByTagNameNS(root.getNamespaceURI(), "Header").item(0);
            if (header == null) {
                // The Header takes the root's prefix, for example "soapenv:Envelope" gives
                // "soapenv:Header", and goes in as the root's first child.
                header = root.insertBefore(document.createElementNS(root.getNamespaceURI(), root.getTagName().replace(root.getLocalName(), "Header")),
                        root.getFirstChild());
            }
            Element security = append(header, WSSE, "wsse:Security", null);
            // Truncated to milliseconds. The same string feeds the digest and every Created
            // element, so they match exactly.
            String created = Instant.now().truncatedTo(ChronoUnit.MILLIS).toString();
            if (StringUtils.hasContent(timeToLive)) {
                Element timestamp = append(security, WSU, "wsu:Timestamp", null);
                append(timestamp, WSU, "wsu:Created", created);
                // Expires is Created plus the time to live, so "300" gives five minutes later. A
                // non-numeric value fails and is reported as an IOException below.
                append(timestamp, WSU, "wsu:Expires", Instant.parse(created).plusSeconds(Long.parseLong(timeToLive.trim())).toString());
            }
            Element token = append(security, WSSE, "wsse:UsernameToken", null);
            append(token, WSSE, "wsse:Username", username);
            byte[] nonce = new byte[16];
            new SecureRandom().nextBytes(nonce);
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            // Digest input order is nonce, then created, then password.
            sha1.update(nonce);
            sha1.update(created.getBytes(StandardCharsets.UTF_8));
            append(token, WSSE, "wsse:Password",
                    digest ? Base64.getEncoder().encodeToString(sha1.digest(password.getBytes(StandardCharsets.UTF_8))) : password)
                    .setAttribute("Type", WSS + "username-token-profile-1.0#Password" + (digest ? "Digest" : "Text"));
            if (digest) {
                // Nonce and Created are sent only with a digest, as they are needed to recompute
                // it.
                append(token, WSSE, "wsse:Nonce", Base64.getEncoder().encodeToString(nonce))
                        .setAttribute("EncodingType", WSS + "soap-message-security-1.0#Base64Binary");
                append(token, WSU, "wsu:Created", created);
            }
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // Without a declaration the output is just the envelope, ready to send as the body.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(writer));
            return writer.toString();
        } catch (Exception e) {
            // Parse, digest, number and transform failures all surface as one IOException.
            throw new IOException("The WS-Security header can't be added: " + e.getMessage(), e);
        }
    }

    private static Element append(Node parent, String namespace, String name, String text) {
        // The prefix comes from the qualified name; the element is created in the parent's
        // document.
        Element element = (Element) parent.appendChild(parent.getOwnerDocument().createElementNS(namespace, name));
        // Null text adds no text node, which leaves container elements empty.
        element.setTextContent(text);
        return element;
    }
}
