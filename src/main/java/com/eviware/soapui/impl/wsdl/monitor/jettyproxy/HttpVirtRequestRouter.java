package com.eviware.soapui.impl.wsdl.monitor.jettyproxy;

import com.eviware.soapui.impl.support.BaseMockRequest;
import com.eviware.soapui.impl.support.BaseMockResult;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.monitor.JProxyServletWsdlMonitorMessageExchange;
import com.eviware.soapui.impl.wsdl.monitor.SoapMonitorListenerCallBack;
import com.eviware.soapui.model.mock.MockRequest;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.mock.MockRunContext;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * Routes a request of an HTTP virtual service to the real service at the route endpoint: the path
 * below the virtual service's path is appended to the endpoint, and the answer is passed back to
 * the client and recorded in the result.
 */
public class HttpVirtRequestRouter implements RequestRouter {
    /**
     * Headers that belong to a single connection are neither forwarded nor copied back; HttpClient
     * sets Host and Content-Length itself from the URL and the body. Names are compared in lower
     * case.
     */
    private static final List<String> HOP_BY_HOP = Arrays.asList("host", "content-length", "connection",
            "transfer-encoding", "keep-alive", "upgrade");

    private final SoapMonitorListenerCallBack callBack;
    private final WsdlProject project;
    private final MockRunContext runContext;
    private String routeEndpoint;
    private String virtPath;

    public HttpVirtRequestRouter(SoapMonitorListenerCallBack callBack, WsdlProject project, String routeEndpoint,
                                 String virtPath, MockRunContext runContext) {
        this.callBack = callBack;
        this.project = project;
        this.routeEndpoint = routeEndpoint;
        this.virtPath = virtPath;
        this.runContext = runContext;
    }

    @Override
    public void setRouteEndpoint(String routeEndpoint) {
        this.routeEndpoint = routeEndpoint;
    }

    @Override
    public void setVirtPath(String virtPath) {
        this.virtPath = virtPath;
    }

    @Override
    public void routeMockRequest(MockRequest mockRequest, MockResult mockResult) throws Exception {
        BaseMockResult result = (BaseMockResult) mockResult;
        HttpServletRequest request = mockRequest.getHttpRequest();
        HttpServletResponse response = mockRequest.getHttpResponse();

        String path = mockRequest.getPath();
        // The prefix is only cut when virtPath is longer than "/", so a root path "/" keeps the
        // leading slash. For example, virtPath "/svc" and path "/svc/items" give "/items".
        if (virtPath != null && virtPath.length() > 1 && path.startsWith(virtPath)) {
            path = path.substring(virtPath.length());
        }
        String url = routeEndpoint.replaceAll("/+$", "") + (path.startsWith("/") ? path : "/" + path)
                + (mockRequest.getQueryString() == null ? "" : "?" + mockRequest.getQueryString());
        RequestBuilder builder = RequestBuilder.create(request.getMethod()).setUri(url);
        for (String name : mockRequest.getRequestHeaders().getKeys()) {
            if (!HOP_BY_HOP.contains(name.toLowerCase())) {
                for (String value : mockRequest.getRequestHeaders().get(name)) {
                    builder.addHeader(name, value);
                }
            }
        }
        // The body is re-encoded as UTF-8 from the request text, and an empty body sends no
        // entity.
        byte[] body = mockRequest.getRequestContent().getBytes(StandardCharsets.UTF_8);
        if (body.length > 0) {
            builder.setEntity(new ByteArrayEntity(body));
        }
        HttpUriRequest httpRequest = builder.build();
        // Listeners see the built request before it is sent.
        callBack.fireBeforeProxy(project, request, response, httpRequest);

        try (CloseableHttpClient client = HttpClients.createDefault()) {
            HttpResponse httpResponse = client.execute(httpRequest);
            // The body is read in full while the client is still open. A response without an
            // entity is treated as an empty body.
            byte[] content = httpResponse.getEntity() == null ? new byte[0] : EntityUtils.toByteArray(httpResponse.getEntity());
            // Status and headers are set before the body is written, since writing can commit the
            // servlet response.
            response.setStatus(httpResponse.getStatusLine().getStatusCode());
            for (Header header : httpResponse.getAllHeaders()) {
                if (!HOP_BY_HOP.contains(header.getName().toLowerCase())) {
                    response.addHeader(header.getName(), header.getValue());
                    result.getResponseHeaders().add(header.getName(), header.getValue());
                }
            }
            response.getOutputStream().write(content);
            result.setStatusCode(httpResponse.getStatusLine().getStatusCode());
            result.setResponseContent(new String(content, StandardCharsets.UTF_8));
        }
        // This is reached only when the call succeeded; an exception from execute leaves the
        // result unfinished and fires no after-event.
        result.finish();
        JProxyServletWsdlMonitorMessageExchange exchange = new JProxyServletWsdlMonitorMessageExchange(result);
        result.setRoutedExchange(exchange);
        callBack.fireAfterProxy(project, request, response, httpRequest, exchange);
    }
}
