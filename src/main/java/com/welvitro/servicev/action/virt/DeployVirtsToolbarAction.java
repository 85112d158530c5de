/*
 * Toolbar action that deploys the local virtual services in the current selection. The constructor
 * registers the action on the event bus and starts it disabled. handleVirtSelection runs on the
 * Swing thread, replaces the stored selection with only its LocalVirtItem entries and refreshes
 * the button state. perform then posts a RequestDeployVirtsMessage with those items and the
 * selected project, and tracks the action. clear and isEmpty let the base class read and reset the
 * stored list.
 */
package com.welvitro.servicev.action.virt;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.google.inject.Inject;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.ui.swinginvoke.SwingInvoke;
import com.welvitro.servicev.core.model.VirtItem;
import com.welvitro.servicev.core.virt.LocalVirtItem;
import com.welvitro.servicev.event.RequestDeployVirtsMessage;
import com.welvitro.servicev.event.VirtItemsSelectedMessage;
import com.welvitro.servicev.view.virt.model.VirtItemWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.engio.mbassy.listener.Handler;

@ActionConfiguration(targetType = Workspace.class)
public class DeployVirtsToolbarAction extends AbstractVirtsToolbarAction {

    /**
     * Holds only LocalVirtItem instances and is filled only by handleVirtSelection.
     */
    private List<VirtItem> selectedVirtItems = new ArrayList<>();
    private ReadyApiEventBus eventBus;

    @Inject
    public DeployVirtsToolbarAction(Workspace workspace, ReadyApiEventBus eventBus) {
        super("Deploy", "Deploys the current virtual service(s)", workspace);
        this.eventBus = eventBus;
        eventBus.register(this);
        setEnabled(false);
    }

    @Override
    public void perform(ModelItem modelItem, Object o) {
        // With an empty selection, no deploy request is posted and no analytics event is recorded.
        if (!selectedVirtItems.isEmpty()) {
            // selectedProject is inherited from the base class.
            eventBus.post(new RequestDeployVirtsMessage(getLocalItemsFrom(selectedVirtItems), selectedProject));
            Analytics.trackAction(ReadyApiActions.DEPLOY_VIRTS);
        }
    }

    @Handler
    @SwingInvoke
    public void handleVirtSelection(VirtItemsSelectedMessage selectedMessage) {
        List<VirtItemWrapper> virtItemWrapperList = selectedMessage.getVirtItemsList();
        // Clearing first means each message replaces the previous selection instead of adding to
        // it; remote items are dropped.
        selectedVirtItems.clear();
        for (VirtItemWrapper virtWrapper : virtItemWrapperList) {
            VirtItem virtItem = virtWrapper.getVirtItem();
            if (virtItem instanceof LocalVirtItem) {
                selectedVirtItems.add(virtItem);
            }
        }
        enableDisableButton();
    }

    /**
     * Narrows the list to LocalVirtItem. Because handleVirtSelection already filters, this in
     * effect produces a typed copy of the stored items.
     */
    private Collection<LocalVirtItem> getLocalItemsFrom(List<VirtItem> selectedVirtItems) {
        List<LocalVirtItem> localItems = new ArrayList<LocalVirtItem>();
        for (VirtItem item : selectedVirtItems) {
            if (item instanceof LocalVirtItem) {
                localItems.add((LocalVirtItem) item);
            }
        }
        return localItems;
    }

    @Override
    public void clear() {
        selectedVirtItems.clear();
    }

    @Override
    public boolean isEmpty() {
        return selectedVirtItems.isEmpty();
    }
}
