/*
 * Toolbar action that downloads the selected remote virtual services. Selection messages are
 * handled on the Swing thread and keep only wrappers whose item is a RemoteVirtItem, then refresh
 * the button state. perform asks for confirmation, calls download on each wrapper's controller,
 * and tracks the action once after the loop. The action starts disabled and registers itself on
 * the event bus.
 */
package com.welvitro.servicev.action.virt;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.UISupport;
import com.google.inject.Inject;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.ui.swinginvoke.SwingInvoke;
import com.welvitro.servicev.controller.virt.RemoteVirtController;
import com.welvitro.servicev.core.virt.RemoteVirtItem;
import com.welvitro.servicev.event.VirtItemsSelectedMessage;
import com.welvitro.servicev.view.virt.model.VirtItemWrapper;

import java.util.ArrayList;
import java.util.List;

import net.engio.mbassy.listener.Handler;

@ActionConfiguration(targetType = Workspace.class)
public class DownloadVirtsToolbarAction extends AbstractVirtsToolbarAction {

    /**
     * Holds only wrappers around a RemoteVirtItem; the list is replaced on each selection message.
     */
    private List<VirtItemWrapper> virtItemWrappers = new ArrayList<>();

    @Inject
    public DownloadVirtsToolbarAction(Workspace workspace, ReadyApiEventBus eventBus) {
        super("Download", "Downloads the currently selected Virt(s)", workspace);
        setEnabled(false);
        eventBus.register(this);
    }

    @Override
    public void perform(ModelItem modelItem, Object o) {
        List<VirtItemWrapper> selectedItems = getSelectedVirtItems();
        if (!selectedItems.isEmpty()) {
            int numItems = selectedItems.size();
            String title = "virtual service";
            String confirmMsg;
            // A single item is named by its title; otherwise the count is given, so three items
            // read "Download 3 virtual service from the Server?".
            if (numItems == 1) {
                confirmMsg = "Download " + selectedItems.get(0).getVirtItem().getTitle() + " from the Server?";
            } else {
                confirmMsg = "Download " + numItems + " " + title + " from the Server?";
            }
            if (UISupport.confirm(confirmMsg, "Download Virtual Services")) {
                for (VirtItemWrapper virt : selectedItems) {
                    // The cast assumes that a wrapper holding a RemoteVirtItem carries a
                    // RemoteVirtController.
                    RemoteVirtController controller = (RemoteVirtController) virt.getVirtController();
                    controller.download();
                }
                // Tracked only after confirmation; if the user declines, nothing is downloaded or
                // recorded.
                Analytics.trackAction(ReadyApiActions.DOWNLOAD_VIRTS);
            }
        }
    }

    /**
     * Filters the stored wrappers again. They are already remote-only, so this returns a fresh
     * list with the same entries.
     */
    private List<VirtItemWrapper> getSelectedVirtItems() {
        List<VirtItemWrapper> items = new ArrayList<>();
        for (VirtItemWrapper virt : virtItemWrappers) {
            if (virt.getVirtItem() instanceof RemoteVirtItem) {
                items.add(virt);
            }
        }
        return items;
    }

    @Handler
    @SwingInvoke
    public void handleVirtSelection(VirtItemsSelectedMessage selectedMessage) {
        List<VirtItemWrapper> virtItemWrapperList = selectedMessage.getVirtItemsList();
        virtItemWrappers.clear();
        for (VirtItemWrapper virtWrapper : virtItemWrapperList) {
            if (virtWrapper.getVirtItem() instanceof RemoteVirtItem) {
                virtItemWrappers.add(virtWrapper);
            }
        }
        enableDisableButton();
    }

    @Override
    public void clear() {
        virtItemWrappers.clear();
    }

    @Override
    public boolean isEmpty() {
        return virtItemWrappers.isEmpty();
    }
}
