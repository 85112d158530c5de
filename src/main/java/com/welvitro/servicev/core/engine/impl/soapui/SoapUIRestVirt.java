package com.welvitro.servicev.core.engine.impl.soapui;

import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.support.BaseMockResult;
import com.eviware.soapui.support.listener.ListenerRegistry;
import com.welvitro.servicev.core.engine.VirtContext;
import com.welvitro.servicev.core.model.http.HttpVirtRequest;
import com.welvitro.servicev.core.model.http.HttpVirtResponse;

import java.nio.charset.StandardCharsets;

/**
 * A REST virtual service run by the HTTP engine.
 */
public class SoapUIRestVirt extends SoapUIHttpVirt<RestMockService> {

    public SoapUIRestVirt(RestMockService mockService, ListenerRegistry listenerRegistry) {
        super(mockService, listenerRegistry);
    }

    /**
     * Answers with status 500 and the message as UTF-8 plain text. The text is written to the
     * servlet response and also recorded on the mock result.
     */
    @Override
    HttpVirtResponse errorResponse(HttpVirtRequest req, String message) throws Exception {
        BaseMockResult result = getGenericMockService().createMockResult(
                getGenericMockService().createMockRequest(req.getHttpServletRequest(), req.getHttpServletResponse(), getMockRunContext()));
        // Status and content type are set before the body, because a servlet response can be
        // committed once bytes are written.
        req.getHttpServletResponse().setStatus(500);
        req.getHttpServletResponse().setContentType("text/plain;charset=UTF-8");
        req.getHttpServletResponse().getOutputStream().write(message.getBytes(StandardCharsets.UTF_8));
        result.setStatusCode(500);
        result.setResponseContent(message);
        result.finish();
        return new SoapUIHttpVirtResponse(req, result);
    }

    /**
     * The result is filled by createErrorResponse rather than with a plain-text message.
     */
    @Override
    protected HttpVirtResponse errorDispatch(VirtContext virtContext, HttpVirtRequest request) throws Exception {
        BaseMockResult result = getGenericMockService().createMockResult(
                getGenericMockService().createMockRequest(request.getHttpServletRequest(), request.getHttpServletResponse(), getMockRunContext()));
        createErrorResponse(result);
        return new SoapUIHttpVirtResponse(request, result);
    }
}
