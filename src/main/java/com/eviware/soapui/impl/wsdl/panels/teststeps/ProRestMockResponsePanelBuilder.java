package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.EmptyPanelBuilder;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.plugins.auto.PluginPanelBuilder;
import com.welvitro.servicev.view.SvpInspectorPanel;
import com.welvitro.servicev.view.SvpPanelBuilder;
import com.welvitro.servicev.view.virt.inspectors.http.HttpVirtResponseInspector;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The panels of a RestMockResponse: its content in the overview, and its response editor in the inspector of
 * the virtualization module.
 */
@PluginPanelBuilder(targetModelItem = RestMockResponse.class)
public class ProRestMockResponsePanelBuilder extends EmptyPanelBuilder<RestMockResponse> implements SvpPanelBuilder<RestMockResponse> {

    @Override
    public boolean hasOverviewPanel() {
        return true;
    }

    @Override
    public Component buildOverviewPanel(RestMockResponse response) {
        // The text area holds a copy of the content as it was when the panel was built; editing it
        // does not change the response.
        return new JScrollPane(new JTextArea(response.getResponseContent()));
    }

    @Override
    public boolean hasInspectorPanel() {
        return true;
    }

    @Override
    public SvpInspectorPanel buildInspectorPanel(RestMockResponse response) {
        // A new inspector is built for each call.
        return new HttpVirtResponseInspector(response);
    }
}
