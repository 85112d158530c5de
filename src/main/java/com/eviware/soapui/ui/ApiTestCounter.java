package com.eviware.soapui.ui;

import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.support.http.HttpRequestTestStep;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.history.LatestRunsProvider;
import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.welvitro.ready.db.TestHistory;
import com.welvitro.ready.db.init.SchemaVersionChecker;

import java.util.List;

/**
 * Counts the tests of each API of a project: the functional test cases with a request step that
 * calls the API, those of them whose latest kept run failed (while the test history is on and
 * readable), and the load tests that the statistics provider names.
 */
public class ApiTestCounter {
    private final Project project;
    private final LatestRunsProvider latestRunsProvider;
    private final LoadTestStatisticsProvider loadTestStatisticsProvider;
    private final SchemaVersionChecker schemaVersionChecker;

    public ApiTestCounter(Project project, LatestRunsProvider latestRunsProvider, LoadTestStatisticsProvider loadTestStatisticsProvider,
                          SchemaVersionChecker schemaVersionChecker) {
        this.project = project;
        this.latestRunsProvider = latestRunsProvider;
        this.loadTestStatisticsProvider = loadTestStatisticsProvider;
        this.schemaVersionChecker = schemaVersionChecker;
    }

    public int getFunctionalTestCount(Interface api) {
        int count = 0;
        for (TestSuite testSuite : project.getTestSuiteList()) {
            for (TestCase testCase : testSuite.getTestCaseList()) {
                if (calls(testCase, api)) {
                    count++;
                }
            }
        }
        return count;
    }

    public int getFailedTestCount(Interface api) {
        if (!TestHistory.isEnabled() || !schemaVersionChecker.isCompatibleWithSchema()) {
            return 0;
        }
        int count = 0;
        for (TestSuite testSuite : project.getTestSuiteList()) {
            for (TestCase testCase : testSuite.getTestCaseList()) {
                if (calls(testCase, api)) {
                    List<TestRun> runs = latestRunsProvider.getRuns(testCase);
                    if (!runs.isEmpty() && TestRunner.Status.FAILED.name().equals(runs.get(0).getStatus())) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    public int getLoadTestCount(Interface api) {
        return loadTestStatisticsProvider.getLoadTestCount(api);
    }

    private static boolean calls(TestCase testCase, Interface api) {
        for (TestStep testStep : testCase.getTestStepList()) {
            if (testStep instanceof HttpRequestTestStep && apiOf(((HttpRequestTestStep) testStep).getHttpRequest()) == api) {
                return true;
            }
        }
        return false;
    }

    /**
     * The API of the operation or REST method that the request calls.
     */
    private static ModelItem apiOf(AbstractHttpRequest<?> request) {
        ModelItem item = request instanceof WsdlRequest ? ((WsdlRequest) request).getOperation()
                : request instanceof RestRequest ? ((RestRequest) request).getRestMethod() : null;
        while (item != null && !(item instanceof Interface)) {
            item = item.getParent();
        }
        return item;
    }
}
