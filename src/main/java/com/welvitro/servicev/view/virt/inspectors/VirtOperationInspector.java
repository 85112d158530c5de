package com.welvitro.servicev.view.virt.inspectors;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.mock.MockOperation;
import com.welvitro.ready.license.action.BuyOrTrialAction;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.servicev.view.SvpInspectorPanel;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The details of a virt operation: its responses.
 */
public class VirtOperationInspector extends JPanel implements SvpInspectorPanel {
    private final MockOperation mockOperation;

    public VirtOperationInspector(MockOperation mockOperation, LicenseManagerService licenseManagerService, BuyOrTrialAction buyOrTrialAction) {
        super(new BorderLayout());
        this.mockOperation = mockOperation;
        DefaultListModel<String> responses = new DefaultListModel<>();
        // Each response must be a ModelItem. The list is filled once, so responses added later do
        // not appear in it.
        for (Object response : mockOperation.getMockResponses()) {
            responses.addElement(((ModelItem) response).getName());
        }
        // The operation name is read once, when the panel is built.
        add(new JLabel(mockOperation.getName()), BorderLayout.NORTH);
        add(new JScrollPane(new JList<>(responses)), BorderLayout.CENTER);
    }

    @Override
    public ModelItem getModelItem() {
        return mockOperation;
    }

    @Override
    public void release() {
    }
}
