package com.eviware.soapui.impl.wsdl.ml;

import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStepResult;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.SubmitListener;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.welvitro.ready.db.repository.TestStepLearningRunEntryRepository;

/**
 * Keeps each submit of one step (its status, what it sent and got back) in the project's
 * learning-run repository.
 */
public class SingleLearningRunsDataCollector implements SubmitListener {
    private final TestStepLearningRunEntryRepository repository;
    private final TestStep testStep;

    public SingleLearningRunsDataCollector(TestStepLearningRunEntryRepository repository, TestStep testStep) {
        this.repository = repository;
        this.testStep = testStep;
    }

    @Override
    public void afterSubmit(Request request, TestStepResult result) {
        // Only a WsdlTestStepResult carries a status code and message contents; for any other
        // result the entry keeps status code 0 and null request and response content.
        WsdlTestStepResult stepResult = result instanceof WsdlTestStepResult ? (WsdlTestStepResult) result : null;
        // One entry is saved per submit, with the step's id and the result's time stamp.
        repository.save(new TestStepLearningRunEntryRepository.Entry(testStep.getId(), result.getTimeStamp(),
                String.valueOf(result.getStatus()), stepResult == null ? 0 : stepResult.getStatusCode(),
                stepResult == null ? null : stepResult.getRequestContent(), stepResult == null ? null : stepResult.getResponseContent()));
    }
}
