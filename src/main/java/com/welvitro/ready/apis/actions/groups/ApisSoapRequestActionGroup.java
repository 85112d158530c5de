package com.welvitro.ready.apis.actions.groups;

import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.plugins.ActionGroup;
import com.eviware.soapui.plugins.ActionMapping;
import com.eviware.soapui.support.action.support.DefaultSoapUIActionGroup;
import com.welvitro.loadui.impl.wsdl.actions.request.GenerateLoadTestFromRequestAction;
import com.welvitro.ready.apis.toolbar.GenericAddRequestToTestCaseAction;
import com.welvitro.ready.apis.toolbar.SendRequestAction;

/**
 * The Request menu of the APIs module and the context menu of a SOAP request.
 */
@ActionGroup(defaultTargetType = WsdlRequest.class, actions = {
        @ActionMapping(actionClass = SendRequestAction.class),
        @ActionMapping(actionClass = GenericAddRequestToTestCaseAction.class),
        @ActionMapping(type = ActionMapping.Type.SEPARATOR),
        @ActionMapping(actionClass = GenerateLoadTestFromRequestAction.class)
})
public class ApisSoapRequestActionGroup extends DefaultSoapUIActionGroup<WsdlRequest> {

    public ApisSoapRequestActionGroup() {
        // The id ApisModuleActionListBuilder asks for a WsdlRequest; RestRequest is tested first,
        // so an item of both types gets the REST group.
        super("ApisModuleTopLevelSoapRequestActions", "Request");
    }
}
