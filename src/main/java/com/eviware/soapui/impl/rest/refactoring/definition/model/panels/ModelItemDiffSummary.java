package com.eviware.soapui.impl.rest.refactoring.definition.model.panels;

import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringData;
import com.eviware.soapui.model.ModelItem;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * How an item of a service differs from its counterpart in a definition being refactored: each
 * difference by the name of what differs ("Name", "Path"...), in the order found.
 */
public class ModelItemDiffSummary {
    private final RestRefactoringData newOperation;
    private final ModelItem oldOperation;
    /**
     * Insertion order is kept, so the panel's rows follow the order in which differences were
     * added.
     */
    private final Map<String, ModelItemDiff> pairDiffs = new LinkedHashMap<>();

    public ModelItemDiffSummary(RestRefactoringData newOperation, ModelItem oldOperation) {
        this.newOperation = newOperation;
        this.oldOperation = oldOperation;
    }

    /**
     * A second difference under the same name replaces the first but keeps the first one's place
     * in the order.
     */
    public void addDiff(String name, ModelItemDiff diff) {
        pairDiffs.put(name, diff);
    }

    public Map<String, ModelItemDiff> getPairDiffs() {
        return pairDiffs;
    }

    public RestRefactoringData getNewOperation() {
        return newOperation;
    }

    public ModelItem getOldOperation() {
        return oldOperation;
    }

    /**
     * A value of the service's item and the definition's value in its place.
     */
    public static class ModelItemDiff {
        /**
         * Either value may be null. The panel then shows the text "null" on that button.
         */
        private final Object oldValue;
        private final Object newValue;

        public ModelItemDiff(Object oldValue, Object newValue) {
            this.oldValue = oldValue;
            this.newValue = newValue;
        }

        public Object getOldValue() {
            return oldValue;
        }

        public Object getNewValue() {
            return newValue;
        }
    }
}
