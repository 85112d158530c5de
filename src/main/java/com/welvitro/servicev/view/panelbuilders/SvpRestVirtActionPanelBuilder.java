package com.welvitro.servicev.view.panelbuilders;

import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.support.AbstractMockOperation;
import com.eviware.soapui.plugins.auto.PluginPanelBuilder;
import com.welvitro.servicev.view.SvpInspectorPanel;

/**
 * The Details of REST virt actions: how each chooses its response.
 */
@PluginPanelBuilder(targetModelItem = RestMockAction.class, moduleSpecific = true)
public class SvpRestVirtActionPanelBuilder extends BaseMockOperationPanelBuilder {
    @Override
    public SvpInspectorPanel buildInspectorPanel(AbstractMockOperation modelItem) {
        // REST actions share the generic dispatch inspector with SOAP operations; the virt item
        // may be null.
        return withRouteScript(a.createVirtDispatchInspector(modelItem, getVirtItem(modelItem)), modelItem);
    }
}
