/*
 * Defines the context menu for generic virts, typed as CustomMockService. Its entries use licensed
 * variants of the editor and start actions and keep the plain stop, deploy and download actions.
 * They also add clone, rename and delete, with separators grouping them. There are no assertion,
 * operation or import and export entries.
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
 * Mappings are listed top to bottom in menu order. Only the editor, clone, rename and delete
 * entries carry key strokes: ENTER, F9, F2 and shift DELETE.
 */
@ActionGroup( actions = {
        @ActionMapping(
                actionClass = ShowLicensedVirtDesktopPanelAction.class,
                name = "Show Virt Editor",
                description = "Shows the virt editor",
                keyStroke = "ENTER",
                actionId = "ShowDesktopPanelAction" ),
        @ActionMapping( type = ActionMapping.Type.SEPARATOR ),
        @ActionMapping( actionClass = LicensedStartVirtAction.class ),
        @ActionMapping( actionClass = StopVirtAction.class ),
        @ActionMapping( type = ActionMapping.Type.SEPARATOR ),
        @ActionMapping( actionClass = VirtDeployAction.class),
        @ActionMapping( actionClass = DownloadVirtsToolbarAction.class ),
        @ActionMapping( type = ActionMapping.Type.SEPARATOR ),
        @ActionMapping( actionClass = CloneCustomMockServiceAction.class, keyStroke = "F9" ),
        @ActionMapping( type = ActionMapping.Type.SEPARATOR ),
        @ActionMapping( actionClass = RenameMockServiceAction.class, keyStroke = "F2"),
        @ActionMapping( actionClass = DeleteMockServiceFromContextMenuAction.class, keyStroke = "shift DELETE" )
}, defaultAction = "ShowLicensedVirtDesktopPanelAction",
        defaultTargetType = CustomMockService.class )
public class SvpGenericVirtActionGroup extends DefaultSoapUIActionGroup<CustomMockService> {

    public SvpGenericVirtActionGroup() {
        // Passes the generic-virt id constant from SvpActionGroups and the display name Virt to
        // the base class.
        super( SvpActionGroups.SVP_MODULE_TOP_LEVEL_GENERIC_VIRT_ACTIONS, "Virt" );
    }

}
