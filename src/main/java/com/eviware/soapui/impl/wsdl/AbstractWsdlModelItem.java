package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.config.ModelItemConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.desktop.DesktopHistory;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.swing.ImageIcon;

/**
 * A model item stored in an XMLBeans config element: its id, name, description and settings live
 * in that element, so saving the project keeps them.
 */
public abstract class AbstractWsdlModelItem<T extends ModelItemConfig> implements ModelItem {
    /**
     * Events fire with this item as their source. Both setName and notifyPropertyChanged go
     * through it.
     */
    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    private final ModelItem parent;
    private final String icon;
    private T config;
    private ModelItemSettings settings;

    protected AbstractWsdlModelItem(T config, ModelItem parent, String icon) {
        this.config = config;
        this.parent = parent;
        this.icon = icon;
        // An item read without an id gets a random UUID, written into the config so that saving
        // the project keeps it. An id that is already set is left as it is.
        if (!config.isSetId()) {
            config.setId(UUID.randomUUID().toString());
        }
    }

    public T getConfig() {
        return config;
    }

    public void setConfig(T config) {
        this.config = config;
        // The settings wrap the config they were made for, so they are dropped here and rebuilt
        // from the new config on the next getSettings.
        settings = null;
    }

    @Override
    public String getId() {
        return config.getId();
    }

    public void setId(String id) {
        config.setId(id);
    }

    @Override
    public String getName() {
        return config.getName();
    }

    public void setName(String name) {
        String old = getName();
        config.setName(name);
        // Fires after the config holds the new name. PropertyChangeSupport sends nothing when the
        // old and new names are equal and not null.
        propertyChangeSupport.firePropertyChange("name", old, name);
    }

    @Override
    public String getDescription() {
        return config.getDescription();
    }

    public void setDescription(String description) {
        config.setDescription(description);
    }

    public Settings getSettings() {
        if (settings == null) {
            settings = new ModelItemSettings(config);
        }
        return settings;
    }

    @Override
    public ModelItem getParent() {
        return parent;
    }

    public String getIconName() {
        return icon;
    }

    @Override
    public ImageIcon getIcon() {
        return UISupport.createImageIcon(icon);
    }

    public String getHelpUrl() {
        return null;
    }

    /**
     * No children by default. Items that hold others return them here, and beforeSave walks what
     * this returns.
     */
    public List<? extends ModelItem> getChildren() {
        return Collections.emptyList();
    }

    /**
     * The project that holds this item, found through the parents.
     */
    public WsdlProject getProject() {
        // Walks up the parents and gives null when no ancestor is a project. A project finds
        // itself at once.
        ModelItem item = this;
        while (item != null && !(item instanceof WsdlProject)) {
            item = item.getParent();
        }
        return (WsdlProject) item;
    }

    /**
     * True when the given item is this one or holds it.
     */
    public boolean dependsOn(ModelItem modelItem) {
        return DesktopHistory.dependsOn(this, modelItem);
    }

    /**
     * Called before the project is written, so that state kept outside the config is stored in it.
     */
    public void beforeSave() {
        // Recurses through the whole tree, but only through children that are
        // AbstractWsdlModelItem; other children and their subtrees are skipped.
        for (ModelItem child : getChildren()) {
            if (child instanceof AbstractWsdlModelItem) {
                ((AbstractWsdlModelItem<?>) child).beforeSave();
            }
        }
    }

    public void release() {
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
    }

    protected void notifyPropertyChanged(String name, Object oldValue, Object newValue) {
        propertyChangeSupport.firePropertyChange(name, oldValue, newValue);
    }
}
