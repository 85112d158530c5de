package com.welvitro.servicev.core.virt;

import com.welvitro.servicev.core.model.VirtItem;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * What the items of local and deployed virtual services share: the listeners of their properties.
 * The "url" property changes when the address of the virtual service does.
 */
public abstract class AbstractVirtItem implements VirtItem {
    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    /**
     * The address last told to listeners. It is null before the first updateUrl call, so that
     * first call fires unless the address is null too.
     */
    private String url;

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Tells the listeners of "url" the address of the virtual service when it differs from the one
     * they were last told.
     */
    protected void updateUrl() {
        String oldUrl = url;
        url = getUrl();
        // PropertyChangeSupport fires nothing when the old and new values are equal and non-null.
        propertyChangeSupport.firePropertyChange("url", oldUrl, url);
    }
}
