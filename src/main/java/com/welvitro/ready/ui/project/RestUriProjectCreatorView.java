/*
 * Builds a panel for entering a REST URI and a default HTTP method, and creates a project from
 * them. createProject makes a named project, builds a REST service and request from the URI and
 * the selected method, and then either shows the test-case dialog or applies the remembered
 * choice. Any exception shows its message, removes the project if it was already made, and returns
 * false. The view keeps no state between sessions.
 */
package com.welvitro.ready.ui.project;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.actions.RestServiceBuilder;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.registry.RestRequestStepFactory;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.util.List;

import javax.annotation.Nullable;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class RestUriProjectCreatorView extends ProjectCreatorView {

    private static final MessageSupport messageSupport = MessageSupport.getMessages(RestUriProjectCreatorView.class);
    /**
     * Prefix passed to createProjectName for every project this view creates.
     */
    private static final String REST_PROJECT_DEFAULT_NAME = "REST Project";

    private JTextField restURIPanelUriTextField;
    private JComboBox<RestRequestInterface.HttpMethod> methodsComboBox;

    public RestUriProjectCreatorView(WorkspaceImpl workspace) {
        this(workspace, null);
    }

    public RestUriProjectCreatorView(WorkspaceImpl workspace, @Nullable Object projectCreatorOptions) {
        super(workspace, projectCreatorOptions);
        armed = true;
    }

    @Override
    public JPanel getPanel() {
        JPanel mainPanel = new JPanel(
                new MigLayout("wrap", "0[grow, fill]0", "0[]8[]0[]0"));

        JLabel urlLabel = new JLabel(messageSupport.get("NewProjectDialog.Item.URI.MainLabel"));
        JLabel methodLabel = new JLabel(messageSupport.get("NewProjectDialog.Item.URI.DefaultMethodLabel"));
        // Lists every HttpMethod constant, and the first one is preselected by the combo box.
        methodsComboBox = new JComboBox<>(RestRequestInterface.HttpMethod.values());
        urlLabel.setFont(GlobalStyles.titleFont());
        restURIPanelUriTextField = new JTextField();

        JLabel exampleLabel = new JLabel(messageSupport.get("NewProjectDialog.Item.URI.URIExample"));
        exampleLabel.setForeground(GlobalStyles.subtleInformationColor());

        mainPanel.add(urlLabel);
        mainPanel.add(restURIPanelUriTextField);
        mainPanel.add(exampleLabel);
        mainPanel.add(methodLabel);
        mainPanel.add(methodsComboBox);
        mainPanel.setBorder(BorderFactory.createEmptyBorder());

        // The entry fields are wrapped with a help link that points to the URL-creation help page.
        return getBaseProjectViewPanel(mainPanel, "/projects/create/url.html",
                messageSupport.get("NewProjectDialog.Item.URI.Help"));
    }

    private JPanel getBaseProjectViewPanel(JPanel centerPanel, String link, String linkLabel) {
        JPanel helpPanel = new JPanel(
                new MigLayout("wrap", "0[grow, fill]0", "0[]0"));
        helpPanel.add(UISupport.createLabelLink(link, linkLabel));

        // The centre panel takes the growing row, and the help link sits 4px below it.
        JPanel basePanel = new JPanel(new MigLayout("wrap", "8[grow, fill]8", "8[grow, fill]4[]8"));
        basePanel.setBorder(BorderFactory.createEmptyBorder());
        basePanel.add(centerPanel);
        basePanel.add(helpPanel);

        return basePanel;
    }

    @Override
    public String getLabel() {
        return messageSupport.get("NewProjectDialog.Menu.UrlItemName");
    }

    @Override
    public boolean createProject() {
        WsdlProject project = null;
        try {
            String uri = restURIPanelUriTextField.getText();
            // Only null or empty text is rejected; the text is not trimmed, so a URI made only of
            // spaces still goes on to createRestService.
            if (!StringUtils.isNullOrEmpty(uri)) {
                // The project exists before the service is built, which is why the catch block
                // must remove it when a later step throws.
                project = getWorkspace()
                        .createProject(createProjectName(REST_PROJECT_DEFAULT_NAME, getWorkspace().getProjectList()),
                                null);
                // The cast holds because the combo box only contains HttpMethod values.
                RestRequest restRequest = new RestServiceBuilder().createRestService(project, uri,
                        (RestRequestInterface.HttpMethod) methodsComboBox.getSelectedItem());

                // Until the user opts out, the dialog asks whether to add a test case; after
                // opting out, the remembered choice decides silently (off by default).
                Settings settings = ApplicationEnvironment.getSoapUICore().getSettings();
                if (!settings.getBoolean(UISettings.DONT_SHOW_TEST_CASE_CREATION_OPTION, false)) {
                    TestCaseCreationDialog.show(project, restRequest, settings);
                } else if (settings.getBoolean(UISettings.CREATE_TESTCASE_ON_REST_PROJECT_CREATION, false)) {
                    createTestCase(project, restRequest);
                }

                Analytics.trackAction(getReadyApiAction(), "Type", "REST","CreatedProjectType", "REST", "Source", "URI");

            } else {
                UISupport.showErrorMessage(messageSupport.get("NewProjectDialog.Item.URI.URIIsEmpty"));
            }
        } catch (Exception e) {
            UISupport.showErrorMessage(e.getMessage());
            if (project != null) {
                getWorkspace().removeProject(project);
            }
            return false;
        }

        // An empty URI leaves project null and so returns false after the error message.
        if (project != null)
            return true;
        else
            return false;
    }

    @Override
    public void storeState() {
        // Nothing to do here
    }

    @Override
    public void loadState() {
        // Nothing to do here
    }

    /**
     * Names come from the service name; for a service "Pets" this makes "Pets TestSuite" and "Pets
     * TestCase" with one step "Request 1", then opens the test case in the SOAPUI_NG module.
     */
    private void createTestCase(WsdlProject project, RestRequest restRequest) {
        AbstractRestService restService = restRequest.getResource().getInterface();
        WsdlTestSuite testSuite = project.addNewTestSuite(restService.getName() + " TestSuite");
        WsdlTestCase wtc = testSuite.addNewTestCase(restService.getName() + " TestCase");
        wtc.addTestStep(RestRequestStepFactory.createConfig(restRequest, "Request 1"));
        UISupport.selectAndShow(wtc, ModuleType.SOAPUI_NG.getId());
    }

    /**
     * Public so that the name prefix logic can be reached from outside; it delegates to
     * ModelItemNamer with the workspace's current project list.
     */
    public String createProjectName(String prefix, List<? extends Project> projectList) {
        return ModelItemNamer.createName(prefix, projectList);
    }
}
