package com.eviware.soapui.impl.support;

import com.eviware.soapui.impl.wsdl.submit.transports.http.HttpResponse;

import java.beans.PropertyChangeListener;

/**
 * An HTTP request that keeps its last response.
 */
public interface AbstractHttpRequestInterface {
    String RESPONSE_PROPERTY = AbstractHttpRequestInterface.class.getName() + "@response";
    String REQUEST_PROPERTY = AbstractHttpRequestInterface.class.getName() + "@request";

    HttpResponse getResponse();

    void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

    void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);
}
