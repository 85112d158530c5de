package com.eviware.soapui.model.mock;

/**
 * Values shared by the requests of one mock run and the scripts that run in it.
 */
public interface MockRunContext {

    GenericMockService getMockService();

    /**
     * Values set here are seen by later requests and scripts of the same run.
     */
    Object getProperty(String name);

    void setProperty(String name, Object value);
}
