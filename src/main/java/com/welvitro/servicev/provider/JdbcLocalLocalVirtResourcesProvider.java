/*
 * Supplies the JDBC-specific pieces of the local virtual-service UI: the wizard label and name
 * prefix for new services, the add action, the setup view, the transaction log adaptor, a
 * north-panel URL display, a mini south panel and a details panel. The two canHandle overloads
 * decide whether this provider applies, to a local item or to a remote state. The remaining typed
 * methods take a LocalJdbcVirtItem. The injected collaborators are held in final fields and
 * returned or used on every call. The URL panel keeps its read-only field in step with the item's
 * "url" property until release is called.
 */
package com.welvitro.servicev.provider;

import com.eviware.soapui.impl.wsdl.teststeps.actions.AbstractMessageContainerAction;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.iface.MessageContainer;
import com.google.inject.Inject;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.utils.ReflectionUtils;
import com.welvitro.servicev.action.jdbc.AddNewJdbcVirtAction;
import com.welvitro.servicev.action.virt.AddNewVirtActionBase;
import com.welvitro.servicev.core.VirtItemHelper;
import com.welvitro.servicev.core.engine.impl.jdbc.JdbcVirt;
import com.welvitro.servicev.core.model.RemoteVirtState;
import com.welvitro.servicev.core.model.VirtItem;
import com.welvitro.servicev.core.virt.jdbc.LocalJdbcVirtItem;
import com.welvitro.servicev.model.VirtController;
import com.welvitro.servicev.view.SvpViewFactory;
import com.welvitro.servicev.view.virt.inspectors.jdbc.JdbcVirtDetailsExtraPanel;
import com.welvitro.servicev.view.virt.log.JdbcVirtTransactionLogAdaptor;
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

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JdbcLocalLocalVirtResourcesProvider implements LocalVirtResourcesProvider<LocalJdbcVirtItem>
{
	private final AddNewJdbcVirtAction addNewJdbcVirtAction;
	private final SvpViewFactory svpViewFactory;
	private final JdbcVirtTransactionLogAdaptor logAdaptor;

	@Inject
	public JdbcLocalLocalVirtResourcesProvider( AddNewJdbcVirtAction addNewJdbcVirtAction, SvpViewFactory svpViewFactory, JdbcVirtTransactionLogAdaptor logAdaptor )
	{
		this.addNewJdbcVirtAction = addNewJdbcVirtAction;
		this.svpViewFactory = svpViewFactory;
		this.logAdaptor = logAdaptor;
	}

	@Override
	public String getLabel()
	{
		return "Empty JDBC";
	}

	@Override
	public String getNewVirtNamePrefix()
	{
		return "JDBC Virtual Service";
	}

	@Override
	public AddNewVirtActionBase getActionForAddingNewVirt()
	{
		return addNewJdbcVirtAction;
	}

	@Override
	public boolean canHandle( VirtItem item )
	{
		// Both checks must pass: a LocalJdbcVirtItem backed by another engine is rejected, and a
		// null item yields false because instanceof is false for null.
		return item instanceof LocalJdbcVirtItem && ( ( LocalJdbcVirtItem )item ).getVirt() instanceof JdbcVirt;
	}

	@Override
	public boolean canHandle( RemoteVirtState remoteVirtState )
	{
		return VirtItemHelper.isJdbcVirt( remoteVirtState );
	}

	@Override
	public JComponent getSetupView( LocalJdbcVirtItem virtItem, VirtController virtController )
	{
		return svpViewFactory.createJdbcVirtSetupView( virtItem, virtController );
	}

	@Override
	public VirtTransactionLogAdaptor<?> getTransactionLogAdaptor()
	{
		return logAdaptor;
	}

	@Override
	public List<? extends JComponent> getExtraComponentsForVirtViewNorthPanel( LocalJdbcVirtItem localJdbcVirtItem )
	{
		// Each call builds a new panel that registers itself as a listener on the item, so every
		// panel handed out must be released or the item keeps a reference to it.
		return Collections.singletonList( new VirtUrlPanel( localJdbcVirtItem ) );
	}

	@Override
	public AbstractMessageContainerAction getMessageContainerAction( MessageContainer container )
	{
		// JDBC offers no message container action, so callers get null for every container.
		return null;
	}

	@Override
	public JComponent getSouthMiniVirtPanel( VirtItem virtItem )
	{
		// The "JDBC" text is the tag passed to the shared custom mini panel, which the JMS and TCP
		// providers also use with their own tags.
		return svpViewFactory.createCustomMiniVirtSouthPanel( virtItem, "JDBC" );
	}

	@Override
	public boolean isLicenseRequired()
	{
		return true;
	}

	@Override
	public Releasable createVirtExtraInformationPanel( SwingBuilder builder, LocalJdbcVirtItem virtItem )
	{
		return new JdbcVirtDetailsExtraPanel( virtItem ).buildWith( builder );
	}

	/**
	 * Label plus non-editable field showing the item's URL; it listens for property changes so the
	 * text follows later URL updates.
	 */
	private class VirtUrlPanel extends JPanel implements Releasable, PropertyChangeListener
	{
		private final VirtItem virtItem;

		private final JTextField urlField = new JTextField();

		public VirtUrlPanel( VirtItem virtItem )
		{
			super( new FlowLayout() );

			this.virtItem = virtItem;
			add( new JLabel( "URL:" ) );
			add( urlField );
			// The current URL is set first so the field is filled even if no "url" event ever
			// fires.
			setUrl( virtItem.getUrl() );

			// Registration is by method name through ReflectionUtils, so it relies on the runtime
			// item class having an addPropertyChangeListener method that accepts this listener;
			// release removes it the same way.
			ReflectionUtils.callMethod( virtItem, "addPropertyChangeListener", this );

			urlField.setEditable( false );
			urlField.setSelectionColor( GlobalStyles.defaultSelectedColor() );

			// An AWT popup with a single Copy entry is attached to the Swing field and shown on
			// click at the mouse position.
			PopupMenu popup = new PopupMenu();
			MenuItem item = new MenuItem( "Copy" );
			// Copy takes the whole field text, not the selection; the null owner means no callback
			// when the clipboard is later overwritten.
			item.addActionListener( event -> Toolkit.getDefaultToolkit().getSystemClipboard().setContents( new StringSelection( urlField.getText() ), null ) );
			popup.add( item );
			urlField.add( popup );
			urlField.addMouseListener( new MouseAdapter()
			{
				@Override
				public void mouseClicked( MouseEvent event )
				{
					// Selecting all text on any click shows the user exactly what Copy will place
					// on the clipboard.
					urlField.select( 0, urlField.getText().length() );
					popup.show( urlField, event.getX(), event.getY() );
				}
			} );

			// Non-opaque, so the surrounding header's background shows through.
			setOpaque( false );
		}

		public void setUrl( String url )
		{
			urlField.setText( url );
		}

		@Override
		public void release()
		{
			ReflectionUtils.callMethod( virtItem, "removePropertyChangeListener", this );
		}

		@Override
		public void propertyChange( PropertyChangeEvent event )
		{
			// Other property events are ignored; for "url" the new value is taken directly from
			// the event and cast to String.
			if( event.getPropertyName().equals( "url" ) )
			{
				setUrl( (String) event.getNewValue() );
			}
		}
	}
}
