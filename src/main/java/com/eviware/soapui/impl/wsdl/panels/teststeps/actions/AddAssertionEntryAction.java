/*
 * Wires an "Add Assertion" toolbar action to an AssertionTestStep. Each time it runs it builds a
 * fresh add dialog for the step and shows it later on the Swing event thread. release() frees the
 * dialog only if one has been built.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.impl.wsdl.panels.assertions.AssertionTestStepAddDialog;
import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.support.UISupport;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * Action to add an assertion
 */

public class AddAssertionEntryAction extends AbstractAction {
    private static final long serialVersionUID = -4390256117529231574L;
    AssertionTestStep testStep;
    private AssertionTestStepAddDialog addDialog;

    public AddAssertionEntryAction( AssertionTestStep testStep) {
        putValue( Action.SHORT_DESCRIPTION, "Adds an assertion to this TestStep" );
        putValue( Action.NAME, "Add Assertion" );
        putValue( Action.SMALL_ICON, UISupport.createImageIcon("/add.png"));
        this.testStep = testStep;
    }

    public void actionPerformed( ActionEvent actionEvent )
    {
        // The step is passed as both arguments, so new assertions go to the step itself rather
        // than into a group. The field is overwritten on every run, so release() reaches only the
        // latest dialog.
        addDialog = new AssertionTestStepAddDialog(testStep, testStep );

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                addDialog.setVisible( true );
            }
        } );
    }

    public void release()
    {
        // Null until actionPerformed has run at least once.
        if( addDialog != null )
            addDialog.release();
    }
}
