package com.welvitro.ready.ui.actions.file;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.ui.readydialog.wizardpanels.DefinitionTestCaseGeneratorPanel;
import com.eviware.soapui.ui.readydialog.wizardpanels.RestTestCaseGeneratorPanel;
import com.eviware.soapui.ui.readydialog.wizardpanels.URISetupPanel;
import com.welvitro.analytics.AnalyticsManager;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.ui.ImportDefinitionPanel;
import com.welvitro.ready.ui.QuickStartDialog;
import com.welvitro.ready.ui.QuickStartOption;
import com.welvitro.ready.ui.WizardDialog;
import com.welvitro.ready.ui.WizardStepPanel;
import com.welvitro.ready.util.ScreenHelper;

import java.util.Arrays;
import java.util.List;

/**
 * Quick-start action for new security tests of an API, from its definition or from its address.
 */
public class QuickCreateSecureTestAction extends AbstractQuickStartAction {
    /**
     * This text is shown as the option's label, compared in getWizardDialog and used as the
     * wizard's header.
     */
    public static final String DEFINITION_OPTION = "API definition";
    public static final String REST_URL_OPTION = "REST address";
    private static final String HELP_URL = "/security/getting-started/index.html";

    /**
     * The license service of the Secure module, fetched when the action is made and passed to the
     * dialog and the generator panels.
     */
    private final LicenseManagerService licenseManagerService = LicenseManagerServiceFactory.getInstance()
            .getLicenseManagerServiceForModule(LicensedModule.Secure);

    public QuickCreateSecureTestAction(String caption) {
        super(caption, "/security_test_icon.png");
    }

    @Override
    protected void sendAnalytics() {
        Analytics.trackAction(AnalyticsManager.Category.ACTION, ReadyApiActions.START_QUICK_NEW_SECURE_TEST_WIZARD);
    }

    @Override
    protected QuickStartDialog getQuickStartDialog() {
        List<QuickStartOption> options = Arrays.asList(
                new QuickStartOption(DEFINITION_OPTION, "Start from the WSDL, WADL or Swagger definition of the API"),
                new QuickStartOption(REST_URL_OPTION, "Start from the address of a REST endpoint"));
        // Each call builds a fresh dialog, so the base action always packs it.
        return new QuickStartDialog("New Security Test", options, "Learn about security tests", HELP_URL, licenseManagerService, "Security tests scan your APIs for vulnerabilities.");
    }

    @Override
    public WizardDialog getWizardDialog(String option) {
        // Only DEFINITION_OPTION picks the definition steps; every other value, REST_URL_OPTION
        // too, gets the address steps.
        List<WizardStepPanel> panels = DEFINITION_OPTION.equals(option)
                ? Arrays.asList(new ImportDefinitionPanel(), new DefinitionTestCaseGeneratorPanel(licenseManagerService))
                : Arrays.asList(new URISetupPanel(), new RestTestCaseGeneratorPanel(licenseManagerService));
        // The option text is the wizard's header; 700 by 550 is scaled by ScreenHelper before use.
        return new WizardDialog("New Security Test", option, ScreenHelper.getScaledDimension(700, 550), panels, "Learn about security tests", HELP_URL);
    }
}
