package com.welvitro.ready.apis.actions.groups;

import com.eviware.soapui.impl.actions.multi.project.MultiRestMethodCopyAction;
import com.eviware.soapui.impl.actions.multi.project.MultiRestMethodDeleteAction;
import com.eviware.soapui.impl.actions.multi.project.MultiRestMethodMoveAction;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.plugins.ActionGroup;
import com.eviware.soapui.plugins.ActionMapping;
import com.eviware.soapui.support.action.support.DefaultSoapUIActionGroup;

/**
 * The navigator's context menu of several selected REST methods.
 */
@ActionGroup(defaultTargetType = RestMethod.class, actions = {
        @ActionMapping(actionClass = MultiRestMethodCopyAction.class),
        @ActionMapping(actionClass = MultiRestMethodMoveAction.class),
        @ActionMapping(type = ActionMapping.Type.SEPARATOR),
        @ActionMapping(actionClass = MultiRestMethodDeleteAction.class, keyStroke = "shift DELETE")
})
public class ApisRestMethodMultiActionGroup extends DefaultSoapUIActionGroup<RestMethod> {
    // Public so ApisModuleActionListBuilder looks the group up by this id when every selected item
    // is a RestMethod; the constant keeps both sides in step.
    public static final String ID = "ApisModuleRestMethodMultiActions";

    public ApisRestMethodMultiActionGroup() {
        super(ID, "REST Methods");
    }
}
