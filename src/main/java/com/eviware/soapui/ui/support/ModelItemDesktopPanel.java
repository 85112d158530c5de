package com.eviware.soapui.ui.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ui.desktop.DesktopPanel;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The editor of a model item in the desktop, titled with the item's name.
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

    public Icon getIcon() {
        return modelItem.getIcon();
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public void onClose() {
        // A close without a choice goes through onClose(false), so release() runs on both paths.
        onClose(false);
    }

    /**
     * True when the panel may close; then it lets go of what it holds.
     */
    public boolean onClose(boolean canCancel) {
        return release();
    }

    /**
     * Subclasses override this to let go of what they hold; returning false keeps the panel open.
     */
    protected boolean release() {
        return true;
    }

    protected void notifyPropertyChange(String propertyName, Object oldValue, Object newValue) {
        firePropertyChange(propertyName, oldValue, newValue);
    }
}
