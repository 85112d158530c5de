/*
 * Opens the modal discovery view that records HTTP traffic into a virtual service, either from its
 * own menu entry or when AddNewVirtAction calls openDiscoveryView directly. perform turns the
 * loose action parameter into a VirtType. openDiscoveryView then checks the license, builds the
 * view through the injected factory and shows it in a modal desktop-panel dialog. The target
 * project comes from the current context and is dropped when it is closed.
 */
package com.welvitro.servicev.action;

import com.eviware.soapui.actions.support.LicensedAbstractSoapUIAction;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.project.DesktopPanelModalDialog;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.action.swing.TargetProvider;
import com.google.inject.Inject;
import com.welvitro.ready.core.logging.ReadyApiLogger;
import com.welvitro.ready.impl.discovery.DiscoveryView;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.ui.ContextModelItemProvider;
import com.welvitro.servicev.core.virt.VirtType;
import com.welvitro.servicev.view.SvpViewFactory;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

@ActionConfiguration( afterAction = "DiscoverVirtAction", targetType = WsdlProjectPro.class )
public class DiscoveryAction
		extends LicensedAbstractSoapUIAction<WsdlProjectPro>
		implements TargetProvider<WsdlProjectPro>
{
	public static final String DISCOVER_REST_ACTION_ID = "DiscoverVirtAction";

	TargetProvider<WsdlProjectPro> contextModelItemProvider = new ContextModelItemProvider( WsdlProjectPro.class );

	@Inject
	SvpViewFactory svpViewFactory;

	@ReadyApiLogger
	protected Logger log;

	public DiscoveryAction()
	{
		super( "Discover Virtual Service", "Creates a virtual service with recorded HTTP requests", LicensedModule.ServiceV );
	}

	@Override
	public void perform( WsdlProjectPro targetModelItem, Object param )
	{
		// Anything that is not a VirtType after conversion is only logged, and no view opens.
		Object potentialVirtType = attemptToTurnIntoVirtType( param );
		if( potentialVirtType instanceof VirtType )
			openDiscoveryView( targetModelItem, (VirtType)potentialVirtType );
		else
			log.warn( "Cannot open discoveryView for virtType of type {}", potentialVirtType.getClass().getName() );
	}

	/**
	 * A null or blank string defaults to REST, so "" gives REST. Other strings go through
	 * VirtType.valueOf, and any other object is returned unchanged for perform to check.
	 */
	private static Object attemptToTurnIntoVirtType( Object param )
	{
		if( param == null )
			return VirtType.REST;
		else if( param instanceof String )
			return StringUtils.isBlank( (String)param ) ? VirtType.REST : VirtType.valueOf( String.valueOf( param ) );
		else
			return param;
	}

	public boolean openDiscoveryView( WsdlProjectPro project, VirtType virtType )
	{
		if( isLicenseValid() )
		{
			final DiscoveryView discoveryView = svpViewFactory.createDiscoveryView( project, virtType );
			final DesktopPanelModalDialog discoveryDesktopPanel = new DesktopPanelModalDialog( discoveryView );
			// The view gets a reference to its containing dialog before that dialog is shown.
			discoveryView.setContainingView( discoveryDesktopPanel );
			discoveryDesktopPanel.setVisible( true );
			return true;
		}
		return false;
	}

	@Override
	public WsdlProjectPro getTargetModelItem()
	{
		WsdlProjectPro contextModelItem = contextModelItemProvider.getTargetModelItem();
		return contextModelItem != null && contextModelItem.isOpen() ? contextModelItem : null;
	}
}
