/*
 * Builds the context menu for REST virts, typed as RestMockService. It follows the SOAP virt
 * group's structure: plain ShowDesktopPanelAction as editor and default, plain start and stop,
 * then deploy and download. Its editing block instead adds an empty REST mock resource, clones
 * with the REST clone action and offers a new assertion. It has no endpoint or export and import
 * entries.
 */
package com.welvitro.servicev.action.groups;

import com.eviware.soapui.impl.rest.actions.mock.AddEmptyRestMockResourceFromContextMenuAction;
import com.eviware.soapui.impl.rest.actions.mock.CloneRestMockServiceAction;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.wsdl.actions.mockservice.DeleteMockServiceFromContextMenuAction;
import com.eviware.soapui.impl.wsdl.actions.mockservice.RenameMockServiceAction;
import com.eviware.soapui.impl.wsdl.actions.support.ShowDesktopPanelAction;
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
 * defaultAction and the editor mapping's actionId are both ShowDesktopPanelAction, which ties the
 * default action to the ENTER entry, so change both together. The remaining key strokes are F9 for
 * clone, F2 for rename and shift DELETE for delete.
 */
@ActionGroup( defaultAction = "ShowDesktopPanelAction", actions = {
        @ActionMapping( actionClass = ShowDesktopPanelAction.class,
                name = "Show Virt Editor",
                description = "Shows the virt editor",
                keyStroke = "ENTER",
                actionId = "ShowDesktopPanelAction" ),
        @ActionMapping( type = ActionMapping.Type.SEPARATOR ),
        @ActionMapping( actionClass = StartVirtAction.class ),
        @ActionMapping( actionClass = StopVirtAction.class ),
        @ActionMapping( type = ActionMapping.Type.SEPARATOR ),
        @ActionMapping( actionClass = VirtDeployAction.class),
        @ActionMapping( actionClass = DownloadVirtsToolbarAction.class),
        @ActionMapping( type = ActionMapping.Type.SEPARATOR ),
        @ActionMapping( actionClass = AddEmptyRestMockResourceFromContextMenuAction.class),
        @ActionMapping( actionClass = CloneRestMockServiceAction.class, keyStroke = "F9" ),
        @ActionMapping( actionClass = NewVirtAssertionFromContextMenu.class ),
        @ActionMapping( type = ActionMapping.Type.SEPARATOR ),
        @ActionMapping( actionClass = RenameMockServiceAction.class, keyStroke = "F2"),
        @ActionMapping( actionClass = DeleteMockServiceFromContextMenuAction.class, keyStroke = "shift DELETE" ) }, defaultTargetType = RestMockService.class )
public class SvpRestVirtActionGroup extends DefaultSoapUIActionGroup<RestMockService> {

    public SvpRestVirtActionGroup() {
        // Passes the REST virt id constant and the display name Virt to the base class, which is
        // generic in RestMockService to match defaultTargetType.
        super( SvpActionGroups.SVP_MODULE_TOP_LEVEL_REST_VIRT_ACTIONS, "Virt" );
    }
}
