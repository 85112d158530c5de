/*
 * Backs the virtualization module's starter page. Its public methods open project discovery, open
 * the create-virt wizard in three modes, set whether this page opens on launch, and supply the
 * START button caption. The dialog methods post their work to the Swing event thread and return at
 * once. The constructor registers the object on the shared EventBus, so handleLicenseUpdated can
 * later rewrite the caption in the page's browser with the same createStartLabelBasedOnLicense
 * text. Launch-page state is kept in the application settings, not in this object.
 */
package com.welvitro.servicev.view.starterpage;

import com.eviware.soapui.SoapUIProCore;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.ready.ClassicModuleGui;
import com.eviware.soapui.ready.dialogs.ProjectSelector;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.StarterPageDesktopPanel;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.events.LicenseUpdatedMessage;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.util.LicenseUtil;
import com.welvitro.ready.ui.actions.file.QuickCreateVirtAction;
import com.welvitro.servicev.SvpModule;
import com.welvitro.servicev.action.DiscoveryAction;

import javax.swing.SwingUtilities;

import net.engio.mbassy.listener.Handler;

public class SvpModuleButtonCallback {

	public static String CALLBACK = "buttonCallback";
	private Workspace workspace;
	private final ClassicModuleGui classicModuleGui;
	private DiscoveryAction discoveryAction;
	/**
	 * The three create methods share one wizard action and pass a different option constant to
	 * getWizardDialog.
	 */
	private QuickCreateVirtAction createVirtAction = new QuickCreateVirtAction();
	/**
	 * Template used by handleLicenseUpdated. The caption is inserted between single quotes, so a
	 * caption must not contain a single quote. The <br> tags in the captions are read as HTML
	 * through innerHTML.
	 */
	private static final String script = "document.getElementById('caption-based-on-license').innerHTML='%s'";

	public SvpModuleButtonCallback(Workspace workspace, ClassicModuleGui classicModuleGui, DiscoveryAction discoveryAction) {
		this.workspace = workspace;
		this.classicModuleGui = classicModuleGui;
		this.discoveryAction = discoveryAction;
		// This registration is what lets the @Handler method below receive LicenseUpdatedMessage
		// events.
		EventBus.getEventBus().register(this);
	}

	public void discoverVirt() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// If the user closes the selector without choosing a project, no discovery runs.
				// The null second argument is passed to perform unchanged.
				ProjectSelector projectSelector = new ProjectSelector(workspace, "Select project to discover Virt");
				projectSelector.selectProject();
				if (projectSelector.projectWasSelected()) {
					discoveryAction.perform(projectSelector.getSelectedProject(), null);
				}
			}
		});
	}

	public void createFromDescriptionFile() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				UISupport.showDialog(createVirtAction.getWizardDialog(QuickCreateVirtAction.DEFINITION_OPTION));
			}
		});
	}

	public void createFromRecordedTraffic() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Only this wizard mode checks the license. Without a valid license the user is
				// sent to the license flow instead of the wizard.
				if (LicenseManagerServiceFactory.isValidLicensePresentForAtLeastOneModule(LicensedModule.ServiceV)) {
					UISupport.showDialog(createVirtAction.getWizardDialog(QuickCreateVirtAction.RECORDED_TRAFFIC_OPTION));
				} else {
					LicenseUtil.tryToGetLicense(LicensedModule.ServiceV, SvpModuleButtonCallback.class.getName());
				}
			}
		});
	}

	public String createStartLabelBasedOnLicense() {
		if (LicenseManagerServiceFactory.isValidLicensePresentForAtLeastOneModule(LicensedModule.ServiceV)) {
			return "START";
		}
		// Without a license the caption is two lines of HTML. When a trial is available it reads
		// "START" over "14 Days Trial Period"; otherwise it shows an upgrade prompt.
		return LicenseUtil.isTrialActivationAvailable(LicensedModule.ServiceV) ?
				String.format("<html>START<br>%s Days Trial Period</html>", 14)
		: "<html>START<br>Upgrade to access PRO features</html>";
	}

	@Handler
	public void handleLicenseUpdated(LicenseUpdatedMessage message) {
		// Picks the starter page panel whose module id equals SvpModule.ID. get() throws
		// NoSuchElementException if no such panel is registered.
		StarterPageDesktopPanel panel = ClassicModuleGui.getStarterPagePanels().stream().filter(p -> p.getModuleId().equals(SvpModule.ID)).findAny().get();
		panel.getBrowser().executeJavaScript(String.format(script, createStartLabelBasedOnLicense()));
	}

	public void createFromRestResources() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				UISupport.showDialog(createVirtAction.getWizardDialog(QuickCreateVirtAction.REST_RESOURCES_OPTION));
			}
		});
	}

	public void setUseThisPageAsDefault(boolean value) {
		SoapUIProCore.getInstance().getSettings().setBoolean(UISettings.SHOW_SERVICEV_STARTER_PAGE_ON_LAUNCH, value);
		// The setting is written before the reload, so the reloaded pages see the new value.
		classicModuleGui.reloadOtherStarterPages();
	}

	// null when another module's starter page is set as the default
	public Boolean getUseThisPageAsDefault() {
		Settings settings = SoapUIProCore.getInstance().getSettings();
		// This module's flag is checked first, so it wins when several flags are set. False is
		// returned only when no starter-page flag is set at all.
		if (settings.getBoolean(UISettings.SHOW_SERVICEV_STARTER_PAGE_ON_LAUNCH, false)) {
			return true;
		} else if (settings.getBoolean(UISettings.SHOW_SOAPUI_STARTER_PAGE_ON_LAUNCH, false)
				|| settings.getBoolean(UISettings.SHOW_DASHBOARD_STARTER_PAGE_ON_LAUNCH, false)
				|| settings.getBoolean(UISettings.SHOW_LOADUI_STARTER_PAGE_ON_LAUNCH, false)
				|| settings.getBoolean(UISettings.SHOW_SECURE_STARTER_PAGE_ON_LAUNCH, false)) {
			return null;
		} else {
			return false;
		}
	}


}
