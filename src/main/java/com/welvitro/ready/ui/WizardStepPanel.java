package com.welvitro.ready.ui;

import java.util.Map;

import javax.swing.JPanel;

/**
 * One step of a wizard. The steps share a context: a step reads what the steps before it put
 * there, and puts its own values there when it is left.
 */
public abstract class WizardStepPanel extends JPanel {
    private final String title;

    /**
     * The title is shown above the panel while this step is the current one.
     */
    protected WizardStepPanel(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Called when the step is shown.
     */
    public void enter(Map<String, Object> context) {
    }

    /**
     * Called when the user goes on from the step (or finishes on the last one); false keeps the
     * user on the step.
     */
    public abstract boolean leave(Map<String, Object> context);
}
