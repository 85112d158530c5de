package com.eviware.soapui.ready.actions;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.plugins.ActionGroup;

/**
 * The actions of an open project, offered by its context menu in each navigator; the actions
 * configured with this group fill it.
 */
@ActionGroup(actions = {}, defaultTargetType = WsdlProject.class)
public class EnabledWsdlProjectActionGroup extends DefaultWsdlProjectActionGroup {
    // Actions are configured into this group under this id; the group itself declares none
    // (actions = {}).
    public static final String ID = "EnabledWsdlProjectActions";

    public EnabledWsdlProjectActionGroup() {
        super(ID, "Project");
    }
}
