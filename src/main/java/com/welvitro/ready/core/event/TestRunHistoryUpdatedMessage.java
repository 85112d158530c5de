package com.welvitro.ready.core.event;

import com.eviware.soapui.impl.wsdl.history.TestRun;

/**
 * Posted when the test history changed: a run was kept (the run comes with the message), or the
 * whole history was restored or started anew (no run).
 */
public class TestRunHistoryUpdatedMessage implements ReadyApiMessage {
    private final TestRun testRun;

    public TestRunHistoryUpdatedMessage(TestRun testRun) {
        this.testRun = testRun;
    }

    /**
     * Null when the whole history was restored or started anew; listeners must then read all of it
     * again.
     */
    public TestRun getTestRun() {
        return testRun;
    }
}
