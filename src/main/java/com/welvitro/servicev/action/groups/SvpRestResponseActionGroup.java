package com.welvitro.servicev.action.groups;

import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.plugins.ActionGroup;
import com.eviware.soapui.support.action.support.DefaultSoapUIActionGroup;
import com.welvitro.servicev.action.SvpActionGroups;

/**
 * The Response menu of the virtualization module for a response of a REST virt: the build has no actions of
 * such responses (its inspector, shown on selection, edits it), so the menu has no entries.
 */
@ActionGroup( actions = {}, defaultTargetType = RestMockResponse.class )
public class SvpRestResponseActionGroup extends DefaultSoapUIActionGroup<RestMockResponse> {

    // The id is what the module's menu looks up; with no actions, the Response menu of a REST
    // response stays empty.
    public SvpRestResponseActionGroup() {
        super( SvpActionGroups.SVP_MODULE_TOP_LEVEL_REST_RESPONSE_ACTIONS, "Response" );
    }
}
