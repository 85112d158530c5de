package com.eviware.soapui.impl.wsdl.actions.mockservice;

import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemDeletionMessage;

/**
 * Removes a virtual service from its project once the user confirms.
 */
public class DeleteMockServiceFromContextMenuAction extends AbstractSoapUIAction<GenericMockService<?>> {

    public DeleteMockServiceFromContextMenuAction() {
        // The posted message only tells the views about the deletion. The service leaves its
        // project through removeMockService below.
        super("Delete", "Deletes this virtual service");
    }

    @Override
    public void perform(GenericMockService<?> mockService, Object param) {
        if (UISupport.confirm("Delete virtual service [" + mockService.getName() + "] from the project?", "Delete Virtual Service")) {
            // The deletion message goes out while the service is still in its project, so
            // listeners can still reach it and its project.
            EventBus.getEventBus().post(new ModelItemDeletionMessage(mockService));
            mockService.getProject().removeMockService(mockService);
        }
    }
}
