/*
 * Builds the inspector objects for mock operations, virt items, assertions and JMS, JDBC and TCP
 * messages, and every method here returns a new instance. Guice fills the annotated fields after
 * the object is constructed, so the methods that read those fields only work once injection is
 * done; before that they would pass null along. Collaborators reach the inspectors in three ways:
 * fields used directly, Provider fields resolved through get() on each call, and the factory
 * itself passed as this. Discovery inspector creation is inherited from
 * DiscoveryInspectorFactoryImpl.
 */
package com.welvitro.servicev.view;

import com.eviware.soapui.impl.rest.panels.discovery.DiscoveryInspectorFactoryImpl;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.iface.MessageContainer;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.ready.virt.VirtAssertable;
import com.google.inject.Inject;
import com.welvitro.ready.license.action.BuyOrTrialAction;
import com.welvitro.ready.license.action.StartTrialAction;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.servicev.SvpModuleGui;
import com.welvitro.servicev.controller.virt.RemoteServerControllerFactory;
import com.welvitro.servicev.core.model.VirtItem;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockResponseView;
import com.welvitro.servicev.core.model.impl.jms.JmsMockResponse;
import com.welvitro.servicev.core.model.impl.tcp.TcpDataHolder;
import com.welvitro.servicev.core.model.impl.tcp.TcpMockRequest;
import com.welvitro.servicev.core.model.impl.tcp.TcpMockResponse;
import com.welvitro.servicev.core.model.jdbc.JdbcMockRequestView;
import com.welvitro.servicev.core.virt.RemoteVirtItem;
import com.welvitro.servicev.provider.LocalVirtResourcesProvider;
import com.welvitro.servicev.provider.RemoteVirtResourcesProvider;
import com.welvitro.servicev.view.virt.VirtAssertionsInspector;
import com.welvitro.servicev.view.virt.inspectors.JmsResponseInspector;
import com.welvitro.servicev.view.virt.inspectors.JmsVirtDispatchInspector;
import com.welvitro.servicev.view.virt.inspectors.MessageRouteTransactionInspector;
import com.welvitro.servicev.view.virt.inspectors.RouteScriptInspector;
import com.welvitro.servicev.view.virt.inspectors.VirtAssertionInspector;
import com.welvitro.servicev.view.virt.inspectors.VirtAssertionResultsInspector;
import com.welvitro.servicev.view.virt.inspectors.VirtDataSourceInspector;
import com.welvitro.servicev.view.virt.inspectors.VirtDetailsInspector;
import com.welvitro.servicev.view.virt.inspectors.VirtDispatchInspector;
import com.welvitro.servicev.view.virt.inspectors.VirtItemInspectorView;
import com.welvitro.servicev.view.virt.inspectors.VirtOperationInspector;
import com.welvitro.servicev.view.virt.inspectors.VirtTagsInspector;
import com.welvitro.servicev.view.virt.inspectors.jdbc.JdbcRequestInspector;
import com.welvitro.servicev.view.virt.inspectors.jdbc.JdbcResponseInspector;
import com.welvitro.servicev.view.virt.inspectors.tcp.TcpRemoteTransactionItemInspector;
import com.welvitro.servicev.view.virt.inspectors.tcp.TcpRequestInspector;
import com.welvitro.servicev.view.virt.inspectors.tcp.TcpResponseInspector;
import com.welvitro.servicev.view.virt.inspectors.tcp.TcpVirtDelimiterInspector;

import java.util.Set;
import java.util.concurrent.Executor;

import javax.inject.Named;
import javax.inject.Provider;

