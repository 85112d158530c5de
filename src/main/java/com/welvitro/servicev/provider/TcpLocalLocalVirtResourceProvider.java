/*
 * Supplies the TCP pieces of the local virtual-service UI: the add action, setup view, log
 * adaptor, mini south panel, inspector and a north panel showing the service's URL. Unlike the
 * JDBC and JMS providers, its label and URL panel texts are read from the class's message bundle
 * rather than written inline. canHandle accepts a local item only when its virt is a
 * TcpVirtualService, and a remote state when VirtItemHelper reports it as TCP. The URL panel
 * follows the item's "url" property through a listener added by reflection, which stays registered
 * until release is called.
 */
package com.welvitro.servicev.provider;

import com.eviware.soapui.impl.wsdl.teststeps.actions.AbstractMessageContainerAction;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.iface.MessageContainer;
import com.eviware.soapui.support.MessageSupport;
import com.google.inject.Inject;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.utils.ReflectionUtils;
import com.welvitro.servicev.action.tcp.AddNewTcpVirtAction;
import com.welvitro.servicev.action.virt.AddNewVirtActionBase;
import com.welvitro.servicev.core.VirtItemHelper;
import com.welvitro.servicev.core.engine.impl.tcp.TcpVirtualService;
import com.welvitro.servicev.core.model.RemoteVirtState;
import com.welvitro.servicev.core.model.VirtItem;
import com.welvitro.servicev.core.virt.tcp.LocalTcpVirtItem;
import com.welvitro.servicev.model.VirtController;
import com.welvitro.servicev.view.SvpViewFactory;
import com.welvitro.servicev.view.virt.inspectors.tcp.TcpVirtualServiceInspector;
import com.welvitro.servicev.view.virt.log.TcpVirtTransactionLogAdaptor;
import com.welvitro.servicev.view.virt.log.VirtTransactionLogAdaptor;

import groovy.swing.SwingBuilder;

