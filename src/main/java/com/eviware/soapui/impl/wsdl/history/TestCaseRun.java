package com.eviware.soapui.impl.wsdl.history;

import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A run of a test case: the results of its steps, in the order they ran.
 */
public class TestCaseRun extends TestRun {
    private final List<StepResult> stepResults = new ArrayList<>();

    public TestCaseRun(long id, String targetId, String targetName, String projectId, String status, long startTime, long timeTaken) {
        super(id, targetId, targetName, projectId, status, startTime, timeTaken);
    }

    /**
     * The live list is returned. afterRun in LatestRunsProvider adds to it before the run is
     * saved.
     */
    public List<StepResult> getStepResults() {
        return stepResults;
    }

    /**
     * The kept result of one step: its name, status, time and messages. The step itself is only
     * known while the run that made the result is held; a result read back from the history has
     * none.
     */
    public static class StepResult implements TestStepResult {
        private final TestStep testStep;
        private final String stepName;
        private final TestStepStatus status;
        private final long timeTaken;
        private final long timeStamp;
        /**
         * The messages array is kept as given.
         */
        private final String[] messages;

        public StepResult(TestStep testStep, String stepName, TestStepStatus status, long timeTaken, long timeStamp, String[] messages) {
            this.testStep = testStep;
            this.stepName = stepName;
            this.status = status;
            this.timeTaken = timeTaken;
            this.timeStamp = timeStamp;
            this.messages = messages;
        }

        public String getStepName() {
            return stepName;
        }

        @Override
        public TestStep getTestStep() {
            return testStep;
        }

        @Override
        public TestStepStatus getStatus() {
            return status;
        }

        @Override
        public String[] getMessages() {
            return messages;
        }

        @Override
        public Throwable getError() {
            // The error of a step is not kept, only its messages, so this is always null.
            return null;
        }

        @Override
        public long getTimeTaken() {
            return timeTaken;
        }

        @Override
        public long getTimeStamp() {
            return timeStamp;
        }
    }
}
