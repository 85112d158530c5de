/*
 * Reacts to license-loss events from the event bus. A lost license is invalidated on the matching
 * module's manager unless the reason is deactivation. If no module then has a valid license, the
 * bootstrap prompts for a license or exits. A loss caused by idling instead schedules a Swing
 * dialog for checking out a floating license. The constructor registers the handler, and
 * unregister removes it before destruction.
 */
package com.welvitro.ready.license.events;

import com.google.inject.Inject;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.license.LicenseBootstrap;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.exception.InvalidLicenseException;
import com.welvitro.ready.license.ui.InstallationDialog;
import com.welvitro.ready.license.ui.LicenseViewFactory;
import com.welvitro.ready.license.ui.callback.LicenseCallbackHolder;
import com.welvitro.ready.license.ui.views.AddNewLicenseView;
import com.welvitro.ready.license.util.LicenseUtil;

import java.io.IOException;

import javax.annotation.PreDestroy;
import javax.swing.SwingUtilities;

import net.engio.mbassy.listener.Handler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LicenseMessageHandler {

	private static Logger logger = LoggerFactory.getLogger(LicenseMessageHandler.class);

	private LicenseBootstrap licenseBootstrap;
	@Inject
	private LicenseViewFactory licenseViewFactory;
	private LicenseManagerServiceFactory licenseManagerServiceFactory;

	@Inject
	public LicenseMessageHandler(LicenseManagerServiceFactory licenseManagerServiceFactory, LicenseBootstrap licenseBootstrap) {
		this.licenseManagerServiceFactory = licenseManagerServiceFactory;
		this.licenseBootstrap = licenseBootstrap;
		EventBus.getEventBus().register(this);
	}

	@PreDestroy
	public void unregister(){
		EventBus.getEventBus().unregister(this);
	}

	/**
	 * Invalidates the lost license and, if no module has a valid license left, prompts for a new one or exits.
	 * Runs with a high priority so it is handled before other handlers of this message.
	 */
	@Handler(priority = 100)
	public void handleLicenseLostMessage(LicenseLostMessage licenseLostMessage) {
		try {
			// Invalidation comes first so that the validity check below already counts the lost
			// module as invalid.
			invalidateLostLicense(licenseLostMessage);

			promptForLicenseIfNoneValid(licenseLostMessage.getReason());
		} catch (Throwable e) {
			logger.error("Failed to process LicenseLost message.", e);
		}
	}

	@Handler
	public void handleLicenseLostDueToIdleMessage(LicenseLostDueToIdleMessage licenseLostDueToIdleMessage) {
		// Uses the static factory instance rather than the injected field, and opens the dialog in
		// floating-license checkout mode.
		final InstallationDialog installationDialog = new InstallationDialog(licenseViewFactory, LicenseManagerServiceFactory.getInstance(), licenseLostDueToIdleMessage.getLicensedModule(), new LicenseCallbackHolder(), AddNewLicenseView.LicenseMethod.CHECKOUT_FLOATING_LICENSE);
		// The dialog is built on the calling thread but shown later on the Swing event thread.
		SwingUtilities.invokeLater(()->installationDialog.showInstallationDialog());
	}

	private void promptForLicenseIfNoneValid(LicenseLostMessage.Reason reason) throws IOException, InvalidLicenseException {
		if (!licenseBootstrap.isValidLicenseAvailableForAtLeastOneModule()) {
			// The loss reason's text is passed to the prompt.
			licenseBootstrap.promptForLicenseAndExitIfNoLicenseProvided(reason.toString());
		}
	}

	private void invalidateLostLicense(LicenseLostMessage licenseLostMessage) {
		// findAny touches at most one manager, even if several match the module name.
		licenseManagerServiceFactory.getReadyApiLicenseManagers().stream()
				.filter(l -> LicenseUtil.nameMatchesModule(licenseLostMessage.getLicensedModuleName(), l.getLicensedModule()))
				.findAny()
				.ifPresent(readyApiLicenseManager -> {
					// a deactivated license is not invalidated
					if (licenseLostMessage.getReason() != LicenseLostMessage.Reason.LICENSE_DEACTIVATED) {
						readyApiLicenseManager.invalidateLicense();
					}
				});
	}
}
