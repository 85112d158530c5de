package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.EmptyPanelBuilder;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The panels of a RestMockResponse: its content in the overview.
 */
public class ProRestMockResponsePanelBuilder extends EmptyPanelBuilder<RestMockResponse> {

    @Override
    public boolean hasOverviewPanel() {
        return true;
    }

    @Override
    public Component buildOverviewPanel(RestMockResponse response) {
        return new JScrollPane(new JTextArea(response.getResponseContent()));
    }
}
