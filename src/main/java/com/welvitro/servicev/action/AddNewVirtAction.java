/*
 * Shows the "New Virtual Service" modal dialog and creates virtual services from the mode the user
 * picks in it. The dialog opens from the toolbar perform path or from a CreateNewVirtCommand on
 * the event bus. The view calls back with the entered name, and createProjectVirt picks one of
 * three routes: import a definition, record traffic through DiscoveryAction, or post an
 * asynchronous empty-virt command. A route returning true disposes the dialog; false keeps it
 * open. The dialog field is shared state: each createMockService call replaces it, and the
 * definition route uses it as the importer's owner.
 */
package com.welvitro.servicev.action;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.UISupport;
import com.google.common.base.Function;
import com.google.inject.Inject;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ReadyApiEventHandler;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.messages.VirtAddedOrRemovedMessage;
import com.welvitro.ready.ui.ReadyApiUi;
import com.welvitro.ready.ui.actions.CreateNewVirtCommand;
import com.welvitro.ready.ui.actions.toolbar.AbstractToolBarAction;
import com.welvitro.servicev.GenerateMockServiceAction;
import com.welvitro.servicev.action.virt.AddNewSoapVirtAction;
import com.welvitro.servicev.event.NewEmptyVirtCommand;
import com.welvitro.servicev.view.SvpViewFactory;
import com.welvitro.servicev.view.virt.DefinitionVirtCreateOption;
import com.welvitro.servicev.view.virt.NewVirtView;
import com.welvitro.servicev.view.virt.RecordVirtCreateOption;
import com.welvitro.servicev.view.virt.VirtCreateOption;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.annotation.Nullable;
import javax.swing.KeyStroke;

import net.engio.mbassy.listener.Handler;

