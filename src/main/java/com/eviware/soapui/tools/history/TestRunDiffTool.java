package com.eviware.soapui.tools.history;

import com.eviware.soapui.impl.wsdl.history.TestCaseRun;

import java.util.Arrays;

/**
 * Compares a run of a test case with an earlier one, step by step: a step differs when the
 * earlier run has no step of its name, or when its status or messages were not the same.
 */
public class TestRunDiffTool {

    public boolean differs(TestCaseRun.StepResult result, TestCaseRun baseline) {
        for (TestCaseRun.StepResult earlier : baseline.getStepResults()) {
            if (earlier.getStepName().equals(result.getStepName())) {
                return earlier.getStatus() != result.getStatus() || !Arrays.equals(earlier.getMessages(), result.getMessages());
            }
        }
        return true;
    }
}
