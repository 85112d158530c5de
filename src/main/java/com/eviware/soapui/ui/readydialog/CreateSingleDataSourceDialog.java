package com.eviware.soapui.ui.readydialog;

import com.eviware.soapui.config.DataSourceStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.GridDataSource;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.JDBCConnectionDataSource;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.JdbcDataSource;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.readydialog.support.DialogSupport;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Adds data to the suite's first test case: OK puts a data source step of the chosen type first in
 * the test case, so that the later steps can expand its properties, and shows the step.
 */
public class CreateSingleDataSourceDialog extends JDialog {
    private final WsdlTestSuite suite;
    /**
     * The first type is selected at start.
     */
    private final JComboBox<String> typeCombo = new JComboBox<>(new String[] {GridDataSource.TYPE, JdbcDataSource.TYPE, JDBCConnectionDataSource.TYPE});
    private final JTextField nameField = new JTextField("DataSource", 20);
    private final JButton okButton = new JButton("OK");
    private WsdlDataSourceTestStep createdStep;

    public CreateSingleDataSourceDialog(WsdlTestSuite suite) {
        super(UISupport.getMainFrame(), "Add Data Source", true);
        this.suite = suite;
        JPanel form = new JPanel(new MigLayout("wrap 2", "[][grow, fill]"));
        form.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        // The suite must have at least one test case; the first one is used here and again on OK.
        form.add(new JLabel("Test case: " + suite.getTestCaseAt(0).getName()), "span 2");
        form.add(new JLabel("Data source type"));
        form.add(typeCombo);
        form.add(new JLabel("Step name"));
        form.add(nameField);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        okButton.addActionListener(e -> {
            // The name is trimmed, and a blank name becomes "DataSource" in addDataSourceStep().
            createdStep = addDataSourceStep((String) typeCombo.getSelectedItem(), nameField.getText().trim());
            setVisible(false);
            UISupport.selectAndShow(createdStep);
        });
        JButton cancelButton = new JButton("Cancel");
        // Cancel, like Escape, only hides the dialog, and createdStep stays null.
        cancelButton.addActionListener(e -> setVisible(false));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
        DialogSupport.addEscapeAction(this);
        pack();
    }

    private WsdlDataSourceTestStep addDataSourceStep(String type, String name) {
        WsdlTestCase testCase = suite.getTestCaseAt(0);
        TestStepConfig config = TestStepConfig.Factory.newInstance();
        config.setType(WsdlDataSourceTestStep.STEP_TYPE);
        // A taken name gets a number appended.
        config.setName(uniqueName(testCase, name.isEmpty() ? "DataSource" : name));
        DataSourceStepConfig stepConfig = DataSourceStepConfig.Factory.newInstance();
        stepConfig.addNewDataSource().setType(type);
        config.addNewConfig().set(stepConfig);
        return (WsdlDataSourceTestStep) testCase.insertTestStep(config, 0);
    }

    private static String uniqueName(WsdlTestCase testCase, String name) {
        String result = name;
        // Numbering starts at 2, so with "DataSource" and "DataSource 2" taken the result is
        // "DataSource 3".
        for (int c = 2; testCase.getTestStepByName(result) != null; c++) {
            result = name + " " + c;
        }
        return result;
    }

    public JComboBox<String> getTypeCombo() {
        return typeCombo;
    }

    public JButton getOkButton() {
        return okButton;
    }

    /**
     * The step that OK added, or null.
     */
    public WsdlTestStep getCreatedStep() {
        return createdStep;
    }
}
