package com.welvitro.ready.apis.toolbar;

import com.eviware.soapui.model.iface.Request;
import com.welvitro.ready.ui.actions.toolbar.AbstractToolBarAction;

/**
 * Adds the selected request to a test case: test cases are not part of the project model of this
 * build, so the action stays disabled.
 */
public class GenericAddRequestToTestCaseAction extends AbstractToolBarAction<Request> {

    public GenericAddRequestToTestCaseAction() {
        super("Add to test", "Add request to TestCase", Request.class);
        setEnabled(false);
    }

    @Override
    public boolean shouldBeEnabledFor(Request request) {
        return false;
    }

    @Override
    public void perform(Request request, Object param) {
    }
}
