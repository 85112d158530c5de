package com.eviware.soapui.ready.actions;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.actions.project.SaveProjectProjectsAction;
import com.eviware.soapui.plugins.ActionGroup;
import com.eviware.soapui.plugins.ActionMapping;

/**
 * The project actions that the project menus of the modules share, inserted where a module's
 * project group names this group.
 */
@ActionGroup(actions = {
        @ActionMapping(actionClass = SaveProjectProjectsAction.class, name = "Save Project", keyStroke = "menu S")
}, defaultTargetType = WsdlProject.class)
public class CommonProjectActionGroup extends DefaultWsdlProjectActionGroup {

    public CommonProjectActionGroup() {
        // A module's project group names this id to have these actions inserted, so it has to stay
        // as it is.
        super("CommonProjectActions", "Project");
    }
}
