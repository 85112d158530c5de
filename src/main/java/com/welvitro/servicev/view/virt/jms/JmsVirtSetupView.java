package com.welvitro.servicev.view.virt.jms;

import com.eviware.soapui.support.action.SoapUIActionRegistry;
import com.google.inject.Provider;
import com.welvitro.ready.license.action.BuyOrTrialAction;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.servicev.SvpModuleGui;
import com.welvitro.servicev.action.jms.AddNewJmsRoute;
import com.welvitro.servicev.core.model.impl.JmsMockService;
import com.welvitro.servicev.core.virt.custom.LocalJmsVirtItem;
import com.welvitro.servicev.model.VirtController;
import com.welvitro.servicev.view.ServiceVInspectorFactory;
import com.welvitro.servicev.view.virt.http.HttpVirtSetupView;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The setup of a local JMS virt: its routes, and a button that adds one.
 */
public class JmsVirtSetupView extends JPanel {
    private final LocalJmsVirtItem virtItem;

    public JmsVirtSetupView(LocalJmsVirtItem virtItem, VirtController virtController, SvpModuleGui svpModuleGui, ServiceVInspectorFactory inspectorFactory, Provider<AddNewJmsRoute> addNewJmsRouteProvider, SoapUIActionRegistry actionRegistry, LicenseManagerService licenseManagerService, BuyOrTrialAction buyOrTrialAction) {
        super(new BorderLayout());
        this.virtItem = virtItem;
        // The title is read once, when the view is built.
        add(new JLabel(virtItem.getTitle()), BorderLayout.NORTH);
        // The routes are the mock service's operation names, taken once. A route added with the
        // button does not show in this list.
        add(new JScrollPane(new JList<>(HttpVirtSetupView.operationNames(virtItem.getMockService()))), BorderLayout.CENTER);
        JButton addRoute = new JButton("Add JMS Route");
        // Each click gets a new action from the provider. The mock service must be a
        // JmsMockService, or the cast throws ClassCastException.
        addRoute.addActionListener(e -> addNewJmsRouteProvider.get().perform((JmsMockService) virtItem.getMockService(), null));
        add(addRoute, BorderLayout.SOUTH);
    }
}
