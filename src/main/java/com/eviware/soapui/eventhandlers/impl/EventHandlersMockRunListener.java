package com.eviware.soapui.eventhandlers.impl;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.monitor.WsdlMonitorMessageExchange;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.http.HttpRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reports the routing of virtual-service requests to the real service in the project's log.
 */
public class EventHandlersMockRunListener {
    private static final Logger log = LoggerFactory.getLogger(EventHandlersMockRunListener.class);

    public void beforeRoute(WsdlProject project, ServletRequest request, ServletResponse response, HttpRequest httpRequest) {
        log.debug("Routing {} of project {}", httpRequest.getRequestLine(), project == null ? null : project.getName());
    }

    public void afterRoute(WsdlProject project, ServletRequest request, ServletResponse response, HttpRequest httpRequest,
                           WsdlMonitorMessageExchange messageExchange) {
        log.debug("Routed {} in {} ms", httpRequest.getRequestLine(), messageExchange.getTimeTaken());
    }
}
