package com.eviware.soapui.impl.wsdl.actions.iface;

import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.actions.service.Wadl2JavaAction;
import com.eviware.soapui.plugins.ActionGroup;
import com.eviware.soapui.plugins.ActionMapping;
import com.eviware.soapui.support.action.support.DefaultSoapUIActionGroup;

/**
 * The Generate Code submenu: the outside tools of the build that generate code from a definition.
 * The build holds a generator of REST (WADL) APIs only, so for a SOAP API it stays disabled.
 */
@ActionGroup(defaultTargetType = RestService.class, actions = {
        @ActionMapping(actionClass = Wadl2JavaAction.class)
})
public class WsdlInterfaceGenerateActionGroup extends DefaultSoapUIActionGroup<RestService> {

    // The only mapping is the WADL generator, targeting RestService, so the group has no action
    // that applies to a WsdlInterface.
    public WsdlInterfaceGenerateActionGroup() {
        super("WsdlInterfaceGenerateActions", "Generate Code");
    }
}
