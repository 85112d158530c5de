package com.welvitro.servicev.action.virt;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.core.event.ModelItemSelectionMessage;

import net.engio.mbassy.listener.Handler;

/**
 * A toolbar action on the virts chosen in a view; it is enabled while some are chosen, and knows
 * the project of the model item selected last.
 */
public abstract class AbstractVirtsToolbarAction extends AbstractSoapUIAction<ModelItem> {
    protected WsdlProject selectedProject;

    protected AbstractVirtsToolbarAction(String name, String description, Workspace workspace) {
        super(name, description);
    }

    public abstract void clear();

    public abstract boolean isEmpty();

    protected void enableDisableButton() {
        // Subclasses call this after changing the chosen virts; the button is enabled only while
        // some are chosen.
        setEnabled(!isEmpty());
    }

    @Handler
    public void handleModelItemSelection(ModelItemSelectionMessage message) {
        // Walks up the parents from the selected item to its project; selectedProject keeps its
        // old value when no project is found.
        for (ModelItem item = message.getItemSelected(); item != null; item = item.getParent()) {
            if (item instanceof WsdlProject) {
                selectedProject = (WsdlProject) item;
                return;
            }
        }
    }
}
