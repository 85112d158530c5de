package com.welvitro.servicev.view.virt.inspectors;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.mock.MockOperation;
import com.welvitro.servicev.SvpModuleGui;
import com.welvitro.servicev.view.SvpInspectorPanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The script that routes the messages of a JMS route.
 */
public class RouteScriptInspector extends JPanel implements SvpInspectorPanel {
    private final MockOperation mockOperation;

    public RouteScriptInspector(MockOperation mockOperation, SvpModuleGui svpModuleGui) {
        super(new BorderLayout());
        this.mockOperation = mockOperation;
        add(new JLabel("Route script of " + mockOperation.getName()), BorderLayout.NORTH);
    }

    @Override
    public ModelItem getModelItem() {
        return mockOperation;
    }

    @Override
    public void release() {
    }
}
