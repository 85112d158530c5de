package com.welvitro.ready.apis.actions.groups;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.plugins.ActionGroup;
import com.eviware.soapui.plugins.ActionMapping;
import com.eviware.soapui.support.action.support.DefaultSoapUIActionGroup;

/**
 * The project menu of the APIs module and the context menu of its projects: the Git submenu and the
 * modules' common project actions; the actions configured for projects follow them.
 */
@ActionGroup(
        actions = {
                @ActionMapping(groupId = "GitSubMenuActions", type = ActionMapping.Type.GROUP),
                @ActionMapping(groupId = "CommonProjectActions", type = ActionMapping.Type.INSERT)
        },
        defaultTargetType = WsdlProject.class
)
public class ApisModuleProjectActionGroup extends DefaultSoapUIActionGroup<WsdlProject> {

    public ApisModuleProjectActionGroup() {
        // This id must equal the one ApisModuleActionListBuilder asks for projects, or the lookup
        // finds no group.
        super("ApisModuleTopLevelProjectActions", "Project");
    }
}
