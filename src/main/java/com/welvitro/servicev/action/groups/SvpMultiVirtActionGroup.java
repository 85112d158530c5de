/*
 * Lists the actions from the multi package as one menu: start and stop, then deploy, then remove
 * bound to shift DELETE, with a separator between each of the three blocks. The constructor passes
 * a literal id and the name Virt to DefaultSoapUIActionGroup.
 */
package com.welvitro.servicev.action.groups;

import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.plugins.ActionGroup;
import com.eviware.soapui.plugins.ActionMapping;
import com.eviware.soapui.support.action.support.DefaultSoapUIActionGroup;
import com.welvitro.servicev.action.multi.MultiVirtDeployAction;
import com.welvitro.servicev.action.multi.MultiVirtRemoveFromContextMenuAction;
import com.welvitro.servicev.action.multi.MultiVirtStartAction;
import com.welvitro.servicev.action.multi.MultiVirtStopAction;

/**
 * defaultTargetType is the MockService type, and no defaultAction is set, so this group names no
 * default entry.
 */
@ActionGroup( actions = {
        @ActionMapping( actionClass = MultiVirtStartAction.class ),
        @ActionMapping( actionClass = MultiVirtStopAction.class ),
        @ActionMapping( type = ActionMapping.Type.SEPARATOR ),
        @ActionMapping( actionClass = MultiVirtDeployAction.class ),
        @ActionMapping( type = ActionMapping.Type.SEPARATOR ),
        @ActionMapping( actionClass = MultiVirtRemoveFromContextMenuAction.class, keyStroke = "shift DELETE" )
}, defaultTargetType = MockService.class )
public class SvpMultiVirtActionGroup extends DefaultSoapUIActionGroup<WsdlMockService> {

  public SvpMultiVirtActionGroup() {
    // The literal id is not taken from SvpActionGroups, so its spelling here is the group's id.
    super( "SvpModuleVirtMultiActions", "Virt" );
  }
}
