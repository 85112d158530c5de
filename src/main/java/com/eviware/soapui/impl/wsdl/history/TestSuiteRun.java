package com.eviware.soapui.impl.wsdl.history;

import java.util.ArrayList;
import java.util.List;

/**
 * A run of a test suite: the runs of its test cases.
 */
public class TestSuiteRun extends TestRun {
    /**
     * Returns the list itself rather than a copy, so changes made through it change this run.
     */
    private final List<TestCaseRun> testCaseRuns = new ArrayList<>();

    public TestSuiteRun(long id, String targetId, String targetName, String projectId, String status, long startTime, long timeTaken) {
        super(id, targetId, targetName, projectId, status, startTime, timeTaken);
    }

    public List<TestCaseRun> getTestCaseRuns() {
        return testCaseRuns;
    }
}
