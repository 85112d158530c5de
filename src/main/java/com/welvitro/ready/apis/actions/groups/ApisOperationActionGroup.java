package com.welvitro.ready.apis.actions.groups;

import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.plugins.ActionGroup;
import com.eviware.soapui.plugins.ActionMapping;
import com.eviware.soapui.support.action.support.DefaultSoapUIActionGroup;
import com.welvitro.ready.apis.toolbar.ApiModuleNewItemAction;

/**
 * The Operation menu of the APIs module and the context menu of a SOAP operation.
 */
@ActionGroup(defaultTargetType = WsdlOperation.class, actions = {
        @ActionMapping(actionClass = ApiModuleNewItemAction.class, name = "New Request", description = "Adds a request to this operation")
})
public class ApisOperationActionGroup extends DefaultSoapUIActionGroup<WsdlOperation> {

    public ApisOperationActionGroup() {
        // The id ApisModuleActionListBuilder asks for a WsdlOperation; renaming it on one side
        // breaks the lookup.
        super("ApisModuleTopLevelOperationActions", "Operation");
    }
}
