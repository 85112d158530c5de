package com.welvitro.servicev.view.virt.inspectors;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.mock.MockResult;
import com.welvitro.servicev.view.SvpInspectorPanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The assertion results of one logged virt message.
 */
public class VirtAssertionInspector extends JPanel implements SvpInspectorPanel {
    public VirtAssertionInspector(MockResult mockResult) {
        super(new BorderLayout());
        // The status and time are read once, when the panel is built.
        add(new JLabel("Status " + mockResult.getStatusCode() + ", " + mockResult.getTimeTaken() + " ms"), BorderLayout.NORTH);
    }

    @Override
    public ModelItem getModelItem() {
        // This panel has no model item of its own.
        return null;
    }

    @Override
    public void release() {
    }
}
