package com.eviware.soapui.impl.wsdl.actions.mockservice;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds the local endpoint of a SOAP virtual service to a WSDL interface of the project whose
 * operations it answers; when several are, the user picks one.
 */
public class AddEndpointToInterfaceAction extends AbstractSoapUIAction<WsdlMockService> {

    public AddEndpointToInterfaceAction() {
        super("Add Endpoint to Interface", "Adds the endpoint of this virtual service to the interface it virtualizes");
    }

    @Override
    public void perform(WsdlMockService mockService, Object param) {
        List<WsdlInterface> interfaces = new ArrayList<>();
        for (Interface<?> iface : mockService.getProject().getInterfaceList()) {
            // An interface counts when any one of its operations has a virtual operation of the
            // same name.
            if (iface instanceof WsdlInterface && isMocked((WsdlInterface) iface, mockService)) {
                interfaces.add((WsdlInterface) iface);
            }
        }
        if (interfaces.isEmpty()) {
            UISupport.showErrorMessage("No interface of the project has the operations of this virtual service");
            return;
        }
        String[] names = new String[interfaces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = interfaces.get(i).getName();
        }
        // A single match is taken without a prompt. A cancelled prompt returns null, which matches
        // no name; if names repeat, the first interface is used.
        Object name = names.length == 1 ? names[0] : UISupport.prompt("Select interface", "Add Endpoint to Interface", names, names[0]);
        for (WsdlInterface iface : interfaces) {
            if (iface.getName().equals(name)) {
                iface.addEndpoint(mockService.getLocalEndpoint());
                return;
            }
        }
    }

    /**
     * True at the first operation name the service answers, matching by name only. An interface
     * with no operations gives false.
     */
    private static boolean isMocked(WsdlInterface iface, WsdlMockService mockService) {
        for (WsdlOperation operation : iface.getOperationList()) {
            if (mockService.getMockOperationByName(operation.getName()) != null) {
                return true;
            }
        }
        return false;
    }
}
