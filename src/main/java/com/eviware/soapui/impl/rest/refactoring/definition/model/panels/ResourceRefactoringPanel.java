package com.eviware.soapui.impl.rest.refactoring.definition.model.panels;

/**
 * The differences of a resource of the service from the definition.
 */
public class ResourceRefactoringPanel extends ModelItemRefactoringPanel {

    public ResourceRefactoringPanel(ModelItemDiffSummary summary) {
        // The header label reads "Resource " followed by the service resource's name.
        super("Resource", summary);
    }
}
