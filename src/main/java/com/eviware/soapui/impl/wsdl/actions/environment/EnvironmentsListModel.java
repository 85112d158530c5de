package com.eviware.soapui.impl.wsdl.actions.environment;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.project.EnvironmentsPanel;

import javax.swing.AbstractListModel;

/**
 * The names of the project's environments in their order; the active one carries " (active)".
 */
public class EnvironmentsListModel extends AbstractListModel<String> {
    private final WsdlProjectPro project;

    public EnvironmentsListModel(WsdlProjectPro project) {
        this.project = project;
    }

    @Override
    public int getSize() {
        // Reads the project on every call, so listeners must be told of changes through the fire
        // methods.
        return project.getEnvironmentCount();
    }

    public int size() {
        return getSize();
    }

    @Override
    public String getElementAt(int index) {
        String name = project.getEnvironmentAt(index).getName();
        // Only the displayed text gets the postfix; the environment's own name is unchanged.
        return name.equals(project.getActiveEnvironmentName()) ? name + EnvironmentsPanel.ACTIVE_ENVIRONMENT_POSTFIX : name;
    }

    /**
     * The events name this model as their source (list views read it back), whoever reports the
     * change.
     */
    @Override
    public void fireIntervalAdded(Object source, int index0, int index1) {
        super.fireIntervalAdded(this, index0, index1);
    }

    @Override
    public void fireIntervalRemoved(Object source, int index0, int index1) {
        super.fireIntervalRemoved(this, index0, index1);
    }

    @Override
    public void fireContentsChanged(Object source, int index0, int index1) {
        super.fireContentsChanged(this, index0, index1);
    }
}
