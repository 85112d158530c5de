package com.welvitro.servicev.view.virt.http;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.support.action.SoapUIActionRegistry;
import com.welvitro.ready.license.action.BuyOrTrialAction;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.servicev.SvpModuleGui;
import com.welvitro.servicev.core.engine.SvpEngine;
import com.welvitro.servicev.core.virt.http.LocalHttpVirtItem;
import com.welvitro.servicev.model.VirtController;
import com.welvitro.servicev.view.ServiceVInspectorFactory;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The setup of a local HTTP virt: its operations or resources.
 */
public class HttpVirtSetupView extends JPanel {
    private final LocalHttpVirtItem virtItem;

    public HttpVirtSetupView(LocalHttpVirtItem virtItem, VirtController virtController, LicenseManagerService licenseManagerService, BuyOrTrialAction buyOrTrialAction, SvpModuleGui svpModuleGui, ServiceVInspectorFactory inspectorFactory, SoapUIActionRegistry actionRegistry, SvpEngine svpEngine) {
        super(new BorderLayout());
        this.virtItem = virtItem;
        add(new JLabel(virtItem.getTitle()), BorderLayout.NORTH);
        add(new JScrollPane(new JList<>(operationNames(virtItem.getMockService()))), BorderLayout.CENTER);
    }

    public static Object[] operationNames(GenericMockService mockService) {
        List<String> names = new ArrayList<>();
        for (Object operation : mockService.getMockOperationList()) {
            names.add(((ModelItem) operation).getName());
        }
        return names.toArray();
    }
}
