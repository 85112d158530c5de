package com.welvitro.ready.apis.actions.groups;

import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.plugins.ActionGroup;
import com.eviware.soapui.plugins.ActionMapping;
import com.eviware.soapui.support.action.support.DefaultSoapUIActionGroup;
import com.welvitro.ready.apis.toolbar.ApiModuleNewItemAction;

/**
 * The Operation menu of the APIs module for a REST resource, and the resource's context menu.
 */
@ActionGroup(defaultTargetType = RestResource.class, actions = {
        @ActionMapping(actionClass = ApiModuleNewItemAction.class, name = "New Method", description = "Adds a method to this resource")
})
public class ApisResourceActionGroup extends DefaultSoapUIActionGroup<RestResource> {

    public ApisResourceActionGroup() {
        // The id the builder asks for a RestResource; the label is Operation, like the SOAP
        // operation group's.
        super("ApisModuleTopLevelResourceActions", "Operation");
    }
}
