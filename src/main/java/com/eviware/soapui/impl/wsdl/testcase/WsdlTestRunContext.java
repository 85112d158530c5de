package com.eviware.soapui.impl.wsdl.testcase;

import java.util.HashMap;
import java.util.Map;

/**
 * The values of one test run, shared by its steps.
 */
public class WsdlTestRunContext {
    private final Map<String, Object> properties = new HashMap<>();

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }
}
