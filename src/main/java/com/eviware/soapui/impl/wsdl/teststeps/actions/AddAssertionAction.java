package com.eviware.soapui.impl.wsdl.teststeps.actions;

import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.support.UISupport;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Adds an assertion of the type that the user picks to an assertable and opens its configuration;
 * when the user cancels the configuration, the assertion is taken away again.
 */
public class AddAssertionAction extends AbstractAction {
    private final Assertable assertable;

    public AddAssertionAction(Assertable assertable) {
        putValue(Action.NAME, "Add Assertion");
        putValue(Action.SHORT_DESCRIPTION, "Adds an assertion to this item");
        putValue(Action.SMALL_ICON, UISupport.createImageIcon("/add.png"));
        this.assertable = assertable;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String[] types = TestAssertionRegistry.getAvailableAssertionTypes();
        // The first type is preselected.
        Object type = UISupport.prompt("Select assertion to add", "Add Assertion", types, types[0]);
        // Null means the user cancelled the prompt.
        if (type == null) {
            return;
        }
        TestAssertion assertion = assertable.addAssertion(type.toString());
        // A null from addAssertion is left alone. A cancelled configuration removes the assertion
        // that was just added.
        if (assertion != null && !assertion.configure()) {
            assertable.removeAssertion(assertion);
        }
    }
}
