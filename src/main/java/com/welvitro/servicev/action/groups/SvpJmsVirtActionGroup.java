/*
 * Defines the context menu for JMS virts, typed as CustomMockService. It follows the same layout
 * as the generic and JDBC virt groups: licensed editor and start, then stop, deploy, download,
 * clone, rename and delete. It adds an AddNewJmsRoute entry just before clone, in the same block.
 * The default action name and key strokes match those two groups.
 */
package com.welvitro.servicev.action.groups;

import com.eviware.soapui.impl.wsdl.actions.mockservice.DeleteMockServiceFromContextMenuAction;
import com.eviware.soapui.impl.wsdl.actions.mockservice.RenameMockServiceAction;
import com.eviware.soapui.plugins.ActionGroup;
import com.eviware.soapui.plugins.ActionMapping;
import com.eviware.soapui.ready.virt.mock.CustomMockService;
import com.eviware.soapui.support.action.support.DefaultSoapUIActionGroup;
import com.welvitro.servicev.action.SvpActionGroups;
import com.welvitro.servicev.action.jms.AddNewJmsRoute;
import com.welvitro.servicev.action.jms.CloneCustomMockServiceAction;
import com.welvitro.servicev.action.virt.DownloadVirtsToolbarAction;
import com.welvitro.servicev.action.virt.LicensedStartVirtAction;
import com.welvitro.servicev.action.virt.ShowLicensedVirtDesktopPanelAction;
import com.welvitro.servicev.action.virt.StopVirtAction;
import com.welvitro.servicev.action.virt.VirtDeployAction;

/**
 * AddNewJmsRoute has no key stroke. Only the editor, clone, rename and delete entries carry one.
 */
@ActionGroup( actions = {
                @ActionMapping(
                        actionClass = ShowLicensedVirtDesktopPanelAction.class,
                        name = "Show Virt Editor",
                        description = "Shows the virt editor",
                        keyStroke = "ENTER",
                        actionId = "ShowDesktopPanelAction"),
                @ActionMapping( type = ActionMapping.Type.SEPARATOR ),
                @ActionMapping( actionClass = LicensedStartVirtAction.class),
                @ActionMapping( actionClass = StopVirtAction.class),
                @ActionMapping( type = ActionMapping.Type.SEPARATOR ),
                @ActionMapping( actionClass = VirtDeployAction.class),
                @ActionMapping( actionClass = DownloadVirtsToolbarAction.class ),
                @ActionMapping( type = ActionMapping.Type.SEPARATOR),
                @ActionMapping( actionClass = AddNewJmsRoute.class),
                @ActionMapping( actionClass = CloneCustomMockServiceAction.class, keyStroke = "F9" ),
                @ActionMapping( type = ActionMapping.Type.SEPARATOR  ),
                @ActionMapping( actionClass = RenameMockServiceAction.class, keyStroke = "F2"),
                @ActionMapping( actionClass = DeleteMockServiceFromContextMenuAction.class, keyStroke = "shift DELETE" )
            },
        defaultAction = "ShowLicensedVirtDesktopPanelAction",
        defaultTargetType = CustomMockService.class )
public class SvpJmsVirtActionGroup extends DefaultSoapUIActionGroup<CustomMockService> {

    public SvpJmsVirtActionGroup() {
        // Passes the JMS virt id constant and the name Virt. The id is the only constructor
        // difference from the other CustomMockService groups.
        super( SvpActionGroups.SVP_MODULE_TOP_LEVEL_JMS_VIRT_ACTIONS, "Virt" );
    }
}
