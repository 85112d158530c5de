package com.eviware.soapui.support.action.swing;

import com.eviware.soapui.model.ModelItem;

/**
 * Gives the model items that an action works on all at once.
 */
public interface MultiTargetProvider {

    ModelItem[] getTargets();

    class StaticMultiTargetProvider implements MultiTargetProvider {
        private final ModelItem[] targets;

        public StaticMultiTargetProvider(ModelItem[] targets) {
            // The array is kept as given, not copied, so later changes to it show in getTargets.
            this.targets = targets;
        }

        public ModelItem[] getTargets() {
            return targets;
        }
    }
}
