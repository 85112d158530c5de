/*
 * Registers as the panel builder for TcpMockOperation items and returns, as its inspector panel,
 * the result of createVirtOperationInspector called with the given operation.
 */
package com.welvitro.servicev.view.panelbuilders;

import com.eviware.soapui.impl.support.AbstractMockOperation;
import com.eviware.soapui.plugins.auto.PluginPanelBuilder;
import com.welvitro.servicev.core.model.impl.tcp.TcpMockOperation;
import com.welvitro.servicev.view.SvpInspectorPanel;

@PluginPanelBuilder(targetModelItem = TcpMockOperation.class, moduleSpecific = true)
public class SvpTcpVirtOperationPanelBuilder extends BaseMockOperationPanelBuilder {
    @Override
    public SvpInspectorPanel buildInspectorPanel(AbstractMockOperation modelItem) {
        return a.createVirtOperationInspector(modelItem);
    }
}
