package com.welvitro.ready.ui.actions.file;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.support.MessageSupport;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.project.NewProjectDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * File, New Project: opens the new project dialog on the workspace.
 */
public class NewProjectAction extends AbstractAction {
    private static final MessageSupport messages = MessageSupport.getMessages(NewProjectAction.class);

    public NewProjectAction() {
        super(messages.get("NewProjectAction.Name"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Analytics.trackAction(ReadyApiActions.CREATE_PROJECT, "Source", "MainMenu");
        // The cast needs a WorkspaceImpl; any other kind of workspace throws ClassCastException.
        NewProjectDialog dialog = new NewProjectDialog((WorkspaceImpl) ApplicationEnvironment.getWorkspace());
        // The owner is the main frame, so the dialog opens centred on it.
        dialog.setLocationRelativeTo(dialog.getOwner());
        // The dialog is modal, so this call returns only once it has closed.
        dialog.setVisible(true);
    }
}
