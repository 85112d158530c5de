package com.welvitro.servicev.action.groups;

import com.eviware.soapui.impl.wsdl.actions.mockoperation.DeleteMockOperationFromContextMenuAction;
import com.eviware.soapui.impl.wsdl.actions.mockoperation.NewMockResponseFromContextMenuAction;
import com.eviware.soapui.impl.wsdl.actions.mockoperation.RenameMockOperationAction;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockOperation;
import com.eviware.soapui.plugins.ActionGroup;
import com.eviware.soapui.plugins.ActionMapping;
import com.eviware.soapui.support.action.support.DefaultSoapUIActionGroup;
import com.welvitro.servicev.action.SvpActionGroups;

/**
 * The Operation menu of the virtualization module for an operation of a SOAP virt.
 */
@ActionGroup( actions = {
        @ActionMapping( actionClass = NewMockResponseFromContextMenuAction.class ),
        @ActionMapping( type = ActionMapping.Type.SEPARATOR ),
        @ActionMapping( actionClass = RenameMockOperationAction.class, keyStroke = "F2" ),
        @ActionMapping( actionClass = DeleteMockOperationFromContextMenuAction.class, keyStroke = "shift DELETE" )
}, defaultTargetType = WsdlMockOperation.class )
public class SvpOperationActionGroup extends DefaultSoapUIActionGroup<WsdlMockOperation> {

    // The id ties this group to the module's operation menu of a SOAP virt. Entries follow the
    // annotation's order: new response, a separator, then rename (F2) and delete (shift DELETE).
    public SvpOperationActionGroup() {
        super( SvpActionGroups.SVP_MODULE_TOP_LEVEL_OPERATION_ACTIONS, "Operation" );
    }
}
