package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.RestRequestStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;

/**
 * A step that sends a REST request of a resource's method (by service name, resource path and
 * method name) to its endpoint followed by the service's base path and the resource's path.
 */
public class RestTestRequestStep extends HttpTestRequestStep {
    public static final String STEP_TYPE = "restrequest";

    private final RestRequestStepConfig restRequestStepConfig;
    private final RestTestRequest testRequest;

    public RestTestRequestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        super(testCase, config);
        if (config.getConfig() == null) {
            config.addNewConfig();
        }
        restRequestStepConfig = (RestRequestStepConfig) config.getConfig().changeType(RestRequestStepConfig.type);
        // The request element must exist before RestTestRequest wraps it.
        if (restRequestStepConfig.getRestRequest() == null) {
            restRequestStepConfig.addNewRestRequest();
        }
        RestMethod method = findMethod();
        // Null when no service, resource and method match. run then fails with the missing API
        // item error.
        testRequest = method == null ? null : new RestTestRequest(method, restRequestStepConfig.getRestRequest(), this);
    }

    private RestMethod findMethod() {
        // Several services may share the name; the first that has a matching method wins.
        for (Interface iface : getTestCase().getTestSuite().getProject().getInterfaceList()) {
            if (iface instanceof AbstractRestService && iface.getName().equals(restRequestStepConfig.getService())) {
                RestMethod method = findMethod(((AbstractRestService) iface).getResourceList());
                if (method != null) {
                    return method;
                }
            }
        }
        return null;
    }

    private RestMethod findMethod(List<RestResource> resources) {
        for (RestResource resource : resources) {
            // Matched on the full path, parents included. Each resource is checked before its
            // children, depth first.
            if (getFullPath(resource).equals(restRequestStepConfig.getResourcePath())) {
                for (RestMethod method : resource.getRestMethodList()) {
                    if (method.getName().equals(restRequestStepConfig.getMethodName())) {
                        return method;
                    }
                }
            }
            RestMethod method = findMethod(resource.getChildResourceList());
            if (method != null) {
                return method;
            }
        }
        return null;
    }

    /**
     * The paths of the resource's parents and its own, joined.
     */
    public static String getFullPath(RestResource resource) {
        String path = resource.getPath() == null ? "" : resource.getPath();
        // No separator is added: parent "/users" and child "/{id}" give "/users/{id}". A null path
        // counts as "".
        return resource.getParentResource() == null ? path : getFullPath(resource.getParentResource()) + path;
    }

    public RestMethod getRestMethod() {
        return testRequest == null ? null : testRequest.getRestMethod();
    }

    @Override
    public RestTestRequest getTestRequest() {
        return testRequest;
    }

    @Override
    public RestTestRequest getHttpRequest() {
        return testRequest;
    }

    /**
     * The method's HTTP method (GET when unset) to the request's address (endpoint, base path,
     * resource path and query); the header parameters with a value go into the headers, expanded;
     * the content is sent as the body when there is one.
     */
    @Override
    protected HttpUriRequest createHttpRequest(String endpoint, String content, TestCaseRunContext context) {
        // run calls this only after checking that the request exists, so testRequest is not null
        // here.
        return createHttpRequest(testRequest, endpoint, content, context);
    }

    /**
     * The HTTP request of a REST request, a step's or an API's own.
     */
    public static HttpUriRequest createHttpRequest(RestRequest testRequest, String endpoint, String content, PropertyExpansionContext context) {
        RestMethod method = testRequest.getRestMethod();
        // The method's enum name becomes the HTTP method, for example POST.
        RequestBuilder builder = RequestBuilder.create(method.getMethod() == null ? "GET" : method.getMethod().name())
                .setUri(testRequest.getUrl(endpoint, context::expand));
        for (RestParamProperty param : testRequest.getSentParams()) {
            // Header parameters without a value are left out.
            if (param.getStyle() == RestParamsPropertyHolder.ParameterStyle.HEADER && param.getValue() != null) {
                builder.addHeader(param.getName(), context.expand(param.getValue()));
            }
        }
        // An empty body is not sent. The media type defaults to application/json, always with
        // UTF-8.
        if (content != null && !content.isEmpty()) {
            String mediaType = testRequest.getConfig().getMediaType();
            builder.setEntity(new StringEntity(content, ContentType.create(mediaType == null ? "application/json" : mediaType, StandardCharsets.UTF_8)));
        }
        return builder.build();
    }
}
