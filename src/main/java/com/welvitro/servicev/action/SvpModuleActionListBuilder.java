/*
 * Chooses which registered action group makes up the menu for a model item. Projects, each kind of
 * virtual service, and JDBC and JMS operations map to their own groups, a workspace gets no
 * actions, and every other item falls back to the default SoapUI builder. For a multi-selection it
 * builds one list from a single fixed group name looked up in the action registry.
 */
package com.welvitro.servicev.action;

import com.eviware.soapui.SoapUIActionListBuilder;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.support.TcpMockService;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.action.SoapUIActionGroup;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.ActionListBuilder;
import com.eviware.soapui.support.action.swing.DefaultActionList;
import com.eviware.soapui.support.action.swing.MultiTargetProvider;
import com.welvitro.ready.core.Registries;
import com.welvitro.servicev.core.model.impl.JmsMockService;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockOperation;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockService;
import com.welvitro.servicev.core.model.impl.jms.JmsMockOperation;

public class SvpModuleActionListBuilder
		extends ActionListBuilder
{

	SoapUIActionListBuilder soapUIActionListBuilder = new SoapUIActionListBuilder();
	private DefaultActionList emptyList = new DefaultActionList();

	public <T extends ModelItem> ActionList buildActionList( T modelItem )
	{
		// Checks run in order and the first matching instanceof wins, so an item passing more than
		// one test gets the earlier group.
		if( modelItem instanceof Project )
		{
			return buildActions( "SvpModuleTopLevelProjectActions", modelItem, true );
		}
		else if( modelItem instanceof RestMockService )
		{
			return buildActions( SvpActionGroups.SVP_MODULE_TOP_LEVEL_REST_VIRT_ACTIONS, modelItem, true );
		}
		else if( modelItem instanceof WsdlMockService )
		{
			return buildActions( SvpActionGroups.SVP_MODULE_TOP_LEVEL_SOAP_VIRT_ACTIONS, modelItem, true );
		}
		else if( modelItem instanceof JmsMockService )
		{
			return buildActions( SvpActionGroups.SVP_MODULE_TOP_LEVEL_JMS_VIRT_ACTIONS, modelItem, true );
		}
		else if( modelItem instanceof JdbcMockService )
		{
			return buildActions( SvpActionGroups.SVP_MODULE_TOP_LEVEL_JDBC_VIRT_ACTIONS, modelItem, true );
		}
		else if( modelItem instanceof TcpMockService )
		{
			return buildActions( SvpActionGroups.SVP_MODULE_TOP_LEVEL_GENERIC_VIRT_ACTIONS, modelItem, true );
		}
		else if( modelItem instanceof JdbcMockOperation )
		{
			return buildActions( SvpActionGroups.SVP_MODULE_TOP_LEVEL_JDBC_OPERATION_ACTIONS, modelItem, true );
		}
		else if( modelItem instanceof JmsMockOperation )
		{
			return buildActions( SvpActionGroups.SVP_MODULE_TOP_LEVEL_JMS_ROUTE_ACTIONS, modelItem, true );
		}
		else if( modelItem instanceof Workspace )
		{
			// The same empty list instance is returned for every workspace.
			return emptyList;
		}
		else
		{
			return soapUIActionListBuilder.buildActionList( modelItem );
		}
	}

	@SuppressWarnings( "deprecation" )
	public ActionList buildMultiActionList( ModelItem[] modelItems )
	{
		DefaultActionList result = new DefaultActionList();

		SoapUIActionGroup actionGroup = Registries.getActionRegistry().getActionGroup( "SvpModuleVirtMultiActions" );

		// If the group is not registered, the result stays an empty list rather than failing.
		if( actionGroup != null )
		{
			// All selected items are wrapped together as one static multi-target provider.
			addMultiActions( new MultiTargetProvider.StaticMultiTargetProvider( modelItems ), result, actionGroup );
		}

		return result;
	}

}
