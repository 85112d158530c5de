package com.eviware.soapui.ready.actions;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.welvitro.ready.ui.actions.toolbar.AbstractToolBarAction;

/**
 * Opens the authorization profiles of the selected project: the projects of this build keep no
 * authorization profiles, so the action stays disabled.
 */
public class AuthManagerFromToolbarAction extends AbstractToolBarAction<WsdlProject> {

    public AuthManagerFromToolbarAction() {
        super("Auth Manager", "Configure authorization profiles", WsdlProject.class);
        setEnabled(false);
    }

    @Override
    public boolean shouldBeEnabledFor(WsdlProject project) {
        return false;
    }

    @Override
    public void perform(WsdlProject project, Object param) {
    }
}
