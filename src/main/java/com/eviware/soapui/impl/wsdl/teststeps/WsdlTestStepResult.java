package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of one run of a step: its status, its messages, what it sent and what came back.
 */
public class WsdlTestStepResult implements TestStepResult {
    private final TestStep testStep;
    private final List<String> messages = new ArrayList<>();
    /**
     * Wall-clock time when the result was made, not when the timer started.
     */
    private final long timeStamp = System.currentTimeMillis();
    /**
     * UNKNOWN until a status or an error is set.
     */
    private TestStepStatus status = TestStepStatus.UNKNOWN;
    private Throwable error;
    private long startTime;
    private long timeTaken;
    private String endpoint;
    private String requestContent;
    private String responseContent;
    /**
     * 0 until set.
     */
    private int statusCode;

    public WsdlTestStepResult(TestStep testStep) {
        this.testStep = testStep;
    }

    @Override
    public TestStep getTestStep() {
        return testStep;
    }

    @Override
    public TestStepStatus getStatus() {
        return status;
    }

    public void setStatus(TestStepStatus status) {
        this.status = status;
    }

    @Override
    public String[] getMessages() {
        // Returns a new array, so callers cannot add to the messages.
        return messages.toArray(new String[0]);
    }

    public void addMessage(String message) {
        messages.add(message);
    }

    @Override
    public Throwable getError() {
        return error;
    }

    /**
     * The step failed with the error, whose message is kept with the others.
     */
    public void setError(Throwable error) {
        this.error = error;
        // Overrides any status set before.
        status = TestStepStatus.FAILED;
        // An exception without a message is logged by its toString, which is then its class name.
        addMessage(error.getMessage() == null ? error.toString() : error.getMessage());
    }

    public void startTimer() {
        startTime = System.nanoTime();
    }

    public void stopTimer() {
        // Nanoseconds become whole milliseconds, rounded down: 2,500,000 ns gives 2 ms.
        timeTaken = (System.nanoTime() - startTime) / 1000000;
    }

    @Override
    public long getTimeTaken() {
        return timeTaken;
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getRequestContent() {
        return requestContent;
    }

    public void setRequestContent(String requestContent) {
        this.requestContent = requestContent;
    }

    public String getResponseContent() {
        return responseContent;
    }

    public void setResponseContent(String responseContent) {
        this.responseContent = responseContent;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
