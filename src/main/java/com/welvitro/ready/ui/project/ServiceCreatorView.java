package com.welvitro.ready.ui.project;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

import javax.swing.JPanel;

/**
 * One way of adding a service to a project in the add service dialog: its panel, and the creation
 * when the user confirms. The dialog's OK button follows "armed".
 */
public abstract class ServiceCreatorView implements Serializable {
    protected boolean armed;
    /**
     * The view is the event source, so listeners see this view in each event.
     */
    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    public abstract JPanel getPanel();

    public abstract String getLabel();

    /**
     * True when the service was added and the dialog may close.
     */
    public abstract boolean createService();

    public boolean isArmed() {
        return armed;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    protected void firePropertyChange(String property, boolean oldValue, boolean newValue) {
        // PropertyChangeSupport drops the event when the old and new values are equal, so setting
        // armed to its current value notifies no one.
        propertyChangeSupport.firePropertyChange(property, oldValue, newValue);
    }
}
