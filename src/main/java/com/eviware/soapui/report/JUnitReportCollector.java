package com.eviware.soapui.report;

import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunListener;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Collects the outcome of each test case that runs, by test suite, and writes it as JUnit XML:
 * one TEST-suite.xml file per test suite, with a testcase element per test case and a failure
 * element for each failed one.
 */
public class JUnitReportCollector implements TestRunListener {
    /**
     * Keyed by suite name in the order suites first finished, which is the order files are
     * written. Suites of the same name share one entry.
     */
    private final Map<String, List<Result>> results = new LinkedHashMap<>();

    /**
     * The outcome of one test case run.
     */
    public static class Result {
        private final String testCase;
        /**
         * In seconds: 1500 ms taken is stored as 1.5.
         */
        private final double time;
        private final String failure;

        Result(String testCase, double time, String failure) {
            this.testCase = testCase;
            this.time = time;
            this.failure = failure;
        }

        public String getTestCase() {
            return testCase;
        }

        /**
         * The messages of the failed steps, or null when the test case passed.
         */
        public String getFailure() {
            return failure;
        }
    }

    public Map<String, List<Result>> getResults() {
        return results;
    }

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
        TestCase testCase = testRunner.getTestCase();
        StringBuilder failure = new StringBuilder();
        for (TestStepResult result : testRunner.getResults()) {
            // Each failed step adds one line, such as "TestStep [Login] failed: m1; m2".
            if (result.getStatus() == TestStepResult.TestStepStatus.FAILED) {
                failure.append("TestStep [").append(result.getTestStep().getName()).append("] failed: ")
                        .append(String.join("; ", result.getMessages())).append('\n');
            }
        }
        // The test case's status alone decides failure. Step lines are dropped when the case
        // passed. A failed case without failed steps gets an empty text, which still counts as a
        // failure.
        boolean failed = testRunner.getStatus() == TestCaseRunner.Status.FAILED;
        results.computeIfAbsent(testCase.getTestSuite().getName(), name -> new ArrayList<>()).add(new Result(testCase.getName(),
                testRunner.getTimeTaken() / 1000.0, failed ? failure.toString() : null));
    }

    /**
     * Writes the file of each test suite to the folder, which is created when missing.
     */
    public void saveReports(String folder) throws IOException {
        File dir = new File(folder).getAbsoluteFile();
        // When the folder cannot be made, the write below throws an IOException.
        dir.mkdirs();
        for (Map.Entry<String, List<Result>> suite : results.entrySet()) {
            // Every failed case counts as a failure, and errors is always 0.
            long failures = suite.getValue().stream().filter(result -> result.failure != null).count();
            double time = suite.getValue().stream().mapToDouble(result -> result.time).sum();
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<testsuite name=\"")
                    .append(escape(suite.getKey())).append("\" tests=\"").append(suite.getValue().size()).append("\" failures=\"")
                    .append(failures).append("\" errors=\"0\" time=\"").append(time).append("\">\n");
            for (Result result : suite.getValue()) {
                xml.append("  <testcase name=\"").append(escape(result.testCase)).append("\" classname=\"").append(escape(suite.getKey()))
                        .append("\" time=\"").append(result.time).append('"');
                if (result.failure == null) {
                    xml.append("/>\n");
                } else {
                    // The message attribute holds only the first line, and the element body holds
                    // the whole text.
                    xml.append(">\n    <failure message=\"").append(escape(result.failure.split("\n")[0])).append("\" type=\"Failure\">")
                            .append(escape(result.failure)).append("</failure>\n  </testcase>\n");
                }
            }
            xml.append("</testsuite>\n");
            // Characters other than letters, digits, "_", "." and "-" become "_", so suite "Login
            // Tests/v2" gives TEST-Login_Tests_v2.xml. Names that map alike share one file, and
            // the later suite wins.
            Files.write(new File(dir, "TEST-" + suite.getKey().replaceAll("[^\\w.-]", "_") + ".xml").toPath(),
                    xml.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String escape(String text) {
        return StringEscapeUtils.escapeXml(text);
    }
}
