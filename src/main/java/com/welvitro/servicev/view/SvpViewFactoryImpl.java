/*
 * Builds the Swing views, panels and mini-virt tiles of the virtualization module, wiring each one
 * with services that Guice injects into this single instance. Each create method constructs
 * exactly one new object per call and returns it; nothing is cached. Many views receive this
 * factory itself, so they can ask for nested views later through the same wiring. State shared by
 * every created view is limited to the injected services, the one buy-or-trial action and the
 * static event bus. Field injection must finish before any create method runs, because every
 * method reads the injected fields directly.
 */
package com.welvitro.servicev.view;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.teststeps.ProRestMockResponsePanelBuilder;
import com.eviware.soapui.impl.wsdl.panels.teststeps.ProWsdlMockResponsePanelBuilder;
import com.eviware.soapui.plugins.PluginManager;
import com.eviware.soapui.ready.virt.constraints.VirtConstraints;
import com.eviware.soapui.support.action.SoapUIActionRegistry;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.impl.discovery.DiscoveryView;
import com.welvitro.ready.license.action.BuyOrTrialAction;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.servicev.SvpModuleGui;
import com.welvitro.servicev.action.SvpModuleActionListBuilder;
import com.welvitro.servicev.action.jms.AddNewJmsRoute;
import com.welvitro.servicev.controller.virt.RemoteServerController;
import com.welvitro.servicev.controller.virt.VirtControllerFactory;
import com.welvitro.servicev.core.engine.SvpEngine;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIVirtFactory;
import com.welvitro.servicev.core.model.AssertionSummaryContainer;
import com.welvitro.servicev.core.model.VirtItem;
import com.welvitro.servicev.core.virt.AbstractVirtItem;
import com.welvitro.servicev.core.virt.LocalVirtItem;
import com.welvitro.servicev.core.virt.RemoteVirtItem;
import com.welvitro.servicev.core.virt.VirtServerItem;
import com.welvitro.servicev.core.virt.VirtType;
import com.welvitro.servicev.core.virt.custom.LocalJmsVirtItem;
import com.welvitro.servicev.core.virt.http.LocalHttpVirtItem;
import com.welvitro.servicev.core.virt.jdbc.LocalJdbcVirtItem;
import com.welvitro.servicev.core.virt.tcp.LocalTcpVirtItem;
import com.welvitro.servicev.model.VirtController;
import com.welvitro.servicev.model.discovery.VirtualServicesDiscoveryProvider;
import com.welvitro.servicev.provider.LocalVirtResourcesProvider;
import com.welvitro.servicev.provider.RemoteVirtResourcesProvider;
import com.welvitro.servicev.server.VirtServerDiscoverer;
import com.welvitro.servicev.server.proxy.SvpServerProxy;
import com.welvitro.servicev.utils.VirtSelectionModel;
import com.welvitro.servicev.view.virt.NewVirtView;
import com.welvitro.servicev.view.virt.ProjectVirtsView;
import com.welvitro.servicev.view.virt.Target;
import com.welvitro.servicev.view.virt.VirtHeaderValidatorView;
import com.welvitro.servicev.view.virt.VirtItemView;
import com.welvitro.servicev.view.virt.VirtMetricsView;
import com.welvitro.servicev.view.virt.VirtServerActivityLogView;
import com.welvitro.servicev.view.virt.VirtServerTagsManagerPanel;
import com.welvitro.servicev.view.virt.VirtTableView;
import com.welvitro.servicev.view.virt.VirtTileView;
import com.welvitro.servicev.view.virt.behavior.JmsVirtBehaviorView;
import com.welvitro.servicev.view.virt.behavior.VirtBehaviorView;
import com.welvitro.servicev.view.virt.datasource.VirtDataSourceCollectionView;
import com.welvitro.servicev.view.virt.http.HttpVirtSetupView;
import com.welvitro.servicev.view.virt.http.HttpVirtViewNorthPanelComponent;
import com.welvitro.servicev.view.virt.http.VirtPortPanel;
import com.welvitro.servicev.view.virt.http.desktop.LocalHttpVirtDesktopPanel;
import com.welvitro.servicev.view.virt.inspectors.VirtAssertionResultSummaryView;
import com.welvitro.servicev.view.virt.jdbc.JdbcVirtSetupView;
import com.welvitro.servicev.view.virt.jdbc.LocalJdbcVirtDesktopPanel;
import com.welvitro.servicev.view.virt.jms.CustomMiniVirtSouthPanel;
import com.welvitro.servicev.view.virt.jms.JmsVirtSetupView;
import com.welvitro.servicev.view.virt.jms.desktop.LocalJmsVirtDesktopPanel;
import com.welvitro.servicev.view.virt.log.VirtServerTransactionLogTableView;
import com.welvitro.servicev.view.virt.log.VirtServerTransactionLogView;
import com.welvitro.servicev.view.virt.log.VirtTransactionLogAdaptor;
import com.welvitro.servicev.view.virt.log.VirtTransactionLogTableView;
import com.welvitro.servicev.view.virt.log.VirtTransactionLogView;
import com.welvitro.servicev.view.virt.model.LocalMiniVirt;
import com.welvitro.servicev.view.virt.model.RemoteMiniVirt;
import com.welvitro.servicev.view.virt.server.VirtServerArea;
import com.welvitro.servicev.view.virt.server.VirtServerView;
import com.welvitro.servicev.view.virt.tcp.LocalTcpVirtDesktopPanel;
import com.welvitro.servicev.view.virt.tcp.TcpVirtSetupView;

