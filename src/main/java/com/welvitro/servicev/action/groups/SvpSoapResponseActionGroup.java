package com.welvitro.servicev.action.groups;

import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.plugins.ActionGroup;
import com.eviware.soapui.support.action.support.DefaultSoapUIActionGroup;
import com.welvitro.servicev.action.SvpActionGroups;

/**
 * The Response menu of the virtualization module for a response of a SOAP virt: the build has no actions of
 * such responses (its inspector, shown on selection, edits it), so the menu has no entries.
 */
@ActionGroup( actions = {}, defaultTargetType = WsdlMockResponse.class )
public class SvpSoapResponseActionGroup extends DefaultSoapUIActionGroup<WsdlMockResponse> {

    // The id is what the module's menu looks up; with no actions, the Response menu of a SOAP
    // response stays empty.
    public SvpSoapResponseActionGroup() {
        super( SvpActionGroups.SVP_MODULE_TOP_LEVEL_SOAP_RESPONSE_ACTIONS, "Response" );
    }
}
