package com.eviware.soapui.impl.wsdl.actions.environment;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.project.EnvironmentsPanelSelectionProvider;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Removes the selected environment after asking.
 */
public class RemoveEnvironmentAction extends AbstractAction {
    private static final MessageSupport messages = MessageSupport.getMessages(RemoveEnvironmentAction.class);
    private final WsdlProjectPro project;
    private final EnvironmentsPanelSelectionProvider selectionProvider;

    public RemoveEnvironmentAction(WsdlProjectPro project, EnvironmentsPanelSelectionProvider selectionProvider) {
        this.project = project;
        this.selectionProvider = selectionProvider;
        putValue(Action.SMALL_ICON, UISupport.createImageIcon("/delete.png"));
        putValue(Action.SHORT_DESCRIPTION, messages.get("RemoveEnvironmentAction.Description"));
        // Starts disabled; actionPerformed still handles the case of no selection.
        setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        EnvironmentImpl environment = selectionProvider.getEnvironmentImpl();
        // Does nothing with no selection or when the user declines; the message ends with the name
        // in brackets.
        if (environment != null && UISupport.confirm(messages.get("RemoveEnvironmentAction.Confirm") + " [" + environment.getName() + "]",
                messages.get("RemoveEnvironmentAction.Title"))) {
            project.removeEnvironment(environment);
        }
    }
}
