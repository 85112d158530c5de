package com.eviware.soapui.model.mock;

import com.eviware.soapui.impl.support.AbstractHttpMockService;
import com.eviware.soapui.impl.support.BaseMockRequest;
import com.eviware.soapui.impl.wsdl.mock.DispatchException;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.impl.wsdl.monitor.jettyproxy.RequestRouter;
import com.eviware.soapui.model.support.HasMockResultsMockDispatcher;
import com.eviware.soapui.support.scripting.ScriptException;

import java.util.concurrent.Callable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Answers the HTTP requests of a SOAP or REST mock service: its on-request script may answer
 * first, else the matching operation does; the after-request script then sees the result.
 */
public class HttpMockDispatcher extends HasMockResultsMockDispatcher<MockRequest, MockResponse, MockResult>
        implements MockDispatcher {
    private final AbstractHttpMockService mockService;
    private final WsdlMockRunContext runContext;
    /**
     * Not set by the constructor; it stays null until setRequestRouter is called.
     */
    private RequestRouter requestRouter;

    public HttpMockDispatcher(AbstractHttpMockService mockService, WsdlMockRunContext runContext) {
        this.mockService = mockService;
        this.runContext = runContext;
    }

    @Override
    public MockResult dispatchRequest(HttpServletRequest request, HttpServletResponse response) throws DispatchException {
        // Built before either script runs, so both scripts and the dispatch see the same request
        // object.
        BaseMockRequest mockRequest = mockService.createMockRequest(request, response, runContext);
        try {
            Object scriptResult = mockService.runOnRequestScript(runContext, mockRequest);
            // Only a MockResult returned by the on-request script stops the normal dispatch; any
            // other return value, null included, lets the matching operation answer.
            MockResult result = scriptResult instanceof MockResult ? (MockResult) scriptResult : mockService.dispatch(mockRequest);
            // Runs on both paths, so the after-request script also sees results that the
            // on-request script made.
            mockService.runAfterRequestScript(runContext, result);
            // A result is kept only after both scripts succeeded; when a script fails, nothing is
            // kept.
            addResult(result);
            return result;
        } catch (ScriptException e) {
            // Script failures reach the caller as DispatchException, the one checked exception
            // this method declares.
            throw new DispatchException(e);
        }
    }

    /**
     * Lets the caller make the result, as routing to the real service does, and keeps it.
     */
    public MockResult dispatchCustomRequest(HttpServletRequest request, HttpServletResponse response,
                                            Callable<MockResult> dispatch) throws DispatchException {
        try {
            MockResult result = dispatch.call();
            addResult(result);
            return result;
        } catch (DispatchException e) {
            // Rethrown as it is, so a DispatchException is not wrapped inside another.
            throw e;
        } catch (Exception e) {
            // Any other exception from the callable, checked or not, becomes a DispatchException,
            // and no result is kept.
            throw new DispatchException(e);
        }
    }

    public RequestRouter getRequestRouter() {
        return requestRouter;
    }

    public void setRequestRouter(RequestRouter requestRouter) {
        this.requestRouter = requestRouter;
    }
}
