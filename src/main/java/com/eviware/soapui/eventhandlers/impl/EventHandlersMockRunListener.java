package com.eviware.soapui.eventhandlers.impl;

import com.eviware.soapui.config.EventHandlerConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.monitor.WsdlMonitorMessageExchange;
import com.eviware.soapui.support.scripting.ScriptException;
import com.eviware.soapui.support.scripting.ScriptRunner;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.http.HttpRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs the scripts of the project's event handlers of the route events before and after a virtual
 * service routes a request to the real service; a failing script is logged and the routing goes on.
 */
public class EventHandlersMockRunListener {
    public static final String BEFORE_ROUTE = "MockRunListener.beforeRoute";
    public static final String AFTER_ROUTE = "MockRunListener.afterRoute";
    private static final Logger log = LoggerFactory.getLogger(EventHandlersMockRunListener.class);

    public void beforeRoute(WsdlProject project, ServletRequest request, ServletResponse response, HttpRequest httpRequest) {
        log.debug("Routing {} of project {}", httpRequest.getRequestLine(), project == null ? null : project.getName());
        runHandlers(BEFORE_ROUTE, project, request, response, httpRequest, null);
    }

    public void afterRoute(WsdlProject project, ServletRequest request, ServletResponse response, HttpRequest httpRequest,
                           WsdlMonitorMessageExchange messageExchange) {
        log.debug("Routed {} in {} ms", httpRequest.getRequestLine(), messageExchange.getTimeTaken());
        runHandlers(AFTER_ROUTE, project, request, response, httpRequest, messageExchange);
    }

    private void runHandlers(String event, WsdlProject project, ServletRequest request, ServletResponse response,
                             HttpRequest httpRequest, WsdlMonitorMessageExchange messageExchange) {
        Map<String, Object> variables = new HashMap<>();
        variables.put("project", project);
        variables.put("request", request);
        variables.put("response", response);
        variables.put("httpRequest", httpRequest);
        variables.put("messageExchange", messageExchange);
        if (project == null) {
            return;
        }
        for (EventHandlerConfig handler : project.getConfig().getEventHandlerArray()) {
            if (event.equals(handler.getType())) {
                try {
                    ScriptRunner.run(handler.getScript(), handler.getName(), variables);
                } catch (ScriptException e) {
                    log.error("Event handler {} failed", handler.getName(), e);
                }
            }
        }
    }
}
