package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.panels.assertions.RequestAssertionsPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.AddAssertionEntryAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.AddToGroupAssertionAction;
import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntry;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.ui.support.ModelItemHeaderDesktopPanel;

import java.awt.Component;
import java.beans.PropertyChangeEvent;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

/**
 * The editor of an assertion step: its assertions listed by group (the source step whose response
 * they check) with their statuses after the last run, an action that adds an assertion in a new group and one that adds an assertion to
 * the group of the selected one.
 */
public class AssertionTestStepDesktopPanel extends ModelItemHeaderDesktopPanel<AssertionTestStep> {
    private JButton addToGroupButton;
    private GroupedAssertionsPanel assertionsPanel;

    public AssertionTestStepDesktopPanel(AssertionTestStep testStep) {
        super(testStep);
        // This must run before the listeners are added, because it calls buildViewContainer, which
        // creates assertionsPanel; done the other way, each group would get a null listener.
        buildDesktopPanelUI();
        testStep.getAssertionEntries().forEach(entry -> entry.addAssertionsListener(assertionsPanel));
    }

    @Override
    protected Component buildToolbar() {
        JXToolBar toolbar = UISupport.createSmallToolbar();
        toolbar.addFixed(UISupport.createToolbarButton(new AddAssertionEntryAction(getModelItem())));
        // The button starts disabled and without a group. The selection listener below gives it a
        // group's action once an assertion that belongs to a group is selected.
        addToGroupButton = toolbar.addFixed(UISupport.createToolbarButton(new AddToGroupAssertionAction(getModelItem(), null), false));
        return toolbar;
    }

    @Override
    protected Component buildViewContainer() {
        assertionsPanel = new GroupedAssertionsPanel();
        return assertionsPanel;
    }

    /**
     * The group that holds the assertion.
     */
    private AssertionEntry entryOf(TestAssertion assertion) {
        for (AssertionEntry entry : getModelItem().getAssertionEntries()) {
            if (entry.getAssertionList().contains(assertion)) {
                return entry;
            }
        }
        // Null when no group lists the assertion.
        return null;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        super.propertyChange(event);
        if (AssertionTestStep.ENTRIES_PROPERTY.equals(event.getPropertyName())) {
            ((AssertionEntry) event.getNewValue()).addAssertionsListener(assertionsPanel);
        } else if (AssertionTestStep.STATUS_PROPERTY.equals(event.getPropertyName())) {
            // The list is rebuilt on the Swing event thread, whatever thread reported the status
            // change.
            SwingUtilities.invokeLater(assertionsPanel::refresh);
        }
    }

    @Override
    protected boolean release() {
        // Groups added after construction were given the listener in propertyChange, so this
        // removes it from every group the step holds now.
        getModelItem().getAssertionEntries().forEach(entry -> entry.removeAssertionsListener(assertionsPanel));
        return super.release();
    }

    /**
     * The step's assertions, each after the name of its group's source step.
     */
    private class GroupedAssertionsPanel extends RequestAssertionsPanel {
        GroupedAssertionsPanel() {
            super(getModelItem());
            getAssertionsList().addListSelectionListener(event -> {
                int index = getAssertionsList().getSelectedIndex();
                // An index below 0 means nothing is selected. The row index is looked up in the
                // step's assertion list, so the rows must stay in that list's order.
                AssertionEntry entry = index < 0 ? null : entryOf(getModelItem().getAssertionList().get(index));
                if (entry != null) {
                    // The action is replaced before setEnabled runs, so the enabled state set next
                    // is the one that holds.
                    addToGroupButton.setAction(new AddToGroupAssertionAction(getModelItem(), entry));
                }
                addToGroupButton.setEnabled(entry != null);
            });
        }

        @Override
        protected String getLabel(TestAssertion assertion) {
            AssertionEntry entry = entryOf(assertion);
            // The source step comes first, followed by ": ". An assertion in no group keeps the
            // plain label.
            return (entry == null ? "" : entry.getSource() + ": ") + super.getLabel(assertion);
        }
    }
}
