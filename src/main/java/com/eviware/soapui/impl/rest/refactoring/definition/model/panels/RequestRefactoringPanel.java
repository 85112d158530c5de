package com.eviware.soapui.impl.rest.refactoring.definition.model.panels;

/**
 * The differences of a request of the service from the definition.
 */
public class RequestRefactoringPanel extends ModelItemRefactoringPanel {

    public RequestRefactoringPanel(ModelItemDiffSummary summary) {
        // The header label reads "Request " followed by the service request's name.
        super("Request", summary);
    }
}
