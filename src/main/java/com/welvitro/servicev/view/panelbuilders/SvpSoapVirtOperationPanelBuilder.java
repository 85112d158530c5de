package com.welvitro.servicev.view.panelbuilders;

import com.eviware.soapui.impl.support.AbstractMockOperation;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockOperation;
import com.eviware.soapui.plugins.auto.PluginPanelBuilder;
import com.welvitro.servicev.view.SvpInspectorPanel;

/**
 * The Details of SOAP virt operations: how each chooses its response.
 */
@PluginPanelBuilder(targetModelItem = WsdlMockOperation.class, moduleSpecific = true)
public class SvpSoapVirtOperationPanelBuilder extends BaseMockOperationPanelBuilder {
    @Override
    public SvpInspectorPanel buildInspectorPanel(AbstractMockOperation modelItem) {
        // Same inspector as REST actions; only the target model item in the annotation differs.
        return withRouteScript(a.createVirtDispatchInspector(modelItem, getVirtItem(modelItem)), modelItem);
    }
}
