package com.eviware.soapui.model.testsuite;

/**
 * The outcome of one run of a test step.
 */
public interface TestStepResult {

    enum TestStepStatus {
        UNKNOWN, OK, FAILED, CANCELED
    }

    TestStep getTestStep();

    TestStepStatus getStatus();

    String[] getMessages();

    Throwable getError();

    long getTimeTaken();

    long getTimeStamp();
}
