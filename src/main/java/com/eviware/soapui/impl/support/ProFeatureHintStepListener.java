package com.eviware.soapui.impl.support;

import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.SubmitListener;
import com.eviware.soapui.model.testsuite.SamplerTestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Shows the hint of a step after each submit and change of response view while the step has no
 * assertions and the hint is on, and hides it otherwise.
 */
public class ProFeatureHintStepListener implements SubmitListener, ChangeListener {
    private final SamplerTestStep testStep;
    private final RequestHintComponent hintComponent;

    public ProFeatureHintStepListener(SamplerTestStep testStep, RequestHintComponent hintComponent) {
        this.testStep = testStep;
        this.hintComponent = hintComponent;
    }

    private void update() {
        // Decided on the calling thread, which may be the submit's; only the visibility change
        // goes to the event thread. A step with no response yet shows no hint.
        boolean show = ProFeatureHint.ASSERTIONS_FOR_TEST_STEP.isEnabled() && testStep.getTestRequest().getAssertionCount() == 0
                && testStep.getTestRequest().getResponse() != null;
        SwingUtilities.invokeLater(() -> hintComponent.getComponent().setVisible(show));
    }

    @Override
    public void afterSubmit(Request request, TestStepResult result) {
        update();
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        update();
    }
}