import java.awt.FlowLayout;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TcpLocalLocalVirtResourceProvider implements LocalVirtResourcesProvider<LocalTcpVirtItem>
{
	/**
	 * Loaded once for the class and shared by the provider and its panels for every text lookup.
	 */
	private final static MessageSupport messages = MessageSupport.getMessages( TcpLocalLocalVirtResourceProvider.class );

	private final AddNewTcpVirtAction addNewTcpVirtAction;
	private final SvpViewFactory svpViewFactory;
	private final TcpVirtTransactionLogAdaptor logAdaptor;

	@Inject
	public TcpLocalLocalVirtResourceProvider( AddNewTcpVirtAction addNewTcpVirtAction, SvpViewFactory svpViewFactory, TcpVirtTransactionLogAdaptor logAdaptor )
	{
		this.addNewTcpVirtAction = addNewTcpVirtAction;
		this.svpViewFactory = svpViewFactory;
		this.logAdaptor = logAdaptor;
	}

	@Override
	public AddNewVirtActionBase getActionForAddingNewVirt()
	{
		return addNewTcpVirtAction;
	}

	@Override
	public String getNewVirtNamePrefix()
	{
		return "TCP Virtual Service";
	}

	@Override
	public JComponent getSetupView( LocalTcpVirtItem virtItem, VirtController virtController )
	{
		return svpViewFactory.createTcpVirtSetupView( virtItem, virtController );
	}

	@Override
	public JComponent getSouthMiniVirtPanel( VirtItem virtItem )
	{
		return svpViewFactory.createCustomMiniVirtSouthPanel( virtItem, "TCP" );
	}

	@Override
	public VirtTransactionLogAdaptor<?> getTransactionLogAdaptor()
	{
		return logAdaptor;
	}

	@Override
	public List<? extends JComponent> getExtraComponentsForVirtViewNorthPanel( LocalTcpVirtItem localTcpVirtItem )
	{
		// A new panel, with a new listener on the item, is built on each call; each must be
		// released to detach it.
		return Collections.singletonList( new TcpUrlPanel( localTcpVirtItem ) );
	}

	@Override
	public boolean isLicenseRequired()
	{
		return true;
	}

	@Override
	public String getLabel()
	{
		// Label text comes from the bundle key, not a literal, unlike the sibling providers.
		return messages.get( "TcpLocalLocalVirtResourceProvider.NewTcpVirtWizard.Label" );
	}

	@Override
	@Nullable
	public AbstractMessageContainerAction getMessageContainerAction( MessageContainer container )
	{
		// TCP has no message container action; @Nullable tells callers to expect null.
		return null;
	}

	@Override
	public boolean canHandle( VirtItem root )
	{
		// Both type checks must hold; a null item or one backed by another engine gives false.
		return root instanceof LocalTcpVirtItem && ( ( LocalTcpVirtItem )root ).getVirt() instanceof TcpVirtualService;
	}

	@Override
	public boolean canHandle( RemoteVirtState remoteVirtState )
	{
		return VirtItemHelper.isTcpVirt( remoteVirtState );
	}

	@Override
	public Releasable createVirtExtraInformationPanel( SwingBuilder builder, LocalTcpVirtItem virtItem )
	{
		// Unlike the SOAP inspector, this one returns a Releasable the caller can release later.
		return new TcpVirtualServiceInspector( virtItem ).build( builder );
	}

	/**
	 * Non-editable field holding the item's URL with a Copy popup; it listens for "url" changes to
	 * stay current.
	 */
	private class TcpUrlPanel extends JPanel implements Releasable, PropertyChangeListener
	{
		private final VirtItem virtItem;

		private final JTextField socketField = new JTextField();

		public TcpUrlPanel( VirtItem virtItem )
		{
			super( new FlowLayout() );

			this.virtItem = virtItem;
			add( new JLabel( messages.get( "TcpLocalLocalVirtResourceProvider.UrlPanel.Label" ) ) );
			add( socketField );
			// Filled before listening so the field is correct even if no event ever fires.
			setSocket( virtItem.getUrl() );

			// Added by method name, so the runtime item class must provide
			// addPropertyChangeListener for this listener; release calls
			// removePropertyChangeListener the same way.
			ReflectionUtils.callMethod( virtItem, "addPropertyChangeListener", this );

			socketField.setEditable( false );
			socketField.setSelectionColor( GlobalStyles.defaultSelectedColor() );
			// FlowLayout sizes the field to its preferred width, so 20 columns keeps a socket
			// address readable instead of collapsing to the text's width.
			socketField.setColumns( 20 );

			PopupMenu popup = new PopupMenu();
			MenuItem item = new MenuItem( messages.get( "TcpLocalLocalVirtResourceProvider.UrlPanel.CopyAction" ) );
			// Copy places the full field text on the system clipboard regardless of selection; the
			// null owner means no notice when it is replaced.
			item.addActionListener( event -> Toolkit.getDefaultToolkit().getSystemClipboard().setContents( new StringSelection( socketField.getText() ), null ) );
			popup.add( item );
			socketField.add( popup );
			socketField.addMouseListener( new MouseAdapter()
			{
				@Override
				public void mouseClicked( MouseEvent event )
				{
					// Selecting everything on click shows what Copy will take, then the popup
					// opens at the click point.
					socketField.select( 0, socketField.getText().length() );
					popup.show( socketField, event.getX(), event.getY() );
				}
			} );

			// Transparent so the parent background shows through.
			setOpaque( false );
		}

		public void setSocket( String socket )
		{
			socketField.setText( socket );
		}

		@Override
		public void release()
		{
			ReflectionUtils.callMethod( virtItem, "removePropertyChangeListener", this );
		}

		@Override
		public void propertyChange( PropertyChangeEvent event )
		{
			if( event.getPropertyName().equals( "url" ) )
			{
				// The event's new value is ignored; the field re-reads getUrl from the item, so it
				// shows whatever the item reports when the event arrives.
				setSocket( virtItem.getUrl() );
			}
		}
	}
}
