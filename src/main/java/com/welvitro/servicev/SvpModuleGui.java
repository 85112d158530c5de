/*
 * Drives the virtualization module's window: it decides which model items the module handles,
 * builds its six top-level menus, and keeps one Details inspector in step with the navigator
 * selection. Selection and deletion messages arrive on the event bus. The selection handler
 * publishes the chosen virt for the toolbar, then rebuilds or keeps the inspector through
 * updateInspector, then switches between the REST and SOAP menu sets. The panel on show is held in
 * currentInspectorPanel, which showInInspector releases and clears before setInspector stores the
 * new one. The starter page callback used by initializeUI is created only in
 * getJavaScriptCallbacks, so that call has to come first.
 */
package com.welvitro.servicev;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.PanelBuilder;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.ready.ClassicModuleGui;
import com.eviware.soapui.ready.ClassicModulePanel;
import com.eviware.soapui.ready.ReadyApiModuleMenu;
import com.eviware.soapui.ready.ReadyApiPanelBuilderRegistry;
import com.eviware.soapui.ready.virt.SvpMockService;
import com.eviware.soapui.ready.virt.mock.CustomMockService;
import com.eviware.soapui.support.action.swing.ActionListBuilder;
import com.eviware.soapui.support.components.InspectorPanelWrapper;
import com.eviware.soapui.ui.ModuleStarterPageCallback;
import com.eviware.soapui.ui.NavigatorStyle;
import com.eviware.soapui.ui.desktop.DesktopHistory;
import com.eviware.soapui.ui.desktop.RecentModelItemDesktopListener;
import com.eviware.soapui.ui.desktop.SoapUIDesktop;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemDeletionMessage;
import com.welvitro.ready.core.event.ModelItemSelectionMessage;
import com.welvitro.ready.core.event.ReadyApiEventHandler;
import com.welvitro.ready.license.module.ModuleLicenseType;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.ui.inspector.InspectorPanelHiddenNotification;
import com.welvitro.ready.ui.starterpage.BackupStarterPages;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.ui.swinginvoke.SwingInvoke;
import com.welvitro.servicev.action.DiscoveryAction;
import com.welvitro.servicev.action.SvpActionGroups;
import com.welvitro.servicev.action.SvpModuleActionListBuilder;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIVirtFactory;
import com.welvitro.servicev.core.virt.LocalVirtItem;
import com.welvitro.servicev.view.ServiceVInspectorFactory;
import com.welvitro.servicev.view.SvpInspectorPanel;
import com.welvitro.servicev.view.SvpPanelBuilder;
import com.welvitro.servicev.view.starterpage.SvpModuleButtonCallback;
import com.welvitro.servicev.view.starterpage.SvpModuleSampleCallback;
import com.welvitro.servicev.event.VirtItemsSelectedMessage;
import com.welvitro.servicev.view.virt.dnd.minivirt.remote.RemoteVirtDropHandler;
import com.welvitro.servicev.view.virt.model.VirtItemWrapper;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.concurrent.GuardedBy;
import javax.swing.JComponent;
import javax.swing.JMenu;

import net.engio.mbassy.listener.Handler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Guice keeps one instance, so the inspector and menu fields below are shared by every caller of
 * this object.
 */
@Singleton
@ReadyApiEventHandler
public class SvpModuleGui extends ClassicModuleGui {
	Logger logger = LoggerFactory.getLogger(SvpModuleGui.class);

	/**
	 * Monitor held by updateInspector while it chooses and installs the inspector panel.
	 */
	private final Object lock = new Object();

	/**
	 * Key under which initializeUI registers the inspector and showInInspector fills it, so both
	 * must use the same name.
	 */
	public static final String DETAILS_INSPECTOR = "Details";
	public static final LicensedModule[] LICENSES = new LicensedModule[] { LicensedModule.ServiceV };
	private final ReadyApiPanelBuilderRegistry panelBuilderRegistry;
	private final ServiceVInspectorFactory inspectorFactory;
	private final SoapUIVirtFactory modelItemFactory;
	private final DiscoveryAction discoveryAction;

	@Inject
	public SvpModuleGui(Workspace workspace, ReadyApiPanelBuilderRegistry panelBuilderRegistry, ServiceVInspectorFactory inspectorFactory,
			SoapUIVirtFactory modelItemFactory, DiscoveryAction discoveryAction) {
		super(workspace, "Service Virtualization", LicensedModule.ServiceV);
		this.panelBuilderRegistry = panelBuilderRegistry;
		this.inspectorFactory = inspectorFactory;
		this.modelItemFactory = modelItemFactory;
		this.discoveryAction = discoveryAction;
	}

