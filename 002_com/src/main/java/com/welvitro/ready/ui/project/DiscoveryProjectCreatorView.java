/*
 * Offers every registered discovery method as a radio choice on a new-project page and runs the
 * chosen one when the user confirms. The constructor asks each DiscoveryMethodFactory from the
 * core's factory registry for one method. getPanel builds the radio list, preselects the first
 * entry and keeps selectedMethod in step with the selection. createProject either runs a
 * synchronous discovery and turns the returned requests into a new project through ModelBuilder,
 * or hands an asynchronous one to a later UI event. The chosen label is saved under a per-class
 * settings key and restored by matching button text.
 */
package com.welvitro.ready.ui.project;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.actions.DiscoveryMethod;
import com.eviware.soapui.impl.actions.DiscoveryMethodFactory;
import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.rest.discovery.ModelBuilder;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

public class DiscoveryProjectCreatorView extends ProjectCreatorView {
	private static final String CHOICE_SETTING = DiscoveryProjectCreatorView.class.getSimpleName() + "@discoveryType";
	private static final MessageSupport messageSupport = MessageSupport.getMessages(DiscoveryProjectCreatorView.class);

	private ButtonGroup discoveryRadioGroup;
	private WorkspaceImpl workspace;
	private List<DiscoveryMethod> discoveryMethods;
	/**
	 * Set by createRadioPanel to the first method and updated by each button's listener. It stays
	 * null until getPanel has run, so createProject and storeState depend on the panel having been
	 * built first.
	 */
	private DiscoveryMethod selectedMethod;

	public DiscoveryProjectCreatorView(WorkspaceImpl workspace) {
		this.workspace = workspace;
		this.discoveryMethods = this.getAllDiscoveryMethods();
		this.armed = true;
	}

	/**
	 * Creates one method per factory, in the registry's order; that order decides which method is
	 * preselected and the order of the radio list.
	 */
	private List<DiscoveryMethod> getAllDiscoveryMethods() {
		List<DiscoveryMethodFactory> discoveryFactories = ApplicationEnvironment.getSoapUICore().getFactoryRegistry()
				.getFactories(DiscoveryMethodFactory.class);
		List<DiscoveryMethod> methods = new ArrayList<DiscoveryMethod>(discoveryFactories.size());

		for (DiscoveryMethodFactory discoveryMethodFactory : discoveryFactories) {
			methods.add(discoveryMethodFactory.createNewDiscoveryMethod());
		}

		return methods;
	}

	@Override
	public JPanel getPanel() {
		// One column with 8px margins, and four rows for the title, subtitle, radio list and help
		// link; the radio list row takes the spare height.
		JPanel serviceDiscoveryPanel = new JPanel(new MigLayout("wrap", "8[grow, fill]8", "8[]8[]8[grow,fill]8[]8"));

		JLabel serviceDiscoveryLabel = new JLabel(messageSupport.get("NewProjectDialog.Item.Discovery.MainLabel"));
		serviceDiscoveryLabel.setFont(GlobalStyles.titleFont());

		JLabel serviceDiscoveryDescriptionLabel = new JLabel(
				messageSupport.get("NewProjectDialog.Item.Discovery.SubLabel"));

		serviceDiscoveryPanel.add(serviceDiscoveryLabel);
		serviceDiscoveryPanel.add(serviceDiscoveryDescriptionLabel);

		serviceDiscoveryPanel.add(createRadioPanel());

		serviceDiscoveryPanel.add(createHelpPanel("/projects/discover/about.html",
				messageSupport.get("NewProjectDialog.Item.Discovery.Help")));

		return serviceDiscoveryPanel;
	}

