package com.eviware.soapui.impl.wsdl.actions.mockoperation;

import com.eviware.soapui.impl.wsdl.mock.WsdlMockOperation;
import com.eviware.soapui.plugins.ActionGroup;
import com.eviware.soapui.plugins.ActionMapping;
import com.eviware.soapui.support.action.support.DefaultSoapUIActionGroup;

/**
 * The context menu of an operation of a SOAP virt: the entries of the virtualization module's
 * Operation menu for it.
 */
@ActionGroup(actions = {
        @ActionMapping(actionClass = NewMockResponseFromContextMenuAction.class),
        @ActionMapping(type = ActionMapping.Type.SEPARATOR),
        @ActionMapping(actionClass = RenameMockOperationAction.class, keyStroke = "F2"),
        @ActionMapping(actionClass = DeleteMockOperationFromContextMenuAction.class, keyStroke = "shift DELETE")
}, defaultTargetType = WsdlMockOperation.class)
public class WsdlMockOperationActionGroup extends DefaultSoapUIActionGroup<WsdlMockOperation> {

    // The menu follows the mapping order: New Response, a separator, then Rename on F2 and Delete
    // on Shift+Delete.
    public WsdlMockOperationActionGroup() {
        super("WsdlMockOperationActions", "Operation");
    }
}
