package com.welvitro.ready.apis.actions.groups;

import com.eviware.soapui.impl.actions.multi.project.MultiRestRequestCopyAction;
import com.eviware.soapui.impl.actions.multi.project.MultiRestRequestDeleteAction;
import com.eviware.soapui.impl.actions.multi.project.MultiRestRequestMoveAction;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.plugins.ActionGroup;
import com.eviware.soapui.plugins.ActionMapping;
import com.eviware.soapui.support.action.support.DefaultSoapUIActionGroup;

/**
 * The navigator's context menu of several selected REST requests.
 */
@ActionGroup(defaultTargetType = RestRequest.class, actions = {
        @ActionMapping(actionClass = MultiRestRequestCopyAction.class),
        @ActionMapping(actionClass = MultiRestRequestMoveAction.class),
        @ActionMapping(type = ActionMapping.Type.SEPARATOR),
        @ActionMapping(actionClass = MultiRestRequestDeleteAction.class, keyStroke = "shift DELETE")
})
public class ApisRestRequestMultiActionGroup extends DefaultSoapUIActionGroup<RestRequest> {
    // Looked up by ApisModuleActionListBuilder when every selected item is a RestRequest and not
    // every one is a RestMethod.
    public static final String ID = "ApisModuleRestRequestMultiActions";

    public ApisRestRequestMultiActionGroup() {
        super(ID, "REST Requests");
    }
}
