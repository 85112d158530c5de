package com.welvitro.ready.apis.actions.groups;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.actions.method.NewRestRequestFromContextMenuAction;
import com.eviware.soapui.plugins.ActionGroup;
import com.eviware.soapui.plugins.ActionMapping;
import com.eviware.soapui.support.action.support.DefaultSoapUIActionGroup;

/**
 * The Method menu of the APIs module and the navigator's context menu of a REST method.
 */
@ActionGroup(defaultTargetType = RestMethod.class, actions = {
        @ActionMapping(actionClass = NewRestRequestFromContextMenuAction.class)
})
public class ApisRestMethodActionGroup extends DefaultSoapUIActionGroup<RestMethod> {

    public ApisRestMethodActionGroup() {
        // The id ApisModuleActionListBuilder asks for a RestMethod; keep both in step when
        // renaming.
        super("ApisModuleTopLevelMethodActions", "Method");
    }
}
