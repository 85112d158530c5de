package com.welvitro.ready.license.ui;

import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.action.BuyLicenseAction;
import com.welvitro.ready.license.action.DeactivateLicenseAction;
import com.welvitro.ready.license.action.ExportLicenseAction;
import com.welvitro.ready.license.action.StartTrialAction;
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

/**
 * Makes the licence views with the actions that they need.
 */
public class LicenseViewFactoryImpl implements LicenseViewFactory {
    /**
     * Used by createContactSupportPanel as the support panel's mail address.
     */
    private static final String SUPPORT_EMAIL = "support@vendor.example";

    private final LicenseManagerServiceFactory licenseManagerServiceFactory;
    /**
     * Actions come through providers, so each view asks the injector for its own action through
     * get().
     */
    private final Provider<StartTrialAction> startTrialActionProvider;
    private final Provider<ExportLicenseAction> exportLicenseActionProvider;
    private final Provider<DeactivateLicenseAction> deactivateLicenseActionProvider;

    @Inject
    public LicenseViewFactoryImpl(LicenseManagerServiceFactory licenseManagerServiceFactory, Provider<StartTrialAction> startTrialActionProvider,
                                  Provider<ExportLicenseAction> exportLicenseActionProvider,
                                  Provider<DeactivateLicenseAction> deactivateLicenseActionProvider) {
        this.licenseManagerServiceFactory = licenseManagerServiceFactory;
        this.startTrialActionProvider = startTrialActionProvider;
        this.exportLicenseActionProvider = exportLicenseActionProvider;
        this.deactivateLicenseActionProvider = deactivateLicenseActionProvider;
    }

    @Override
    public LicenseManagerView createLicenseManagerView(SimpleDialog licenseDataFormDialog, LicensedModule module, Runnable feedbackAction) {
        return new LicenseManagerView(this, licenseManagerServiceFactory, module, feedbackAction);
    }

    @Override
    public AddNewLicenseView createAddNewLicenseView(LicensedModule module, LicenseCallbackHolder licenseCallbackHolder, Runnable r) {
        // The service is looked up for the module here, while the other create methods take a
        // service the caller already holds.
        return new AddNewLicenseView(this, licenseManagerServiceFactory.getLicenseManagerServiceForModule(module), module,
                licenseCallbackHolder, startTrialActionProvider.get(), r);
    }

    @Override
    public CheckoutFloatingLicenseView createCheckoutFloatingLicenseView(LicenseManagerService licenseManagerService,
                                                                         LicenseCallbackHolder licenseCallbackHolder) {
        return new CheckoutFloatingLicenseView(licenseManagerService, licenseCallbackHolder);
    }

    @Override
    public ExportAndDeactivateLicenseView createDeactivateLicenseView(LicenseManagerService licenseManagerService,
                                                                      LicenseCallbackHolder licenseCallbackHolder, Runnable runnable) {
        // Each export-and-deactivate view asks the providers for its own export and deactivate
        // actions.
        return new ExportAndDeactivateLicenseView(licenseManagerService, licenseCallbackHolder, runnable, exportLicenseActionProvider.get(),
                deactivateLicenseActionProvider.get());
    }

    @Override
    public TrialLicenseView createTrialLicenseView(LicenseManagerServiceFactory factory, LicenseManagerService service,
                                                   LicenseCallbackHolder licenseManagerCallbackHandler) {
        // BuyLicenseAction is built directly from the factory passed in, not from the injected
        // one, so callers decide which factory it uses.
        return new TrialLicenseView(service, licenseManagerCallbackHandler, new BuyLicenseAction(factory));
    }

    @Override
    public LicenseOverview createLicenseOverview(LicenseManagerService licenseManagerService, LicenseCallbackHolder licenseCallbackHolder) {
        return new LicenseOverview(this, licenseManagerService, licenseCallbackHolder);
    }

    @Override
    public NoLicenseView createNoLicenseView(LicenseManagerServiceFactory factory, LicenseManagerService service,
                                             LicenseCallbackHolder licenseManagerCallbackHandler) {
        // Same as for trials: the buy action uses the caller's factory, while the trial action
        // comes from the provider.
        return new NoLicenseView(service, licenseManagerCallbackHandler, new BuyLicenseAction(factory), startTrialActionProvider.get());
    }

    @Override
    public ProxyInformationPanel createProxyInformationPanel(ProxyInformation proxyInformation) {
        return new ProxyInformationPanel(proxyInformation);
    }

    @Override
    public LicenseEmailClickablePanel createClickableEmailLabel(String toEmail, String subject, String body) {
        return new LicenseEmailClickablePanel(toEmail, subject, body);
    }

    @Override
    public ContactSupportPanel createContactSupportPanel() {
        // The support panel always addresses SUPPORT_EMAIL with the subject "License question" and
        // an empty body.
        return new ContactSupportPanel(createClickableEmailLabel(SUPPORT_EMAIL, "License question", ""));
    }
}
