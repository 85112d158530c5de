/*
 * Builds the new-project page for an empty project and creates that project on confirm. getPanel
 * shows a title and description above a help link. createProject adds a project named from the
 * base "Project" and the current project list, and selects it in the UI. Analytics are recorded
 * only when creation succeeded.
 */
package com.welvitro.ready.ui.project;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.style.GlobalStyles;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class EmptyProjectCreatorView extends ProjectCreatorView {
	private static final MessageSupport messageSupport = MessageSupport.getMessages(EmptyProjectCreatorView.class);
	private WorkspaceImpl workspace;

	public EmptyProjectCreatorView(WorkspaceImpl workspace) {
		this.workspace = workspace;
		this.armed = true;
	}

	@Override
	public JPanel getPanel() {
		// Title and subtitle rows with an 8px gap; the outer margins come from
		// getBaseProjectViewPanel.
		JPanel emptyPanel = new JPanel(new MigLayout("wrap", "0[grow, fill]0", "0[]8[]8"));

		JLabel emptyProjectLabel = new JLabel(messageSupport.get("NewProjectDialog.Item.Empty.MainLabel"));
		emptyProjectLabel.setFont(GlobalStyles.titleFont());

		JLabel emptyProjectDescriptionLabel = new JLabel(messageSupport.get("NewProjectDialog.Item.Empty.SubLabel"));

		emptyPanel.add(emptyProjectLabel);
		emptyPanel.add(emptyProjectDescriptionLabel);

		emptyPanel.setBorder(BorderFactory.createEmptyBorder());
		return getBaseProjectViewPanel(emptyPanel, "/projects/create/empty.html",
				messageSupport.get("NewProjectDialog.Item.Empty.Help"));
	}

	@Override
	public String getLabel() {
		return messageSupport.get("NewProjectDialog.Menu.EmptyProjectName");
	}

	@Override
	public boolean createProject() {
		try {
			UISupport.selectAndShow(
					workspace.createProject(ModelItemNamer.createName("Project", workspace.getProjectList()), null));
		} catch (SoapUIException e) {
			UISupport.showErrorMessage(e);
			return false;
		}

		Analytics.trackAction(ReadyApiActions.CREATE_PROJECT, new String[] { "Type", "Empty" });
		return true;
	}

	@Override
	public void storeState() {
	}

	@Override
	public void loadState() {
	}

	/**
	 * Content goes in a growing row with 8px margins, and the help link sits 4px below it.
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
}
