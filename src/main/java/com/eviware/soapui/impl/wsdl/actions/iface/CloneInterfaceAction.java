package com.eviware.soapui.impl.wsdl.actions.iface;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemUpdateMessage;

/**
 * Copies a WSDL interface, under a new name, into its own project.
 */
public class CloneInterfaceAction extends AbstractSoapUIAction<WsdlInterface> {

    public CloneInterfaceAction() {
        super("Clone Interface", "Copies this interface into the project under a new name");
    }

    @Override
    public void perform(WsdlInterface iface, Object param) {
        // A null name means the user cancelled, so nothing is copied.
        String name = UISupport.prompt("Name of the copy", getName(), "Copy of " + iface.getName());
        if (name != null) {
            Interface copy = iface.getProject().importInterface(iface, name);
            // Posted after the import, so listeners get the new interface, keyed by the project's
            // id.
            EventBus.getEventBus().post(new ModelItemUpdateMessage("interfaces", null, copy, iface.getProject().getId(), null, iface.getProject()));
            UISupport.select(copy);
        }
    }
}
