package com.eviware.soapui.impl.wsdl.monitor;

import com.eviware.soapui.impl.wsdl.WsdlProject;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.http.HttpRequest;

/**
 * Told before and after a request is passed on to the real service.
 */
public interface MonitorListener {

    /**
     * Called before the request goes on; httpRequest is the request to the real service.
     */
    void beforeProxy(WsdlProject project, ServletRequest request, ServletResponse response, HttpRequest httpRequest);

    /**
     * Called after the real service answers, with the exchange holding both sides.
     */
    void afterProxy(WsdlProject project, ServletRequest request, ServletResponse response, HttpRequest httpRequest,
                    WsdlMonitorMessageExchange messageExchange);
}
