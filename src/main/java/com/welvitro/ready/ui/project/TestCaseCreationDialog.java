/*
 * After a REST project is created, asks whether to stay on the project or add a test case for its
 * request, and can remember the answer. The static show builds the content panel. An instance then
 * wraps it in a modal dialog with a "don't ask" checkbox and OK/Cancel buttons, and returns which
 * button closed it. Only OK writes choices to Settings. If the test case option is selected, OK
 * also builds a suite, a case and a request step and opens them. Cancel or closing the window
 * changes nothing.
 */
package com.welvitro.ready.ui.project;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.registry.RestRequestStepFactory;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.miginfocom.swing.MigLayout;

public class TestCaseCreationDialog {
	private static final MessageSupport messageSupport = MessageSupport.getMessages(TestCaseCreationDialog.class);

	/**
	 * Button results are stored in val. val starts at -1, which is what show returns when the
	 * window is closed without either button.
	 */
	private static final int OK_OPTION = 0;
	private static final int CANCEL_OPTION = 1;

	private static final int QUESTION_FONT_SIZE = 16;
	private static final int TEXT_FONT_SIZE = 13;

	private static final String BUTTON_CONSTRAINT = "w 75!, h 23!";
	private static final String TEXT_LABEL_CONSTRAINT = "h min!, gapx 16";

	private int val = -1;
	private JCheckBox dontAskAgain;

	public static void show(final WsdlProject project, final RestRequest request, Settings settings) {
		// Six rows: the question, then two radio/description pairs with no gap inside a pair and
		// 8px between pairs, and the help link 16px below.
		final JPanel panel = new JPanel(new MigLayout("wrap", "16[fill, grow]16", "0[]16[]0[min!]8[]0[min!]16[]0")) {
			private static final int SPACING = 40;

			@Override
			public Dimension getPreferredSize() {
				Dimension preferredSize = super.getPreferredSize();
				int height = SPACING;

				for (Component component : getComponents()) {
					height += component.getPreferredSize().height;
				}

				return new Dimension(preferredSize.width, height);
			}
		};

		// Makes the two radio buttons exclusive. "Stay" starts selected, so pressing OK without a
		// change creates no test case.
		ButtonGroup group = new ButtonGroup();

		JLabel question = new JLabel(messageSupport.get("NewProjectDialog.Item.Description.OptionDialog.TopQuestion"));
		question.setFont(createFont(question, QUESTION_FONT_SIZE, false));
		panel.add(question);

		JRadioButton stayButton = new JRadioButton(
				messageSupport.get("NewProjectDialog.Item.Description.OptionDialog.StayButton"));
		stayButton.setSelected(true);
		stayButton.setFont(createFont(stayButton, TEXT_FONT_SIZE, true));
		panel.add(stayButton);

		JLabel stayText = new JLabel(messageSupport.get("NewProjectDialog.Item.Description.OptionDialog.StayText"));
		stayText.setForeground(GlobalStyles.getSubtleInformationColor());
		stayText.setFont(createFont(stayText, TEXT_FONT_SIZE, false));
		panel.add(stayText, TEXT_LABEL_CONSTRAINT);
		group.add(stayButton);

		JRadioButton createCaseBtn = new JRadioButton(
				messageSupport.get("NewProjectDialog.Item.Description.OptionDialog.CreateCase"));
		createCaseBtn.setFont(createFont(createCaseBtn, TEXT_FONT_SIZE, true));
		panel.add(createCaseBtn);

		JLabel createText = new JLabel(
				messageSupport.get("NewProjectDialog.Item.Description.OptionDialog.CreateCaseText"));
		createText.setFont(createFont(createText, TEXT_FONT_SIZE, false));
		createText.setForeground(GlobalStyles.getSubtleInformationColor());

		panel.add(createText, TEXT_LABEL_CONSTRAINT);
		group.add(createCaseBtn);

		JLabel label = UISupport.createLabelLink("/projects/add.html",
				messageSupport.get("NewProjectDialog.Item.Description.OptionDialog.Help"));
		label.setFont(createFont(label, TEXT_FONT_SIZE, false));
		panel.add(label);

		TestCaseCreationDialog dialog = new TestCaseCreationDialog();
		// Blocks until the modal dialog is hidden by OK or Cancel, or closed by the window.
		int result = dialog.show(panel);
		if (result == OK_OPTION) {
			// Choices are read from the components after the dialog closes; they are still
			// readable because only the dialog's visibility changed.
			persistChoices(settings, createCaseBtn.isSelected(), dialog.dontAskAgain());
			if (createCaseBtn.isSelected()) {
				createTestCase(project, request);
			}

		}
	}

