package com.eviware.soapui.ui.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ui.desktop.DesktopPanel;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A desktop panel that shows a model item: its title is the item's name, its icon the item's.
 */
public abstract class ModelItemDesktopPanel<T extends ModelItem> extends JPanel implements DesktopPanel {
    private final T modelItem;

    protected ModelItemDesktopPanel(T modelItem) {
        this.modelItem = modelItem;
    }

    @Override
    public T getModelItem() {
        return modelItem;
    }

    @Override
    public String getTitle() {
        return modelItem.getName();
    }

    public ImageIcon getIcon() {
        return modelItem.getIcon();
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    /**
     * Tells the listeners of the panel (the desktop's tab) that its title or icon changed.
     */
    protected void notifyPropertyChange(String propertyName, Object oldValue, Object newValue) {
        firePropertyChange(propertyName, oldValue, newValue);
    }
}
