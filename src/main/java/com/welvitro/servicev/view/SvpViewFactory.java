/*
 * Declares the builders for ServiceV Pro desktop panels, setup views, transaction and activity
 * logs, server views, tiles, tables and mini-virts. Each method takes the model object a view
 * shows plus whatever controller, selection model or server proxy that view works with. Local virt
 * items have per-protocol variants for JMS, JDBC, TCP and HTTP, each with a desktop panel and a
 * setup view. Remote items are always paired with a RemoteServerController.
 * ServiceInspectorFactoryImpl receives an instance by injection and passes it to the
 * assertion-results and tags inspectors.
 */
package com.welvitro.servicev.view;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.ready.virt.constraints.VirtConstraints;
import com.welvitro.ready.impl.discovery.DiscoveryView;
import com.welvitro.servicev.controller.virt.RemoteServerController;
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
import com.welvitro.servicev.provider.LocalVirtResourcesProvider;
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

import javax.annotation.Nullable;

/**
 * Factory to create ServiceV Pro views and panels
 */
public interface SvpViewFactory {
	/**
	 * Create virts pane projects view
	 *
	 * @param project virts project
	 * @return virts project view
	 */
	ProjectVirtsView createProjectVirtsView(WsdlProjectPro project);

	/**
	 * The JMS, JDBC and TCP desktop-panel methods each accept only their own local item type, so a
	 * remote item or an item for another protocol will not compile here.
	 */
	LocalJmsVirtDesktopPanel createLocalJmsVirtDesktopPanel(LocalJmsVirtItem localJmsVirtItem);

	LocalJdbcVirtDesktopPanel createLocalJdbcVirtDesktopPanel(LocalJdbcVirtItem localJdbcVirtItem);

	LocalTcpVirtDesktopPanel createLocalTcpVirtDesktopPanel(LocalTcpVirtItem localTcpVirtItem);

	/**
	 * Unlike the desktop panels, the setup views also need the VirtController that goes with the
	 * item.
	 */
	JmsVirtSetupView createJmsVirtSetupView(LocalJmsVirtItem localVirtItem, VirtController virtController);

	JdbcVirtSetupView createJdbcVirtSetupView(LocalJdbcVirtItem localVirtItem, VirtController virtController);

	TcpVirtSetupView createTcpVirtSetupView(LocalTcpVirtItem localVirtItem, VirtController virtController);

	/**
	 * HTTP counterpart of the desktop panel methods above. Its name puts Http before Local, unlike
	 * the JMS, JDBC and TCP versions.
	 */
	LocalHttpVirtDesktopPanel createHttpLocalVirtDesktopPanel(LocalHttpVirtItem httpVirtItem);

	/**
	 * Accepts any AbstractVirtItem rather than a per-protocol type, together with its controller.
	 */
	VirtItemView createVirtItemView(AbstractVirtItem virtItem, VirtController virtController);

	/**
	 * The parameter is named proxy but has the VirtSelectionModel type, the same type the
	 * mini-virt methods take.
	 */
	VirtServerArea createVirtServerArea(WsdlProjectPro projectPro, VirtSelectionModel proxy);

	HttpVirtSetupView createHttpVirtSetupView(LocalHttpVirtItem httpVirtItem, VirtController virtController);

	/**
	 * Here the proxy parameter is a LocalHttpVirtItem, so only local HTTP items can get this
	 * validator view.
	 */
	VirtHeaderValidatorView createVirtHeaderValidatorView(LocalHttpVirtItem proxy);

	/**
	 * The list and table forms of the transaction log take the same two arguments: the item and
	 * the adaptor for its log.
	 */
	VirtTransactionLogView createVirtTransactionLogView(VirtItem virtItem, VirtTransactionLogAdaptor virtTransactionLog);

	VirtTransactionLogTableView createVirtTransactionLogTableView(VirtItem virtItem, VirtTransactionLogAdaptor virtTransactionLog);

	/**
	 * Behavior views are built from VirtConstraints alone, and a JMS-specific variant follows with
	 * the same signature.
	 */
	VirtBehaviorView createVirtBehaviorView(VirtConstraints virtConstraints);

	JmsVirtBehaviorView createJmsVirtBehaviorView(VirtConstraints virtConstraints);

	VirtDataSourceCollectionView createVirtDataSourceCollectionView(AbstractVirtItem virtItem);

	/**
	 * A local mini-virt needs only the item and the selection model. The remote form also takes a
	 * RemoteServerController.
	 */
	LocalMiniVirt createLocalMiniVirt(LocalVirtItem localVirtItem, VirtSelectionModel virtSelectionModel);

	RemoteMiniVirt createRemoteMiniVirt(RemoteVirtItem remoteVirtItem, RemoteServerController remoteServerController, VirtSelectionModel virtSelectionModel);

	VirtServerTagsManagerPanel createTagsManagerPanel(RemoteServerController remoteServerController);

	NewVirtView createNewVirtView(WsdlProjectPro project);

	VirtServerView createVirtServerView(VirtServerItem virtServerItem, WsdlProjectPro project, RemoteServerController remoteServerController);

	/**
	 * Both server transaction-log views take the proxy and the full set of local resource
	 * providers. A caller that holds the set behind a Provider must call get() before passing it.
	 */
	VirtServerTransactionLogView createVirtServerTransactionLogView(SvpServerProxy proxy, Set<LocalVirtResourcesProvider> localVirtResourcesProviders);

	VirtServerTransactionLogTableView createVirtServerTransactionLogTableView(SvpServerProxy proxy, Set<LocalVirtResourcesProvider> localVirtResourcesProviders);

	DiscoveryView createDiscoveryView(WsdlProjectPro project, @Nullable VirtType virtType);

	/**
	 * The tile and table views take the same five arguments in the same order, so a caller can
	 * switch between them without gathering different inputs.
	 */
	VirtTileView createVirtTileView(SoapUIVirtFactory virtFactory, Target target, WsdlProjectPro project, RemoteServerController remoteServerController, VirtServerItem virtServerItem);

	VirtTableView createVirtTableView(SoapUIVirtFactory virtFactory, Target target, WsdlProjectPro project, RemoteServerController remoteServerController, VirtServerItem virtServerItem);

	/**
	 * The activity log and metrics views need only the server proxy.
	 */
	VirtServerActivityLogView createVirtServerActivityLogView(SvpServerProxy proxy);

	VirtMetricsView createVirtMetricsView(SvpServerProxy proxy);

	HttpVirtViewNorthPanelComponent createHttpVirtViewNorthPanelComponent(LocalHttpVirtItem localHttpVirtItem);

	/**
	 * The summary container is passed alongside the virt item, not derived from it, so the caller
	 * supplies both.
	 */
	VirtAssertionResultSummaryView createVirtAssertionResultSummaryView(AssertionSummaryContainer mockResultHolder, VirtItem virtItem);

	VirtPortPanel createVirtPortPanel(VirtItem virtItem);

	/**
	 * The port is passed as a String rather than a number.
	 */
	CustomMiniVirtSouthPanel createCustomMiniVirtSouthPanel(VirtItem virtItem, String port);
}
