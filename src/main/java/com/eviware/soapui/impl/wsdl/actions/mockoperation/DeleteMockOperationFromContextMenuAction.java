package com.eviware.soapui.impl.wsdl.actions.mockoperation;

import com.eviware.soapui.impl.support.AbstractMockOperation;
import com.eviware.soapui.impl.support.AbstractMockService;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemDeletionMessage;

/**
 * Removes an operation from its virtual service once the user confirms.
 */
public class DeleteMockOperationFromContextMenuAction extends AbstractSoapUIAction<AbstractMockOperation<?, ?, ?>> {

    public DeleteMockOperationFromContextMenuAction() {
        super("Delete", "Deletes this operation");
    }

    @Override
    @SuppressWarnings("unchecked")
    public void perform(AbstractMockOperation<?, ?, ?> mockOperation, Object param) {
        if (UISupport.confirm("Delete operation [" + mockOperation.getName() + "]?", "Delete Operation")) {
            // Posted while the operation still belongs to its service. The service's type
            // parameters are unknown here, so the raw cast lets removeMockOperation accept the
            // operation.
            EventBus.getEventBus().post(new ModelItemDeletionMessage(mockOperation));
            ((AbstractMockService) mockOperation.getMockService()).removeMockOperation(mockOperation);
        }
    }
}
