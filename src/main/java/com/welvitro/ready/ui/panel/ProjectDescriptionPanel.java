/*
 * Builds a panel that shows a bold "Project description" heading, with the given description text
 * in a plain label on the row below.
 */
package com.welvitro.ready.ui.panel;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class ProjectDescriptionPanel extends JPanel
{
	public ProjectDescriptionPanel(String description)
	{
		setLayout(new MigLayout());
		JLabel descriptionLabel = new JLabel("Project description");
		descriptionLabel.setFont(descriptionLabel.getFont().deriveFont(Font.BOLD));
		add(descriptionLabel, "wrap");
		add(new JLabel(description));
	}
}
