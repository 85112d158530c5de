package com.eviware.soapui.impl.rest.refactoring.definition.model.dnd;

import com.eviware.soapui.impl.rest.refactoring.definition.model.panels.tree.RestOperationPairs;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringData;

/**
 * Pairs a dropped item of the service with the definition's item it was dropped onto, where the
 * two can be paired and neither is yet.
 */
public class RestOperationDropHandler {
    private final RestOperationPairs pairs;

    public RestOperationDropHandler(RestOperationPairs pairs) {
        this.pairs = pairs;
    }

    public boolean canDrop(Object source, Object target) {
        // Pairs are one-to-one: neither side may already be paired. The target must be
        // RestRefactoringData, and a null source is rejected.
        return source != null && target instanceof RestRefactoringData && pairs.isComparable(source, target)
                && pairs.getDestination(source) == null && pairs.getSource((RestRefactoringData) target) == null;
    }

    public boolean drop(Object source, Object target) {
        // Checked again because the pairs can change between dragOver and the drop.
        if (!canDrop(source, target)) {
            return false;
        }
        pairs.connect(source, (RestRefactoringData) target);
        return true;
    }
}
