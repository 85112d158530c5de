package com.eviware.soapui.model.testsuite;

/**
 * The result of a test step run that exchanged messages.
 */
public interface MessageExchangeTestStepResult {
}
