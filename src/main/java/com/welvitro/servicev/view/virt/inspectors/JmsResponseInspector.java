package com.welvitro.servicev.view.virt.inspectors;

import com.eviware.soapui.model.ModelItem;
import com.welvitro.servicev.core.model.impl.jms.JmsMockResponse;
import com.welvitro.servicev.view.SvpInspectorPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The content of a JMS virt response.
 */
public class JmsResponseInspector extends JPanel implements SvpInspectorPanel {
    private final JmsMockResponse response;

    public JmsResponseInspector(JmsMockResponse response) {
        super(new BorderLayout());
        this.response = response;
        add(new JScrollPane(new JTextArea(response.getResponseContent())), BorderLayout.CENTER);
    }

    @Override
    public ModelItem getModelItem() {
        return response;
    }

    @Override
    public void release() {
    }
}
