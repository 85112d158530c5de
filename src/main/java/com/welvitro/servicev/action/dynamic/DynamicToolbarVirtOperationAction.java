/*
 * Toolbar button that stands in for whichever injected VirtActionSoapUIAction can add an operation
 * to the selected virtual service. On each model item selection event, it either disables itself
 * or picks the first injected action whose canCreateActionFor accepts the target service. It then
 * copies that action's icon and name and is enabled only if that action is enabled. perform hands
 * the call to the action last picked, so it depends on a selection event having set one.
 */
package com.welvitro.servicev.action.dynamic;

import com.eviware.soapui.impl.VirtActionSoapUIAction;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.mock.GenericMockDispatcher;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.google.inject.Inject;
import com.welvitro.ready.core.event.ModelItemSelectionMessage;
import com.welvitro.ready.core.event.ReadyApiEventHandler;
import com.welvitro.ready.ui.actions.toolbar.AbstractToolBarAction;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockService;

import java.util.Set;

import net.engio.mbassy.listener.Handler;

@ReadyApiEventHandler
@ActionConfiguration(targetType = GenericMockService.class)
public class DynamicToolbarVirtOperationAction extends AbstractToolBarAction<GenericMockService> {
    public static final String SOAPUI_ACTION_ID = "DynamicVirtOperationAction";
    /**
     * The action that perform delegates to; null when no injected action accepts the target, or
     * after the clearing in disableSelectedActionIConAndLabel.
     */
    private VirtActionSoapUIAction<GenericMockService> lastSelectedAction;
    /**
     * The Set's iteration order decides which action wins when several accept the same service.
     */
    private Set<VirtActionSoapUIAction> addVirtActionSet;

    @Inject
    public DynamicToolbarVirtOperationAction(Set<VirtActionSoapUIAction> addVirtActionSet) {
        super("New Virtual Service Action", "Creates a new VirtOperation for this virtual service",
                GenericMockService.class);

        this.addVirtActionSet = addVirtActionSet;
        // Stays disabled until a selection event finds an action to delegate to.
        setEnabled(false);
    }

    @Override
    public void perform(GenericMockService mockService, Object param) {
        // The button is enabled only while lastSelectedAction is non-null, so this call relies on
        // that state.
        lastSelectedAction.perform(mockService, param);
    }

    private void setAndEnableSelectedActionIconAndLabel() {
        boolean bool = (lastSelectedAction != null);
        // The chosen action's own licence check decides, as it does for its menu entry.
        setEnabled(bool && lastSelectedAction.isEnabled());

        if (bool) {
            super.setIconPath(lastSelectedAction.getIconPath());
            super.setName(lastSelectedAction.getName());
        }
    }

    /**
     * Disables the button but clears the delegate only when the new item is found under the base
     * class's selectedModelItem; otherwise the old delegate is kept while disabled.
     */
    private void disableSelectedActionIConAndLabel(ModelItem selectedModelItem) {
        super.setEnabled(false);
        if (isChildOfSelectedMockService(selectedModelItem)) {
            lastSelectedAction = null;
        }
    }

    @Handler
    public void handleModelItemSelected(ModelItemSelectionMessage msg) {
        ModelItem selectedModelItem = msg.getItemSelected();
        if (shouldDisableAction(selectedModelItem)) {
            disableSelectedActionIConAndLabel(selectedModelItem);
        } else {
            // The virt of the selected item is the one that perform acts on.
            GenericMockService selectedService = getTargetModelItem();
            // Reset first so that a service no action accepts leaves the button disabled and
            // without a delegate.
            lastSelectedAction = null;

            for (VirtActionSoapUIAction action : addVirtActionSet) {
                if (action.canCreateActionFor(selectedService)) {
                    lastSelectedAction = action;
                    break;
                }
            }
            setAndEnableSelectedActionIconAndLabel();
        }
    }

    /**
     * Active only for mock services and their operations, dispatchers and responses; JDBC mock
     * services are excluded even though they match the first check.
     */
    private boolean shouldDisableAction(ModelItem item) {
        return !ModelSupport.isOneOf(item, GenericMockService.class, MockOperation.class, GenericMockDispatcher.class, GenericMockResponse.class)
                || (ModelSupport.isOneOf(item, JdbcMockService.class));
    }

    /**
     * True when findModelItemById locates the item's id within the tree of the base class's
     * selectedModelItem.
     */
    public boolean isChildOfSelectedMockService(ModelItem selectedModelItem) {
        ModelItem item = ModelSupport.findModelItemById(selectedModelItem.getId(), this.selectedModelItem);
        if (item != null) {
            return true;
        }
        return false;
    }
}
