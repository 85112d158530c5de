package com.eviware.soapui.model.testsuite;

/**
 * A run of a test item.
 */
public interface TestRunner {

    enum Status {
        INITIALIZED, RUNNING, CANCELED, FINISHED, FAILED
    }

    Status getStatus();

    default boolean isRunning() {
        // Only RUNNING counts: INITIALIZED, CANCELED, FINISHED and FAILED all give false.
        return getStatus() == Status.RUNNING;
    }

    String getReason();

    long getTimeTaken();

    long getStartTime();

    void cancel(String reason);

    void fail(String reason);
}
