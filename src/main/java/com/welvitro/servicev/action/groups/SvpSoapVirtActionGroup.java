/*
 * Declares the context menu for SOAP virtual services (WsdlMockService) through the ActionGroup
 * annotation. It groups showing the editor, starting and stopping, deploy and download, and adding
 * assertions or operations and cloning. Then come adding an endpoint, rename and delete, and
 * export and operation import, separated into sections.
 */
package com.welvitro.servicev.action.groups;

import com.eviware.soapui.impl.wsdl.actions.mockoperation.ImportMockOperation;
import com.eviware.soapui.impl.wsdl.actions.mockservice.AddEndpointToInterfaceAction;
import com.eviware.soapui.impl.wsdl.actions.mockservice.AddNewMockOperationAction;
import com.eviware.soapui.impl.wsdl.actions.mockservice.CloneMockServiceAction;
import com.eviware.soapui.impl.wsdl.actions.mockservice.DeleteMockServiceFromContextMenuAction;
import com.eviware.soapui.impl.wsdl.actions.mockservice.ExportMockService;
import com.eviware.soapui.impl.wsdl.actions.mockservice.RenameMockServiceAction;
import com.eviware.soapui.impl.wsdl.actions.support.ShowDesktopPanelAction;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.plugins.ActionGroup;
import com.eviware.soapui.plugins.ActionMapping;
import com.eviware.soapui.support.action.support.DefaultSoapUIActionGroup;
import com.welvitro.servicev.action.SvpActionGroups;
import com.welvitro.servicev.action.virt.DownloadVirtsToolbarAction;
import com.welvitro.servicev.action.virt.NewVirtAssertionFromContextMenu;
import com.welvitro.servicev.action.virt.StartVirtAction;
import com.welvitro.servicev.action.virt.StopVirtAction;
import com.welvitro.servicev.action.virt.VirtDeployAction;

/**
 * ENTER opens the editor, which is also the default action through the shared action id. Other
 * shortcuts are menu N to add an operation, F9 to clone, F2 to rename and shift DELETE to delete.
 * The toolbar's download action is reused here as a menu entry.
 */
@ActionGroup(
		defaultAction = ShowDesktopPanelAction.SOAPUI_ACTION_ID,
		actions = {
				@ActionMapping(actionClass = ShowDesktopPanelAction.class,
						name = "Show Virtual Service Editor",
						description = "Shows the virtual service editor",
						keyStroke = "ENTER",
						actionId = ShowDesktopPanelAction.SOAPUI_ACTION_ID),

				@ActionMapping(type = ActionMapping.Type.SEPARATOR),

				@ActionMapping(actionClass = StartVirtAction.class),
				@ActionMapping(actionClass = StopVirtAction.class),

				@ActionMapping(type = ActionMapping.Type.SEPARATOR),

				@ActionMapping(actionClass = VirtDeployAction.class),
				@ActionMapping(actionClass = DownloadVirtsToolbarAction.class),

				@ActionMapping(type = ActionMapping.Type.SEPARATOR),

				@ActionMapping(actionClass = NewVirtAssertionFromContextMenu.class),
				@ActionMapping(actionClass = AddNewMockOperationAction.class, keyStroke = "menu N"),
				@ActionMapping(actionClass = CloneMockServiceAction.class, keyStroke = "F9"),

				@ActionMapping(type = ActionMapping.Type.SEPARATOR),

				@ActionMapping(actionClass = AddEndpointToInterfaceAction.class),

				@ActionMapping(type = ActionMapping.Type.SEPARATOR),

				@ActionMapping(actionClass = RenameMockServiceAction.class, keyStroke = "F2"),

				@ActionMapping(actionClass = DeleteMockServiceFromContextMenuAction.class,
						keyStroke = "shift DELETE"),

				@ActionMapping(type = ActionMapping.Type.SEPARATOR),

				@ActionMapping(actionClass = ExportMockService.class),

				@ActionMapping(actionClass = ImportMockOperation.class),
		},
		defaultTargetType = WsdlMockService.class
)
public class SvpSoapVirtActionGroup extends DefaultSoapUIActionGroup<WsdlMockService> {

	// The id comes from the shared SvpActionGroups constant, so other code can refer to this group
	// without repeating the string.
	public SvpSoapVirtActionGroup() {
		super(SvpActionGroups.SVP_MODULE_TOP_LEVEL_SOAP_VIRT_ACTIONS,
				"Virtual Service");
	}
}
