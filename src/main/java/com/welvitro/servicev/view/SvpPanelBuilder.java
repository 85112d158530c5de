package com.welvitro.servicev.view;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.PanelBuilder;

/**
 * A panel builder that also builds the inspector panel of its items.
 */
public interface SvpPanelBuilder<T extends ModelItem> extends PanelBuilder<T> {

    /**
     * Whether buildInspectorPanel yields a panel for this builder's items.
     */
    boolean hasInspectorPanel();

    SvpInspectorPanel buildInspectorPanel(T modelItem);
}
