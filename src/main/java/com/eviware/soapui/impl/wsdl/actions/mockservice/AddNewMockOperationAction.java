package com.eviware.soapui.impl.wsdl.actions.mockservice;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockOperation;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemUpdateMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds to a SOAP virtual service an operation, with a first response, for an operation of the
 * project's WSDL interfaces that the virtual service does not answer yet.
 */
public class AddNewMockOperationAction extends AbstractSoapUIAction<WsdlMockService> {

    public AddNewMockOperationAction() {
        super("New Operation", "Adds a new operation to this virtual service");
    }

    @Override
    public void perform(WsdlMockService mockService, Object param) {
        List<String> names = new ArrayList<>();
        for (Interface<?> iface : mockService.getProject().getInterfaceList()) {
            if (iface instanceof WsdlInterface) {
                for (WsdlOperation operation : ((WsdlInterface) iface).getOperationList()) {
                    // Names are gathered across all WSDL interfaces. A name shared by several
                    // interfaces is listed once, and names the service already answers are left
                    // out.
                    if (mockService.getMockOperationByName(operation.getName()) == null && !names.contains(operation.getName())) {
                        names.add(operation.getName());
                    }
                }
            }
        }
        if (names.isEmpty()) {
            UISupport.showErrorMessage("No operations of the project's interfaces are left to add");
            return;
        }
        // The first name is preselected; null means the user cancelled.
        Object name = UISupport.prompt("Select operation to add", "New Operation", names.toArray(), names.get(0));
        if (name != null) {
            WsdlMockOperation operation = mockService.addNewMockOperation(name.toString());
            // Every new operation starts with one response, "Response 1".
            operation.addNewMockResponse("Response 1");
            EventBus.getEventBus().post(new ModelItemUpdateMessage("mockOperations", null, operation, mockService.getId(), null, mockService));
            UISupport.select(operation);
        }
    }
}
