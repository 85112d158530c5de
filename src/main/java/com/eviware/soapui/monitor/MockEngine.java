package com.eviware.soapui.monitor;

/**
 * Runs the mock services of the open projects.
 */
public class MockEngine {
}
