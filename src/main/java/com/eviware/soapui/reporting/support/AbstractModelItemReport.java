package com.eviware.soapui.reporting.support;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.support.ProjectMetrics;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunListener;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.util.ModelItemIconFactory;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.support.types.StringToObjectMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A report on a model item: its metrics by section (name, value and icon), refreshed when the
 * report is generated.
 */
public abstract class AbstractModelItemReport<T extends AbstractWsdlModelItem<?>> implements ModelItemReport<T> {
    private static final String DEFAULT_SECTION = "Metrics";

    private final T modelItem;
    private final boolean hasMetrics;
    private final ReportTypeConfig.Enum reportType;
    private final Map<String, Map<String, Object[]>> metrics = new LinkedHashMap<>();
    private final List<Map<String, ?>> testCaseResults = Collections.synchronizedList(new ArrayList<>());
    private final List<TestStepResult> testStepResults = Collections.synchronizedList(new ArrayList<>());
    private final ResultRecorder recorder = new ResultRecorder();

    protected AbstractModelItemReport(T modelItem, boolean hasMetrics, ReportTypeConfig.Enum reportType) {
        this.modelItem = modelItem;
        this.hasMetrics = hasMetrics;
        this.reportType = reportType;
        for (WsdlTestCase testCase : getTestCases(modelItem)) {
            testCase.addTestRunListener(recorder);
        }
    }

    private static List<WsdlTestCase> getTestCases(AbstractWsdlModelItem<?> modelItem) {
        List<WsdlTestCase> testCases = new ArrayList<>();
        if (modelItem instanceof WsdlProject) {
            ((WsdlProject) modelItem).getTestSuiteList().forEach(suite -> testCases.addAll(suite.getTestCaseList()));
        } else if (modelItem instanceof WsdlTestSuite) {
            testCases.addAll(((WsdlTestSuite) modelItem).getTestCaseList());
        } else if (modelItem instanceof WsdlTestCase) {
            testCases.add((WsdlTestCase) modelItem);
        }
        return testCases;
    }

    /**
     * Each test case run so far: testSuite, testCase, status, timeTaken and the number of steps.
     */
    public List<Map<String, ?>> getTestCaseResults() {
        return testCaseResults;
    }

    /**
     * The results of the steps of the runs, in the order they ran.
     */
    public List<TestStepResult> getTestStepResults() {
        return testStepResults;
    }

    private class ResultRecorder implements TestRunListener {
        @Override
        public void beforeRun(TestCaseRunner testRunner, TestCaseRunContext runContext) {
        }

        @Override
        public void beforeStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStep testStep) {
        }

        @Override
        public void afterStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result) {
        }

        @Override
        public void afterRun(TestCaseRunner testRunner, TestCaseRunContext runContext) {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("testSuite", testRunner.getTestCase().getTestSuite().getName());
            result.put("testCase", testRunner.getTestCase().getName());
            result.put("status", String.valueOf(testRunner.getStatus()));
            result.put("timeTaken", testRunner.getTimeTaken());
            result.put("steps", testRunner.getResults().size());
            testCaseResults.add(result);
            testStepResults.addAll(testRunner.getResults());
        }
    }

    /**
     * Adds the counts of the report's test steps and assertions, and the number, failures and time of
     * the runs of its test cases so far.
     */
    protected void addTestCaseMetrics() {
        List<WsdlTestCase> testCases = getTestCases(modelItem);
        List<Map<String, ?>> runs = new ArrayList<>(testCaseResults);
        addMetric("Number of TestSteps", testCases.stream().mapToInt(WsdlTestCase::getTestStepCount).sum(),
                ModelItemIconFactory.getIconPath(TestStep.class));
        addMetric("Number of Assertions", testCases.stream().mapToInt(ProjectMetrics::getAssertionCount).sum(),
                ModelItemIconFactory.getIconPath(TestAssertion.class));
        addMetric("Number of Runs", runs.size(), ModelItemIconFactory.getIconPath(TestCase.class));
        addMetric("Number of Failed Runs", runs.stream().filter(run -> TestCaseRunner.Status.FAILED.name().equals(run.get("status"))).count(),
                ModelItemIconFactory.getIconPath(TestCase.class));
        addMetric("Time Taken (ms)", runs.stream().mapToLong(run -> (Long) run.get("timeTaken")).sum(),
                ModelItemIconFactory.getIconPath(TestCase.class));
    }

    /**
     * Stops recording the runs of the test cases.
     */
    public void release() {
        for (WsdlTestCase testCase : getTestCases(modelItem)) {
            testCase.removeTestRunListener(recorder);
        }
    }

    @Override
    public T getModelItem() {
        return modelItem;
    }

    public ReportTypeConfig.Enum getReportType() {
        return reportType;
    }

    public boolean hasMetrics() {
        return hasMetrics;
    }

    /**
     * The metrics by section, each a value and an icon by name.
     */
    public Map<String, Map<String, Object[]>> getMetrics() {
        return metrics;
    }

    protected void addMetric(String section, String name, Object value, String icon) {
        metrics.computeIfAbsent(section, key -> new LinkedHashMap<>()).put(name, new Object[]{value, icon});
    }

    protected void addMetric(String name, Object value, String icon) {
        addMetric(DEFAULT_SECTION, name, value, icon);
    }

    protected void updateMetric(String section, String name, Object value, String icon) {
        addMetric(section, name, value, icon);
    }

    protected void updateMetric(String name, Object value, String icon) {
        addMetric(DEFAULT_SECTION, name, value, icon);
    }

    /**
     * Called as the report is generated, with the values of the generation.
     */
    public abstract void onGenerate(StringToObjectMap context);

    public abstract TestPropertyHolder getModelItemReportParameters();
}
