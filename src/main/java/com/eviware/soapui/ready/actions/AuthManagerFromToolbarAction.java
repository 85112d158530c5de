package com.eviware.soapui.ready.actions;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.welvitro.ready.ui.actions.toolbar.AbstractToolBarAction;

/**
 * Opens the auth manager of the selected item's project.
 */
public class AuthManagerFromToolbarAction extends AbstractToolBarAction<WsdlProject> {

    public AuthManagerFromToolbarAction() {
        super("Auth Manager", "Configure authorization profiles", WsdlProject.class);
        // Starts disabled; shouldBeEnabledFor turns it on only for an open WsdlProjectPro.
        setEnabled(false);
    }

    @Override
    public boolean shouldBeEnabledFor(WsdlProject project) {
        return project instanceof WsdlProjectPro && project.isOpen();
    }

    @Override
    public void perform(WsdlProject project, Object param) {
        // The cast relies on shouldBeEnabledFor having admitted only WsdlProjectPro projects.
        new AuthManagerAction((WsdlProjectPro) project).perform((WsdlProjectPro) project, new AuthManagerAction.AuthManagerActionParams());
    }
}