@ActionConfiguration(afterAction = "AddNewTestSuiteAction", targetType = WsdlProjectPro.class)
@ReadyApiEventHandler
public class AddNewVirtAction
		extends AbstractToolBarAction<WsdlProjectPro>
{
	/**
	 * Recreated on every createMockService call and read later by newVirtFromDefinition, so it
	 * always refers to the most recently opened dialog.
	 */
	private javax.swing.JDialog dialog;
	public static final String ADD_NEW_VIRT_ACTION_ID = "AddNewVirtAction";

	private final SvpViewFactory svpViewFactory;
	private final ReadyApiUi readyApiUi;
	private final AddNewSoapVirtAction addNewSoapVirtAction;
	private final DiscoveryAction discoveryAction;
	private final ReadyApiEventBus eventBus;

	@Inject
	public AddNewVirtAction( SvpViewFactory svpViewFactory, ReadyApiUi readyApiUi, ReadyApiEventBus eventBus, AddNewSoapVirtAction addNewSoapVirtAction, DiscoveryAction discoveryAction )
	{
		super( "New Virtual Service", "Creates a new virtual service in this project", WsdlProjectPro.class );
		this.svpViewFactory = svpViewFactory;
		this.readyApiUi = readyApiUi;
		this.eventBus = eventBus;
		this.addNewSoapVirtAction = addNewSoapVirtAction;
		this.discoveryAction = discoveryAction;
	}

	/**
	 * Event-bus entry point that opens the same dialog as perform, for the project the command
	 * carries.
	 */
	@Handler
	public void onCreateNewVirtCommand( CreateNewVirtCommand command )
	{
		createMockService( command.getProject() );
	}

	/**
	 * Enabled only for a non-null project that is open.
	 */
	@Override
	public boolean shouldBeEnabledFor( WsdlProjectPro target )
	{
		if( target != null && target.isOpen() )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Yields null instead of a closed project, so callers get no target unless shouldBeEnabledFor
	 * accepts it.
	 */
	@Override
	public WsdlProjectPro getTargetModelItem()
	{
		WsdlProjectPro project = super.getTargetModelItem();
		return shouldBeEnabledFor( project ) ? super.getTargetModelItem() : null;
	}

	@Override
	public void perform( final WsdlProjectPro project, Object param )
	{
		createMockService( project );
	}

	public void createMockService( final WsdlProjectPro project )
	{
		dialog = new javax.swing.JDialog( readyApiUi.getMainWindow(), "New Virtual Service", true );

		// Escape only hides the dialog. Registering it for the whole focused window makes it work
		// whichever child component has focus.
		dialog.getRootPane().registerKeyboardAction( escapeActionListener( dialog ),
				KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ),
				javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW );

		dialog.setResizable( false );
		dialog.setBackground( Color.WHITE );

		final NewVirtView newVirtView = svpViewFactory.createNewVirtView( project );

		// The view calls this with the entered name. Returning false leaves the dialog open so the
		// user can retry, and true disposes it.
		newVirtView.setAttempToCreateVirt( new Function<String, Boolean>()
		{
			@Override
			@Nullable
			public Boolean apply( String virtName )
			{
				boolean result = createProjectVirt( project, newVirtView, virtName );
				if( result )
				{
					dialog.dispose();
				}
				return result;
			}
		} );
		newVirtView.setOnCancel( new Runnable()
		{
			@Override
			public void run()
			{
				dialog.dispose();
			}
		} );

		dialog.setContentPane( newVirtView );
		dialog.pack();
		UISupport.showDialog( dialog );
	}

	public ActionListener escapeActionListener( final javax.swing.JDialog newTestSuiteDialog )
	{
		return new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				newTestSuiteDialog.setVisible( false );
			}
		};

	}

	private boolean createProjectVirt( WsdlProjectPro project, NewVirtView newVirtView, String virtName )
	{
		// The chosen mode is identified by its label text: the definition label imports an API,
		// the record label starts recording, and any other label creates an empty virtual service.
		String currentOptionLabel = ( (VirtCreateOption)newVirtView.getCurrentOption() ).getLabeled().getLabel();

		if( currentOptionLabel.equals( DefinitionVirtCreateOption.LABEL ) )
		{
			return newVirtFromDefinition( project, newVirtView );
		}
		else if( currentOptionLabel.equals( RecordVirtCreateOption.LABEL ) )
		{
			Analytics.trackAction( ReadyApiActions.CREATE_VIRT_FROM_MODULE,
					new String[] { "Source", "RecordedTraffic" } );
			// Short-circuit: the discovery view opens only when interfaces for recording were
			// created. The dialog closes only if both steps return true, and discovery returns
			// false without a valid license.
			return addNewSoapVirtAction.createInterfacesFromDefinitionForRecording( project, newVirtView )
					&& discoveryAction.openDiscoveryView( project, newVirtView.getRecordPanelCreator().getVirtType() );
		}
		else
		{
			Analytics.trackAction( ReadyApiActions.CREATE_VIRT_FROM_MODULE,
					new String[] { "Type", "Empty", "CreatedVirtType", "Empty" } );
			return newEmptyVirt( project, virtName );
		}
	}

	private boolean newEmptyVirt( WsdlProjectPro project, String virtName )
	{
		// Creation runs asynchronously on the bus, so true comes back before the service exists
		// and the dialog always closes on this route.
		eventBus.postAsync( new NewEmptyVirtCommand( project, virtName ) );
		return true;
	}

	private boolean newVirtFromDefinition( WsdlProjectPro project, NewVirtView newVirtView )
	{
		// The current dialog becomes the importer's owner before importing, so windows the
		// importer opens are parented to it.
		newVirtView.getDefinitionVirtCreator().getSelectedImporter().setOwner( dialog );
		List<Interface> interfaceList = newVirtView.getDefinitionVirtCreator().getSelectedImporter().importApis( project );
		if( interfaceList.size() > 1 )
		{
			UISupport.showInfoMessage(
					"Your definition contains more than one interface.\nWe will create a separate virtual service for each interface.",
					"Multiple interfaces detected" );
		}
		// Success is judged by the combined SOAP and REST mock service count taken before
		// generation. For example, 2 SOAP + 1 REST gives 3; two interfaces that each yield a
		// service raise it to 5, so true is returned. An empty import list leaves 3 and returns
		// false, keeping the dialog open.
		int mockCount = project.getMockServiceCount() + project.getRestMockServiceCount();
		for( Interface api : interfaceList )
		{
			GenerateMockServiceAction action = new GenerateMockServiceAction();
			action.generateMockService( api, false, null );
			EventBus.getEventBus().postAsync( new VirtAddedOrRemovedMessage() );
			Analytics.trackAction( ReadyApiActions.CREATE_VIRT_FROM_MODULE,
					new String[] { "Source", "Definition", "Type", api instanceof WsdlInterface ? "SOAP" : "REST", "CreatedVirtType", api instanceof WsdlInterface ? "SOAP" : "REST" } );
		}

		if( project.getMockServiceCount() + project.getRestMockServiceCount() > mockCount )
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
