package com.eviware.soapui.ui.readydialog.wizardpanels;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.readydialog.SingleTestCaseRunOrDataSourceDialog;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.ui.WizardStepPanel;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

/**
 * The last step of a test wizard. Generating tests needs the licence of the module whose service
 * the panel is given; without it the step says so and cannot be finished. With it, the API that
 * the tests are for is added to a new project (or taken from its project) and shown, and a dialog
 * offers to run the new test case or to add data to it.
 */
public abstract class AbstractTestGeneratorPanel extends WizardStepPanel {
    private final LicenseManagerService licenseManagerService;
    private final JLabel message = new JLabel();

    protected AbstractTestGeneratorPanel(LicenseManagerService licenseManagerService) {
        super("Generate the tests");
        this.licenseManagerService = licenseManagerService;
        setLayout(new BorderLayout());
        add(message, BorderLayout.NORTH);
    }

    /**
     * Builds the API that the tests are for.
     */
    protected abstract ModelItem createApi(Map<String, Object> context, WsdlProject newProject) throws Exception;

    @Override
    public void enter(Map<String, Object> context) {
        // Recomputed on every entry, since the licence may change while the wizard is open;
        // leave() shows this same text as its error.
        message.setText(licenseManagerService.isLicenseValid() ? "Finish to generate the tests"
                : "A " + licenseManagerService.getLicensedModule().getModernName() + " licence is needed to generate tests");
    }

    @Override
    public boolean leave(Map<String, Object> context) {
        // Checked again on leaving, because the licence can change between enter() and leave().
        if (!licenseManagerService.isLicenseValid()) {
            UISupport.showErrorMessage(message.getText());
            return false;
        }
        try {
            // The project exists before createApi runs, so every subclass has a project to add the
            // API and its tests to.
            WsdlProject project = ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Test Project");
            ModelItem api = createApi(context, project);
            // Saved inside the try so a failing save also keeps the wizard on this step.
            project.save();
            // Read now rather than in the deferred task; the last suite is taken as the one the
            // generation just added.
            List<WsdlTestSuite> suites = project.getTestSuiteList();
            // Runs later on the event thread, after leave() has returned true.
            UISupport.invokeLater(() -> {
                UISupport.selectAndShow(api);
                // When createApi made no suite, only the API is shown and no run dialog opens.
                if (!suites.isEmpty()) {
                    UISupport.showDialog(new SingleTestCaseRunOrDataSourceDialog(suites.get(suites.size() - 1), licenseManagerService));
                }
            });
            return true;
        } catch (Exception e) {
            UISupport.showErrorMessage("Could not generate the tests: " + e.getMessage());
            return false;
        }
    }
}
