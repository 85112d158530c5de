/*
 * Registers as the panel builder for JdbcMockOperation items and returns, as its inspector panel,
 * the result of createVirtOperationInspector called with the given operation.
 */
package com.welvitro.servicev.view.panelbuilders;

import com.eviware.soapui.impl.support.AbstractMockOperation;
import com.eviware.soapui.plugins.auto.PluginPanelBuilder;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockOperation;
import com.welvitro.servicev.view.SvpInspectorPanel;

@PluginPanelBuilder(targetModelItem = JdbcMockOperation.class, moduleSpecific = true)
public class SvpJdbcVirtOperationPanelBuilder extends BaseMockOperationPanelBuilder {
    @Override
    public SvpInspectorPanel buildInspectorPanel(AbstractMockOperation modelItem) {
        return a.createVirtOperationInspector(modelItem);
    }
}
