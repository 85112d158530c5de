package com.welvitro.servicev.view.panelbuilders;

import com.eviware.soapui.impl.support.AbstractMockOperation;
import com.eviware.soapui.plugins.auto.PluginPanelBuilder;
import com.welvitro.servicev.core.model.impl.jms.JmsMockOperation;
import com.welvitro.servicev.view.SvpInspectorPanel;

/**
 * The Details of JMS virt routes: how each chooses its response.
 */
@PluginPanelBuilder(targetModelItem = JmsMockOperation.class, moduleSpecific = true)
public class SvpJmsVirtRoutePanelBuilder extends BaseMockOperationPanelBuilder {
    @Override
    public SvpInspectorPanel buildInspectorPanel(AbstractMockOperation modelItem) {
        // JMS routes take the JMS dispatch inspector; the virt item may be null, as getVirtItem
        // allows.
        return withRouteScript(a.createJmsVirtDispatchInspector(modelItem, getVirtItem(modelItem)), modelItem);
    }
}
