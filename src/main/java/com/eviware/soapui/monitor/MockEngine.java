package com.eviware.soapui.monitor;

/**
 * Runs the program's mock services.
 */
public interface MockEngine {
}
