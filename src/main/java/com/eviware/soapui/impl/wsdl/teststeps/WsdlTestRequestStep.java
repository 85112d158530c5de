package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.RequestStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;

import java.nio.charset.StandardCharsets;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;

/**
 * A step that posts a SOAP request of a WSDL operation (by interface and operation name) to its
 * endpoint.
 */
public class WsdlTestRequestStep extends HttpTestRequestStep {
    public static final String STEP_TYPE = "request";

    private final RequestStepConfig requestStepConfig;
    private final WsdlTestRequest testRequest;

    public WsdlTestRequestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        super(testCase, config);
        // New steps get an empty config and request, so the reads below never find null.
        if (config.getConfig() == null) {
            config.addNewConfig();
        }
        requestStepConfig = (RequestStepConfig) config.getConfig().changeType(RequestStepConfig.type);
        if (requestStepConfig.getRequest() == null) {
            requestStepConfig.addNewRequest();
        }
        // The operation is looked up only here. If the interface or operation is not in the
        // project, the step has no request and getOperation gives null.
        WsdlOperation operation = findOperation();
        testRequest = operation == null ? null : new WsdlTestRequest(operation, requestStepConfig.getRequest(), this);
    }

    private WsdlOperation findOperation() {
        for (Interface iface : getTestCase().getTestSuite().getProject().getInterfaceList()) {
            // Names must match exactly; only WSDL interfaces count, and the first matching
            // operation wins.
            if (iface instanceof WsdlInterface && iface.getName().equals(requestStepConfig.getInterface())) {
                for (WsdlOperation operation : ((WsdlInterface) iface).getOperationList()) {
                    if (operation.getName().equals(requestStepConfig.getOperation())) {
                        return operation;
                    }
                }
            }
        }
        return null;
    }

    public WsdlOperation getOperation() {
        return testRequest == null ? null : testRequest.getOperation();
    }

    @Override
    public WsdlTestRequest getTestRequest() {
        return testRequest;
    }

    @Override
    public WsdlTestRequest getHttpRequest() {
        return testRequest;
    }

    @Override
    protected HttpUriRequest createHttpRequest(String endpoint, String content, TestCaseRunContext context) {
        // The context is not used here; the request is built from the operation alone.
        return createHttpRequest(testRequest, endpoint, content);
    }

    /**
     * The HTTP request of a SOAP request, a step's or an API's own: the envelope posted with the
     * operation's SOAP action.
     */
    public static HttpUriRequest createHttpRequest(WsdlRequest testRequest, String endpoint, String content) {
        HttpPost post = new HttpPost(endpoint);
        // Null content is posted as an empty body, still as text/xml in UTF-8.
        post.setEntity(new StringEntity(content == null ? "" : content, ContentType.create("text/xml", StandardCharsets.UTF_8)));
        String action = testRequest.getOperation().getAction();
        // The action is always quoted: urn:x gives "urn:x", and a missing action gives "".
        post.setHeader("SOAPAction", "\"" + (action == null ? "" : action) + "\"");
        return post;
    }
}
