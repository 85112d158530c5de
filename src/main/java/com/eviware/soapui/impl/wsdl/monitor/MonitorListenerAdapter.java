package com.eviware.soapui.impl.wsdl.monitor;

import com.eviware.soapui.impl.wsdl.WsdlProject;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.http.HttpRequest;

/**
 * A listener that ignores everything; subclasses pick what they need.
 */
public class MonitorListenerAdapter implements MonitorListener {

    /**
     * Does nothing, so a subclass overrides only the call it needs.
     */
    @Override
    public void beforeProxy(WsdlProject project, ServletRequest request, ServletResponse response, HttpRequest httpRequest) {
    }

    /**
     * Does nothing; override it to see each finished exchange.
     */
    @Override
    public void afterProxy(WsdlProject project, ServletRequest request, ServletResponse response, HttpRequest httpRequest,
                           WsdlMonitorMessageExchange messageExchange) {
    }
}
