/*
 * Runs the quick "New Functional Test" flow: getQuickStartDialog offers the start options, and
 * getWizardDialog then builds a wizard for the option title passed to it. The Existing API option
 * is offered only when the workspace holds an enabled WsdlProject with at least one interface.
 * Each option maps to a pair of wizard panels: a source or import step followed by a test
 * generator that shares the action's license manager service. Analytics events are sent both when
 * the action starts and when a specific wizard path is chosen.
 */
package com.welvitro.ready.ui.actions.file;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.readydialog.wizardpanels.DefinitionTestCaseGeneratorPanel;
import com.eviware.soapui.ui.readydialog.wizardpanels.ExistingAPIGeneratorPanel;
import com.eviware.soapui.ui.readydialog.wizardpanels.ExistingAPIPanel;
import com.eviware.soapui.ui.readydialog.wizardpanels.RestTestCaseGeneratorPanel;
import com.eviware.soapui.ui.readydialog.wizardpanels.URISetupPanel;
import com.welvitro.analytics.AnalyticsManager;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.ui.ImportDefinitionPanel;
import com.welvitro.ready.ui.QuickStartDialog;
import com.welvitro.ready.ui.QuickStartOption;
import com.welvitro.ready.ui.WizardDialog;
import com.welvitro.ready.ui.WizardStepPanel;
import com.welvitro.ready.util.ScreenHelper;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.List;

public class QuickCreateFunctionalTestAction extends AbstractQuickStartAction {
    private final static MessageSupport messages = MessageSupport.getMessages(QuickCreateFunctionalTestAction.class);

    /**
     * Option titles come from the message bundle and are compared with equals in makeWizardPanels,
     * so the option passed to getWizardDialog must be one of these exact strings.
     */
    public static final String DEFINITION_OPTION = messages.get("QuickCreateFunctionalTestAction.Definitions");
    public static final String REST_URL_OPTION = messages.get("QuickCreateFunctionalTestAction.URL");
    public static final String EXISTING_API = messages.get("QuickCreateFunctionalTestAction.ExistingAPI");

    /**
     * Looked up once per action instance and handed to the quick start dialog and to each
     * generator panel.
     */
    private final LicenseManagerService licenseManagerService = LicenseManagerServiceFactory.getInstance()
            .getLicenseManagerServiceForModule(LicensedModule.SoapUIPro);

    public QuickCreateFunctionalTestAction() {
        this(messages.get("QuickCreateFunctionalTestAction.Caption"));
    }

    public QuickCreateFunctionalTestAction(String caption) {
        super(caption, "/functional_test_icon.png");
    }

    @Override
    protected void sendAnalytics() {
        Analytics.trackAction(AnalyticsManager.Category.ACTION,
                ReadyApiActions.START_QUICK_NEW_FUNCTIONAL_TEST_WIZARD);
    }

    @Override
    protected QuickStartDialog getQuickStartDialog() {
        final List<QuickStartOption> options;
        // Definitions and URL are always listed first; the third option appears only when
        // checkForProjectsExists returns true.
        boolean projectsExist = checkForProjectsExists();
        if (projectsExist) {
            options = Arrays.asList(new QuickStartOption(DEFINITION_OPTION,
                            messages.get("QuickCreateFunctionalTestAction.Definitions.Description")),
                    new QuickStartOption(REST_URL_OPTION,
                            messages.get("QuickCreateFunctionalTestAction.URL.Description")),
                    new QuickStartOption(EXISTING_API,
                            messages.get("QuickCreateFunctionalTestAction.ExistingAPI.Description")));
        } else {
            options = Arrays.asList(
                    new QuickStartOption(DEFINITION_OPTION,
                            messages.get("QuickCreateFunctionalTestAction.Definitions.Description")),
                    new QuickStartOption(REST_URL_OPTION,
                            messages.get("QuickCreateFunctionalTestAction.URL.Description")));
        }
        final QuickStartDialog dialog =
                new QuickStartDialog("New Functional Test", options, "Learn about creating a test",
                        "/soapui/tutorial/your-first-test/create-project.html", licenseManagerService,
                        messages.get("QuickCreateFunctionalTestAction.Wizard.Description"));
        // pack() sizes the dialog to its contents before it is returned.
        dialog.pack();
        return dialog;
    }

    @Override
    public WizardDialog getWizardDialog(String option) {
        // The base size is 700x600 on Mac and 700x550 elsewhere, scaled by ScreenHelper.
        final Dimension dimension =
                (UISupport.isMac()) ? ScreenHelper.getScaledDimension(700, 600) :
                        ScreenHelper.getScaledDimension(700, 550);

        // The title is the option text, a space and the suffix message, for example the URL
        // option's text followed by the TitleSuffix text.
        return new WizardDialog("New Functional Test",
                String.format("%s %s", option,
                        messages.get("QuickCreateFunctionalTestAction.Wizard.TitleSuffix")),
                dimension, makeWizardPanels(option), "Learn about creating a test",
                "/soapui/tutorial/your-first-test/create-project.html");
    }

    /**
     * Each branch sends its own analytics event before building its panels, and the list order is
     * the wizard step order.
     */
    private List<WizardStepPanel> makeWizardPanels(String option) {
        List<WizardStepPanel> panels;
        if (DEFINITION_OPTION.equals(option)) {
            Analytics.trackAction(AnalyticsManager.Category.ACTION,
                    ReadyApiActions.START_QUICK_NEW_FUNCTIONAL_TEST_WIZARD_DEFINITION_BASED);
            panels = Arrays.asList(new ImportDefinitionPanel(),
                    new DefinitionTestCaseGeneratorPanel(licenseManagerService));
        } else if (REST_URL_OPTION.equals(option)) {
            Analytics.trackAction(AnalyticsManager.Category.ACTION,
                    ReadyApiActions.START_QUICK_NEW_FUNCTIONAL_TEST_WIZARD_URL_BASED);
            panels = Arrays.asList(new URISetupPanel(), new RestTestCaseGeneratorPanel(licenseManagerService));
        } else if (EXISTING_API.equals(option)) {
            Analytics.trackAction(AnalyticsManager.Category.ACTION,
                    ReadyApiActions.START_QUICK_NEW_FUNCTIONAL_TEST_WIZARD_EXISTING_API_BASED);
            panels = Arrays.asList(new ExistingAPIPanel(), new ExistingAPIGeneratorPanel(licenseManagerService));
        } else {
            // An unknown option raises an Error rather than an Exception, so catch blocks for
            // Exception do not absorb it.
            throw new Error(String.format(
                    messages.get("QuickCreateFunctionalTestAction.Error.UnknownOption"), option));
        }
        return panels;
    }

    /**
     * Returns true at the first WsdlProject that is not disabled and has a non-empty interface
     * list. An empty workspace, or one holding only disabled or other Project types, gives false.
     */
    private boolean checkForProjectsExists(){
        for (Project project : ApplicationEnvironment.getWorkspace().getProjectList()) {
            if (project instanceof WsdlProject) {
                if (!project.isDisabled() && ! project.getInterfaceList().isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }
}
