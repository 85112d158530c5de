package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.EmptyPanelBuilder;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The panels of a WsdlMockResponse: its content in the overview.
 */
public class ProWsdlMockResponsePanelBuilder extends EmptyPanelBuilder<WsdlMockResponse> {

    @Override
    public boolean hasOverviewPanel() {
        return true;
    }

    @Override
    public Component buildOverviewPanel(WsdlMockResponse response) {
        return new JScrollPane(new JTextArea(response.getResponseContent()));
    }
}
