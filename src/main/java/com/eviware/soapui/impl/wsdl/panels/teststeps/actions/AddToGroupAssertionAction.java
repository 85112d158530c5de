/*
 * Adds assertions into one AssertionEntry group of an AssertionTestStep. It works like the
 * step-level add action but passes the group entry to the dialog, so new assertions land in that
 * group. A new dialog is built per invocation and shown later on the Swing event thread; release()
 * frees only the most recently built one.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.impl.wsdl.panels.assertions.AssertionTestStepAddDialog;
import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntry;
import com.eviware.soapui.support.UISupport;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * Action to add an assertion
 */

public class AddToGroupAssertionAction extends AbstractAction {
    private static final long serialVersionUID = -1214357212541203372L;
    private AssertionTestStep testStep;
    private AssertionTestStepAddDialog addDialog;
    private AssertionEntry assertionEntry;

    public AddToGroupAssertionAction(AssertionTestStep testStep, AssertionEntry assertionEntry) {
        putValue( Action.SHORT_DESCRIPTION, "Adds an assertion to this group" );
        putValue( Action.NAME, "Add Assertion To Group" );
        putValue( Action.SMALL_ICON, UISupport.createImageIcon("/add.png"));
        this.testStep = testStep;
        this.assertionEntry = assertionEntry;
    }

    public void actionPerformed( ActionEvent actionEvent )
    {
        // The second argument is the group entry, where AddAssertionEntryAction passes the step
        // itself; this is what scopes the dialog to the group.
        addDialog = new AssertionTestStepAddDialog(testStep, assertionEntry );

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                addDialog.setVisible( true );
            }
        } );
    }

    public void release()
    {
        // A null check is needed because the dialog exists only after the first invocation.
        if( addDialog != null )
            addDialog.release();
    }
}
