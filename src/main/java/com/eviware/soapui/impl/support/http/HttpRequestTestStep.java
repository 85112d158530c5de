package com.eviware.soapui.impl.support.http;

import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.model.testsuite.TestStep;

/**
 * A test step that sends an HTTP request.
 */
public interface HttpRequestTestStep extends TestStep {

    AbstractHttpRequest<?> getHttpRequest();
}
