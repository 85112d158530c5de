package com.eviware.soapui.impl.support;

import com.eviware.soapui.config.BaseMockServiceConfig;
import com.eviware.soapui.impl.wsdl.mock.DispatchException;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.HttpMockDispatcher;
import com.eviware.soapui.model.mock.MockRequest;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.ready.virt.SvpMockService;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A mock service that answers HTTP requests on a port under a path (SOAP and REST), with the
 * routing settings of its virtual service.
 */
public abstract class AbstractHttpMockService extends AbstractMockService<AbstractMockOperation, BaseMockServiceConfig>
        implements MockService<AbstractMockOperation>, SvpMockService<AbstractMockOperation> {
    /**
     * Routing settings are kept in the service's settings under these keys, not in its config.
     */
    private static final String ROUTE_ENDPOINT = "HttpMockService.routeEndpoint";
    private static final String ROUTE_MODE_ENABLED = "HttpMockService.routeModeEnabled";
    private static final String ROUTE_UNMATCHED_OPERATION = "HttpMockService.routeUnmatchedOperation";
    private static final String ADD_UNMATCHED_OPERATION = "HttpMockService.addUnmatchedOperation";
    private static final String MAX_ROUTED_RESPONSES = "HttpMockService.maxNumberOfRoutedResponse";
    private static final String HTTP_SECURE = "HttpMockService.httpSecure";

    protected AbstractHttpMockService(BaseMockServiceConfig config, ModelItem parent, String icon) {
        super(config, parent, icon);
    }

    @Override
    public int getPort() {
        // The port defaults to 8080 when the config has none, and the path defaults to "/" the
        // same way.
        return getConfig().isSetPort() ? getConfig().getPort() : 8080;
    }

    public void setPort(int port) {
        getConfig().setPort(port);
    }

    @Override
    public String getPath() {
        return getConfig().isSetPath() ? getConfig().getPath() : "/";
    }

    public void setPath(String path) {
        getConfig().setPath(path);
    }

    @Override
    public String getHost() {
        return getConfig().isSetHost() ? getConfig().getHost() : super.getHost();
    }

    public String getRouteEndpoint() {
        return getSettings().getString(ROUTE_ENDPOINT, null);
    }

    public void setRouteEndpoint(String routeEndpoint) {
        getSettings().setString(ROUTE_ENDPOINT, routeEndpoint);
    }

    public boolean isRouteModeEnabled() {
        return getSettings().getBoolean(ROUTE_MODE_ENABLED, false);
    }

    public void setRouteModeEnabled(boolean enabled) {
        getSettings().setBoolean(ROUTE_MODE_ENABLED, enabled);
    }

    public boolean isRouteUnmatchedOperation() {
        return getSettings().getBoolean(ROUTE_UNMATCHED_OPERATION, false);
    }

    public void setRouteUnmatchedOperation(boolean route) {
        getSettings().setBoolean(ROUTE_UNMATCHED_OPERATION, route);
    }

    public boolean isAddUnmatchedOperation() {
        return getSettings().getBoolean(ADD_UNMATCHED_OPERATION, false);
    }

    public void setAddUnmatchedOperation(boolean add) {
        getSettings().setBoolean(ADD_UNMATCHED_OPERATION, add);
    }

    public int getMaxNumberOfRoutedResponse() {
        // The cast keeps only the low 32 bits of a stored long: 4294967297 reads as 1.
        return (int) getSettings().getLong(MAX_ROUTED_RESPONSES, 100);
    }

    public void setMaxNumberOfRoutedResponse(int max) {
        getSettings().setLong(MAX_ROUTED_RESPONSES, max);
    }

    public boolean isHttpSecure() {
        return getSettings().getBoolean(HTTP_SECURE, false);
    }

    public void setHttpSecure(boolean httpSecure) {
        getSettings().setBoolean(HTTP_SECURE, httpSecure);
    }

    public HttpMockDispatcher createDispatcher(WsdlMockRunContext runContext) {
        // Each call makes a new dispatcher for the given run context.
        return new HttpMockDispatcher(this, runContext);
    }

    /**
     * The operation that answers the request, or null.
     */
    protected abstract AbstractMockOperation findMatchingOperation(BaseMockRequest request);

    /**
     * Makes an operation that answers requests like the one of the routed result, with the routed
     * response as its response.
     */
    public abstract AbstractMockOperation addMockOperationFromResult(MockResult result);

    public boolean hasMatchingOperation(HttpServletRequest request, WsdlMockRunContext runContext) {
        // No response is needed just to find a match, so none is passed.
        return findMatchingOperation(new BaseMockRequest(request, null, runContext)) != null;
    }

    public BaseMockRequest createMockRequest(HttpServletRequest request, HttpServletResponse response,
                                            WsdlMockRunContext runContext) {
        return new BaseMockRequest(request, response, runContext);
    }

    public BaseMockResult createMockResult(MockRequest request) {
        return new BaseMockResult((BaseMockRequest) request);
    }

    /**
     * Answers the request with the response that the matching operation's dispatch picks.
     */
    @SuppressWarnings("unchecked")
    public BaseMockResult dispatch(BaseMockRequest request) throws DispatchException {
        AbstractMockOperation operation = findMatchingOperation(request);
        if (operation == null) {
            throw new DispatchException("Missing operation for request " + request.getMethod() + " " + request.getPath());
        }
        BaseMockResult result = createMockResult(request);
        GenericMockResponse response = operation.getDispatcher().selectMockResponse(request, result);
        // Also true when the dispatcher picks no response at all, since instanceof is false for
        // null.
        if (!(response instanceof AbstractMockResponse)) {
            throw new DispatchException("Missing response for operation " + operation.getName());
        }
        try {
            ((AbstractMockResponse<?>) response).execute(request, result);
        } catch (IOException e) {
            // The I/O failure is passed on as the cause.
            throw new DispatchException(e);
        }
        // Recorded only after the response ran, so a failed dispatch keeps the operation's
        // previous result.
        operation.setLastMockResult(result);
        return result;
    }

    /**
     * The request that the service answered last, or null.
     */
    @Override
    public String getAssertableContent() {
        MockResult last = null;
        for (AbstractMockOperation operation : getMockOperationList()) {
            MockResult result = operation.getLastMockResult();
            // The newest result across all operations wins. On equal timestamps the operation
            // listed first keeps it.
            if (result != null && (last == null || result.getTimestamp() > last.getTimestamp())) {
                last = result;
            }
        }
        // Returns the request's content, not the response. The cast expects every stored result to
        // hold a BaseMockRequest.
        return last == null ? null : ((BaseMockRequest) last.getMockRequest()).getRequestContent();
    }

    public String getAssertablePath() {
        return getPath();
    }

    /**
     * The APIs of the project that the operations (SOAP) or actions (REST) answer for.
     */
    @Override
    public Set<Interface> getUsedInterfaces() {
        Set<Interface> used = new HashSet<>();
        for (AbstractMockOperation operation : getMockOperationList()) {
            ModelItem item = operation.getOperation();
            // Climbs the parents to the first Interface. Operations without one are skipped, and
            // the set keeps each interface once.
            while (item != null && !(item instanceof Interface)) {
                item = item.getParent();
            }
            if (item != null) {
                used.add((Interface) item);
            }
        }
        return used;
    }
}
