/*
 * Builds the new-project page that creates a REST project from a single URI and a default HTTP
 * method. createProject validates the URI, creates a project with a generated name and lets
 * RestServiceBuilder add a service and request for that URI. It then decides from two settings
 * whether to ask about a test case, create one silently, or do neither. Any exception removes the
 * partly built project again.
 */
package com.welvitro.ready.ui.project;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.actions.RestServiceBuilder;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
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

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class RestUriProjectCreatorView extends ProjectCreatorView {

	private static final MessageSupport messageSupport = MessageSupport.getMessages(RestUriProjectCreatorView.class);
	private static final String REST_PROJECT_DEFAULT_NAME = "REST Project";

	private JTextField restURIPanelUriTextField;
	/**
	 * Filled with every HttpMethod value in declaration order, so the first constant starts
	 * selected. Its selection is cast back to HttpMethod in createProject.
	 */
	JComboBox<RestRequestInterface.HttpMethod> httpMethodComboBox;
	private WorkspaceImpl workspace;

	public RestUriProjectCreatorView(WorkspaceImpl workspace) {
		this.workspace = workspace;
		this.armed = true;
	}

	@Override
	public JPanel getPanel() {
		JPanel uriProjectPanel = new JPanel(new MigLayout("wrap", "0[grow, fill]0", "0[]8[]0[]0"));
		JLabel uriProjectLabel = new JLabel(messageSupport.get("NewProjectDialog.Item.URI.MainLabel"));

		JLabel defaultHttpMethodLabel = new JLabel(messageSupport.get("NewProjectDialog.Item.URI.DefaultMethodLabel"));

		httpMethodComboBox = new JComboBox<>(RestRequestInterface.HttpMethod.values());

		uriProjectLabel.setFont(GlobalStyles.titleFont());
		restURIPanelUriTextField = new JTextField();
		JLabel uriExampleLabel = new JLabel(messageSupport.get("NewProjectDialog.Item.URI.URIExample"));
		uriExampleLabel.setForeground(GlobalStyles.subtleInformationColor());

		uriProjectPanel.add(uriProjectLabel);
		uriProjectPanel.add(restURIPanelUriTextField);
		uriProjectPanel.add(uriExampleLabel);
		uriProjectPanel.add(defaultHttpMethodLabel);
		uriProjectPanel.add(httpMethodComboBox);
		uriProjectPanel.setBorder(BorderFactory.createEmptyBorder());

		return getBaseProjectViewPanel(uriProjectPanel, "/projects/create/url.html",
				messageSupport.get("NewProjectDialog.Item.URI.Help"));
	}

	/**
	 * Wraps the content in 8px margins. The content row takes all spare height and the help link
	 * sits 4px below it.
	 */
	private JPanel getBaseProjectViewPanel(JPanel contentPanel, String helpLink, String helpText) {
		JPanel helpPanel = new JPanel(new MigLayout("wrap", "0[grow, fill]0", "0[]0"));

		helpPanel.add(UISupport.createLabelLink(helpLink, helpText));

		JPanel mainPanel = new JPanel(new MigLayout("wrap", "8[grow, fill]8", "8[grow, fill]4[]8"));

		mainPanel.setBorder(BorderFactory.createEmptyBorder());

		mainPanel.add(contentPanel);
		mainPanel.add(helpPanel);

		return mainPanel;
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

			// An empty or null URI stops here before any project exists, so nothing needs cleaning
			// up.
			if (StringUtils.isNullOrEmpty(uri)) {
				UISupport.showErrorMessage(messageSupport.get("NewProjectDialog.Item.URI.URIIsEmpty"));
				return false;
			}

			// Created before the service so that a failure in any later step can be undone in the
			// catch block by removing the project.
			project = workspace.createProject(
					createProjectName(REST_PROJECT_DEFAULT_NAME, workspace.getProjectList()), null);

			RestServiceBuilder builder = new RestServiceBuilder();

			RestRequest request = builder.createRestService(project, uri,
					(RestRequestInterface.HttpMethod) httpMethodComboBox.getSelectedItem());

			Settings settings = ApplicationEnvironment.getSoapUICore().getSettings();
			// With default settings the dialog is shown. Once the user ticks "don't ask" there,
			// DONT_SHOW is true and CREATE_TESTCASE holds their choice. If that choice is true,
			// later projects get a test case with no dialog; if false, neither happens.
			if (!settings.getBoolean(UISettings.DONT_SHOW_TEST_CASE_CREATION_OPTION, false)) {
				showOptionDialogForTestCaseCreation(project, request, settings);
			} else if (settings.getBoolean(UISettings.CREATE_TESTCASE_ON_REST_PROJECT_CREATION, false)) {
				createTestCase(project, request);
			}

			Analytics.trackAction(ReadyApiActions.CREATE_PROJECT,
					new String[] { "Type", "REST", "Source", "URI" });
		} catch (Exception e) {
			// Shows the exception message and removes the project only if it was already created,
			// so a failure after creation leaves no partial project in the workspace.
			UISupport.showErrorMessage(e.getMessage());
			if (project != null) {
				workspace.removeProject(project);
			}
			return false;
		}

		// Reached only after the try block finishes. The result is true when
		// workspace.createProject gave back a project.
		return project != null;
	}

	@Override
	public void storeState() {
	}

	@Override
	public void loadState() {
	}

	private void createTestCase(WsdlProject project, RestRequest request) {
		// The suite and test case are named after the service: a service "Foo" gives "Foo
		// TestSuite" and "Foo TestCase", with one REST request step named "Request 1". The test
		// case is then opened in the module with the SOAPUI_NG id.
		AbstractRestService service = request.getResource().getInterface();
		WsdlTestCase testCase = project.addNewTestSuite(service.getName() + " TestSuite")
				.addNewTestCase(service.getName() + " TestCase");
		testCase.addTestStep(RestRequestStepFactory.createConfig(request, "Request 1"));
		UISupport.selectAndShow(testCase,ModuleType.SOAPUI_NG.getId());
	}

	private void showOptionDialogForTestCaseCreation(WsdlProject project, RestRequest request, Settings settings) {
		TestCaseCreationDialog.show(project, request, settings);
	}

	public String createProjectName(String baseName, List<? extends Project> existingProjects) {
		return ModelItemNamer.createName(baseName, existingProjects);
	}
}
