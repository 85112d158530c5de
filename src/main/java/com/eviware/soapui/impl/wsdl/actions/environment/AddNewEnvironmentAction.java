package com.eviware.soapui.impl.wsdl.actions.environment;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Asks for a name and adds an environment of that name to the project.
 */
public class AddNewEnvironmentAction extends AbstractAction {
    private static final MessageSupport messages = MessageSupport.getMessages(AddNewEnvironmentAction.class);
    private final WsdlProjectPro project;

    public AddNewEnvironmentAction(WsdlProjectPro project) {
        this.project = project;
        putValue(Action.SMALL_ICON, UISupport.createImageIcon("/add.png"));
        putValue(Action.SHORT_DESCRIPTION, messages.get("AddNewEnvironmentAction.Description"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The suggested name is one past the count, e.g. "Environment 3" with two environments; if
        // that name is taken, the prompt repeats.
        String name = EnvironmentNames.promptForUniqueName(project, messages.get("AddNewEnvironmentAction.Prompt"),
                messages.get("AddNewEnvironmentAction.Title"), "Environment " + (project.getEnvironmentCount() + 1));
        // A cancelled prompt (null) or a blank name adds nothing.
        if (StringUtils.hasContent(name)) {
            project.addNewEnvironment(name);
        }
    }
}
