package com.eviware.soapui.impl.wsdl.actions.environment;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.project.EnvironmentsPanelSelectionProvider;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Renames the selected environment; the active environment stays active under its new name.
 */
public class RenameEnvironmentAction extends AbstractAction {
    private static final MessageSupport messages = MessageSupport.getMessages(RenameEnvironmentAction.class);
    private final WsdlProjectPro project;
    private final EnvironmentsPanelSelectionProvider selectionProvider;

    public RenameEnvironmentAction(WsdlProjectPro project, EnvironmentsPanelSelectionProvider selectionProvider) {
        this.project = project;
        this.selectionProvider = selectionProvider;
        putValue(Action.SMALL_ICON, UISupport.createImageIcon("/rename.png"));
        putValue(Action.SHORT_DESCRIPTION, messages.get("RenameEnvironmentAction.Description"));
        setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        EnvironmentImpl environment = selectionProvider.getEnvironmentImpl();
        if (environment == null) {
            return;
        }
        // The old name is taken before renaming so it can be compared afterwards.
        String oldName = environment.getName();
        String name = EnvironmentNames.promptForUniqueName(project, messages.get("RenameEnvironmentAction.Prompt"),
                messages.get("RenameEnvironmentAction.Title"), oldName);
        // Cancelling, a blank name or the same name leaves everything unchanged.
        if (StringUtils.hasContent(name) && !name.equals(oldName)) {
            // Must be checked before setName, since afterwards the name no longer matches the
            // active name.
            boolean active = oldName.equals(project.getActiveEnvironmentName());
            environment.setName(name);
            if (active) {
                // Setting it active again records the new name as the active one.
                project.setActiveEnvironment(environment);
            } else {
                EnvironmentsListModel model = (EnvironmentsListModel) selectionProvider.getEnviromentList().getModel();
                // Repaints every row; the model reports itself as the source whatever is passed.
                model.fireContentsChanged(this, 0, model.getSize() - 1);
            }
        }
    }
}
