/*
 * Supplies the context menu for JMS routes, whose model type is JmsMockOperation. It offers
 * creating a new mock response, then, after a separator, renaming and deleting the operation. The
 * constructor passes a literal id and the display name Virt to DefaultSoapUIActionGroup.
 */
package com.welvitro.servicev.action.groups;

import com.eviware.soapui.impl.wsdl.actions.mockoperation.DeleteMockOperationFromContextMenuAction;
import com.eviware.soapui.impl.wsdl.actions.mockoperation.NewMockResponseFromContextMenuAction;
import com.eviware.soapui.impl.wsdl.actions.mockoperation.RenameMockOperationAction;
import com.eviware.soapui.plugins.ActionGroup;
import com.eviware.soapui.plugins.ActionMapping;
import com.eviware.soapui.support.action.support.DefaultSoapUIActionGroup;
import com.welvitro.servicev.core.model.impl.jms.JmsMockOperation;

/**
 * The trailing comma after the last mapping is legal in a Java annotation array.
 */
@ActionGroup( actions = {
    @ActionMapping( actionClass = NewMockResponseFromContextMenuAction.class ),
    @ActionMapping( type = ActionMapping.Type.SEPARATOR ),
    @ActionMapping( actionClass = RenameMockOperationAction.class),
    @ActionMapping( actionClass = DeleteMockOperationFromContextMenuAction.class),
}, defaultTargetType = JmsMockOperation.class )
public class SvpJmsRouteActionGroup extends DefaultSoapUIActionGroup<JmsMockOperation> {

	public SvpJmsRouteActionGroup() {
		// The id is written out here instead of coming from SvpActionGroups, so its exact spelling
		// is the id of this group.
		super( "SvpModuleTopLevelJmsRouteActions", "Virt" );
	}
}
