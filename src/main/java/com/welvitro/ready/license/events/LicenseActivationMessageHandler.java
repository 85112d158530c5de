/*
 * Opens the license activation dialog when a LicenseNeedsActivationMessage arrives on the event
 * bus. The handler first blocks until the main application frame exists. It then builds an
 * InstallationDialog for the message's module and asks it to activate the installed license
 * through the message's host. Any failure, including an interrupt during the wait, is logged and
 * not rethrown.
 */
package com.welvitro.ready.license.events;

import com.eviware.soapui.support.UISupport;
import com.google.inject.Inject;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.ui.InstallationDialog;
import com.welvitro.ready.license.ui.LicenseViewFactory;
import com.welvitro.ready.license.ui.callback.LicenseCallbackHolder;

import net.engio.mbassy.listener.Handler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LicenseActivationMessageHandler {

	private static Logger logger = LoggerFactory.getLogger(LicenseActivationMessageHandler.class);
	private LicenseViewFactory licenseViewFactory;
	private LicenseManagerServiceFactory licenseManagerServiceFactory;

	@Inject
	public LicenseActivationMessageHandler(LicenseViewFactory licenseViewFactory, LicenseManagerServiceFactory licenseManagerServiceFactory) {
		this.licenseViewFactory = licenseViewFactory;
		this.licenseManagerServiceFactory = licenseManagerServiceFactory;
		// Registering here is what subscribes activateLicense to activation messages.
		EventBus.getEventBus().register(this);
	}

	@Handler
	public void activateLicense(LicenseNeedsActivationMessage licenseMessage) {
		try {
			ensureThatUIisPresent();
			InstallationDialog dialog = new InstallationDialog(licenseViewFactory, licenseManagerServiceFactory, licenseMessage.getLicensedModule(), new LicenseCallbackHolder());
			// The pending-offline flag tells the dialog whether an offline activation is already
			// under way.
			dialog.activateInstalledLicense(licenseMessage.getLicenseHost(), licenseMessage.hasPendingOfflineActivation());
		} catch (Exception e) {
			logger.error("Failed to show license activation dialog for " + licenseMessage.getLicensedModule(), e);
		}
	}

	/**
	 * Polls once a second with no timeout, so the thread running the handler waits as long as the
	 * frame is missing. An interrupt ends the wait with InterruptedException, which
	 * activateLicense logs.
	 */
	private void ensureThatUIisPresent() throws InterruptedException {
		while (UISupport.getMainFrame() == null) {
			Thread.sleep(1000);
		}
	}
}
