package com.eviware.soapui.impl.rest.refactoring.definition.model.panels;

/**
 * The differences of a method of the service from the definition.
 */
public class MethodRefactoringPanel extends ModelItemRefactoringPanel {

    public MethodRefactoringPanel(ModelItemDiffSummary summary) {
        // The header label reads "Method " followed by the service method's name.
        super("Method", summary);
    }
}
