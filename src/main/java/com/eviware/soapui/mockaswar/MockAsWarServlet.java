package com.eviware.soapui.mockaswar;

import com.eviware.soapui.config.SoapuiProjectDocumentConfig;
import com.eviware.soapui.impl.support.AbstractHttpMockService;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang.StringEscapeUtils;

/**
 * Serves the SOAP and REST virtual services of the project that a WAR holds: each request goes to
 * the virtual service whose path it starts with; with the web page on, the root lists them.
 */
public class MockAsWarServlet extends HttpServlet {
    public static final String PROJECT_FILE = "projectFile";
    public static final String SETTINGS_FILE = "settingsFile";
    public static final String ENDPOINT = "mockServiceEndpoint";
    public static final String WEB_UI = "enableWebUI";

    private final List<AbstractHttpMockService> mockServices = new ArrayList<>();
    private boolean webUI;

    @Override
    public void init() throws ServletException {
        String settings = getInitParameter(SETTINGS_FILE);
        try {
            if (StringUtils.isNotBlank(settings) && getServletContext().getRealPath("/WEB-INF/soapui/" + settings) != null) {
                ApplicationEnvironment.importPreferences(new File(getServletContext().getRealPath("/WEB-INF/soapui/" + settings)));
            }
            try (InputStream in = getServletContext().getResourceAsStream("/WEB-INF/soapui/" + getInitParameter(PROJECT_FILE))) {
                if (in == null) {
                    throw new ServletException("The WAR holds no project " + getInitParameter(PROJECT_FILE));
                }
                WsdlProjectPro project = new WsdlProjectPro(SoapuiProjectDocumentConfig.Factory.parse(in), null);
                mockServices.addAll(project.getMockServiceList());
                mockServices.addAll(project.getRestMockServiceList());
            }
        } catch (ServletException e) {
            throw e;
        } catch (Exception e) {
            throw new ServletException(e);
        }
        webUI = Boolean.parseBoolean(getInitParameter(WEB_UI));
    }

    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String path = StringUtils.defaultIfEmpty(request.getPathInfo(), "/");
        AbstractHttpMockService match = null;
        for (AbstractHttpMockService mockService : mockServices) {
            String servicePath = StringUtils.defaultIfEmpty(mockService.getPath(), "/");
            if (path.startsWith(servicePath) && (match == null || servicePath.length() > StringUtils.defaultIfEmpty(match.getPath(), "/").length())) {
                match = mockService;
            }
        }
        if (webUI && path.equals("/") && (match == null || !"/".equals(match.getPath()))) {
            response.setContentType("text/html");
            StringBuilder page = new StringBuilder("<html><body><h1>Virtual Services</h1><ul>");
            for (AbstractHttpMockService mockService : mockServices) {
                page.append("<li>").append(StringEscapeUtils.escapeHtml(mockService.getName())).append(" ")
                        .append(StringEscapeUtils.escapeHtml(mockService.getPath())).append("</li>");
            }
            response.getWriter().write(page.append("</ul></body></html>").toString());
            return;
        }
        if (match == null) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND, "No virtual service at " + path);
            return;
        }
        try {
            match.createDispatcher(new WsdlMockRunContext(match, null)).dispatchRequest(request, response);
        } catch (Exception e) {
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
        }
    }
}
