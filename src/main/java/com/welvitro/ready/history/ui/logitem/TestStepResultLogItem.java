package com.welvitro.ready.history.ui.logitem;

import com.eviware.soapui.impl.wsdl.history.TestCaseRun;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.ui.TestStepResultPanelProvider;

import java.util.Set;

/**
 * One line of a transaction log: the result of a step, and whether it differs from the same step
 * in the run that it is compared with. No module contributes a panel for a result yet, so the
 * providers are not asked.
 */
public class TestStepResultLogItem {
    /**
     * The panel providers passed to the constructor are not stored, so only this result and the
     * flag make up the item.
     */
    private final TestStepResult testStepResult;
    /**
     * False until a comparison sets it, so a log without a baseline never marks a step.
     */
    private boolean differsFromBaseline;

    public TestStepResultLogItem(TestStepResult testStepResult, Set<TestStepResultPanelProvider> panelProviders) {
        this.testStepResult = testStepResult;
    }

    public TestStepResult getTestStepResult() {
        return testStepResult;
    }

    /**
     * A kept history result carries its own step name, so it is used instead of asking the live
     * test step.
     */
    public String getStepName() {
        return testStepResult instanceof TestCaseRun.StepResult ? ((TestCaseRun.StepResult) testStepResult).getStepName()
                : testStepResult.getTestStep().getName();
    }

    public boolean isDifferentFromBaseline() {
        return differsFromBaseline;
    }

    public void setDifferentFromBaseline(boolean differsFromBaseline) {
        this.differsFromBaseline = differsFromBaseline;
    }

    /**
     * For example "    Login - OK - 120 ms - timeout; retried - differs from the baseline"; the
     * four leading spaces set steps in under their run.
     */
    @Override
    public String toString() {
        String line = "    " + getStepName() + " - " + testStepResult.getStatus() + " - " + testStepResult.getTimeTaken() + " ms";
        // The messages are only appended when there is at least one, so a clean step ends after
        // its time.
        if (testStepResult.getMessages().length > 0) {
            line += " - " + String.join("; ", testStepResult.getMessages());
        }
        return differsFromBaseline ? line + " - differs from the baseline" : line;
    }
}
