package com.welvitro.ready.cmd.runner;

import com.eviware.soapui.impl.support.http.HttpRequestTestStep;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCaseRunner;
import com.eviware.soapui.model.testsuite.ProjectRunListener;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunListener;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.report.JUnitReportCollector;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.types.StringToObjectMap;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.cli.CommandLine;

/**
 * Runs the functional tests of a project: all of them, those of one test suite (-s) or one test
 * case (-c), tells its listeners of each step, exports the JUnit XML results (-j) and prints a
 * summary. The run fails when a test case failed.
 */
public class SoapUITestCaseRunner extends AbstractSoapUIRunner implements TestRunListener {
    private String testSuite;
    private String testCase;
    private boolean junitReport;
    /**
     * One collector for the whole run, so a single export writes the results of every test case.
     */
    private final JUnitReportCollector reportCollector = new JUnitReportCollector();
    /**
     * These counts add up across the whole run and feed printReport.
     */
    private final List<TestCase> failedTests = new ArrayList<>();
    private int testSuiteCount;
    private int testCaseCount;
    private int testStepCount;
    private int failedStepCount;

    public SoapUITestCaseRunner(String title) {
        super(title);
    }

    /**
     * Adds -s test suite, -c test case and -j JUnit XML reports.
     */
    @Override
    protected SoapUIOptions initCommandLineOptions() {
        SoapUIOptions options = super.initCommandLineOptions();
        options.addOption("s", true, "Sets the test suite to run");
        options.addOption("c", true, "Sets the test case to run");
        options.addOption("j", false, "Sets the output to include JUnit XML reports");
        return options;
    }

    @Override
    protected boolean processCommandLine(CommandLine commandLine) {
        // Names with spaces can be passed with %20 in their place.
        testSuite = getCommandLineOptionSubstSpace(commandLine, "s");
        testCase = getCommandLineOptionSubstSpace(commandLine, "c");
        junitReport = commandLine.hasOption("j");
        // Only the fact that the option was used is recorded, not the names.
        addParamToAnalyticsIfNotNull(testSuite, "s");
        addParamToAnalyticsIfNotNull(testCase, "c");
        if (junitReport) {
            addParamForAnalytics("j");
        }
        return true;
    }

    /**
     * Loads the project, runs the chosen tests and exports the results; false when a test case
     * failed.
     */
    @Override
    public boolean runRunner() throws Exception {
        long start = System.currentTimeMillis();
        // A WsdlProjectPro, so runProject can reach the project run listeners.
        WsdlProject project = new WsdlProjectPro(getProjectFile());
        log.info("Running tests in the project [" + project.getName() + "]");
        // A hook for subclasses, run before any test.
        initProject(project);
        // Only a whole-project run tells the project run listeners.
        if (testSuite == null && testCase == null) {
            runProject(project);
        } else {
            List<WsdlTestSuite> suites = new ArrayList<>();
            // -c alone searches every test suite, and runs the case in each suite that has one by
            // that name.
            if (testSuite == null) {
                suites.addAll(project.getTestSuiteList());
            } else if (project.getTestSuiteByName(testSuite) != null) {
                suites.add(project.getTestSuiteByName(testSuite));
            } else {
                throw new SoapUIException("TestSuite with name [" + testSuite + "] is missing in Project [" + project.getName() + "]");
            }
            boolean found = false;
            for (WsdlTestSuite suite : suites) {
                if (testCase == null) {
                    runSuite(suite);
                } else if (suite.getTestCaseByName(testCase) != null) {
                    found = true;
                    runTestCase(suite.getTestCaseByName(testCase));
                }
            }
            if (testCase != null && !found) {
                throw new SoapUIException("TestCase with name [" + testCase + "] is missing in Project [" + project.getName() + "]");
            }
        }
        // Reports are exported and the summary printed only when no test was missing and nothing
        // threw.
        exportReports(project);
        printReport(System.currentTimeMillis() - start);
        if (!failedTests.isEmpty()) {
            log.error(failedTests.size() + " test case(s) failed");
        }
        return failedTests.isEmpty();
    }

    protected void initProject(WsdlProject project) throws Exception {
    }

