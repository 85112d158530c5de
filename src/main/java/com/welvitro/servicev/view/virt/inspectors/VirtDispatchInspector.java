package com.welvitro.servicev.view.virt.inspectors;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.util.ModelItemNames;
import com.welvitro.ready.license.action.StartTrialAction;
import com.welvitro.servicev.core.model.VirtItem;
import com.welvitro.servicev.view.SvpInspectorPanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * How a virt operation chooses its response, and the responses it chooses from.
 */
public class VirtDispatchInspector extends JPanel implements SvpInspectorPanel {
    protected final MockOperation mockOperation;
    protected final VirtItem virtItem;

    public VirtDispatchInspector(MockOperation mockOperation, VirtItem virtItem, StartTrialAction startTrialAction) {
        super(new BorderLayout());
        this.mockOperation = mockOperation;
        this.virtItem = virtItem;
        add(new JLabel("Dispatch of " + mockOperation.getName()), BorderLayout.NORTH);
        add(new JScrollPane(new JList<>(getModelItemNames().getNames())), BorderLayout.CENTER);
    }

    protected ModelItemNames getModelItemNames() {
        return new ModelItemNames(mockOperation.getMockResponses());
    }

    @Override
    public ModelItem getModelItem() {
        return mockOperation;
    }

    @Override
    public void release() {
    }
}
