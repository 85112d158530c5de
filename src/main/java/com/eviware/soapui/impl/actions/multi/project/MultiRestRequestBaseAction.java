package com.eviware.soapui.impl.actions.multi.project;

import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.model.ModelItem;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * An action on several REST requests that were selected together: it shows its dialog for them,
 * with the destination that it was given, if any.
 */
public abstract class MultiRestRequestBaseAction extends MultiRestBaseAction {
    protected List<RestRequest> sourceRequests = new ArrayList<>();

    protected MultiRestRequestBaseAction(String id, String label, String description) {
        super(id, label, description);
    }

    @Override
    public void perform(ModelItem[] targets, Object param) {
        // A new list is made for each perform, so a dialog built earlier keeps the list it was
        // given. Items that are not requests in a mixed selection are ignored.
        sourceRequests = new ArrayList<>();
        for (ModelItem target : targets) {
            if (target instanceof RestRequest) {
                sourceRequests.add((RestRequest) target);
            }
        }
        // Nothing is shown when none of the targets is a request.
        if (!sourceRequests.isEmpty()) {
            showDialog(param);
        }
    }

    @Override
    public boolean applies(ModelItem modelItem) {
        return modelItem instanceof RestRequest;
    }

    protected abstract class BaseRequestDialog extends MultiRestItemsDialog {
        private Object destinationObject;

        protected BaseRequestDialog(Frame owner, String title) {
            super(owner, title, sourceRequests);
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