import java.util.Set;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

/**
 * Concrete @{link SvpViewFactory} implementation
 */
@Singleton
public class SvpViewFactoryImpl implements SvpViewFactory {
    @Inject
    ServiceVInspectorFactory inspectorFactory;
    @Inject
    SoapUIVirtFactory soapUIVirtFactory;
    /**
     * License checks for every licensed view go through this instance, which is bound under the
     * name "ServiceV" rather than being the default binding.
     */
    @Inject
    @Named("ServiceV")
    LicenseManagerService licenseManagerService;
    @Inject
    VirtControllerFactory virtControllerFactory;
    /**
     * Held as a provider so that the JMS setup view can obtain a fresh route action each time it
     * needs one, instead of sharing one instance.
     */
    @Inject
    Provider<AddNewJmsRoute> addNewJmsRouteProvider;
    @Inject
    SoapUIActionRegistry actionRegistry;
    /**
     * Built once at field initialization rather than injected; because the class is a Guice
     * singleton, every licensed view created here shares this same action object for the ServiceV
     * module.
     */
    BuyOrTrialAction buyOrTrialAction = new BuyOrTrialAction(new LicensedModule[]{LicensedModule.ServiceV});
    /**
     * Resolved through a provider and called with get() inside each create method, so the module
     * GUI is looked up when a view is built, not when this factory is constructed.
     */
    @Inject
    Provider<SvpModuleGui> svpModuleGuiProvider;
    @Inject
    SvpEngine svpEngine;
    /**
     * Multibound set of local resource providers, handed unchanged to local views, mini virts, the
     * new-virt view and assertion summaries.
     */
    @Inject
    Set<LocalVirtResourcesProvider> localVirtResourcesProviders;
    /**
     * Counterpart set for remote virts; only the remote mini virt receives it.
     */
    @Inject
    Set<RemoteVirtResourcesProvider> remoteVirtResourcesProviders;
    @Inject
    VirtServerDiscoverer virtServerDiscoverer;
    /**
     * Executor used by server, tag, log, tile, table, activity and metrics views for work that
     * should not run on the calling thread.
     */
    @Inject
    @Named("long_task_executor")
    Executor longTaskExecutor;
    @Inject
    SvpModuleActionListBuilder actionListBuilder;
    @Inject
    PluginManager pluginManager;

