/*
 * Supplies the JMS-specific pieces of the local virtual-service UI, parallel to the other
 * providers: labels, the add action, setup view, log adaptor, mini south panel and details panel.
 * Its two differences are that it adds nothing to the north panel and that it builds a transaction
 * view action for MessageRoute containers. canHandle accepts a local item only when its virt is a
 * JmsVirt, and a remote state when VirtItemHelper reports it as JMS. Collaborators come in through
 * Guice injection and are reused on every call.
 */
package com.welvitro.servicev.provider;

import com.eviware.soapui.impl.wsdl.teststeps.actions.AbstractMessageContainerAction;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.iface.MessageContainer;
import com.google.inject.Inject;
import com.welvitro.servicev.action.jms.AddNewJmsVirtAction;
import com.welvitro.servicev.action.virt.AddNewVirtActionBase;
import com.welvitro.servicev.core.VirtItemHelper;
import com.welvitro.servicev.core.engine.impl.jms.JmsVirt;
import com.welvitro.servicev.core.model.RemoteVirtState;
import com.welvitro.servicev.core.model.VirtItem;
import com.welvitro.servicev.core.model.impl.jms.MessageRoute;
import com.welvitro.servicev.core.virt.custom.LocalJmsVirtItem;
import com.welvitro.servicev.model.VirtController;
import com.welvitro.servicev.view.SvpViewFactory;
import com.welvitro.servicev.view.virt.inspectors.jms.JmsVirtDetailsExtraPanel;
import com.welvitro.servicev.view.virt.jms.JmsMessageRouteView;
import com.welvitro.servicev.view.virt.log.JmsVirtTransactionLogAdaptor;
import com.welvitro.servicev.view.virt.log.VirtTransactionLogAdaptor;

import groovy.swing.SwingBuilder;

import java.awt.Component;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;

public class JmsLocalLocalVirtResourcesProvider implements LocalVirtResourcesProvider<LocalJmsVirtItem>
{
	private final AddNewJmsVirtAction addNewJmsVirtAction;
	private final SvpViewFactory svpViewFactory;
	private final JmsVirtTransactionLogAdaptor logAdaptor;

	@Inject
	public JmsLocalLocalVirtResourcesProvider( AddNewJmsVirtAction addNewJmsVirtAction, SvpViewFactory svpViewFactory, JmsVirtTransactionLogAdaptor logAdaptor )
	{
		this.addNewJmsVirtAction = addNewJmsVirtAction;
		this.svpViewFactory = svpViewFactory;
		this.logAdaptor = logAdaptor;
	}

	@Override
	public String getLabel()
	{
		return "Empty JMS";
	}

	@Override
	public String getNewVirtNamePrefix()
	{
		return "JMS Virtual Service";
	}

	@Override
	public AddNewVirtActionBase getActionForAddingNewVirt()
	{
		return addNewJmsVirtAction;
	}

	@Override
	public boolean canHandle( VirtItem item )
	{
		// Both conditions are needed: a LocalJmsVirtItem whose virt is of another type, or a null
		// item, returns false.
		if( item instanceof LocalJmsVirtItem && ( ( LocalJmsVirtItem )item ).getVirt() instanceof JmsVirt )
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean canHandle( RemoteVirtState remoteVirtState )
	{
		return VirtItemHelper.isJmsVirt( remoteVirtState );
	}

	@Override
	public JComponent getSetupView( LocalJmsVirtItem localVirtItem, VirtController virtController )
	{
		return svpViewFactory.createJmsVirtSetupView( localVirtItem, virtController );
	}

	@Override
	public VirtTransactionLogAdaptor<?> getTransactionLogAdaptor()
	{
		return logAdaptor;
	}

	@Override
	public List<? extends JComponent> getExtraComponentsForVirtViewNorthPanel( LocalJmsVirtItem localJmsVirtItem )
	{
		// Arrays.asList with no arguments gives an empty fixed-size list, so the JMS view gets no
		// extra north components.
		return Arrays.asList();
	}

	@Override
	public AbstractMessageContainerAction getMessageContainerAction( MessageContainer container )
	{
		// Only MessageRoute containers get an action; any other container, including null, gets
		// null.
		if( container instanceof MessageRoute )
		{
			final MessageRoute route = ( MessageRoute )container;

			// Anonymous action titled "JMS transaction" whose request and response tabs both
			// render the same route, differing only in which message ShowMessage selects.
			return new AbstractMessageContainerAction<MessageRoute>( route, "JMS transaction" )
			{
				@Override
				protected Component buildResponseTab()
				{
					return new JmsMessageRouteView( route, JmsMessageRouteView.ShowMessage.RESPONSE );
				}

				@Override
				protected Component buildRequestTab()
				{
					return new JmsMessageRouteView( route, JmsMessageRouteView.ShowMessage.REQUEST );
				}
			};
		}
		return null;
	}

	@Override
	public JComponent getSouthMiniVirtPanel( VirtItem virtItem )
	{
		// Shared custom mini panel, tagged "JMS".
		return svpViewFactory.createCustomMiniVirtSouthPanel( virtItem, "JMS" );
	}

	@Override
	public boolean isLicenseRequired()
	{
		return true;
	}

	@Override
	public Releasable createVirtExtraInformationPanel( SwingBuilder builder, LocalJmsVirtItem virtItem )
	{
		return new JmsVirtDetailsExtraPanel( virtItem ).buildWith( builder );
	}
}
