package com.welvitro.servicev.view.virt.tcp;

import com.eviware.soapui.support.action.SoapUIActionRegistry;
import com.welvitro.ready.license.action.BuyOrTrialAction;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.servicev.SvpModuleGui;
import com.welvitro.servicev.core.virt.tcp.LocalTcpVirtItem;
import com.welvitro.servicev.model.VirtController;
import com.welvitro.servicev.view.ServiceVInspectorFactory;
import com.welvitro.servicev.view.virt.http.HttpVirtSetupView;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The setup of a local TCP virt: the operations it answers.
 */
public class TcpVirtSetupView extends JPanel {
    private final LocalTcpVirtItem virtItem;

    public TcpVirtSetupView(LocalTcpVirtItem virtItem, VirtController virtController, SvpModuleGui svpModuleGui, ServiceVInspectorFactory inspectorFactory, SoapUIActionRegistry actionRegistry, LicenseManagerService licenseManagerService, BuyOrTrialAction buyOrTrialAction) {
        super(new BorderLayout());
        this.virtItem = virtItem;
        add(new JLabel(virtItem.getTitle()), BorderLayout.NORTH);
        // The names come from the item's mock service through the HTTP view's helper. They are
        // read once, so the list does not follow later changes.
        add(new JScrollPane(new JList<>(HttpVirtSetupView.operationNames(virtItem.getMockService()))), BorderLayout.CENTER);
    }
}
