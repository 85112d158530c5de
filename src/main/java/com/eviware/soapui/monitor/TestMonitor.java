package com.eviware.soapui.monitor;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunListener;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.workspace.Workspace;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Watches the tests that run in the workspace: the test cases of the projects it monitors while
 * they run. Nothing in this build starts a tool under it.
 */
public class TestMonitor {
    /**
     * Ids of test cases and of other model items share this set. It is a concurrent set because
     * run callbacks and queries may come from different threads.
     */
    private final Set<String> runningTestCases = ConcurrentHashMap.newKeySet();
    private final TestRunListener testRunListener = new TestRunListener() {
        public void beforeRun(TestCaseRunner testRunner, TestCaseRunContext runContext) {
            // Keyed by id, not by run: two runs of one test case at once count once, and the first
            // one to end clears it.
            runningTestCases.add(testRunner.getTestCase().getId());
        }

        public void beforeStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStep testStep) {
        }

        public void afterStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result) {
        }

        public void afterRun(TestCaseRunner testRunner, TestCaseRunContext runContext) {
            runningTestCases.remove(testRunner.getTestCase().getId());
        }
    };
    private Workspace workspace;

    public TestMonitor(Workspace workspace) {
        this.workspace = workspace;
    }

    public void init(Workspace workspace) {
        this.workspace = workspace;
    }

    /**
     * Watches the runs of the project's test cases.
     */
    public void monitorProject(WsdlProject project) {
        for (WsdlTestSuite testSuite : project.getTestSuiteList()) {
            for (WsdlTestCase testCase : testSuite.getTestCaseList()) {
                // Only the test cases present now are watched; ones added to the project later are
                // not.
                testCase.addTestRunListener(testRunListener);
            }
        }
    }

    public boolean hasRunningTests() {
        return !runningTestCases.isEmpty();
    }

    public boolean hasRunningTestModelItem(String id) {
        return runningTestCases.contains(id);
    }

    /**
     * Notes that a test of the model item of that id runs, until it is told stopped.
     */
    public void modelItemStarted(String id) {
        // Shares the set with test case runs, so an id equal to a running test case's id is
        // cleared when either one ends.
        runningTestCases.add(id);
    }

    public void modelItemStopped(String id) {
        runningTestCases.remove(id);
    }

    public boolean hasRunningProcessTools() {
        return false;
    }

    public boolean hasRunningCmdLineRunners() {
        return false;
    }
}
