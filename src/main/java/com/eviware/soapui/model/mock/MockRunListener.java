package com.eviware.soapui.model.mock;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Told about the runs and requests of mock services; a listener may answer a request itself.
 */
public interface MockRunListener {

    void onMockRunnerStart(MockRunner mockRunner);

    void onMockRunnerStop(MockRunner mockRunner);

    /**
     * Returning a result is how a listener answers the request itself.
     */
    MockResult onMockRequest(MockRunner runner, HttpServletRequest request, HttpServletResponse response);
}
