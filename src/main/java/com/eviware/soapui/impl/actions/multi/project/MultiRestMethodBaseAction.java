package com.eviware.soapui.impl.actions.multi.project;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.model.ModelItem;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * An action on several REST methods that were selected together: it shows its dialog for them,
 * with the destination that it was given, if any.
 */
public abstract class MultiRestMethodBaseAction extends MultiRestBaseAction {
    protected List<RestMethod> sourceMethods = new ArrayList<>();

    protected MultiRestMethodBaseAction(String id, String label, String description) {
        super(id, label, description);
    }

    @Override
    public void perform(ModelItem[] targets, Object param) {
        // A new list is made for each perform, so a dialog built earlier keeps the list it was
        // given. Items that are not methods in a mixed selection are ignored.
        sourceMethods = new ArrayList<>();
        for (ModelItem target : targets) {
            if (target instanceof RestMethod) {
                sourceMethods.add((RestMethod) target);
            }
        }
        // Nothing is shown when none of the targets is a method.
        if (!sourceMethods.isEmpty()) {
            showDialog(param);
        }
    }

    @Override
    public boolean applies(ModelItem modelItem) {
        return modelItem instanceof RestMethod;
    }

    protected abstract class BaseMethodDialog extends MultiRestItemsDialog {
        private Object destinationObject;

        protected BaseMethodDialog(Frame owner, String title) {
            super(owner, title, sourceMethods);
        }

        public void setDestinationObject(Object destinationObject) {
            this.destinationObject = destinationObject;
        }

        @Override
        protected JPanel buildDestinationPanel() {
            JPanel panel = super.buildDestinationPanel();
            // The destination is selected after the content is built, since the combos are filled
            // only then. This is skipped when there is no helper or no destination was given.
            if (destinationHelper != null && destinationObject != null) {
                destinationHelper.selectDestination(destinationObject);
            }
            return panel;
        }
    }
}
