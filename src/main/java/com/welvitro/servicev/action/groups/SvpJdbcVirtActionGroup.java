/*
 * Defines the context menu for JDBC virts, typed as CustomMockService. Its mapping list matches
 * the generic virt group entry for entry: the licensed editor and start actions, then stop, deploy
 * and download, then clone, then rename and delete, split by separators. The default action name
 * is also the same. Only the id passed to the constructor tells the two groups apart.
 */
package com.welvitro.servicev.action.groups;

import com.eviware.soapui.impl.wsdl.actions.mockservice.DeleteMockServiceFromContextMenuAction;
import com.eviware.soapui.impl.wsdl.actions.mockservice.RenameMockServiceAction;
import com.eviware.soapui.plugins.ActionGroup;
import com.eviware.soapui.plugins.ActionMapping;
import com.eviware.soapui.ready.virt.mock.CustomMockService;
import com.eviware.soapui.support.action.support.DefaultSoapUIActionGroup;
import com.welvitro.servicev.action.SvpActionGroups;
import com.welvitro.servicev.action.jms.CloneCustomMockServiceAction;
import com.welvitro.servicev.action.virt.DownloadVirtsToolbarAction;
import com.welvitro.servicev.action.virt.LicensedStartVirtAction;
import com.welvitro.servicev.action.virt.ShowLicensedVirtDesktopPanelAction;
import com.welvitro.servicev.action.virt.StopVirtAction;
import com.welvitro.servicev.action.virt.VirtDeployAction;

/**
 * A JDBC-specific entry would go in this array. The separator mappings only divide the menu and
 * carry no action class.
 */
@ActionGroup( actions = {
                @ActionMapping(
                        actionClass = ShowLicensedVirtDesktopPanelAction.class,
                        name = "Show Virt Editor",
                        description = "Shows the virt editor",
                        keyStroke = "ENTER",
                        actionId = "ShowDesktopPanelAction" ),
                @ActionMapping( type = ActionMapping.Type.SEPARATOR ),
                @ActionMapping( actionClass = LicensedStartVirtAction.class),
                @ActionMapping( actionClass = StopVirtAction.class),
                @ActionMapping( type = ActionMapping.Type.SEPARATOR ),
                @ActionMapping( actionClass = VirtDeployAction.class ),
                @ActionMapping( actionClass = DownloadVirtsToolbarAction.class ),
                @ActionMapping( type = ActionMapping.Type.SEPARATOR ),
                @ActionMapping( actionClass = CloneCustomMockServiceAction.class, keyStroke = "F9" ),
                @ActionMapping( type = ActionMapping.Type.SEPARATOR ),
                @ActionMapping( actionClass = RenameMockServiceAction.class, keyStroke = "F2"),
                @ActionMapping( actionClass = DeleteMockServiceFromContextMenuAction.class, keyStroke = "shift DELETE" )
            },
        defaultAction = "ShowLicensedVirtDesktopPanelAction",
        defaultTargetType = CustomMockService.class )
public class SvpJdbcVirtActionGroup extends DefaultSoapUIActionGroup<CustomMockService> {

    public SvpJdbcVirtActionGroup() {
        // The JDBC id constant from SvpActionGroups is what sets this group apart from the generic
        // one, which shares the same target type and the display name Virt.
        super( SvpActionGroups.SVP_MODULE_TOP_LEVEL_JDBC_VIRT_ACTIONS, "Virt" );
    }
}
