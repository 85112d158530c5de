package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.impl.wsdl.submit.transports.http.HttpResponse;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestStep;

import java.beans.PropertyChangeListener;

/**
 * The request of a request step, with the assertions on its response.
 */
public interface TestRequest extends Assertable {

    /**
     * The step this request belongs to; WsdlTestRequest hands it out both here and as the model
     * item of its assertions.
     */
    TestStep getTestStep();

    HttpResponse getResponse();

    void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

    /**
     * Keeps the result's response as the current one and runs the assertions on it.
     */
    AssertionStatus assertResponse(WsdlTestStepResult result, TestCaseRunContext context);
}
