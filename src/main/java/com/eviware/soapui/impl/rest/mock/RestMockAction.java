package com.eviware.soapui.impl.rest.mock;

import com.eviware.soapui.config.RestMockActionConfig;
import com.eviware.soapui.config.RestMockResponseConfig;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.mock.CloneableMockOperation;
import com.eviware.soapui.impl.support.AbstractMockOperation;
import com.eviware.soapui.impl.support.BaseMockRequest;

import java.util.List;

/**
 * A resource of a REST virtual service for one HTTP method. Path segments written as {name}
 * match any value.
 */
public class RestMockAction extends AbstractMockOperation<RestMockActionConfig, BaseMockRequest, RestMockResponse>
        implements CloneableMockOperation<BaseMockRequest, RestMockResponse> {
    public static final String ICON_NAME = "/rest_mock_action.png";

    public RestMockAction(RestMockActionConfig config, RestMockService mockService) {
        super(config, mockService, ICON_NAME);
        // Each response saved in the config is wrapped here.
        for (RestMockResponseConfig responseConfig : config.getResponseList()) {
            addMockResponse(new RestMockResponse(responseConfig, this));
        }
    }

    @Override
    public RestMockAction createClone() {
        return ((RestMockService) getMockService()).addCopyOfMockAction(this);
    }

    public String getResourcePath() {
        return getConfig().getResourcePath();
    }

    public RestRequestInterface.HttpMethod getMethod() {
        // valueOf throws IllegalArgumentException for a name not in HttpMethod and
        // NullPointerException when none is set.
        return RestRequestInterface.HttpMethod.valueOf(getConfig().getMethod());
    }

    /**
     * The resource of the project's REST APIs whose path this action answers, or null.
     */
    @Override
    public RestResource getOperation() {
        // Interfaces are searched in list order, and the first matching resource wins.
        for (Interface<?> iface : getMockService().getProject().getInterfaceList()) {
            RestResource resource = iface instanceof AbstractRestService ? findResource(((AbstractRestService) iface).getResourceList()) : null;
            if (resource != null) {
                return resource;
            }
        }
        return null;
    }

    private RestResource findResource(List<RestResource> resources) {
        for (RestResource resource : resources) {
            // The search is depth first, so a parent whose full path matches wins over its
            // children.
            RestResource found = matchesPath(RestTestRequestStep.getFullPath(resource)) ? resource : findResource(resource.getChildResourceList());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public RestMockResponse addNewMockResponse(String name) {
        RestMockResponseConfig responseConfig = getConfig().addNewResponse();
        responseConfig.setName(name);
        RestMockResponse response = new RestMockResponse(responseConfig, this);
        addMockResponse(response);
        // The first response added becomes the default.
        if (getDefaultResponse() == null) {
            setDefaultResponse(name);
        }
        ((RestMockService) getMockService()).fireMockResponseAdded(response);
        return response;
    }

    boolean matchesPath(String path) {
        // Outer slashes are dropped and segments must pair up one to one. For example "/a/{id}/"
        // matches "a/7" but not "a/7/b".
        String[] expected = trim(getResourcePath()).split("/");
        String[] actual = trim(path).split("/");
        if (expected.length != actual.length) {
            return false;
        }
        for (int i = 0; i < expected.length; i++) {
            // A segment written as {name} matches any value, even an empty one as in "a//b".
            if (!expected[i].equals(actual[i]) && !(expected[i].startsWith("{") && expected[i].endsWith("}"))) {
                return false;
            }
        }
        return true;
    }

    private static String trim(String path) {
        // Null counts as the empty path, which matches "/".
        return path == null ? "" : path.replaceAll("^/+", "").replaceAll("/+$", "");
    }
}
