/*
 * Declares the module's main toolbar through the ActionGroup annotation, which the plugin
 * framework reads. Its order is New, Save, Discover and Start/Stop, then a separator and Add
 * VirtAction. Another separator is followed by Import Dump, New Assertion, Deploy and Download.
 * The class itself only supplies the group id and name.
 */
package com.welvitro.servicev.action.groups;

import com.eviware.soapui.impl.wsdl.actions.project.SaveProjectServiceVAction;
import com.eviware.soapui.plugins.ActionGroup;
import com.eviware.soapui.plugins.ActionMapping;
import com.eviware.soapui.support.action.support.DefaultSoapUIActionGroup;
import com.welvitro.servicev.action.AddNewVirtToolbarAction;
import com.welvitro.servicev.action.DiscoveryToolbarAction;
import com.welvitro.servicev.action.dynamic.DynamicToolbarVirtOperationAction;
import com.welvitro.servicev.action.virt.DeployVirtsToolbarAction;
import com.welvitro.servicev.action.virt.DownloadVirtsToolbarAction;
import com.welvitro.servicev.action.virt.NewVirtAssertionFromToolbar;
import com.welvitro.servicev.action.virt.StartStopVirtAction;
import com.welvitro.servicev.core.engine.impl.tcp.decoders.ParseTcpDumpAction;

/**
 * Mappings appear on the toolbar in the order listed. The Start/Stop entry gives no name or
 * description, so those come from the action class. Discover receives "REST" as its parameter. The
 * padded Add VirtAction label is only the initial text, because DynamicToolbarVirtOperationAction
 * replaces its name with the chosen delegate's name on each selection.
 */
@ActionGroup(
		actions = {
				@ActionMapping(actionClass = AddNewVirtToolbarAction.class,
						name = "New",
						isToolbarAction = true,
						description = "Create a new virtual service",
						iconPath = "/virt_toolbar_icon.png"),

				@ActionMapping(actionClass = SaveProjectServiceVAction.class,
						name = "Save",
						isToolbarAction = true,
						description = "Save project",
						iconPath = "/save-icon.png"),

				@ActionMapping(actionClass = DiscoveryToolbarAction.class,
						name = "Discover",
						isToolbarAction = true,
						description = "Discover a virtual service",
						iconPath = "/discovery_toolbar_icon.png",
						param = "REST"
				),

				@ActionMapping(actionClass = StartStopVirtAction.class,
						isToolbarAction = true,
						iconPath = "/start_toolbar_icon.png"
				),

				@ActionMapping(type = ActionMapping.Type.SEPARATOR),

				@ActionMapping(actionClass = DynamicToolbarVirtOperationAction.class,
						name = "   Add VirtAction   ",
						isToolbarAction = true,
						description = "Add an operation to the selected virtual service",
						iconPath = "/virt_action_toolbar_icon.png"
				),

				@ActionMapping(type = ActionMapping.Type.SEPARATOR),

				@ActionMapping(
						actionClass = ParseTcpDumpAction.class,
						name = "Import Dump",
						isToolbarAction = true,
						description = "Extracts requests/responses from Wireshark dump",
						iconPath = "/import-dump.png"
				),

				@ActionMapping(actionClass = NewVirtAssertionFromToolbar.class,
						name = "New Assertion",
						isToolbarAction = true,
						description = "Add an assertion to the selected virtual service",
						iconPath = "/assertion_toolbar_icon.png"
				),


				@ActionMapping(actionClass = DeployVirtsToolbarAction.class,
						name = "Deploy",
						isToolbarAction = true,
						description = "Deploy the selected virtual service(s) to VirtServer",
						iconPath = "/deploy_toolbar_icon.png"),

				@ActionMapping(actionClass = DownloadVirtsToolbarAction.class,
						name = "Download",
						isToolbarAction = true,
						description = "Download the selected virtual service(s) from VirtServer",
						iconPath = "/import_toolbar_icon.png")
		})
public class SvpModuleToolbarActionGroup extends DefaultSoapUIActionGroup {

	// The first argument is the group id that other code uses to find this toolbar; the second is
	// its display name.
	public SvpModuleToolbarActionGroup() {
		super("SvpModuleTopLevelToolsActions", "SvpModuleToolBar");
	}
}
