package com.eviware.soapui.impl.wsdl.actions.iface;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemDeletionMessage;

/**
 * Removes a WSDL interface from its project, once the user confirms.
 */
public class RemoveInterfaceAction extends AbstractSoapUIAction<WsdlInterface> {

    public RemoveInterfaceAction() {
        super("Delete", "Removes this interface from the project");
    }

    @Override
    public void perform(WsdlInterface iface, Object param) {
        if (UISupport.confirm("Delete interface [" + iface.getName() + "] from the project?", "Delete interface")) {
            // Posted while the interface still belongs to its project, before removal.
            EventBus.getEventBus().post(new ModelItemDeletionMessage(iface));
            iface.getProject().removeInterface(iface);
        }
    }
}
