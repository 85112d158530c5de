/*
 * Registers as the panel builder for JdbcMockResponse items; it extends EmptyPanelBuilder, reports
 * that an inspector panel exists and builds it through the injected factory's JDBC response
 * method.
 */
package com.welvitro.servicev.view.panelbuilders;

import com.eviware.soapui.impl.EmptyPanelBuilder;
import com.eviware.soapui.plugins.auto.PluginPanelBuilder;
import com.google.inject.Inject;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockResponse;
import com.welvitro.servicev.view.ServiceVInspectorFactory;
import com.welvitro.servicev.view.SvpInspectorPanel;
import com.welvitro.servicev.view.SvpPanelBuilder;

@PluginPanelBuilder(targetModelItem = JdbcMockResponse.class, moduleSpecific = true)
public class SvpJdbcVirtResponsePanelBuilder extends EmptyPanelBuilder<JdbcMockResponse> implements SvpPanelBuilder<JdbcMockResponse> {

    /**
     * Filled by Guice field injection after construction, so it is null if the builder is created
     * outside the injector.
     */
    @Inject
    ServiceVInspectorFactory inspectorFactory;

    @Override
    public boolean hasInspectorPanel() {
        return true;
    }

    @Override
    public SvpInspectorPanel buildInspectorPanel(JdbcMockResponse modelItem) {
        return inspectorFactory.createJdbcResponseInspector(modelItem, true);
    }
}