	@Override
	public boolean accepts(ModelItem modelItem) {
		// Null yields false. Otherwise generic mock services, projects and the workspace are
		// accepted: a Project gives true, while a bare MockOperation gives false.
		if (modelItem != null && ModelSupport.isOneOf(modelItem, GenericMockService.class, Project.class, Workspace.class)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void initializeUI(JComponent component) {
		super.initializeUI(component);
		ClassicModulePanel panel = (ClassicModulePanel) component;
		panel.getDesktop().addInspector(DETAILS_INSPECTOR, "Shows details of selected object");
		// Only mock services and custom mock services enter the recent-items list; the filter
		// ignores every other selected item.
		recentModelItemDesktopListener = new RecentModelItemDesktopListener(getWorkspace(), SvpModule.ID, (ModelItem modelItem) -> (modelItem instanceof MockService || modelItem instanceof CustomMockService));
		addRecentItemListener(recentModelItemDesktopListener);
		// moduleStarterPageCallback is assigned only in getJavaScriptCallbacks, so that method
		// must have run before this point or this call fails on null.
		moduleStarterPageCallback.setReloadable(getComponent().getStarterPagePanel());
		RemoteVirtDropHandler dropHandler = new RemoteVirtDropHandler(getWorkspace());
		// The AWT DropTarget constructor attaches itself to the navigator tree, so no reference is
		// kept; remote virts dropped there reach the handler as copy operations.
		new DropTarget(panel.getNavigator().getMainTree(), DnDConstants.ACTION_COPY, dropHandler, true);
	}

	@SwingInvoke
	public void showInInspector(JComponent component) {
		// Releasing and clearing the old panel first leaves the field null after this call;
		// setInspector relies on that order by storing its panel only afterwards.
		if (currentInspectorPanel != null) {
			currentInspectorPanel.release();
			currentInspectorPanel = null;
		}
		SoapUIDesktop desktop = getComponent().getDesktop();
		// A null component hides the inspector area instead of showing empty content.
		if (component == null) {
			desktop.hideInspectors();
		} else {
			desktop.setInspectorContent(DETAILS_INSPECTOR, component);
		}

	}

	/**
	 * Menus filled by buildMenus stay null until then; showHideMenus checks menuInitialized before
	 * it touches them.
	 */
	private ReadyApiModuleMenu moduleMenu;
	private JMenu soapVirtMenu;
	private JMenu restVirtMenu;
	private JMenu soapOperationMenu;
	private JMenu restResourceMenu;
	private JMenu soapResponseMenu;
	private JMenu restResponseMenu;
	private boolean menuInitialized;
	/**
	 * Panel now shown in the Details inspector, or null when the inspector shows a message, is
	 * hidden or has been released.
	 */
	private SvpInspectorPanel currentInspectorPanel;
	private ModuleStarterPageCallback moduleStarterPageCallback;

	@Override
	protected List<JMenu> buildMenus() {
		ClassicModulePanel component = getComponent();
		moduleMenu = new ReadyApiModuleMenu(component);
		moduleMenu.setEnabledProjectActionGroup("SvpModuleTopLevelProjectActions");
		// Menus are added in pairs that share a title, SOAP first and then REST. The indexes read
		// back below depend on this order, so reordering these calls would swap which menu gets
		// hidden.
		moduleMenu.addMenu("Virtual Service", SvpActionGroups.SVP_MODULE_TOP_LEVEL_SOAP_VIRT_ACTIONS).
		addMenu("Virtual Service", SvpActionGroups.SVP_MODULE_TOP_LEVEL_REST_VIRT_ACTIONS).
			addMenu("Operation", "SvpModuleTopLevelOperationActions").
			addMenu("Operation", "SvpModuleTopLevelResourceActions").
			addMenu("Response", "SvpModuleTopLevelSoapResponseActions").
			addMenu("Response", "SvpModuleTopLevelRestResponseActions")
		.buildMenus();
		soapVirtMenu = moduleMenu.get(0);
		restVirtMenu = moduleMenu.get(1);
		soapOperationMenu = moduleMenu.get(2);
		restResourceMenu = moduleMenu.get(3);
		soapResponseMenu = moduleMenu.get(4);
		restResponseMenu = moduleMenu.get(5);
		menuInitialized = true;
		// Starts in SOAP mode: the three REST menus stay hidden until a REST item is selected.
		showHideMenus(false);
		return moduleMenu.getMenus();
	}

	@Handler
	@SwingInvoke(async = true)
	public void handleModelItemSelectionMessage(ModelItemSelectionMessage message) {
		// Selections are dropped while this module is not the active one.
		if(!isActive()) {
			return;
		}
		
		ModelItem itemSelected = message.getItemSelected();
		
		if(!ModelSupport.isOneOf(itemSelected, GenericMockService.class, Project.class, Workspace.class, MockOperation.class, GenericMockResponse.class)) {
			return;
		}
		
		// The toolbar's deploy acts on the virt chosen in the navigator.
		LocalVirtItem chosenVirt = itemSelected instanceof SvpMockService ? modelItemFactory.getLocalVirtItem((SvpMockService) itemSelected) : null;
		// An empty list tells listeners that no virt is chosen. This happens, for example, when a
		// Project or an operation is selected.
		EventBus.getEventBus().post(new VirtItemsSelectedMessage(chosenVirt == null ? Collections.emptyList()
				: Collections.singletonList(new VirtItemWrapper(chosenVirt, null))));
		updateInspector(itemSelected);
		// Projects and the workspace are neither REST nor SOAP, so the menus keep whichever set
		// was last shown.
		if(itemSelected instanceof Project || itemSelected instanceof Workspace) {
			return;
		}
		// A RestMockAction, for example, shows the REST service, resource and response menus and
		// hides the SOAP ones. Any other accepted item does the reverse.
		showHideMenus(isRestModelItem(itemSelected));
	}

	@GuardedBy(value = "lock")
	protected void updateInspector(ModelItem modelItem) {
		// true when the inspector already shows this item
		boolean laterUpdate = currentInspectorPanel != null && currentInspectorPanel.getModelItem() != null && currentInspectorPanel.getModelItem() == modelItem;
		
		// The builder found for the item decides the path. A module panel builder supplies its own
		// inspector; any other builder falls back to the cases below.
		PanelBuilder<ModelItem> panelBuilder = panelBuilderRegistry.getPanelBuilder(modelItem);
		
		boolean updatedInspector = false;
		synchronized (lock) {
			if (panelBuilder instanceof SvpPanelBuilder) {
				boolean hasInspectorPanel = ((SvpPanelBuilder) panelBuilder).hasInspectorPanel();
				if (hasInspectorPanel) {
					SvpInspectorPanel inspectorPanel = ((SvpPanelBuilder) panelBuilder).buildInspectorPanel(modelItem);
					// Reselecting the item already shown, with the same panel class, keeps the
					// existing panel and discards the freshly built one. A different item or panel
					// class replaces it.
					if (!laterUpdate || currentInspectorPanel.getClass() != inspectorPanel.getClass()) {
						setInspector(inspectorPanel);
						updatedInspector = true;
					}
				}
			} else if (!laterUpdate) {
				// Reached only for builders outside this module, and only when the item is not
				// already shown. An SvpPanelBuilder without an inspector panel changes nothing.
				updatedInspector = true;
				if (modelItem instanceof Workspace) {
					// Selecting the workspace hides the inspector area altogether.
					showInInspector(null);
				}
				else if (modelItem instanceof SvpMockService) {
					// The factory may find no local virt for this mock service; in that case the
					// placeholder message is shown.
					LocalVirtItem localVirtItem = modelItemFactory.getLocalVirtItem((SvpMockService) modelItem);
					if (localVirtItem != null) {
						setInspector(inspectorFactory.createVirtItemInspectorView(localVirtItem));
					} else {
						showEmptyInspector();
					}
				} else {
					showEmptyInspector();
				}
			}
		}
		// Only the setInspector path leaves a panel in place. The workspace and placeholder paths
		// clear currentInspectorPanel through showInInspector, so they are not tracked.
		if (updatedInspector && getInspector() != null) {
			Analytics.trackAction(ReadyApiActions.UPDATE_INSPECTOR, "Type", modelItem.getClass().getSimpleName(),
					"UpdatedInspectorModelItemType", modelItem.getClass().getSimpleName());
		}
	}

	/**
	 * Shows a text placeholder; through showInInspector this also releases and clears the current
	 * panel.
	 */
	public void showEmptyInspector() {
		showInInspector(GlobalStyles.createEmptyMessage("Select an item to see its details"));
	}

	public void setInspector(SvpInspectorPanel inspectorPanel) {
		// Closing the wrapper goes through this class's hideInspectors, so the hidden notification
		// is posted for the panel's item.
		InspectorPanelWrapper inspectorPanelWrapper = new InspectorPanelWrapper(inspectorPanel, new Runnable() {
			@Override
			public void run() {
				SvpModuleGui.this.hideInspectors();
			}
		});
		showInInspector(inspectorPanelWrapper);
		// Stored after showInInspector because that call clears the field; the reverse order would
		// leave it null.
		currentInspectorPanel = inspectorPanel;
	}

	public SvpInspectorPanel getInspector() {
		return currentInspectorPanel;
	}

	public ServiceVInspectorFactory getInspectorFactory() {
		return inspectorFactory;
	}

	protected boolean isRestModelItem(ModelItem modelItem) {
		// Only these three REST mock types count as REST. Everything else, including the SOAP mock
		// types, is treated as SOAP.
		if (modelItem instanceof RestMockResponse || modelItem instanceof RestMockAction || modelItem instanceof RestMockService) {
			return true;
		} else {
			return false;
		}
	}

	private void showHideMenus(boolean rest) {
		// Selection messages can arrive before buildMenus has run, while the menu fields are still
		// null.
		if (!menuInitialized) {
			return;
		}

		restVirtMenu.setVisible(rest);
		soapVirtMenu.setVisible(!rest);

		soapOperationMenu.setVisible(!rest);
		restResourceMenu.setVisible(rest);

		restResponseMenu.setVisible(rest);
		soapResponseMenu.setVisible(!rest);
	}

	@Handler
	public void handleModelItemDeleted(ModelItemDeletionMessage modelItemDeleted) {
		// Only the item currently in the inspector, or one above it, triggers a reset; deleting
		// anything else leaves the view as it is.
		if (currentInspectorPanel != null && currentInspectorPanel.getModelItem() != null
				&& DesktopHistory.dependsOn(currentInspectorPanel.getModelItem(), modelItemDeleted.getItemDeleted())) {
			// Replaces the inspector with the placeholder, which also releases the panel that
			// showed the deleted item or one of its descendants.
			showEmptyInspector();
			// The toolbar's Deploy lets go of the deleted virt as well.
			EventBus.getEventBus().post(new VirtItemsSelectedMessage(Collections.emptyList()));
		}
	}

	@Override
	public String getModuleToolbarComponentGroupId() {
		return "SvpModuleTopLevelToolsActions";
	}

	@Override
	protected ActionListBuilder getActionListBuilder() {
		return new SvpModuleActionListBuilder();
	}

	@Override
	protected NavigatorStyle getNavigatorStyle() {
		return NavigatorStyle.PROJECTS_ONLY;
	}

	@Override
	protected void logMalformedURLException(MalformedURLException exceptionMessage) {
		logger.warn("Starter page URL not valid", exceptionMessage);
	}

	@Override
	protected URL getBackupUrl() {
		return BackupStarterPages.SERVICEV.getURL();
	}

	@Override
	protected Map<ModuleLicenseType, String> getStarterPageUrls() {
		// Builds a new map on each call, and all three license types get the same starter page
		// address.
		Map<ModuleLicenseType, String> map = new HashMap<>();
		map.put(ModuleLicenseType.PRO, "http://www.soapui.org/Appindex/ready-starter-pages/pro/2.5.0/servicev-pro-page.html");
		map.put(ModuleLicenseType.TRIAL, "http://www.soapui.org/Appindex/ready-starter-pages/pro/2.5.0/servicev-pro-page.html");
		map.put(ModuleLicenseType.BASE, "http://www.soapui.org/Appindex/ready-starter-pages/pro/2.5.0/servicev-pro-page.html");
		return map;
	}

	@Override
	protected String getModuleId() {
		return SvpModule.ID;
	}

	@Override
	protected String getModuleLabel() {
		return SvpModule.MODULE_LABEL;
	}

	@Override
	protected String getDescription() {
		return "Learn more about Virtualizing APIs";
	}

	@Override
	protected Map<String, Object> getJavaScriptCallbacks() {
		Map<String, Object> callbacks = new HashMap<>();
		// Kept in a field because initializeUI later hands it the starter page panel to reload.
		moduleStarterPageCallback = new ModuleStarterPageCallback(getWorkspace(), SvpModule.ID);
		callbacks.put(ModuleStarterPageCallback.CALLBACK, moduleStarterPageCallback);
		// The button callback receives this module instance and the injected discovery action.
		callbacks.put(SvpModuleButtonCallback.CALLBACK, new SvpModuleButtonCallback(getWorkspace(), this, discoveryAction));
		callbacks.put("samples", new SvpModuleSampleCallback());
		return callbacks;
	}

	@Override
	public boolean canExclude(Class<? extends ModelItem> cls) {
		// Uses equals, so only the MockService class itself is kept from exclusion. Any other
		// class may be excluded, subclasses of MockService included.
		return !cls.equals(MockService.class);
	}

	@Override
	public void hideInspectors() {
		// The superclass hides the area first. The notification is then posted asynchronously and
		// names the item of the panel still held, if there is one.
		super.hideInspectors();
		if(currentInspectorPanel != null) {
			EventBus.getEventBus().postAsync(new InspectorPanelHiddenNotification(currentInspectorPanel.getModelItem()));
		}
	}
}
