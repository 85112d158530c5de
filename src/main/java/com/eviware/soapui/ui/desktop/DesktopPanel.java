package com.eviware.soapui.ui.desktop;

import com.eviware.soapui.model.ModelItem;

import javax.swing.JComponent;

/**
 * A panel of the desktop that shows a model item.
 */
public interface DesktopPanel {

    String getTitle();

    ModelItem getModelItem();

    JComponent getComponent();
}
