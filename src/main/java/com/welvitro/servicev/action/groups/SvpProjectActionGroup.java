/*
 * Declares the context menu for a project through the ActionGroup annotation, targeting
 * WsdlProject. New virt and discovery entries come first, then the shared CommonProjectActions
 * group inserted in place. After that come mock service import, export as WAR, and the project
 * overview.
 */
package com.welvitro.servicev.action.groups;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.actions.mockservice.ImportMockService;
import com.eviware.soapui.impl.wsdl.actions.support.ShowDesktopPanelAction;
import com.eviware.soapui.plugins.ActionGroup;
import com.eviware.soapui.plugins.ActionMapping;
import com.eviware.soapui.ready.actions.DefaultWsdlProjectActionGroup;
import com.welvitro.servicev.action.AddNewVirtContextMenuAction;
import com.welvitro.servicev.action.DiscoveryContextMenuAction;
import com.welvitro.servicev.action.project.VirtAsWarAction;

/**
 * The default action's id matches the last mapping's actionId, so the overview entry is both
 * listed in the menu and used as the default.
 */
@ActionGroup(
		defaultAction = ShowDesktopPanelAction.SOAPUI_ACTION_ID,
		actions = {
				@ActionMapping(actionClass = AddNewVirtContextMenuAction.class),
				@ActionMapping(actionClass = DiscoveryContextMenuAction.class),

				@ActionMapping(type = ActionMapping.Type.SEPARATOR),

				@ActionMapping(groupId = "CommonProjectActions", type = ActionMapping.Type.INSERT),

				@ActionMapping(type = ActionMapping.Type.SEPARATOR),

				@ActionMapping(actionClass = ImportMockService.class),

				@ActionMapping(type = ActionMapping.Type.SEPARATOR),

				@ActionMapping(actionClass = VirtAsWarAction.class),

				@ActionMapping(type = ActionMapping.Type.SEPARATOR),

				@ActionMapping(actionClass = ShowDesktopPanelAction.class,
						name = "Show Project Overview",
						description = "Shows the project overview",
						actionId = ShowDesktopPanelAction.SOAPUI_ACTION_ID)
		},
		defaultTargetType = WsdlProject.class
)
public class SvpProjectActionGroup extends DefaultWsdlProjectActionGroup {

	// Group id followed by the display name Project.
	public SvpProjectActionGroup() {
		super("SvpModuleTopLevelProjectActions", "Project");
	}
}