	private static Font createFont(Component component, int size, boolean bold) {
		Font font = component.getFont();
		// bold forces BOLD; otherwise the component's current style is kept and only the size
		// changes.
		int style = bold ? Font.BOLD : font.getStyle();
		return new Font(font.getFontName(), style, size);
	}

	private static void persistChoices(Settings settings, boolean createTestCase, boolean rememberSelection) {
		// The "don't ask" flag is written on every OK, so unticking it turns the dialog back on.
		// The test case choice is stored only when it is remembered; otherwise the old value
		// stays.
		settings.setBoolean(UISettings.DONT_SHOW_TEST_CASE_CREATION_OPTION, rememberSelection);
		if (rememberSelection) {
			settings.setBoolean(UISettings.CREATE_TESTCASE_ON_REST_PROJECT_CREATION, createTestCase);
		}
	}

	private static void createTestCase(WsdlProject project, RestRequest request) {
		AbstractRestService service = request.getResource().getInterface();
		WsdlTestCase testCase = project.addNewTestSuite(service.getName() + " TestSuite")
				.addNewTestCase(service.getName() + " TestCase");
		testCase.addTestStep(RestRequestStepFactory.createConfig(request, "Request 1"));
		UISupport.selectAndShow(testCase, ModuleType.SOAPUI_NG.getId());
	}

	private int show(final JPanel panel) {
		final String title = messageSupport
				.get("NewProjectDialog.Item.Description.OptionDialog.ProjectIsCreated");

		// Modal, with the main frame as owner, so setVisible(true) below does not return until the
		// dialog is hidden.
		final JDialog dialog = new JDialog(UISupport.getMainFrame(), title, true);
		dialog.getContentPane().setLayout(new BorderLayout());
		dialog.setResizable(false);

		JPanel mainPanel = new JPanel(new MigLayout("wrap", "0[fill, grow]0", "16[]8[]8[]8"));
		dialog.getContentPane().add(mainPanel, BorderLayout.CENTER);

		// The content keeps its preferred height, which comes from the panel's own
		// getPreferredSize. A 1px bordered panel below it serves as a divider.
		mainPanel.add(panel, "h pref!");
		JPanel dividerPanel = new JPanel();
		dividerPanel.setBorder(BorderFactory.createLineBorder(GlobalStyles.defaultBorderColor()));

		mainPanel.add(dividerPanel, "h 1!");
		mainPanel.add(createButtonArea(dialog));

		dialog.revalidate();
		dialog.pack();
		dialog.setLocationRelativeTo(UISupport.getMainFrame());
		dialog.setVisible(true);

		return val;
	}

	private JPanel createButtonArea(final JDialog dialog) {
		// The checkbox takes the growing first column. Both buttons get a fixed 75x23 size from
		// BUTTON_CONSTRAINT.
		JPanel buttonsPanel = new JPanel(new MigLayout("", "8[fill, grow]8[]8[]8", "0[]0"));

		dontAskAgain = new JCheckBox(messageSupport.get("NewProjectDialog.Item.Description.OptionDialog.DontAsk"));
		buttonsPanel.add(dontAskAgain);
		JButton okButton = new JButton(messageSupport.get("NewProjectDialog.Item.Description.OptionDialog.Ok"));
		okButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The result is recorded before hiding, because hiding releases the blocked
				// setVisible call in show(JPanel).
				val = OK_OPTION;
				dialog.setVisible(false);
			}
		});

		buttonsPanel.add(okButton, BUTTON_CONSTRAINT);

		JButton cancelButton = new JButton(
				messageSupport.get("NewProjectDialog.Item.Description.OptionDialog.Cancel"));
		cancelButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				val = CANCEL_OPTION;
				dialog.setVisible(false);
			}

		});

		buttonsPanel.add(cancelButton, BUTTON_CONSTRAINT);

		return buttonsPanel;
	}

	/**
	 * Valid only after show(JPanel) has created the checkbox in createButtonArea.
	 */
	public boolean dontAskAgain() {
		return dontAskAgain.isSelected();
	}
}
