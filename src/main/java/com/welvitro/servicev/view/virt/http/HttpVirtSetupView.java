package com.welvitro.servicev.view.virt.http;

import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.support.MockServiceListenerAdapter;
import com.eviware.soapui.support.action.SoapUIActionRegistry;
import com.welvitro.ready.license.action.BuyOrTrialAction;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.servicev.SvpModuleGui;
import com.welvitro.servicev.core.engine.SvpEngine;
import com.welvitro.servicev.core.virt.http.LocalHttpVirtItem;
import com.welvitro.servicev.model.VirtController;
import com.welvitro.servicev.view.ServiceVInspectorFactory;

import java.awt.BorderLayout;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;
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
        JLabel name = new JLabel(virtItem.getTitle());
        add(name, BorderLayout.NORTH);
        // Keeps the title label in step with changes to the mock service, such as a rename.
        virtItem.getMockService().addPropertyChangeListener(event -> name.setText(virtItem.getTitle()));
        DefaultListModel<Object> operations = new DefaultListModel<>();
        // The list starts with the operation names in the order the mock service holds them.
        operations.addAll(Arrays.asList(operationNames(virtItem.getMockService())));
        add(new JScrollPane(new JList<>(operations)), BorderLayout.CENTER);
        // operations added, removed or renamed while the editor is open are listed so too
        PropertyChangeListener renamed = event -> operations.set(operations.indexOf(event.getOldValue()), event.getNewValue());
        // Every operation present now gets the rename listener, and operations added later get it
        // in mockOperationAdded.
        for (Object operation : virtItem.getMockService().getMockOperationList()) {
            ((AbstractWsdlModelItem<?>) operation).addPropertyChangeListener(ModelItem.NAME_PROPERTY, renamed);
        }
        virtItem.getMockService().addMockServiceListener(new MockServiceListenerAdapter() {
            @Override
            public void mockOperationAdded(MockOperation operation) {
                // New operations go to the end of the list.
                operations.addElement(operation.getName());
                ((AbstractWsdlModelItem<?>) operation).addPropertyChangeListener(ModelItem.NAME_PROPERTY, renamed);
            }

            @Override
            public void mockOperationRemoved(MockOperation operation) {
                // Removal is by name, so with duplicate names the first matching row goes.
                operations.removeElement(operation.getName());
            }
        });
    }

    public static Object[] operationNames(GenericMockService mockService) {
        List<String> names = new ArrayList<>();
        for (Object operation : mockService.getMockOperationList()) {
            names.add(((ModelItem) operation).getName());
        }
        // An empty mock service gives an empty array.
        return names.toArray();
    }
}
