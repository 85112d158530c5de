package com.eviware.soapui.plugins.zephyr;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunListener;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;

/**
 * Reports each finished run of a test case of a mapped project to the project's Zephyr cycle, as
 * an execution that passed or failed.
 */
public class ZephyrReporter implements TestRunListener {
    private final WsdlProjectPro project;

    public ZephyrReporter(WsdlProjectPro project) {
        this.project = project;
    }

    public void beforeRun(TestCaseRunner testRunner, TestCaseRunContext runContext) {
    }

    public void beforeStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStep testStep) {
    }

    public void afterStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result) {
    }

    public void afterRun(TestCaseRunner testRunner, TestCaseRunContext runContext) {
        // Runs of projects not mapped to a cycle are dropped here; the listener can stay
        // registered on any project and sends nothing for those.
        if (project.isMappedToZephyr()) {
            // A run counts as passed only when its status is FINISHED; every other end status is
            // reported as failed. The time taken is passed on unchanged.
            RestClient.getInstance().reportExecution(project.getZephyrProjectId(), project.getZephyrVersionId(), project.getZephyrCycleId(),
                    testRunner.getTestCase().getName(), testRunner.getStatus() == TestRunner.Status.FINISHED, testRunner.getTimeTaken());
        }
    }
}
