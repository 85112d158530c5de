/*
 * Gives JDBC mock operations, typed JdbcMockOperation, a two-entry context menu of rename then
 * delete, with no separators or key strokes. The constructor passes a literal group id and the
 * name Virt to DefaultSoapUIActionGroup.
 */
package com.welvitro.servicev.action.groups;

import com.eviware.soapui.impl.wsdl.actions.mockoperation.DeleteMockOperationFromContextMenuAction;
import com.eviware.soapui.impl.wsdl.actions.mockoperation.RenameMockOperationAction;
import com.eviware.soapui.plugins.ActionGroup;
import com.eviware.soapui.plugins.ActionMapping;
import com.eviware.soapui.support.action.support.DefaultSoapUIActionGroup;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockOperation;

@ActionGroup( actions = {
        @ActionMapping( actionClass = RenameMockOperationAction.class ),
        @ActionMapping( actionClass = DeleteMockOperationFromContextMenuAction.class )
}, defaultTargetType = JdbcMockOperation.class )
public class SvpJdbcOperationActionGroup extends DefaultSoapUIActionGroup<JdbcMockOperation> {

    public SvpJdbcOperationActionGroup() {
        // The id is a literal, not a SvpActionGroups constant.
        super( "SvpModuleTopLevelJdbcOperationActions", "Virt" );
    }
}
