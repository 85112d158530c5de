package com.eviware.soapui.model.testsuite;

import java.io.PrintWriter;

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

    /**
     * Writes the step, its status, time and messages.
     */
    default void writeTo(PrintWriter writer) {
        writer.println("Step: " + getTestStep().getName());
        writer.println("Status: " + getStatus());
        writer.println("Time taken: " + getTimeTaken() + " ms");
        // getMessages must not return null here; an empty array prints only the three header
        // lines.
        for (String message : getMessages()) {
            writer.println(message);
        }
        // Flushes but does not close: the writer stays the caller's to close.
        writer.flush();
    }
}
