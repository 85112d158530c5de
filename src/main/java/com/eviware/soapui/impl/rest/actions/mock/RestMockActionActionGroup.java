package com.eviware.soapui.impl.rest.actions.mock;

import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.wsdl.actions.mockoperation.DeleteMockOperationFromContextMenuAction;
import com.eviware.soapui.impl.wsdl.actions.mockoperation.NewMockResponseFromContextMenuAction;
import com.eviware.soapui.impl.wsdl.actions.mockoperation.RenameMockOperationAction;
import com.eviware.soapui.plugins.ActionGroup;
import com.eviware.soapui.plugins.ActionMapping;
import com.eviware.soapui.support.action.support.DefaultSoapUIActionGroup;

/**
 * The context menu of an action of a REST virt: the entries of the virtualization module's
 * Operation menu for it.
 */
@ActionGroup(actions = {
        @ActionMapping(actionClass = NewMockResponseFromContextMenuAction.class),
        @ActionMapping(actionClass = DuplicateMockOperationAction.class, keyStroke = "F9"),
        @ActionMapping(type = ActionMapping.Type.SEPARATOR),
        @ActionMapping(actionClass = RenameMockOperationAction.class, keyStroke = "F2"),
        @ActionMapping(actionClass = DeleteMockOperationFromContextMenuAction.class, keyStroke = "shift DELETE")
}, defaultTargetType = RestMockAction.class)
public class RestMockActionActionGroup extends DefaultSoapUIActionGroup<RestMockAction> {

    public RestMockActionActionGroup() {
        // The group's id and its menu label, "Operation".
        super("RestMockActionActions", "Operation");
    }
}
