package com.welvitro.servicev.core.engine.impl.soapui;

import com.eviware.soapui.impl.support.BaseMockResult;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.support.listener.ListenerRegistry;
import com.welvitro.servicev.core.engine.VirtContext;
import com.welvitro.servicev.core.model.http.HttpVirtRequest;
import com.welvitro.servicev.core.model.http.HttpVirtResponse;

import java.nio.charset.StandardCharsets;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * A SOAP virtual service run by the HTTP engine; its errors are SOAP faults.
 */
public class SoapUIWsdlVirt extends SoapUIHttpVirt<WsdlMockService> {
    /**
     * A SOAP 1.1 Server fault. The %s takes the message already escaped for XML, so the message
     * cannot break the envelope.
     */
    private static final String FAULT = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
            + "<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>%s</faultstring></soapenv:Fault>"
            + "</soapenv:Body></soapenv:Envelope>";

    public SoapUIWsdlVirt(WsdlMockService mockService, ListenerRegistry listenerRegistry) {
        super(mockService, listenerRegistry);
    }

    @Override
    HttpVirtResponse errorResponse(HttpVirtRequest req, String message) throws Exception {
        BaseMockResult result = getGenericMockService().createMockResult(
                getGenericMockService().createMockRequest(req.getHttpServletRequest(), req.getHttpServletResponse(), getMockRunContext()));
        // Escaping comes before formatting, e.g. the message "a < b" becomes the faultstring "a
        // &lt; b".
        String fault = String.format(FAULT, StringEscapeUtils.escapeXml10(message));
        req.getHttpServletResponse().setStatus(500);
        // Status and content type are set before the body, because the response can be committed
        // once bytes are written.
        req.getHttpServletResponse().setContentType("text/xml;charset=UTF-8");
        req.getHttpServletResponse().getOutputStream().write(fault.getBytes(StandardCharsets.UTF_8));
        result.setStatusCode(500);
        // The result records the same fault text that was sent.
        result.setResponseContent(fault);
        result.finish();
        return new SoapUIHttpVirtResponse(req, result);
    }

    /**
     * The result is filled by createErrorResponse, not from the FAULT template.
     */
    @Override
    protected HttpVirtResponse errorDispatch(VirtContext virtContext, HttpVirtRequest request) throws Exception {
        BaseMockResult result = getGenericMockService().createMockResult(
                getGenericMockService().createMockRequest(request.getHttpServletRequest(), request.getHttpServletResponse(), getMockRunContext()));
        createErrorResponse(result);
        return new SoapUIHttpVirtResponse(request, result);
    }
}
