/*
 * Declares the main virtualization toolbar as a SoapUI plugin action group. The class body only
 * passes an id and a name to DefaultSoapUIActionGroup, while the @ActionGroup annotation lists
 * which action classes appear and in what order. Every mapping except the separators sets
 * isToolbarAction. The two separators split the buttons into three runs: create, save, discover
 * and start/stop; adding an operation; then assertion, deploy and download.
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

/**
 * Order in this array is the order of the buttons. The start/stop mapping gives only an icon, so
 * any label or description comes from the action class itself. The discover mapping is the only
 * one that passes a param value, REST. The Add VirtAction name includes its leading and trailing
 * spaces as part of the label text.
 */
@ActionGroup( actions = {
        @ActionMapping( actionClass = AddNewVirtToolbarAction.class, name="New", description = "Create a new virtual service (virt)", iconPath = "/virt_toolbar_icon.png", isToolbarAction = true ),
        @ActionMapping( actionClass = SaveProjectServiceVAction.class, name = "Save", description = "Save project", iconPath = "/save-icon.png", isToolbarAction = true ),
        @ActionMapping( actionClass = DiscoveryToolbarAction.class, name="Discover", description = "Discover a virtual service (virt)", iconPath = "/discovery_toolbar_icon.png", param = "REST", isToolbarAction = true ),
        @ActionMapping( actionClass = StartStopVirtAction.class, iconPath = "/start_toolbar_icon.png", isToolbarAction = true ),
        @ActionMapping( type = ActionMapping.Type.SEPARATOR ),
        @ActionMapping( actionClass = DynamicToolbarVirtOperationAction.class, name = "   Add VirtAction   ", description = "Add an operation to the selected virt", iconPath = "/virt_action_toolbar_icon.png", isToolbarAction = true ),
        @ActionMapping( type = ActionMapping.Type.SEPARATOR ),
        @ActionMapping( actionClass = NewVirtAssertionFromToolbar.class, name = "New Assertion", description = "Add an assertion to the selected virt", iconPath = "/assertion_toolbar_icon.png", isToolbarAction = true ),
        @ActionMapping( actionClass = DeployVirtsToolbarAction.class, name = "Deploy", description = "Deploy the selected virt(s) to VirtServer", iconPath = "/deploy_toolbar_icon.png", isToolbarAction = true ),
        @ActionMapping( actionClass = DownloadVirtsToolbarAction.class, name = "Download", description = "Download the selected virt(s) from VirtServer", iconPath = "/import_toolbar_icon.png", isToolbarAction = true ) } )
public class SvpModuleToolbarActionGroup extends DefaultSoapUIActionGroup {

    public SvpModuleToolbarActionGroup() {
        // Unlike most groups in this package, the id here is a string literal rather than a
        // SvpActionGroups constant, so editing this string changes the id this group is known by.
        super( "SvpModuleTopLevelToolsActions", "SvpModuleToolBar" );
    }
}
