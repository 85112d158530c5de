package com.eviware.soapui.impl.wsdl.actions.iface;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Points a WSDL interface at a new definition address.
 */
public class UpdateInterfaceAction extends AbstractSoapUIAction<WsdlInterface> {

    public UpdateInterfaceAction() {
        super("Update Definition", "Sets the address of this interface's WSDL");
    }

    @Override
    public void perform(WsdlInterface iface, Object param) {
        String url = UISupport.prompt("Address of the WSDL", getName(), iface.getDefinition());
        if (url != null) {
            iface.setDefinition(url.trim());
        }
    }
}
