package com.eviware.soapui.impl.wsdl.history;

import java.util.ArrayList;
import java.util.List;

/**
 * A run of a project: the runs of its test suites.
 */
public class ProjectRun extends TestRun {
    /**
     * Starts empty. Callers fill the live list that getTestSuiteRuns returns.
     */
    private final List<TestSuiteRun> testSuiteRuns = new ArrayList<>();

    public ProjectRun(long id, String targetId, String targetName, String projectId, String status, long startTime, long timeTaken) {
        super(id, targetId, targetName, projectId, status, startTime, timeTaken);
    }

    public List<TestSuiteRun> getTestSuiteRuns() {
        return testSuiteRuns;
    }
}
