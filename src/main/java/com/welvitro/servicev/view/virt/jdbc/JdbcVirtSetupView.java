package com.welvitro.servicev.view.virt.jdbc;

import com.eviware.soapui.impl.wsdl.panels.teststeps.ProRestMockResponsePanelBuilder;
import com.eviware.soapui.impl.wsdl.panels.teststeps.ProWsdlMockResponsePanelBuilder;
import com.eviware.soapui.support.action.SoapUIActionRegistry;
import com.welvitro.ready.license.action.BuyOrTrialAction;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.servicev.SvpModuleGui;
import com.welvitro.servicev.core.engine.SvpEngine;
import com.welvitro.servicev.core.virt.jdbc.LocalJdbcVirtItem;
import com.welvitro.servicev.model.VirtController;
import com.welvitro.servicev.view.ServiceVInspectorFactory;
import com.welvitro.servicev.view.virt.http.HttpVirtSetupView;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The setup of a local JDBC virt: the statements it answers.
 */
public class JdbcVirtSetupView extends JPanel {
    private final LocalJdbcVirtItem virtItem;

    public JdbcVirtSetupView(LocalJdbcVirtItem virtItem, VirtController virtController, LicenseManagerService licenseManagerService, BuyOrTrialAction buyOrTrialAction, SvpModuleGui svpModuleGui, ProRestMockResponsePanelBuilder restMockResponsePanelBuilder, ProWsdlMockResponsePanelBuilder wsdlMockResponsePanelBuilder, ServiceVInspectorFactory inspectorFactory, SoapUIActionRegistry actionRegistry, SvpEngine svpEngine) {
        super(new BorderLayout());
        this.virtItem = virtItem;
        // The title is read once, when the view is built.
        add(new JLabel(virtItem.getTitle()), BorderLayout.NORTH);
        // The statements are the operation names of the mock service, listed through the HTTP
        // setup helper. The list is a snapshot taken at construction, so statements added later do
        // not appear.
        add(new JScrollPane(new JList<>(HttpVirtSetupView.operationNames(virtItem.getMockService()))), BorderLayout.CENTER);
    }
}
