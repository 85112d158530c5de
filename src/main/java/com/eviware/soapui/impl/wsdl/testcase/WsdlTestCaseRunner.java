package com.eviware.soapui.impl.wsdl.testcase;

import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunListener;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.listener.ListenerRegistry;
import com.eviware.soapui.support.types.StringToObjectMap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the enabled steps of a test case in order and tells its listeners before and after each.
 * A failed step fails the run; it stops there when the test case fails on error. The listeners
 * registered for all test cases are told too.
 */
public class WsdlTestCaseRunner implements TestCaseRunner {
    private final WsdlTestCase testCase;
    private final WsdlTestRunContext runContext;
    private final List<TestStepResult> results = new CopyOnWriteArrayList<>();
    /**
     * Volatile, so a cancel or fail from another thread is seen by the run loop, which checks
     * status before each step.
     */
    private volatile Status status = Status.INITIALIZED;
    private String reason;
    private long startTime;
    private long timeTaken;
    private Thread thread;

    public WsdlTestCaseRunner(WsdlTestCase testCase, StringToObjectMap properties) {
        this.testCase = testCase;
        runContext = new WsdlTestRunContext(this, properties);
    }

    public void start(boolean async) {
        if (async) {
            // The thread is named after the test case.
            thread = new Thread(this::run, "TestCaseRunner [" + testCase.getName() + "]");
            thread.start();
        } else {
            run();
        }
    }

    public void waitUntilFinished() throws InterruptedException {
        // A synchronous run has no thread. It has already finished when start returns, so this
        // returns at once.
        if (thread != null) {
            thread.join();
        }
    }

    private void run() {
        startTime = System.currentTimeMillis();
        status = Status.RUNNING;
        // Listeners are copied when the run starts, so ones added during the run are not told.
        // Listeners of the test case come before the global ones.
        List<TestRunListener> listeners = new ArrayList<>(testCase.getTestRunListeners());
        listeners.addAll(ListenerRegistry.getInstance().getListeners(TestRunListener.class));
        listeners.forEach(listener -> listener.beforeRun(this, runContext));
        List<WsdlTestStep> testSteps = testCase.getTestStepList();
        // A cancel or fail stops the run before the next step, never inside the step that is
        // running.
        for (int index = 0; index < testSteps.size() && status == Status.RUNNING; index++) {
            WsdlTestStep testStep = testSteps.get(index);
            // A disabled step gets no events and adds no result.
            if (testStep.isDisabled()) {
                continue;
            }
            // The index is the position in the full step list, counting disabled steps.
            runContext.setCurrentStep(index);
            listeners.forEach(listener -> listener.beforeStep(this, runContext, testStep));
            TestStepResult result = testStep.run(this, runContext);
            results.add(result);
            listeners.forEach(listener -> listener.afterStep(this, runContext, result));
            // The reason names the latest failed step. Without fail on error the run goes on, and
            // it ends as FAILED below.
            if (result.getStatus() == TestStepResult.TestStepStatus.FAILED) {
                reason = "TestStep [" + testStep.getName() + "] failed";
                if (testCase.getFailOnError()) {
                    status = Status.FAILED;
                }
            }
        }
        // Only a run still RUNNING is settled here. A status set by cancel or fail is kept.
        if (status == Status.RUNNING) {
            status = reason == null ? Status.FINISHED : Status.FAILED;
        }
        // timeTaken is set before afterRun, so listeners can read the final duration.
        timeTaken = System.currentTimeMillis() - startTime;
        listeners.forEach(listener -> listener.afterRun(this, runContext));
    }

    @Override
    public WsdlTestCase getTestCase() {
        return testCase;
    }

    @Override
    public List<TestStepResult> getResults() {
        return results;
    }

    @Override
    public TestCaseRunContext getRunContext() {
        return runContext;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public String getReason() {
        return reason;
    }

    @Override
    public long getTimeTaken() {
        return timeTaken;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public void cancel(String reason) {
        this.reason = reason;
        status = Status.CANCELED;
    }

    @Override
    public void fail(String reason) {
        this.reason = reason;
        status = Status.FAILED;
    }
}