    @Override
    public ProjectVirtsView createProjectVirtsView(WsdlProjectPro projectPro) {
        // The project view gets this factory so it can create the per-virt and server views it
        // displays.
        return new ProjectVirtsView(this, soapUIVirtFactory, projectPro, licenseManagerService);
    }

    @Override
    public LocalJmsVirtDesktopPanel createLocalJmsVirtDesktopPanel(LocalJmsVirtItem virtItem) {
        // Local desktop panels receive the controller factory to build a controller for their
        // item, and this factory to create their setup and log subviews.
        return new LocalJmsVirtDesktopPanel(virtControllerFactory, virtItem, this);
    }

    @Override
    public LocalJdbcVirtDesktopPanel createLocalJdbcVirtDesktopPanel(LocalJdbcVirtItem virtItem) {
        return new LocalJdbcVirtDesktopPanel(virtControllerFactory, virtItem, this);
    }

    @Override
    public LocalTcpVirtDesktopPanel createLocalTcpVirtDesktopPanel(LocalTcpVirtItem virtItem) {
        return new LocalTcpVirtDesktopPanel(virtControllerFactory, virtItem, this);
    }

    @Override
    public JmsVirtSetupView createJmsVirtSetupView(LocalJmsVirtItem virtItem, VirtController virtController) {
        // Unlike the other setup views, JMS receives the route provider rather than the JDBC
        // mock-response builders or the engine.
        return new JmsVirtSetupView(virtItem, virtController, svpModuleGuiProvider.get(), inspectorFactory, addNewJmsRouteProvider, actionRegistry, licenseManagerService, buyOrTrialAction);
    }

    @Override
    public JdbcVirtSetupView createJdbcVirtSetupView(LocalJdbcVirtItem virtItem, VirtController virtController) {
        // Both mock-response panel builders are created new on each call, so no two JDBC setup
        // views share a builder.
        return new JdbcVirtSetupView(virtItem, virtController, licenseManagerService, buyOrTrialAction, svpModuleGuiProvider.get(), new ProRestMockResponsePanelBuilder(),
                new ProWsdlMockResponsePanelBuilder(), inspectorFactory, actionRegistry, svpEngine);
    }

    @Override
    public TcpVirtSetupView createTcpVirtSetupView(LocalTcpVirtItem virtItem, VirtController virtController) {
        return new TcpVirtSetupView(virtItem, virtController, svpModuleGuiProvider.get(), inspectorFactory, actionRegistry, licenseManagerService, buyOrTrialAction);
    }

    @Override
    public LocalHttpVirtDesktopPanel createHttpLocalVirtDesktopPanel(LocalHttpVirtItem virtItem) {
        // Note the argument order differs from the other desktop panels: the factory comes before
        // the item here.
        return new LocalHttpVirtDesktopPanel(virtControllerFactory, this, virtItem);
    }

    @Override
    public VirtItemView createVirtItemView(AbstractVirtItem virtItem, VirtController virtController) {
        // The event bus is fetched from its static accessor on every call rather than injected, so
        // all views share whatever bus that accessor returns.
        return new VirtItemView(actionRegistry, this, licenseManagerService, virtItem, virtController, buyOrTrialAction,
                localVirtResourcesProviders, EventBus.getEventBus());
    }

    @Override
    public VirtServerArea createVirtServerArea(WsdlProjectPro projectPro, VirtSelectionModel selectionModel) {
        // The server area gets the discoverer to find virt servers and the long-task executor to
        // run that search away from the calling thread.
        return new VirtServerArea(projectPro, selectionModel, virtServerDiscoverer, soapUIVirtFactory, this, longTaskExecutor,
                localVirtResourcesProviders, EventBus.getEventBus(), licenseManagerService, buyOrTrialAction);
    }

    @Override
    public HttpVirtSetupView createHttpVirtSetupView(LocalHttpVirtItem virtItem, VirtController virtController) {
        return new HttpVirtSetupView(virtItem, virtController, licenseManagerService, buyOrTrialAction,
                svpModuleGuiProvider.get(), inspectorFactory, actionRegistry, svpEngine);
    }

