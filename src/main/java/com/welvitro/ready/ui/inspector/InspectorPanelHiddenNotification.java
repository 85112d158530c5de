package com.welvitro.ready.ui.inspector;

import com.eviware.soapui.model.ModelItem;
import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Posted when the inspector of a module was hidden, naming the item it showed.
 */
public class InspectorPanelHiddenNotification implements ReadyApiMessage {
    private final ModelItem modelItem;

    /**
     * The item is kept as given, with no null check.
     */
    public InspectorPanelHiddenNotification(ModelItem modelItem) {
        this.modelItem = modelItem;
    }

    public ModelItem getModelItem() {
        return modelItem;
    }
}
