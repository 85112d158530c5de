package com.eviware.soapui.impl.rest.mock;

import com.eviware.soapui.config.RestMockActionConfig;
import com.eviware.soapui.config.RestMockServiceConfig;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.support.AbstractHttpMockService;
import com.eviware.soapui.impl.support.BaseMockRequest;
import com.eviware.soapui.impl.support.BaseMockResult;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.mock.DispatchException;
import com.eviware.soapui.model.mock.MockResult;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemUpdateMessage;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A REST virtual service: its actions answer requests by method and resource path below the
 * service path.
 */
public class RestMockService extends AbstractHttpMockService {
    public static final String ICON_NAME = "/rest_virt.png";

    public RestMockService(RestMockServiceConfig config, WsdlProject project) {
        super(config, project, ICON_NAME);
        // Actions loaded from the saved config are added without an added event; only
        // addNewMockAction and addCopyOfMockAction fire one.
        for (RestMockActionConfig actionConfig : config.getRestMockActionList()) {
            addMockOperation(new RestMockAction(actionConfig, this));
        }
    }

    /**
     * The config entry is created first, so the action is saved with the service. It is named
     * after its path, and its method is stored by enum name.
     */
    public RestMockAction addNewMockAction(String resourcePath, RestRequestInterface.HttpMethod method) {
        RestMockActionConfig actionConfig = ((RestMockServiceConfig) getConfig()).addNewRestMockAction();
        actionConfig.setName(resourcePath);
        actionConfig.setResourcePath(resourcePath);
        actionConfig.setMethod(method.name());
        RestMockAction action = new RestMockAction(actionConfig, this);
        addMockOperation(action);
        fireMockOperationAdded(action);
        return action;
    }

    /**
     * Adds a copy of the action, with its responses, named "Copy of" its name; the navigator shows
     * it.
     */
    public RestMockAction addCopyOfMockAction(RestMockAction original) {
        RestMockActionConfig actionConfig = ((RestMockServiceConfig) getConfig()).addNewRestMockAction();
        actionConfig.set(original.getConfig().copy());
        // The copy would otherwise carry the original's id, and two actions would share one.
        if (actionConfig.isSetId()) {
            actionConfig.unsetId();
        }
        actionConfig.setName("Copy of " + original.getName());
        RestMockAction action = new RestMockAction(actionConfig, this);
        addMockOperation(action);
        fireMockOperationAdded(action);
        EventBus.getEventBus().post(new ModelItemUpdateMessage("mockOperations", null, action, getId(), null, this));
        return action;
    }

    @Override
    protected RestMockAction findMatchingOperation(BaseMockRequest request) {
        // The first action in list order whose method and path both match wins, so list order
        // decides between overlapping paths. Returns null when nothing matches.
        String path = relativePath(request.getPath());
        for (Object operation : getMockOperationList()) {
            RestMockAction action = (RestMockAction) operation;
            if (action.getMethod() == request.getMethod() && action.matchesPath(path)) {
                return action;
            }
        }
        return null;
    }

    /**
     * Cuts the service path off the request path and keeps the leading slash. With "/api/" or
     * "/api", "/api/users" becomes "/users". A service path of length 1 or less, or a request
     * outside it, is returned unchanged.
     */
    private String relativePath(String requestPath) {
        String path = getPath();
        if (path.length() > 1 && requestPath.startsWith(path)) {
            return requestPath.substring(path.endsWith("/") ? path.length() - 1 : path.length());
        }
        return requestPath;
    }

    /**
     * A request that no resource of the virtual service matches gets 404.
     */
    @Override
    public BaseMockResult dispatch(BaseMockRequest request) throws DispatchException {
        // Only matched requests reach the base dispatch; the rest are answered here without any
        // action.
        if (findMatchingOperation(request) != null) {
            return super.dispatch(request);
        }
        BaseMockResult result = createMockResult(request);
        String message = "No resource matches " + request.getMethod() + " " + request.getPath();
        try {
            // The status and content type are set before the body is written, because a response's
            // headers go out with its first bytes.
            request.getHttpResponse().setStatus(404);
            request.getHttpResponse().setContentType("text/plain;charset=UTF-8");
            request.getHttpResponse().getOutputStream().write(message.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failed write becomes a DispatchException, and no result is returned.
            throw new DispatchException(e);
        }
        // The result records the same 404 and message that the client got.
        result.setStatusCode(404);
        result.setResponseContent(message);
        return result;
    }

    @Override
    public RestMockAction addMockOperationFromResult(MockResult result) {
        BaseMockResult mockResult = (BaseMockResult) result;
        BaseMockRequest request = mockResult.getMockRequest();
        // The path is stored relative to the service path, so that the new action matches the same
        // request again under this service.
        RestMockAction action = addNewMockAction(relativePath(request.getPath()), request.getMethod());
        RestMockResponse response = action.addNewMockResponse("Response 1");
        response.setResponseHttpStatus(mockResult.getStatusCode());
        response.setResponseContent(mockResult.getResponseContent());
        // The media type is set only when the result has one; otherwise the new response keeps its
        // own default.
        if (mockResult.getResponseContentType() != null) {
            response.setMediaType(mockResult.getResponseContentType());
        }
        return action;
    }

    @Override
    public String getMockServiceType() {
        return "REST";
    }
}
