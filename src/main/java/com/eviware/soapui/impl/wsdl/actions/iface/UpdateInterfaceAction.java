package com.eviware.soapui.impl.wsdl.actions.iface;

import com.eviware.soapui.impl.WsdlInterfaceFactory;
import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionException;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Reads the WSDL at a new address and updates the interface's operations by it, leaving the contents of the requests
 * as they are.
 */
public class UpdateInterfaceAction extends AbstractSoapUIAction<WsdlInterface> {

    public UpdateInterfaceAction() {
        super("Update Definition", "Updates this interface from the WSDL at an address");
    }

    @Override
    public void perform(WsdlInterface iface, Object param) {
        // The current definition address is offered as the default; null means cancel.
        String url = UISupport.prompt("Address of the WSDL", getName(), iface.getDefinition());
        if (url == null) {
            return;
        }
        try {
            // Trimmed so pasted leading or trailing spaces do not become part of the address.
            WsdlInterfaceFactory.updateInterface(iface, url.trim(), false);
        } catch (InvalidDefinitionException e) {
            // The exception shows its own error; other exceptions are not caught here.
            e.show();
        }
    }
}
