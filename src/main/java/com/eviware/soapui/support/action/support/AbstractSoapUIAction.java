package com.eviware.soapui.support.action.support;

import com.eviware.soapui.model.ModelItem;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * An action on a model item, performed with a parameter.
 */
public abstract class AbstractSoapUIAction<T extends ModelItem> {
    /**
     * Fires events for name and enabled only; changing the icon path notifies no one.
     */
    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    private String name;
    private final String description;
    private boolean enabled = true;
    private String iconPath;

    protected AbstractSoapUIAction(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public abstract void perform(T target, Object param);

    /**
     * The id under which the action is registered: its class name unless it says otherwise.
     */
    public String getId() {
        // The registry derives ids with SoapUIActionRegistry.getActionId from the class, not from
        // this method.
        return getClass().getSimpleName();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        String old = this.name;
        this.name = name;
        // No event is fired when the old and new name are equal and not null.
        propertyChangeSupport.firePropertyChange("name", old, name);
    }

    public String getDescription() {
        return description;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        boolean old = this.enabled;
        this.enabled = enabled;
        // Setting the same value again fires no event.
        propertyChangeSupport.firePropertyChange("enabled", old, enabled);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }
}
