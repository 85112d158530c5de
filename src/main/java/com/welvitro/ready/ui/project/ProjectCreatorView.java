package com.welvitro.ready.ui.project;

import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.WorkspaceImpl;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

/**
 * One way of creating a project in the new project dialog: its panel, and the creation when the
 * user confirms. The dialog's OK button follows "armed".
 */
public abstract class ProjectCreatorView {
    protected boolean armed;
    /**
     * The list is copy-on-write, so a listener may add listeners while an event is being
     * delivered; the loop keeps going over the list as it was when firing began.
     */
    private final List<PropertyChangeListener> listeners = new CopyOnWriteArrayList<>();
    private WorkspaceImpl workspace;

    /**
     * A view built this way has no workspace, and getWorkspace returns null.
     */
    protected ProjectCreatorView() {
    }

    protected ProjectCreatorView(WorkspaceImpl workspace, Object projectCreatorOptions) {
        this.workspace = workspace;
    }

    public abstract JPanel getPanel();

    public abstract String getLabel();

    /**
     * True when the project was created and the dialog may close.
     */
    public abstract boolean createProject();

    public abstract void storeState();

    public abstract void loadState();

    public WorkspaceImpl getWorkspace() {
        return workspace;
    }

    /**
     * Subclasses may override this to report a different action.
     */
    protected ReadyApiActions getReadyApiAction() {
        return ReadyApiActions.CREATE_PROJECT;
    }

    public boolean isArmed() {
        return armed;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Tells the listeners of the change, also when the value stays the same.
     */
    protected void firePropertyChange(String property, Object oldValue, Object newValue) {
        // There is no check for equal old and new values, so every call reaches every listener,
        // whatever the values are.
        PropertyChangeEvent event = new PropertyChangeEvent(this, property, oldValue, newValue);
        for (PropertyChangeListener listener : listeners) {
            listener.propertyChange(event);
        }
    }
}
