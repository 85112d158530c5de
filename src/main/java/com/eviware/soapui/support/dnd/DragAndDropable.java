package com.eviware.soapui.support.dnd;

import com.eviware.soapui.model.ModelItem;

import java.awt.Component;

/**
 * A component whose model items can be dragged and dropped onto each other.
 */
public interface DragAndDropable {

    /**
     * The component that takes drags and drops. Locations are in its coordinates.
     */
    Component getComponent();

    /**
     * SoapUIDragAndDropHandler treats null as no item at that point.
     */
    ModelItem getModelItemForLocation(int x, int y);

    /**
     * Shows the items again after a drop changed them.
     */
    void refresh();
}
