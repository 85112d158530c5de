package com.eviware.soapui.impl.wsdl.mock;

import com.eviware.soapui.impl.wsdl.testcase.WsdlTestRunContext;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.mock.MockRunContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The context of a mock run; when the mock runs inside a test, unknown properties are looked up in
 * the test's context.
 */
public class WsdlMockRunContext implements MockRunContext {
    private final GenericMockService mockService;
    private final WsdlTestRunContext testRunContext;
    private final Map<String, Object> properties = new ConcurrentHashMap<>();
    /**
     * Volatile so that a response set on one thread is seen by other threads reading it.
     */
    private volatile GenericMockResponse mockResponse;

    public WsdlMockRunContext(GenericMockService mockService, WsdlTestRunContext testRunContext) {
        this.mockService = mockService;
        this.testRunContext = testRunContext;
    }

    @Override
    public GenericMockService getMockService() {
        return mockService;
    }

    public WsdlTestRunContext getTestRunContext() {
        return testRunContext;
    }

    @Override
    public Object getProperty(String name) {
        Object value = properties.get(name);
        // Own properties hide those of the test context. A property missing here falls through to
        // the test context, if there is one.
        return value == null && testRunContext != null ? testRunContext.getProperty(name) : value;
    }

    @Override
    public void setProperty(String name, Object value) {
        // ConcurrentHashMap takes no null values, so setting null removes the property, and any
        // value in the test context shows through again.
        if (value == null) {
            properties.remove(name);
        } else {
            properties.put(name, value);
        }
    }

    public void putAll(Map<String, ?> values) {
        values.forEach(this::setProperty);
    }

    /**
     * The response that is being built, for the expansions and scripts that read it.
     */
    public GenericMockResponse getMockResponse() {
        return mockResponse;
    }

    public void setMockResponse(GenericMockResponse mockResponse) {
        this.mockResponse = mockResponse;
    }
}
