package com.welvitro.servicev.view;

import com.eviware.soapui.model.ModelItem;

/**
 * A panel that the service virtualization module shows in its inspector for the selected item.
 */
public interface SvpInspectorPanel {

    /**
     * The item shown, or null where the panel shows no model item.
     */
    ModelItem getModelItem();

    void release();
}