	private JPanel createRadioPanel() {
		// Two rows per method, radio then description, with no gap inside a pair and 8px between
		// pairs. With three methods the row spec is "8[]0[]8[]0[]8[]0[]8".
		JPanel radioPanel = new JPanel(
				new MigLayout("wrap", "0[grow, fill]0", "8" + StringUtils.repeat("[]0[]8", discoveryMethods.size())));

		// A fresh group is made on every call, so setDiscoveryChoice only sees the buttons of the
		// most recently built panel.
		discoveryRadioGroup = new ButtonGroup();
		boolean firstItem = true;
		for (final DiscoveryMethod discoveryMethod : discoveryMethods) {
			JRadioButton radioButton = new JRadioButton(discoveryMethod.getLabel());
			// The first method starts selected. selectedMethod is assigned directly here because
			// the item listener is attached only after this call.
			if (firstItem) {
				radioButton.setSelected(true);
				selectedMethod = discoveryMethod;
				firstItem = false;
			}
			radioButton.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					// Only SELECTED events count. Without this check, the event for the button
					// being deselected would assign that button's method.
					if (e.getStateChange() == ItemEvent.SELECTED)
						selectedMethod = discoveryMethod;
				}
			});
			discoveryRadioGroup.add(radioButton);
			radioPanel.add(radioButton);
			JLabel descriptionLabel = new JLabel(discoveryMethod.getDescription());
			descriptionLabel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
			descriptionLabel.setForeground(GlobalStyles.subtleInformationColor());
			radioPanel.add(descriptionLabel);
		}

		return radioPanel;
	}

	private JPanel createHelpPanel(String helpLink, String helpText) {
		JPanel helpPanel = new JPanel(new MigLayout("wrap", "0[grow, fill]0", "0[]0"));

		helpPanel.add(UISupport.createLabelLink(helpLink, helpText));
		return helpPanel;
	}

	@Override
	public String getLabel() {
		return messageSupport.get("NewProjectDialog.Menu.DiscoveryItemName");
	}

	@Override
	public boolean createProject() {
		// Synchronous methods return their requests here on the calling thread. An empty list
		// creates no project and records no analytics. Both branches end by returning true.
		if (selectedMethod.isSynchronous()) {
			List<DiscoveredRequest> discoveredRequests = selectedMethod.discoverResourcesSynchronously(workspace);

			if (!discoveredRequests.isEmpty()) {
				try {
					createProjectFromRequests(workspace, discoveredRequests);
				} catch (SoapUIException e) {
					Logging.logError(e,
							messageSupport.get("NewProjectDialog.Item.Description.ImportAction.ErrorMessage"));
					UISupport.showErrorMessage(
							messageSupport.get("NewProjectDialog.Item.Description.ImportAction.ErrorMessage"));
				}
				// Recorded whenever discovery returned requests, after the try/catch.
				Analytics.trackAction(ReadyApiActions.CREATE_PROJECT,
						new String[] { "Type", "REST", "Source", "RestDiscovery" });
			}
		} else {
			// Asynchronous methods are started on a later UI event through invokeLater, so
			// createProject returns before discovery begins and builds no project itself on this
			// branch.
			UISupport.invokeLater(new Runnable() {
				@Override
				public void run() {
					selectedMethod.discoverResources(workspace);
				}
			});
		}

		return true;
	}

	@Override
	public void storeState() {
		try {
			// Stores the label text, which setDiscoveryChoice later compares with button text,
			// ignoring case.
			ApplicationEnvironment.getSettings().setString(CHOICE_SETTING, selectedMethod.getLabel());
		} catch (Exception e) {
		}

	}

	@Override
	public void loadState() {
		// getPanel must have run first, because setDiscoveryChoice walks discoveryRadioGroup. A
		// missing setting yields null, which leaves the default first choice.
		setDiscoveryChoice(ApplicationEnvironment.getSettings().getString(CHOICE_SETTING, null));
	}

	private void createProjectFromRequests(WorkspaceImpl workspace, List<DiscoveredRequest> requests)
			throws SoapUIException {
		// ModelItemNamer derives the project name from the base "Discovery" and the workspace's
		// current project list.
		WsdlProject project = workspace.createProject(
				ModelItemNamer.createName("Discovery", workspace.getProjectList()));
		ModelBuilder builder = new ModelBuilder();
		// All requests are fed to the builder between setRecording(true) and setRecording(false).
		// Only after that does generateServices build into the new project, which is then selected
		// in the UI.
		builder.setRecording(true);

		for (DiscoveredRequest request : requests) {
			builder.addRequest(request);
		}
		builder.setRecording(false);
		builder.generateServices(project);
		UISupport.selectAndShow(project);
	}

	private void setDiscoveryChoice(String choice) {
		if (com.eviware.soapui.support.StringUtils.isNullOrEmpty(choice))
			return;

		Enumeration<AbstractButton> radioButtons = discoveryRadioGroup.getElements();

		while (radioButtons.hasMoreElements()) {
			JRadioButton button = (JRadioButton) radioButtons.nextElement();
			// Matches the button label, ignoring case. Selecting the button fires its item
			// listener, which updates selectedMethod. If no label matches, the current selection
			// stays.
			if (choice.equalsIgnoreCase(button.getText())) {
				button.setSelected(true);
				return;
			}
		}
	}
}
