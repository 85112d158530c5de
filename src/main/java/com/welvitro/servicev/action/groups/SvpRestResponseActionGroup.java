package com.welvitro.servicev.action.groups;

import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.impl.wsdl.actions.support.ShowDesktopPanelAction;
import com.eviware.soapui.plugins.ActionGroup;
import com.eviware.soapui.plugins.ActionMapping;
import com.eviware.soapui.support.action.support.DefaultSoapUIActionGroup;
import com.welvitro.servicev.action.SvpActionGroups;

/**
 * The Response menu of the virtualization module for a response of a REST virt.
 */
@ActionGroup(actions = {
        @ActionMapping(actionClass = ShowDesktopPanelAction.class, name = "Show Response Editor", keyStroke = "ENTER")
}, defaultTargetType = RestMockResponse.class)
public class SvpRestResponseActionGroup extends DefaultSoapUIActionGroup<RestMockResponse> {

    public SvpRestResponseActionGroup() {
        super(SvpActionGroups.SVP_MODULE_TOP_LEVEL_REST_RESPONSE_ACTIONS, "Response");
    }
}
