package com.eviware.soapui.model.mock;

import com.eviware.soapui.impl.wsdl.mock.DispatchException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Answers HTTP requests of a mock service.
 */
public interface MockDispatcher {

    /**
     * Returns the result that answered the request; any failure is thrown as DispatchException.
     */
    MockResult dispatchRequest(HttpServletRequest request, HttpServletResponse response) throws DispatchException;
}
