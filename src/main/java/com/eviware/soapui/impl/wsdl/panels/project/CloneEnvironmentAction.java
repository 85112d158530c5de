package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.environment.EnvironmentNames;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Adds a copy of the selected environment under a new name.
 */
public class CloneEnvironmentAction extends AbstractAction {
    private static final MessageSupport messages = MessageSupport.getMessages(CloneEnvironmentAction.class);
    private final WsdlProjectPro project;
    private final EnvironmentsPanelSelectionProvider selectionProvider;

    public CloneEnvironmentAction(WsdlProjectPro project, EnvironmentsPanelSelectionProvider selectionProvider) {
        this.project = project;
        this.selectionProvider = selectionProvider;
        putValue(Action.SMALL_ICON, UISupport.createImageIcon("/clone.png"));
        putValue(Action.SHORT_DESCRIPTION, messages.get("CloneEnvironmentAction.Description"));
        // Starts disabled and is enabled from outside once there is a selection.
        setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        EnvironmentImpl environment = selectionProvider.getEnvironmentImpl();
        // Does nothing without a selection.
        if (environment == null) {
            return;
        }
        // Suggests "Copy of " and the old name; for example, "Dev" gives "Copy of Dev".
        String name = EnvironmentNames.promptForUniqueName(project, messages.get("CloneEnvironmentAction.Prompt"),
                messages.get("CloneEnvironmentAction.Title"), "Copy of " + environment.getName());
        // A cancelled or empty answer clones nothing.
        if (StringUtils.hasContent(name)) {
            project.cloneEnvironment(environment, name);
        }
    }
}
