package com.eviware.soapui.impl.wsdl.panels.assertions;

import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntry;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.support.UISupport;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Adds an assertion to the assertion step: in a new group on the chosen source step, or to the
 * group that it is opened for.
 */
public class AssertionTestStepAddDialog extends JDialog {
    private final AssertionTestStep testStep;
    private final Assertable target;
    private final JComboBox<String> sourceCombo = new JComboBox<>();
    private final JComboBox<String> typeCombo = new JComboBox<>(TestAssertionRegistry.getAvailableAssertionTypes());

    public AssertionTestStepAddDialog(AssertionTestStep testStep, Assertable target) {
        super(UISupport.getMainFrame(), "Add Assertion", true);
        this.testStep = testStep;
        this.target = target;
        JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
        fields.setBorder(new EmptyBorder(10, 10, 10, 10));
        // When opened for an existing group, its source is fixed and cannot be changed.
        if (target instanceof AssertionEntry) {
            sourceCombo.addItem(((AssertionEntry) target).getSource());
            sourceCombo.setEnabled(false);
        } else {
            for (WsdlTestStep step : testStep.getTestCase().getTestStepList()) {
                // The assertion step cannot be its own source.
                if (step != testStep) {
                    sourceCombo.addItem(step.getName());
                }
            }
            // On a non-editable combo this selects nothing when the default source is not in the
            // list.
            sourceCombo.setSelectedItem(testStep.getDefaultSource());
        }
        fields.add(new JLabel("Source"));
        fields.add(sourceCombo);
        fields.add(new JLabel("Assertion"));
        fields.add(typeCombo);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton addButton = new JButton(new AbstractAction("Add") {
            public void actionPerformed(ActionEvent e) {
                addAssertion();
            }
        });
        buttons.add(addButton);
        buttons.add(new JButton(new AbstractAction("Cancel") {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        }));
        getRootPane().setDefaultButton(addButton);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(getOwner());
    }

    private void addAssertion() {
        // The list is empty when the test case has no other step.
        if (sourceCombo.getSelectedItem() == null) {
            UISupport.showErrorMessage("Select a source step");
            return;
        }
        // A new group is made on the chosen source only when the dialog was not opened for one.
        AssertionEntry entry = target instanceof AssertionEntry ? (AssertionEntry) target
                : testStep.addAssertionEntry((String) sourceCombo.getSelectedItem());
        WsdlMessageAssertion assertion = (WsdlMessageAssertion) entry.addAssertion((String) typeCombo.getSelectedItem());
        // When configuring fails, the assertion is undone and the dialog stays open. A group made
        // here is removed if left empty; the group the dialog was opened for is kept even when
        // empty.
        if (!assertion.configure()) {
            entry.removeAssertion(assertion);
            if (entry != target && entry.getAssertionCount() == 0) {
                testStep.removeAssertionEntry(entry);
            }
            return;
        }
        dispose();
    }

    public void release() {
        dispose();
    }
}
