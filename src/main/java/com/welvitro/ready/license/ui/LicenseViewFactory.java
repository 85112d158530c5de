/*
 * Declares one factory method per license manager view or panel and leaves the concrete classes to
 * implementations. Six of the methods take a LicenseCallbackHolder and five take a
 * LicenseManagerService. Most views are therefore built around the service they act on and the
 * holder they report through. The last three methods build helper panels from plain values.
 */
package com.welvitro.ready.license.ui;

import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.ui.callback.LicenseCallbackHolder;
import com.welvitro.ready.license.ui.views.AddNewLicenseView;
import com.welvitro.ready.license.ui.views.CheckoutFloatingLicenseView;
import com.welvitro.ready.license.ui.views.ContactSupportPanel;
import com.welvitro.ready.license.ui.views.ExportAndDeactivateLicenseView;
import com.welvitro.ready.license.ui.views.LicenseEmailClickablePanel;
import com.welvitro.ready.license.ui.views.LicenseOverview;
import com.welvitro.ready.license.ui.views.NoLicenseView;
import com.welvitro.ready.license.ui.views.ProxyInformation;
import com.welvitro.ready.license.ui.views.ProxyInformationPanel;
import com.welvitro.ready.license.ui.views.TrialLicenseView;

public interface LicenseViewFactory
{
	/**
	 * The only method taking the SimpleDialog; unlike the views below, it receives a module rather
	 * than a service.
	 */
	public LicenseManagerView createLicenseManagerView( SimpleDialog licenseDataFormDialog, LicensedModule module, Runnable feedbackAction );

	public AddNewLicenseView createAddNewLicenseView( LicensedModule module, LicenseCallbackHolder licenseCallbackHolder, Runnable r );

	public CheckoutFloatingLicenseView createCheckoutFloatingLicenseView( LicenseManagerService licenseManagerService, LicenseCallbackHolder licenseCallbackHolder );

	public ExportAndDeactivateLicenseView createDeactivateLicenseView( LicenseManagerService licenseManagerService, LicenseCallbackHolder licenseCallbackHolder, Runnable runnable );

	/**
	 * The trial and no-license views take the same three arguments: the service factory as well as
	 * one service.
	 */
	public TrialLicenseView createTrialLicenseView( LicenseManagerServiceFactory factory, LicenseManagerService service, LicenseCallbackHolder licenseManagerCallbackHandler );

	public LicenseOverview createLicenseOverview( LicenseManagerService licenseManagerService, LicenseCallbackHolder licenseCallbackHolder );

	public NoLicenseView createNoLicenseView( LicenseManagerServiceFactory factory, LicenseManagerService service, LicenseCallbackHolder licenseManagerCallbackHandler );

	public ProxyInformationPanel createProxyInformationPanel(ProxyInformation proxyInformation);

	/**
	 * Takes no service or holder, so the panel depends only on the three strings passed.
	 */
	public LicenseEmailClickablePanel createClickableEmailLabel(String toEmail, String subject, String body);

	public ContactSupportPanel createContactSupportPanel();
}