    @Override
    public VirtHeaderValidatorView createVirtHeaderValidatorView(LocalHttpVirtItem virtItem) {
        return new VirtHeaderValidatorView(virtItem);
    }

    @Override
    public VirtTransactionLogView createVirtTransactionLogView(VirtItem virtItem, VirtTransactionLogAdaptor adaptor) {
        // The log view and the log table view below take the same four arguments and differ only
        // in the class built.
        return new VirtTransactionLogView(svpModuleGuiProvider.get(), svpEngine, virtItem, adaptor);
    }

    @Override
    public VirtTransactionLogTableView createVirtTransactionLogTableView(VirtItem virtItem,
                                                                         VirtTransactionLogAdaptor adaptor) {
        return new VirtTransactionLogTableView(svpModuleGuiProvider.get(), svpEngine, virtItem, adaptor);
    }

    @Override
    public VirtBehaviorView createVirtBehaviorView(VirtConstraints virtConstraints) {
        // Behavior views get only the constraints object and none of the injected services.
        return new VirtBehaviorView(virtConstraints);
    }

    @Override
    public JmsVirtBehaviorView createJmsVirtBehaviorView(VirtConstraints virtConstraints) {
        return new JmsVirtBehaviorView(virtConstraints);
    }

    @Override
    public VirtDataSourceCollectionView createVirtDataSourceCollectionView(AbstractVirtItem virtItem) {
        return new VirtDataSourceCollectionView(virtItem);
    }

    @Override
    public LocalMiniVirt createLocalMiniVirt(LocalVirtItem virtItem, VirtSelectionModel selectionModel) {
        // The local mini virt gets the local resource providers and the action list builder, while
        // the remote one below gets the remote providers, the event bus and the workspace instead.
        return new LocalMiniVirt(virtControllerFactory, svpModuleGuiProvider.get(), localVirtResourcesProviders, virtItem,
                selectionModel, actionListBuilder, this, inspectorFactory);
    }

    @Override
    public RemoteMiniVirt createRemoteMiniVirt(RemoteVirtItem virtItem, RemoteServerController controller, VirtSelectionModel selectionModel) {
        // The workspace comes from the static application environment at creation time, not from
        // injection.
        return new RemoteMiniVirt(virtControllerFactory, EventBus.getEventBus(), svpModuleGuiProvider.get(), remoteVirtResourcesProviders,
                virtItem, controller, selectionModel, this, ApplicationEnvironment.getWorkspace(), inspectorFactory);
    }

    @Override
    public VirtServerTagsManagerPanel createTagsManagerPanel(RemoteServerController remoteServerController) {
        // The tag panel gets the executor and event bus so it can update tags on the remote server
        // without blocking the caller.
        return new VirtServerTagsManagerPanel(longTaskExecutor, remoteServerController, EventBus.getEventBus());
    }

    @Override
    public NewVirtView createNewVirtView(WsdlProjectPro projectPro) {
        // The plugin manager is passed so the new-virt view can use plugin-supplied services
        // alongside the local providers.
        return new NewVirtView(projectPro, licenseManagerService, pluginManager, localVirtResourcesProviders, buyOrTrialAction);
    }

    @Override
    public VirtServerView createVirtServerView(VirtServerItem virtServerItem, WsdlProjectPro projectPro, RemoteServerController controller) {
        // The server view gets this factory so it can create the tile, table and log views for
        // that server.
        return new VirtServerView(longTaskExecutor, soapUIVirtFactory, this, virtServerItem, projectPro, controller);
    }

    @Override
    public VirtServerTransactionLogView createVirtServerTransactionLogView(SvpServerProxy serverProxy, Set<LocalVirtResourcesProvider> resourcesProviders) {
        // Uses the provider set passed by the caller, not the injected field, so the caller
        // decides which resource providers apply.
        return new VirtServerTransactionLogView(svpModuleGuiProvider.get(), longTaskExecutor, serverProxy, resourcesProviders);
    }

