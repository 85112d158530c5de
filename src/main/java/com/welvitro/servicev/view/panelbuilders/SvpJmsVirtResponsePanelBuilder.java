package com.welvitro.servicev.view.panelbuilders;

import com.eviware.soapui.impl.EmptyPanelBuilder;
import com.eviware.soapui.plugins.auto.PluginPanelBuilder;
import com.google.inject.Inject;
import com.welvitro.servicev.core.model.impl.jms.JmsMockResponse;
import com.welvitro.servicev.view.ServiceVInspectorFactory;
import com.welvitro.servicev.view.SvpInspectorPanel;
import com.welvitro.servicev.view.SvpPanelBuilder;

/**
 * Supplies the inspector panel for JMS mock responses: the JMS response editor of the factory.
 */
@PluginPanelBuilder(targetModelItem = JmsMockResponse.class, moduleSpecific = true)
public class SvpJmsVirtResponsePanelBuilder extends EmptyPanelBuilder<JmsMockResponse> implements SvpPanelBuilder<JmsMockResponse> {

    /**
     * Filled by injection after construction; buildInspectorPanel relies on it being set.
     */
    @Inject
    ServiceVInspectorFactory inspectorFactory;

    @Override
    public boolean hasInspectorPanel() {
        return true;
    }

    @Override
    public SvpInspectorPanel buildInspectorPanel(JmsMockResponse modelItem) {
        // Each call asks the factory again; this builder keeps no panel.
        return inspectorFactory.createJmsResponseInspector(modelItem);
    }
}
