package com.welvitro.servicev.view.panelbuilders;

import com.eviware.soapui.impl.EmptyPanelBuilder;
import com.eviware.soapui.impl.support.AbstractMockOperation;
import com.google.inject.Inject;
import com.welvitro.servicev.view.ServiceVInspectorFactory;
import com.welvitro.servicev.view.SvpPanelBuilder;

/**
 * The inspector of an operation of a virtual service in the module's Details area.
 */
public abstract class BaseMockOperationPanelBuilder extends EmptyPanelBuilder<AbstractMockOperation>
        implements SvpPanelBuilder<AbstractMockOperation> {

    @Inject
    protected ServiceVInspectorFactory a;

    @Override
    public boolean hasInspectorPanel() {
        return true;
    }
}