    @Override
    public VirtServerTransactionLogTableView createVirtServerTransactionLogTableView(SvpServerProxy serverProxy, Set<LocalVirtResourcesProvider> resourcesProviders) {
        // Same arguments as the server transaction log view above; only the table form differs.
        return new VirtServerTransactionLogTableView(svpModuleGuiProvider.get(), longTaskExecutor, serverProxy, resourcesProviders);
    }

    @Override
    public DiscoveryView createDiscoveryView(WsdlProjectPro projectPro, @Nullable VirtType archiveFileType) {
        // The archive file type may be null, as the annotation allows, and is forwarded as given
        // to the discovery provider, which receives the inspector factory as well.
        final VirtualServicesDiscoveryProvider discoveryProvider = new VirtualServicesDiscoveryProvider(projectPro, inspectorFactory, archiveFileType);
        // The discovery view is given only the provider; its second constructor argument is passed
        // as null.
        return new DiscoveryView(discoveryProvider, null);
    }

    @Override
    public VirtTileView createVirtTileView(SoapUIVirtFactory soapUIVirtFactory, Target target, WsdlProjectPro projectPro, RemoteServerController controller, VirtServerItem virtServerItem) {
        // Two virt factories reach the tile view: the injected one in the second slot and the
        // caller's parameter later, so callers may pass a different factory without replacing the
        // injected one.
        return new VirtTileView(longTaskExecutor, this.soapUIVirtFactory, this, EventBus.getEventBus(), svpModuleGuiProvider.get(), soapUIVirtFactory, target, projectPro, controller, virtServerItem);
    }

    @Override
    public VirtTableView createVirtTableView(SoapUIVirtFactory soapUIVirtFactory, Target target, WsdlProjectPro projectPro, RemoteServerController controller, VirtServerItem virtServerItem) {
        // Same split as the tile view, with the injected factory second and the parameter after
        // the inspector factory; the table view also gets the controller factory and inspector
        // factory.
        return new VirtTableView(longTaskExecutor, this.soapUIVirtFactory, virtControllerFactory, this, EventBus.getEventBus(), svpModuleGuiProvider.get(), inspectorFactory, soapUIVirtFactory, target, projectPro, controller, virtServerItem);
    }

    @Override
    public VirtServerActivityLogView createVirtServerActivityLogView(SvpServerProxy serverProxy) {
        // Activity log and metrics views take only the server proxy and the executor, so their
        // calls to the server can run off the calling thread.
        return new VirtServerActivityLogView(serverProxy, longTaskExecutor);
    }

    @Override
    public VirtMetricsView createVirtMetricsView(SvpServerProxy serverProxy) {
        return new VirtMetricsView(serverProxy, longTaskExecutor);
    }

    @Override
    public HttpVirtViewNorthPanelComponent createHttpVirtViewNorthPanelComponent(LocalHttpVirtItem virtItem) {
        return new HttpVirtViewNorthPanelComponent(virtItem);
    }

    @Override
    public VirtAssertionResultSummaryView createVirtAssertionResultSummaryView(AssertionSummaryContainer assertionSummaryContainer, VirtItem virtItem) {
        // The summary view gets the local resource providers in addition to the assertion
        // container and the item.
        return new VirtAssertionResultSummaryView(assertionSummaryContainer, virtItem, localVirtResourcesProviders);
    }

    @Override
    public VirtPortPanel createVirtPortPanel(VirtItem virtItem) {
        return new VirtPortPanel(virtItem);
    }

    @Override
    public CustomMiniVirtSouthPanel createCustomMiniVirtSouthPanel(VirtItem virtItem, String labelText) {
        // The label text is passed through as given; this method does no check on it.
        return new CustomMiniVirtSouthPanel(virtItem, labelText);
    }
}
