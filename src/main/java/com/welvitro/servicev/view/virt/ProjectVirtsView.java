package com.welvitro.servicev.view.virt;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.mock.GenericMockService;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIVirtFactory;
import com.welvitro.servicev.view.SvpViewFactory;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The virts of a project, by name.
 */
public class ProjectVirtsView extends JPanel {
    public ProjectVirtsView(SvpViewFactory viewFactory, SoapUIVirtFactory soapUIVirtFactory, WsdlProjectPro project, LicenseManagerService licenseManagerService) {
        super(new BorderLayout());
        DefaultListModel<String> names = new DefaultListModel<>();
        // The project's mock services, then its REST and custom ones, in list order, unsorted.
        List<GenericMockService> virts = new ArrayList<>(project.getMockServiceList());
        virts.addAll(project.getRestMockServiceList());
        virts.addAll(project.getCustomMockServiceList());
        // Names are copied once; virts added or renamed later appear only when the view is built
        // again.
        for (GenericMockService mockService : virts) {
            names.addElement(mockService.getName());
        }
        add(new JLabel(project.getName()), BorderLayout.NORTH);
        add(new JScrollPane(new JList<>(names)), BorderLayout.CENTER);
    }
}
