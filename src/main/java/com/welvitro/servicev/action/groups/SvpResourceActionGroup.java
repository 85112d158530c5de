package com.welvitro.servicev.action.groups;

import com.eviware.soapui.impl.rest.actions.mock.DuplicateMockOperationAction;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.wsdl.actions.mockoperation.DeleteMockOperationFromContextMenuAction;
import com.eviware.soapui.impl.wsdl.actions.mockoperation.NewMockResponseFromContextMenuAction;
import com.eviware.soapui.impl.wsdl.actions.mockoperation.RenameMockOperationAction;
import com.eviware.soapui.plugins.ActionGroup;
import com.eviware.soapui.plugins.ActionMapping;
import com.eviware.soapui.support.action.support.DefaultSoapUIActionGroup;
import com.welvitro.servicev.action.SvpActionGroups;

/**
 * The Operation menu of the virtualization module for a resource of a REST virt.
 */
@ActionGroup( actions = {
        @ActionMapping( actionClass = NewMockResponseFromContextMenuAction.class ),
        @ActionMapping( actionClass = DuplicateMockOperationAction.class, keyStroke = "F9" ),
        @ActionMapping( type = ActionMapping.Type.SEPARATOR ),
        @ActionMapping( actionClass = RenameMockOperationAction.class, keyStroke = "F2" ),
        @ActionMapping( actionClass = DeleteMockOperationFromContextMenuAction.class, keyStroke = "shift DELETE" )
}, defaultTargetType = RestMockAction.class )
public class SvpResourceActionGroup extends DefaultSoapUIActionGroup<RestMockAction> {

    // A REST resource gets the SOAP operation's entries plus Duplicate on F9, and its menu is
    // still labelled "Operation". The id keeps it apart from the SOAP operation group.
    public SvpResourceActionGroup() {
        super( SvpActionGroups.SVP_MODULE_TOP_LEVEL_RESOURCE_ACTIONS, "Operation" );
    }
}
