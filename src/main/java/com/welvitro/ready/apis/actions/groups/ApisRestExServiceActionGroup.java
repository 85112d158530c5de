package com.welvitro.ready.apis.actions.groups;

import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.impl.rest.actions.service.DeleteRestServiceAction;
import com.eviware.soapui.impl.rest.actions.service.RestRefactoringDefinitionAction;
import com.eviware.soapui.impl.wsdl.actions.iface.AddJMSEndpointAction;
import com.eviware.soapui.plugins.ActionGroup;
import com.eviware.soapui.plugins.ActionMapping;
import com.eviware.soapui.support.action.support.DefaultSoapUIActionGroup;
import com.welvitro.servicev.GenerateMockServiceAction;

/**
 * The API menu of the APIs module and the context menu of a REST service with a definition. Its
 * Generate Virtual Service entry also registers that action under its id, by which the REST and
 * SOAP API groups name it.
 */
@ActionGroup(defaultTargetType = RestServiceEx.class, actions = {
        @ActionMapping(actionClass = GenerateMockServiceAction.class),
        @ActionMapping(actionClass = RestRefactoringDefinitionAction.class),
        @ActionMapping(actionClass = DeleteRestServiceAction.class, keyStroke = "shift DELETE"),
        @ActionMapping(type = ActionMapping.Type.SEPARATOR),
        @ActionMapping(actionClass = AddJMSEndpointAction.class)
})
public class ApisRestExServiceActionGroup extends DefaultSoapUIActionGroup<RestServiceEx> {

    // Delete is bound to shift DELETE, in Swing KeyStroke text, as in the multi groups.
    public ApisRestExServiceActionGroup() {
        // The id ApisModuleActionListBuilder asks for a RestServiceEx, which it tests before
        // RestService.
        super("ApisModuleTopLevelRestExApiActions", "API");
    }
}