public class ServiceInspectorFactoryImpl extends DiscoveryInspectorFactoryImpl
		implements ServiceVInspectorFactory {
	/**
	 * The name qualifier picks the binding registered under "ServiceV", and renaming it breaks
	 * injection. The same service goes to the operation inspector and both assertion inspectors.
	 */
	@Inject
	@Named("ServiceV")
	LicenseManagerService licenseManagerService;
	/**
	 * Both dispatch factory methods call get() on every use, so they ask the injector again each
	 * time rather than keeping one action.
	 */
	@Inject
	Provider<StartTrialAction> startTrialActionProvider;
	/**
	 * Resolved on every call by the route-script and item-view methods rather than stored as an
	 * instance.
	 */
	@Inject
	Provider<SvpModuleGui> svpModuleGuiProvider;
	/**
	 * The executor bound under this name is shared by the assertion-results and tags inspectors.
	 */
	@Inject
	@Named("long_task_executor")
	Executor longTaskExecutor;
	@Inject
	SvpViewFactory svpViewFactory;
	/**
	 * Injected as a complete set when this factory is built, unlike the local set below, and
	 * passed as-is to every details inspector.
	 */
	@Inject
	Set<RemoteVirtResourcesProvider> remoteVirtResourcesProviders;
	@Inject
	// Got when first used: the local providers need the view factory, which needs this factory.
	Provider<Set<LocalVirtResourcesProvider>> localVirtResourcesProviders;
	/**
	 * Only the tags inspector receives this factory.
	 */
	@Inject
	RemoteServerControllerFactory remoteServerControllerFactory;
	/**
	 * Created with the instance, not injected, from a one-element array holding
	 * LicensedModule.ServiceV. This one object is shared by every inspector that receives it.
	 */
	BuyOrTrialAction buyOrTrialAction = new BuyOrTrialAction(new LicensedModule[] { LicensedModule.ServiceV });

	@Override
	public VirtOperationInspector createVirtOperationInspector(MockOperation mockOperation) {
		return new VirtOperationInspector(mockOperation, licenseManagerService, buyOrTrialAction);
	}

	@Override
	public JmsResponseInspector createJmsResponseInspector(JmsMockResponse response) {
		return new JmsResponseInspector(response);
	}

	@Override
	public JdbcRequestInspector createJdbcRequestInspector(JdbcMockRequestView jdbcMockRequestView) {
		return new JdbcRequestInspector(jdbcMockRequestView);
	}

	@Override
	public JdbcResponseInspector createJdbcResponseInspector(JdbcMockResponseView jdbcMockResponseView, boolean isDisplayAsXml) {
		// The display flag is forwarded unchanged, and the TCP request and response methods below
		// do the same.
		return new JdbcResponseInspector(jdbcMockResponseView, isDisplayAsXml);
	}

	@Override
	public TcpRequestInspector createTcpRequestInspector(TcpMockRequest tcpMockRequest, boolean isDisplayAsXml)
	{
		return new TcpRequestInspector(tcpMockRequest, isDisplayAsXml);
	}

	@Override
	public TcpResponseInspector createTcpResponseInspector(TcpMockResponse tcpMockResponse, boolean isDisplayAsXml)
	{
		return new TcpResponseInspector(tcpMockResponse, isDisplayAsXml);
	}

	@Override
	public TcpRemoteTransactionItemInspector createRemoteTransactionLogTcpInspector(TcpDataHolder tcpDataHolder, boolean allowChangeView) {
		return new TcpRemoteTransactionItemInspector(tcpDataHolder, allowChangeView);
	}

	@Override
	public VirtDispatchInspector createVirtDispatchInspector(MockOperation mockOperation, VirtItem virtItem) {
		// A StartTrialAction is requested from the provider for each inspector. Whether that is a
		// new object depends on how the action is scoped in the injector.
		return new VirtDispatchInspector(mockOperation, virtItem, startTrialActionProvider.get());
	}

	@Override
	public VirtDispatchInspector createJmsVirtDispatchInspector(MockOperation mockOperation, VirtItem virtItem) {
		// Takes the same arguments as the plain dispatch method; only the created class differs.
		// The declared return type lets callers treat it as a VirtDispatchInspector.
		return new JmsVirtDispatchInspector(mockOperation, virtItem, startTrialActionProvider.get());
	}

	@Override
	public RouteScriptInspector createRouteScriptInspector(MockOperation mockOperation) {
		return new RouteScriptInspector(mockOperation, svpModuleGuiProvider.get());
	}

	@Override
	public VirtItemInspectorView createVirtItemInspectorView(VirtItem virtItem) {
		// Passes this factory as the first argument, so the created view holds a reference back to
		// the factory that built it.
		return new VirtItemInspectorView(this, svpModuleGuiProvider.get(), virtItem);
	}

	@Override
	public VirtAssertionResultsInspector createVirtAssertionResultsInspector(VirtItem virtItem){
		return new VirtAssertionResultsInspector(longTaskExecutor, licenseManagerService, virtItem,
				buyOrTrialAction, svpViewFactory);
	}

	@Override
	public VirtAssertionsInspector createVirtAssertionsInspector(VirtAssertable virtAssertable) {
		return new VirtAssertionsInspector(licenseManagerService, virtAssertable, buyOrTrialAction);
	}

	@Override
	public VirtAssertionInspector createVirtAssertionInspector(MockResult mockResult) {
		return new VirtAssertionInspector(mockResult);
	}

	@Override
	public VirtDataSourceInspector createVirtDataSourceInspector(VirtItem virtItem){
		return new VirtDataSourceInspector(virtItem);
	}

	@Override
	public MessageRouteTransactionInspector createMessageRouteInspectorPanel(MessageContainer messageContainer, boolean allowChangeView) {
		// Hands this factory over as well, here after the view flag.
		return new MessageRouteTransactionInspector(messageContainer, allowChangeView, this);
	}

	@Override
	public VirtDetailsInspector createVirtDetailsInspector(VirtItem virtItem){
		// The local provider set is resolved here at call time through get(), while the remote set
		// was fixed at injection.
		return new VirtDetailsInspector(virtItem, remoteVirtResourcesProviders, localVirtResourcesProviders.get());
	}

	@Override
	public VirtTagsInspector createVirtTagsInspector(RemoteVirtItem remoteVirtItem, WsdlProjectPro project) {
		// The only inspector given the remote server controller factory. It also shares the
		// long-task executor and the view factory with other inspectors.
		return new VirtTagsInspector(remoteVirtItem, project, longTaskExecutor, remoteServerControllerFactory, svpViewFactory);
	}

	@Override
	public TcpVirtDelimiterInspector createTcpDelimiterInspector(VirtItem virtItem, boolean allowChangeView) {
		// The interface declares this flag as permitSwitchToHex, and it is forwarded here
		// unchanged.
		return new TcpVirtDelimiterInspector(virtItem, allowChangeView);
	}
}