    /**
     * Runs every test suite; the project's run listeners are told before and after.
     */
    protected void runProject(WsdlProject project) {
        // Other project types have no run listeners. The lambda passed as the runner gives only
        // the project, and the context is null.
        List<ProjectRunListener> listeners = project instanceof WsdlProjectPro ? ((WsdlProjectPro) project).getProjectRunListeners()
                : new ArrayList<>();
        listeners.forEach(listener -> listener.beforeRun(() -> project, null));
        for (WsdlTestSuite suite : project.getTestSuiteList()) {
            runSuite(suite);
        }
        listeners.forEach(listener -> listener.afterRun(() -> project, null));
    }

    protected void runSuite(WsdlTestSuite suite) {
        // Disabled suites are skipped and not counted.
        if (suite.isDisabled()) {
            return;
        }
        log.info("Running TestSuite [" + suite.getName() + "]");
        testSuiteCount++;
        for (WsdlTestCase testCase : suite.getTestCaseList()) {
            if (!testCase.isDisabled()) {
                runTestCase(testCase);
            }
        }
    }

    protected void runTestCase(WsdlTestCase testCase) {
        log.info("Running TestCase [" + testCase.getName() + "]");
        // Listeners are attached only for this case and removed in finally, even if the run
        // throws, so none stay on the test case afterwards.
        addListeners(testCase);
        try {
            // Run in this thread, not async, so the status and the time taken are final when read.
            WsdlTestCaseRunner runner = testCase.run(new StringToObjectMap(), false);
            // Counted only when run returns.
            testCaseCount++;
            log.info("TestCase [" + testCase.getName() + "] finished with status [" + runner.getStatus() + "] in "
                    + runner.getTimeTaken() + "ms");
            // Only FAILED marks the case as failed; any other status lets the run pass.
            if (runner.getStatus() == TestCaseRunner.Status.FAILED) {
                failedTests.add(testCase);
            }
        } finally {
            removeListeners(testCase);
        }
    }

    protected void addListeners(TestCase testCase) {
        testCase.addTestRunListener(this);
        testCase.addTestRunListener(reportCollector);
    }

    protected void removeListeners(TestCase testCase) {
        testCase.removeTestRunListener(this);
        testCase.removeTestRunListener(reportCollector);
    }

    @Override
    public void beforeRun(TestCaseRunner testRunner, TestCaseRunContext runContext) {
    }

    @Override
    public void beforeStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStep testStep) {
        if (testStep instanceof HttpRequestTestStep) {
            prepareRequestStep((HttpRequestTestStep) testStep);
        }
        log.info("Running step [" + testStep.getName() + "]");
    }

    @Override
    public void afterStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result) {
        // Counts every step of every case run, whether it passed or failed.
        testStepCount++;
        if (result.getStatus() == TestStepResult.TestStepStatus.FAILED) {
            failedStepCount++;
            log.error("TestStep [" + result.getTestStep().getName() + "] failed: " + String.join("; ", result.getMessages()));
        }
    }

    @Override
    public void afterRun(TestCaseRunner testRunner, TestCaseRunContext runContext) {
    }

    /**
     * Prepares a request before it is sent; the base runner sends each request as it is saved.
     */
    protected void prepareRequestStep(HttpRequestTestStep testStep) {
    }

    protected void exportReports(WsdlProject project) throws Exception {
        if (junitReport) {
            // Written to the -f folder, or to the working folder when -f is not set.
            exportJUnitReports(reportCollector, getAbsoluteOutputFolder(project), project);
        }
    }

    public void exportJUnitReports(JUnitReportCollector reportCollector, String outputFolder, WsdlProject project) throws Exception {
        // A null folder is passed on as "".
        reportCollector.saveReports(outputFolder == null ? "" : outputFolder);
    }

    /**
     * Wall-clock time from the start of runRunner, including loading the project.
     */
    private void printReport(long timeTaken) {
        System.out.println("TestCaseRunner Summary");
        System.out.println("-----------------------------");
        System.out.println("Time Taken: " + timeTaken + "ms");
        System.out.println("Total TestSuites: " + testSuiteCount);
        System.out.println("Total TestCases: " + testCaseCount + " (" + failedTests.size() + " failed)");
        System.out.println("Total TestSteps: " + testStepCount + " (" + failedStepCount + " failed)");
    }
}
