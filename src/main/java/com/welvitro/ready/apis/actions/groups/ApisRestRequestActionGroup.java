package com.welvitro.ready.apis.actions.groups;

import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.plugins.ActionGroup;
import com.eviware.soapui.plugins.ActionMapping;
import com.eviware.soapui.support.action.support.DefaultSoapUIActionGroup;
import com.welvitro.loadui.impl.rest.actions.request.GenerateLoadTestFromRestRequestAction;
import com.welvitro.ready.apis.toolbar.GenericAddRequestToTestCaseAction;
import com.welvitro.ready.apis.toolbar.SendRequestAction;

/**
 * The Request menu of the APIs module and the context menu of a REST request.
 */
@ActionGroup(defaultTargetType = RestRequest.class, actions = {
        @ActionMapping(actionClass = SendRequestAction.class),
        @ActionMapping(actionClass = GenericAddRequestToTestCaseAction.class),
        @ActionMapping(type = ActionMapping.Type.SEPARATOR),
        @ActionMapping(actionClass = GenerateLoadTestFromRestRequestAction.class)
})
public class ApisRestRequestActionGroup extends DefaultSoapUIActionGroup<RestRequest> {

    public ApisRestRequestActionGroup() {
        // The id ApisModuleActionListBuilder asks for a RestRequest; the label Request is shared
        // with the SOAP request group, which has its own id.
        super("ApisModuleTopLevelRestRequestActions", "Request");
    }
}
