package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.impl.wsdl.submit.transports.http.HttpResponse;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.rest.OAuth2Profile;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.support.http.HttpRequestTestStep;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.SamplerTestStep;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.StringUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.function.BiFunction;
import java.util.function.Consumer;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * A step that sends its request over HTTP to the request's endpoint and runs the request's
 * assertions on the response; the request's submit listeners are told of each result.
 */
public abstract class HttpTestRequestStep extends WsdlTestStep implements HttpRequestTestStep, SamplerTestStep {

    private volatile HttpUriRequest runningRequest;

    protected HttpTestRequestStep(WsdlTestCase testCase, TestStepConfig config) {
        super(testCase, config);
    }

    /**
     * Aborts the request that the step is sending, if any: its run ends with an error.
     */
    public void cancel() {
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
                throw new IllegalStateException("The API item of [" + getName() + "] is missing in the project");
            }
            send(request, (endpoint, content) -> createHttpRequest(endpoint, content, context), context, result, running -> runningRequest = running);
            Assertable.AssertionStatus status = getTestRequest().assertResponse(result, context);
            // after the assertions, so the editors that show them read their new status
            request.setResponse(new HttpResponse(result.getStatusCode(), result.getResponseContent()));
            result.setStatus(status == Assertable.AssertionStatus.FAILED ? TestStepResult.TestStepStatus.FAILED : TestStepResult.TestStepStatus.OK);
        } catch (Exception e) {
            result.stopTimer();
            result.setError(e);
        }
        if (request != null) {
            request.getSubmitListeners().forEach(listener -> listener.afterSubmit(request, result));
        }
        return result;
    }

    /**
     * Sends the request (a step's or an API's own) to its expanded endpoint with its expanded
     * content, made into an HTTP request by the factory, with its credentials or the token of its
     * OAuth 2 profile; what was sent and the status and content of the response go into the result.
     * The HTTP request is handed to the holder while it runs, and null after, so it can be aborted.
     */
    public static void send(AbstractHttpRequest<?> request, BiFunction<String, String, HttpUriRequest> factory,
                            PropertyExpansionContext context, WsdlTestStepResult result, Consumer<HttpUriRequest> holder) throws IOException {
        String endpoint = context.expand(request.getEndpoint());
        if (StringUtils.isNullOrEmpty(endpoint)) {
            throw new IllegalStateException("Missing endpoint for [" + (result.getTestStep() == null ? request : result.getTestStep()).getName() + "]");
        }
        String content = context.expand(request.getRequestContent());
        HttpUriRequest httpRequest = factory.apply(endpoint, content);
        if (StringUtils.hasContent(request.getUsername())) {
            String credentials = context.expand(request.getUsername()) + ":" + (request.getPassword() == null ? "" : context.expand(request.getPassword()));
            httpRequest.setHeader("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
        }
        OAuth2Profile profile = request.getProject() == null ? null : request.getProject().getAuthRepository().getOAuth2Profile(request.getAuthProfile());
        if (profile != null && profile.getAccessToken() != null) {
            httpRequest.setHeader("Authorization", "Bearer " + profile.getAccessToken());
        }
        result.setEndpoint(httpRequest.getURI().toString());
        result.setRequestContent(content);
        holder.accept(httpRequest);
        try (CloseableHttpClient client = HttpClients.createDefault();
             CloseableHttpResponse response = client.execute(httpRequest)) {
            HttpEntity entity = response.getEntity();
            result.setStatusCode(response.getStatusLine().getStatusCode());
            result.setResponseContent(entity == null ? "" : EntityUtils.toString(entity, StandardCharsets.UTF_8));
        } finally {
            holder.accept(null);
        }
        result.stopTimer();
    }
}
