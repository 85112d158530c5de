/*
 * Supplies the SOAP pieces of the local virtual-service UI: labels, the add action, the HTTP setup
 * view, the HTTP log adaptor, a north-panel component, a port panel and the inspector. It works on
 * LocalHttpVirtItem but accepts one only when its mock service is a WsdlMockService. It is the
 * only provider shown here that needs no license and that returns no Releasable from its details
 * panel.
 */
package com.welvitro.servicev.provider;

import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.model.Releasable;
import com.google.inject.Inject;
import com.welvitro.servicev.action.virt.AddNewSoapVirtAction;
import com.welvitro.servicev.action.virt.AddNewVirtActionBase;
import com.welvitro.servicev.core.VirtItemHelper;
import com.welvitro.servicev.core.model.RemoteVirtState;
import com.welvitro.servicev.core.model.VirtItem;
import com.welvitro.servicev.core.virt.http.LocalHttpVirtItem;
import com.welvitro.servicev.model.VirtController;
import com.welvitro.servicev.view.SvpViewFactory;
import com.welvitro.servicev.view.virt.inspectors.http.LocalHttpVirtInspector;
import com.welvitro.servicev.view.virt.log.HttpVirtTransactionLogAdaptor;
import com.welvitro.servicev.view.virt.log.VirtTransactionLogAdaptor;

import groovy.swing.SwingBuilder;

import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;

public class SoapLocalLocalVirtResourcesProvider extends CanProvideMessageExchangeAction implements LocalVirtResourcesProvider<LocalHttpVirtItem>
{
	private final AddNewSoapVirtAction newSoapVirtAction;
	private final SvpViewFactory svpViewFactory;
	private final HttpVirtTransactionLogAdaptor logAdaptor;

	/**
	 * Package-private constructor, marked for Guice injection.
	 */
	@Inject
	SoapLocalLocalVirtResourcesProvider( AddNewSoapVirtAction newSoapVirtAction, SvpViewFactory svpViewFactory, HttpVirtTransactionLogAdaptor logAdaptor )
	{
		this.newSoapVirtAction = newSoapVirtAction;
		this.svpViewFactory = svpViewFactory;
		this.logAdaptor = logAdaptor;
	}

	@Override
	public String getLabel()
	{
		return "Empty SOAP";
	}

	@Override
	public String getNewVirtNamePrefix()
	{
		return "SOAP Virtual Service";
	}

	@Override
	public AddNewVirtActionBase getActionForAddingNewVirt()
	{
		return newSoapVirtAction;
	}

	@Override
	public boolean canHandle( VirtItem root )
	{
		// Being a LocalHttpVirtItem is not enough; the mock service must also be a
		// WsdlMockService, so HTTP items backed by other mock service types are rejected.
		return root instanceof LocalHttpVirtItem && ( ( LocalHttpVirtItem )root ).getMockService() instanceof WsdlMockService;
	}

	@Override
	public boolean canHandle( RemoteVirtState remoteVirtState )
	{
		return VirtItemHelper.isSoapVirt( remoteVirtState );
	}

	@Override
	public JComponent getSetupView( LocalHttpVirtItem virtItem, VirtController virtController )
	{
		return svpViewFactory.createHttpVirtSetupView( virtItem, virtController );
	}

	@Override
	public VirtTransactionLogAdaptor<?> getTransactionLogAdaptor()
	{
		return logAdaptor;
	}

	@Override
	public List<? extends JComponent> getExtraComponentsForVirtViewNorthPanel( LocalHttpVirtItem localHttpVirtItem )
	{
		// A fresh north-panel component is created by the view factory on each call, and only its
		// Swing component is returned.
		return Arrays.asList( svpViewFactory.createHttpVirtViewNorthPanelComponent( localHttpVirtItem ).getComponent() );
	}

	@Override
	public JComponent getSouthMiniVirtPanel( VirtItem virtItem )
	{
		// SOAP shows the virt's port panel instead of the tagged custom mini panel the other
		// providers use.
		return svpViewFactory.createVirtPortPanel( virtItem );
	}

	@Override
	public boolean isLicenseRequired()
	{
		return false;
	}

	@Override
	public Releasable createVirtExtraInformationPanel( SwingBuilder builder, LocalHttpVirtItem virtItem )
	{
		// The inspector builds straight into the given builder and leaves nothing to release, so
		// callers receive null here.
		LocalHttpVirtInspector.buildWith( builder, virtItem );
		return null;
	}
}
