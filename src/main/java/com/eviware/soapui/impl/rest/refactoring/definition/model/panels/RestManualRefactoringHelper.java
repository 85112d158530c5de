package com.eviware.soapui.impl.rest.refactoring.definition.model.panels;

import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringData;
import com.eviware.soapui.model.ModelItem;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the manual refactoring dialog hands on: for an item of the service, the values chosen for
 * each difference.
 */
public class RestManualRefactoringHelper {

    /**
     * The service's item with the value chosen for each difference, by the difference's name.
     */
    public static class RefactoredItem extends RestRefactoringData {
        private final ModelItem oldItem;
        private final RestRefactoringData newItem;
        /**
         * Insertion order is kept. Choosing the same difference again overwrites its value but
         * keeps its place.
         */
        private final Map<String, Object> chosenValues = new LinkedHashMap<>();

        public RefactoredItem(ModelItem oldItem, RestRefactoringData newItem) {
            // newItem must not be null. The refactored item takes the definition item's name.
            super(newItem.getName());
            this.oldItem = oldItem;
            this.newItem = newItem;
        }

        public ModelItem getOldItem() {
            return oldItem;
        }

        public RestRefactoringData getNewItem() {
            return newItem;
        }

        public void choose(String diffName, Object value) {
            chosenValues.put(diffName, value);
        }

        public Map<String, Object> getChosenValues() {
            return chosenValues;
        }

        @Override
        public String scopeInfo() {
            // The details shown are the definition item's own, not the chosen values.
            return newItem.scopeInfo();
        }
    }
}
