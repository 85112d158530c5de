package com.eviware.soapui.impl.wsdl.monitor;

import com.eviware.soapui.impl.wsdl.WsdlProject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.http.HttpRequest;

/**
 * Passes the router's before and after calls on to its listeners.
 */
public class SoapMonitorListenerCallBack {
    /**
     * Copy-on-write, so listeners can be added while a fire call loops; each fire call sees the
     * listeners present when it started.
     */
    private final List<MonitorListener> listeners = new CopyOnWriteArrayList<>();

    public void addSoapMonitorListener(MonitorListener listener) {
        listeners.add(listener);
    }

    public void fireBeforeProxy(WsdlProject project, ServletRequest request, ServletResponse response, HttpRequest httpRequest) {
        // An exception from one listener ends the loop and reaches the caller, so later listeners
        // miss that call.
        for (MonitorListener listener : listeners) {
            listener.beforeProxy(project, request, response, httpRequest);
        }
    }

    public void fireAfterProxy(WsdlProject project, ServletRequest request, ServletResponse response, HttpRequest httpRequest,
                               WsdlMonitorMessageExchange messageExchange) {
        for (MonitorListener listener : listeners) {
            listener.afterProxy(project, request, response, httpRequest, messageExchange);
        }
    }
}
