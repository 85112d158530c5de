/*
 * Removes several selected virtual services at once after a single confirmation. The base class
 * turns the selected model items into an SvpMockService array, and the array's length is shown in
 * the prompt. After confirmation, each service has a deletion message posted and is then removed
 * from its own project.
 */
package com.welvitro.servicev.action.multi;

import com.eviware.soapui.impl.support.AbstractHttpMockService;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.ready.virt.SvpMockService;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemDeletionMessage;

@ActionConfiguration(targetType = AbstractHttpMockService.class )
public class MultiVirtRemoveAction extends MultiVirtBaseAction<MockService> {

    public static final String SOAPUI_ACTION_ID = "MultiVirtRemoveAction";

    public MultiVirtRemoveAction() {
        super("Remove", "Remove these virtual services from the Project");
    }

    @Override
    public void perform(ModelItem[] targets, Object o) {
        final SvpMockService[] svpMockServices = transformToMockServicesArray(targets);
        String message = "Are you sure you want to remove these ["
                + svpMockServices.length + "] " + "virtual service"
                + "s from your Project";
        String title = "Remove Virtual Service";
        if (UISupport.confirm(message, title)) {
            for (SvpMockService virtualService : svpMockServices) {
                // The deletion message is posted before removeMockService is called. Each service
                // is removed through its own project, so a selection that spans projects is
                // handled.
                EventBus.getEventBus().post(new ModelItemDeletionMessage(virtualService));
                virtualService.getProject().removeMockService(virtualService);
            }
        }
    }

    @Override
    public boolean applies(ModelItem modelItem) {
        // Any MockService counts as a valid member of the selection.
        return modelItem instanceof MockService;
    }
}
