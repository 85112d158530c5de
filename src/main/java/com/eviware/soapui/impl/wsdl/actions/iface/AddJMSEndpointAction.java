package com.eviware.soapui.impl.wsdl.actions.iface;

import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Add JMS endpoint: the APIs of this build have no endpoints, so the action stays disabled.
 */
public class AddJMSEndpointAction extends AbstractSoapUIAction<AbstractInterface<?>> {

    public AddJMSEndpointAction() {
        super("Add JMS endpoint", "Adds a JMS endpoint to this API");
        setEnabled(false);
    }

    @Override
    public void perform(AbstractInterface<?> target, Object param) {
    }
}
