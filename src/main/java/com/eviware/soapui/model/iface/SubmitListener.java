package com.eviware.soapui.model.iface;

import com.eviware.soapui.model.testsuite.TestStepResult;

/**
 * Told each time a request has been sent and its response (or error) is in the result.
 */
public interface SubmitListener {

    /**
     * Called after the request has been sent, with the result holding its response or error.
     */
    void afterSubmit(Request request, TestStepResult result);
}
